package callbacks

import android.util.Log

import tasks.FailureListener
import tasks.SuccessListener

/** Logs a watch task's outcome: [code] 17 the auth put succeeded, 18 it failed, 14 logout's node lookup failed. */
class CodedListener(@JvmField val code: Int) : SuccessListener, FailureListener {
    override fun onSuccess(result: Any?) {
        Log.d("WearDataHandler", if (code == 17) "Auth synced to watch" else "Task $code succeeded")
    }

    override fun onFailure(e: Exception) {
        Log.w("WearDataHandler", if (code == 14) "No watches for logout" else if (code == 18) "Auth sync failed" else "Task $code failed", e)
    }
}
