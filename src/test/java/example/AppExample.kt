/*
 * Starts the launcher activity and plays the Dart side by calling openDrama on the engine cached
 * under "main". It then builds the activity that call started from Robolectric's recorded intent
 * and prints its view tree. The engine lookup only works after MainActivity's setup has cached it.
 */
package example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import channel.ChannelPlugin
import com.bradabex.mrdj.MainActivity
import com.bradabex.video.DramaActivity
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start: the launcher's Flutter side opens a drama, and the drama screen is printed. */
@RunWith(RobolectricTestRunner::class)
class AppExample {

    private fun print(view: View, depth: Int = 0) {
        // Depth-first: each level indents two more spaces, and text views add their text in
        // quotes.
        println("  ".repeat(depth) + view.javaClass.simpleName + ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
        (view as? ViewGroup)?.let { group -> repeat(group.childCount) { print(group.getChildAt(it), depth + 1) } }
    }

    @Test
    fun run() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = FlutterEngineCache.getInstance().get("main")!!
        println("main engine at route ${engine.navigationChannel.route}")

        val drama = """{"skit_id":"42","title":"The Drama","current_episode":2,"like":10,"collect":3}"""
        println("openDrama: " + engine.dartExecutor.callFromDart(ChannelPlugin.CHANNEL, "openDrama", drama).answer)

        val screen = Robolectric.buildActivity(DramaActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Runs tasks posted to the main thread during setup so the printed tree includes what they
        // add.
        shadowOf(Looper.getMainLooper()).idle()
        print(screen.findViewById(android.R.id.content))
    }
}
