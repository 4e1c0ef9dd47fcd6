package util

import wear.WearDataHandler

/** The callback that [index] names; 5, given the connected nodes, sends /skoru/logout to each through [handler]. */
class IndexedCallback(@JvmField val index: Int, @JvmField val handler: WearDataHandler) {
    operator fun invoke(result: Any?) {
        if (index == 5) (result as List<*>).forEach { handler.messageClient.sendMessage(it as String, "/skoru/logout") }
    }
}
