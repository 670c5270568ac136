/*
 * Routes calls between Dart and native code on one named channel, and lets native code call into
 * Dart over that channel. The channel exists only while the plugin is attached to an engine. The
 * handler map is separate from attach and detach, so handlers may be registered before the engine
 * attaches.
 */
package channel

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The app's method channel on one engine. Each call from Dart goes to the handler registered for its
 * method; one with no handler is answered notImplemented.
 */
class ChannelPlugin : FlutterPlugin, MethodChannelHost, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null
    /**
     * Keyed by method name; registering a name again replaces its handler.
     */
    private val handlers = HashMap<String, (MethodCall, MethodChannel.Result) -> Unit>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    fun registerMethodHandler(method: String, handler: (MethodCall, MethodChannel.Result) -> Unit) {
        handlers[method] = handler
    }

    override fun removeHandler(method: String) {
        handlers.remove(method)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        handlers[call.method]?.invoke(call, result) ?: result.notImplemented()
    }

    override fun invokeMethod(method: String, arguments: Any?, result: MethodChannel.Result?) {
        // While detached the channel is null, so the call is dropped and result is never answered.
        channel?.invokeMethod(method, arguments, result)
    }

    companion object {
        const val CHANNEL = "com.bradabex.video/channel"
    }
}
