package binding

import android.content.Context
import channel.ChannelPlugin
import channel.MethodChannelHost
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * A new engine started at the entry point route, with the channel plugin added.
 */
class FlutterEngineBinding(context: Context, channelPlugin: ChannelPlugin, entryPoint: String) {

    val flutterEngine = FlutterEngine(context).apply {
        navigationChannel.setInitialRoute(entryPoint)
        dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        plugins.add(channelPlugin)
    }

    val channelHost: MethodChannelHost = channelPlugin

    /** Calls method on the page with data. */
    fun open(method: String, data: Any?) = channelHost.invokeMethod(method, data)

    fun destroy() = flutterEngine.destroy()
}
