// Stand-in for the Flutter engine's method channels: calls pass between the platform and Dart in memory.
package platform

import reply.ChannelReply

/** A method call and its arguments. */
class ChannelCall(val method: String, val arguments: Any?) {
    fun argument(key: String) = (arguments as? Map<*, *>)?.get(key)
}

fun interface ChannelCallListener {
    fun onMethodCall(call: ChannelCall, result: ChannelResult)
}

interface ChannelResult {
    fun onSuccess(result: Any?)
    fun onError(details: Any?, code: String, message: String?)
    fun onNotImplemented()
}

/** A named channel; [handler] serves Dart's calls and [dart] plays the Dart side. */
class MethodChannel(name: String) {
    var handler: ChannelCallListener? = null
    var dart: ChannelCallListener? = null

    init { channels[name] = this }

    fun setMethodCallHandler(listener: ChannelCallListener?) { handler = listener }

    /** A call from the platform to Dart; notImplemented when no Dart side listens. */
    fun invokeMethod(method: String, arguments: Any?, result: ChannelResult = ChannelReply()) {
        dart?.onMethodCall(ChannelCall(method, arguments), result) ?: result.onNotImplemented()
    }

    /** A call from Dart; returns the reply that the handler got. */
    fun send(method: String, arguments: Any? = null) = ChannelReply().also {
        handler?.onMethodCall(ChannelCall(method, arguments), it) ?: it.onNotImplemented()
    }

    companion object { val channels = HashMap<String, MethodChannel>() }
}
