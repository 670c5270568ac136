/*
 * Starts MainActivity under Robolectric and checks that its engine is cached as "main" at route
 * "/". It also checks that an openDrama call from Dart on that engine answers success and starts
 * DramaActivity.
 */
package com.bradabex.mrdj

import android.os.Looper
import channel.ChannelPlugin
import com.bradabex.video.DramaActivity
import com.bradabex.video.DramaEntity
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startCachesMainEngineWhoseOpenDramaStartsTheDramaScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = FlutterEngineCache.getInstance().get("main")!!
        assertEquals("/", engine.navigationChannel.route)

        // The drama arrives as JSON text, and its skit_id becomes the entity's id, as checked
        // below.
        val reply = engine.dartExecutor.callFromDart(ChannelPlugin.CHANNEL, "openDrama", """{"skit_id":"7","title":"T"}""")

        assertEquals("success", reply.answer)
        // The started intent is read from the activity's shadow, since Robolectric records it
        // instead of launching it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DramaActivity::class.java.name, started.component!!.className)
        assertEquals("7", (started.getSerializableExtra("data") as DramaEntity).id)
    }
}
