package wear

import app.skoru.club.MainActivity
import datamap.DataMapRequest
import platform.MethodChannel
import wearable.DataClient
import wearable.MessageClient

/** Puts game data for the watch and passes the watch's refresh requests on to Dart over [channel]. */
class WearDataHandler(@JvmField val activity: MainActivity, private val channel: MethodChannel) {
    @JvmField val dataClient = DataClient()
    @JvmField val messageClient = MessageClient()

    init {
        messageClient.addListener { path ->
            if (path == "/skoru/refresh") channel.invokeMethod("onWatchRequestRefresh", null, RefreshResultHandler(this))
        }
    }

    fun sendGameUpdate(json: String) = put("/skoru/games/update", "game_data", json)

    fun sendGamesList(json: String) = put("/skoru/games", "games_data", json)

    private fun put(path: String, key: String, json: String) {
        val request = DataMapRequest.forPath(path)
        request.dataMap.values.putAll(mapOf(key to json, "ts" to System.currentTimeMillis()))
        dataClient.putData(request.build().apply { delay = 0L })
    }
}
