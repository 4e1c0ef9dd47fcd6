/*
 * Serves as the reply callback for a watch refresh request: a successful reply that parses as a
 * JSON array is forwarded as the games list, and errors are only logged.
 */
package wear

import android.util.Log

import org.json.JSONArray

import platform.ChannelResult

/** Receives Flutter's reply to a watch refresh request and forwards a valid games list. */
class RefreshResultHandler(@JvmField val handler: WearDataHandler) : ChannelResult {
    override fun onSuccess(result: Any?) {
        val games = (result as? String) ?: "[]"
        try {
            // The parsed array is built only to validate the text; a reply that is not a String
            // becomes "[]".
            JSONArray(games)
            handler.sendGamesList(games)
        } catch (e: Exception) {
            Log.w("WearDataHandler", "Refresh reply not JSON: $games")
        }
    }

    override fun onError(details: Any?, code: String, message: String?) {
        Log.w("WearDataHandler", "Refresh request failed: $code / $message")
    }

    override fun onNotImplemented() {
        Log.w("WearDataHandler", "Flutter side has no onWatchRequestRefresh handler")
    }
}
