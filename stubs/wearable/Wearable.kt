// Stand-in for the Wear OS data layer and the paired watches, kept in memory.
package wearable

import datamap.PutDataRequest
import tasks.Task

/** The connected watches and what passed between them and the phone. */
object WearNetwork {
    val nodes = mutableListOf<String>()
    val dataItems = HashMap<String, Map<String, Any?>>()
    val sent = mutableListOf<String>()
    val listeners = mutableListOf<(String) -> Unit>()

    /** A watch sends the phone a message at [path]: every listener hears it. */
    fun receive(path: String) = listeners.toList().forEach { it(path) }
}

object WearApiKeys { const val key = "Wearable.API" }

class WearOptions {
    companion object { val defaultOptions = WearOptions() }
}

/** The values of a data item: strings, booleans and longs. */
class DataBundle { val values = HashMap<String, Any?>() }

class DataClient {
    /** Stores the item; the task completes with the request. */
    fun putData(request: PutDataRequest) = Task(request).also { WearNetwork.dataItems[request.path] = request.values }
}

class MessageClient {
    fun sendMessage(nodeId: String, path: String) { WearNetwork.sent += "$nodeId $path" }
    fun addListener(listener: (String) -> Unit) { WearNetwork.listeners += listener }
}
