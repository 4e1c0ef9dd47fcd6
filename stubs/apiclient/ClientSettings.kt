// Stand-in for Play services' API client settings.
package apiclient

class ClientSettings {
    companion object { val defaultSettings = ClientSettings() }
}
