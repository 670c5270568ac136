/*
 * Answers Dart's "download" call by starting DownloadService with the call's string arguments as
 * intent extras, and answers every other method notImplemented. The channel is created on attach
 * and cleared on detach. The application context saved on attach is what starts the service.
 */
package channel

import android.content.Context
import android.content.Intent
import com.bradabex.mrdj.service.DownloadService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Native features for Flutter pages on a channel of their own: "download" starts DownloadService.
 */
class EngineFeaturePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "download") return result.notImplemented()
        val intent = Intent(context, DownloadService::class.java)
        for (key in arrayOf("title", "url", "name", "path")) {
            // Each of the four keys is copied as it stands, so a key missing from the arguments
            // becomes a null extra.
            intent.putExtra(key, call.argument<String>(key))
        }
        context.startService(intent)
        result.success(null)
    }

    companion object {
        const val CHANNEL = "com.bradabex.video/feature"
    }
}
