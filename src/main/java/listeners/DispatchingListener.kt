package listeners

import tasks.SuccessListener
import util.IndexedCallback

/** A success listener, numbered [id], that hands the result to [callback]. */
class DispatchingListener(@JvmField val id: Int, @JvmField val callback: IndexedCallback) : SuccessListener {
    override fun onSuccess(result: Any?) = callback(result)
}
