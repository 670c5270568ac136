// Stand-in (stubs/) for the Flutter engine's Dart executor: no Dart runs. It keeps each call that
// native code sends toward Dart, and a caller plays the Dart side through callFromDart and the kept
// calls' replies.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    /** A call sent toward Dart; its reply, where the sender wants one, answers as Dart would. */
    class Sent(val channel: String, val call: MethodCall, val reply: MethodChannel.Result?)

    /** What a call from Dart was answered. */
    class Reply : MethodChannel.Result {
        var answer: String? = null
        var value: Any? = null
        override fun success(result: Any?) { answer = "success"; value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error"; value = errorCode }
        override fun notImplemented() { answer = "notImplemented" }
    }

    class DartEntrypoint {
        companion object {
            @JvmStatic
            fun createDefault() = DartEntrypoint()
        }
    }

    val sent = mutableListOf<Sent>()
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** No Dart runs. */
    fun executeDartEntrypoint(entrypoint: DartEntrypoint) {}

    override fun send(channel: String, call: MethodCall, callback: MethodChannel.Result?) {
        sent += Sent(channel, call, callback)
    }

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Delivers a call from the Dart side to the channel's native handler; no handler is notImplemented. */
    fun callFromDart(channel: String, method: String, arguments: Any?): Reply {
        val reply = Reply()
        handlers[channel]?.onMethodCall(MethodCall(method, arguments), reply) ?: reply.notImplemented()
        return reply
    }
}
