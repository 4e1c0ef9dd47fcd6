// Stand-in for Play services' API client that asks the Wear OS data layer for the connected watches.
package wearclient

import android.app.Activity
import android.content.Context

import wearable.WearNetwork

class WearConnectionClient(context: Context, activity: Activity?, apiKey: String, options: Any, settings: Any) {
    val dispatcher = Dispatcher()
}

/** Runs client calls; its [handler] is itself. */
class Dispatcher {
    val handler get() = this

    fun send(what: Int, call: ClientCall) = call.run()
}

/** A call of [kind]: 1 asks for the connected nodes. */
class ClientCall(dispatcher: Dispatcher, val kind: Int) {
    var result: Any? = null
    var exception: Exception? = null

    fun run() {
        if (kind == 1) result = WearNetwork.nodes.toList() else exception = UnsupportedOperationException("call kind $kind")
    }
}

object ResultMappers { val defaultMapper: (Any?) -> Any? = { it } }
