package channel

import android.app.Activity
import com.bradabex.video.DramaActivity
import com.bradabex.video.DramaEntity
import com.google.gson.Gson
import io.flutter.embedding.engine.FlutterEngine

/**
 * Puts the activity's handlers on the engine's ChannelPlugin.
 */
class EngineConfigurer {

    fun configure(activity: Activity, engine: FlutterEngine) {
        (engine.plugins.get(ChannelPlugin::class.java) as? ChannelPlugin)?.run {
            // The drama comes as JSON text, or as a map, in any shape that DramaEntity's aliases read.
            registerMethodHandler("openDrama") { call, result ->
                val json = call.arguments as? String ?: Gson().toJson(call.arguments)
                DramaActivity.start(activity, Gson().fromJson(json, DramaEntity::class.java))
                result.success(null)
            }
        }
    }
}
