package channel

import io.flutter.plugin.common.MethodChannel

/**
 * Native side of a Flutter page's method channel: calls toward Dart and the handlers of calls from it.
 */
interface MethodChannelHost {
    fun invokeMethod(method: String, arguments: Any?, result: MethodChannel.Result? = null)

    fun removeHandler(method: String)
}
