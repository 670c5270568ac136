/*
 * Drives SingleFlutterActivity under Robolectric through its launch extras and both method
 * channels. start builds the activity and idles the main looper, so work posted during setup, such
 * as the first message to Dart, has run before the assertions. engine() reads the engine the
 * activity provides. The tests check the route, the one message sent to Dart, openDrama, download
 * and the notImplemented answer for unknown methods.
 */
package com.bradabex.mrdj.engines

import android.content.Intent
import android.os.Looper
import channel.ChannelPlugin
import channel.EngineFeaturePlugin
import com.bradabex.mrdj.service.DownloadService
import com.bradabex.video.DramaEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleFlutterActivityTest {

    private fun start(intent: Intent = Intent()): SingleFlutterActivity {
        val activity = Robolectric.buildActivity(SingleFlutterActivity::class.java, intent).setup().get()
        // Lets posted work run; the openDetail message is expected only after this.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun SingleFlutterActivity.engine() = provideFlutterEngine(this)

    @Test
    fun entryPointPageIsSentAttachMethodAfterFirstFrame() {
        val engine = start(Intent().putExtra("entry_point", "/welfareActivity").putExtra("data", "x")).engine()

        assertEquals("/welfareActivity", engine.navigationChannel.route)
        // single() fails unless exactly one message reached Dart, so a repeated send would also
        // fail the test.
        val sent = engine.dartExecutor.sent.single()
        assertEquals("openDetail" to "x", sent.call.method to sent.call.arguments)
    }

    @Test
    fun withoutExtrasDramaDetailIsSentOpenDetailWithNull() {
        val engine = start().engine()

        // With no extras the route falls back to "/dramaDetail", and openDetail carries null.
        assertEquals("/dramaDetail", engine.navigationChannel.route)
        val sent = engine.dartExecutor.sent.single()
        assertEquals("openDetail" to null, sent.call.method to sent.call.arguments)
    }

    @Test
    fun openDramaWithAMapStartsDramaActivity() {
        val activity = start()
        // A map with tube field names and from = 2 must fill id, title and from through
        // DramaEntity's aliases.
        val drama = mapOf("tubeId" to "9", "tubeName" to "Tube", "from" to 2)

        activity.engine().dartExecutor.callFromDart(ChannelPlugin.CHANNEL, "openDrama", drama)

        val data = shadowOf(activity).nextStartedActivity.getSerializableExtra("data") as DramaEntity
        assertEquals(listOf("9", "Tube", 2), listOf(data.id, data.title, data.from))
    }

    @Test
    fun downloadStartsDownloadServiceWithItsExtras() {
        val activity = start()
        val args = mapOf("title" to "T", "url" to "https://example.com/a.apk", "name" to "a.apk", "path" to "/p")

        val reply = activity.engine().dartExecutor.callFromDart(EngineFeaturePlugin.CHANNEL, "download", args)

        assertEquals("success", reply.answer)
        val service = shadowOf(activity.application).nextStartedService
        assertEquals(DownloadService::class.java.name, service.component!!.className)
        // Reads each extra back under its key; the result must equal the arguments, so every one
        // arrived unchanged.
        assertEquals(args, args.mapValues { service.getStringExtra(it.key) })
    }

    @Test
    fun callsWithNoHandlerAreNotImplemented() {
        val executor = start().engine().dartExecutor

        assertEquals("notImplemented", executor.callFromDart(ChannelPlugin.CHANNEL, "unknown", null).answer)
        assertEquals("notImplemented", executor.callFromDart(EngineFeaturePlugin.CHANNEL, "unknown", null).answer)
    }
}
