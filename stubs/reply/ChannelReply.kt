// Stand-in for the Flutter engine's reply to a Dart call: keeps the answer.
package reply

import platform.ChannelResult

class ChannelReply : ChannelResult {
    var answered = false
    var result: Any? = null
    var errorCode: String? = null
    var errorMessage: String? = null

    override fun onSuccess(result: Any?) { answered = true; this.result = result }
    override fun onError(details: Any?, code: String, message: String?) { answered = true; errorCode = code; errorMessage = message }
    override fun onNotImplemented() { answered = true; errorCode = "notImplemented" }
}
