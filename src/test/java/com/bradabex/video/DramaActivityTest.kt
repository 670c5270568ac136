/*
 * Exercises DramaActivity under Robolectric: which content-SDK page it shows and at which episode,
 * the episode selector on its own cached engine, the like button's call to the main engine, the
 * welfare icon and an empty launch. open builds the entity from JSON and lets DramaActivity.start
 * build the intent. It then launches the activity from that intent and idles the main looper. The
 * backend and tube JSON describe the same drama in the two field-name shapes DramaEntity reads.
 */
package com.bradabex.video

import android.os.Looper
import android.widget.TextView
import binding.FlutterEngineBinding
import channel.ChannelPlugin
import com.bradabex.mrdj.LikeCollectView
import com.bytedance.sdk.djx.DramaFragment
import com.google.gson.Gson
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tube.TubeFragment

@RunWith(RobolectricTestRunner::class)
class DramaActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Backend shape: current_episode is the index (3), skit_id the id and total_episodes the
     * total.
     */
    private val backend = """{"playlet_id":1,"current_episode":3,"cover_image":"c","skit_id":"s","like":2,
        "script_author":"a","total_episodes":9,"type":"t","title":"T"}"""
    /**
     * Tube shape of the same drama; from = 2 selects the second content SDK's page.
     */
    private val tube = """{"watchEpisodeNum":3,"coverUrl":"c","tubeId":"s","authorName":"a",
        "totalEpisodeCount":9,"secondChannelName":"t","tubeName":"T","from":2}"""

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(json: String = backend, showSelect: Boolean = false, next: Boolean = false): DramaActivity {
        DramaActivity.start(app, Gson().fromJson(json, DramaEntity::class.java), showSelect, next)
        val activity = Robolectric.buildActivity(DramaActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        idle()
        return activity
    }

    private fun DramaActivity.page() = supportFragmentManager.findFragmentById(R.id.container)

    private fun DramaActivity.nextEntryPoint() = shadowOf(this).nextStartedActivity.getStringExtra("entry_point")

    /**
     * The selector runs on its own engine, cached under "EpisodeSelector".
     */
    private fun selectorEngine() = FlutterEngineCache.getInstance().get("EpisodeSelector")!!.dartExecutor

    @Test
    fun dramaPageShowsTheEpisodeAndNextMovesOne() {
        assertEquals(3, (open().page() as DramaFragment).episode)
        // next = true shows the episode after index: 3 + 1 = 4.
        assertEquals(4, (open(next = true).page() as DramaFragment).episode)
        assertTrue(open(tube).page() is TubeFragment)
    }

    @Test
    fun selectorIsSentTheDramaAndSelectEpisodeMovesThePageAndClosesIt() {
        val activity = open(showSelect = true)
        // The selector's one message carries the whole drama as Gson JSON.
        assertEquals(Gson().toJson(activity.item), selectorEngine().sent.single().call.arguments)

        selectorEngine().callFromDart(ChannelPlugin.CHANNEL, "selectEpisode", 5)
        idle()

        assertEquals(5, (activity.page() as DramaFragment).episode)
        // Choosing an episode also removes the selector, found by tag "tag".
        assertNull(activity.supportFragmentManager.findFragmentByTag("tag"))
    }

    @Test
    fun aRotatedScreenShowsOneSelector() {
        DramaActivity.start(app, Gson().fromJson(backend, DramaEntity::class.java), showSelect = true)
        val controller = Robolectric.buildActivity(DramaActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Recreating must not add a second selector beside the one restored with the activity.
        controller.recreate()
        idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is EpisodeSelector })
    }

    @Test
    fun openDramaSelectEpisodeStartsDramaDetail() {
        val activity = open(showSelect = true)

        selectorEngine().callFromDart(ChannelPlugin.CHANNEL, "openDramaSelectEpisode", "d")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("/dramaDetail", "d", "openDetail"),
            listOf("entry_point", "data", "attach_method").map { started.getStringExtra(it) })
    }

    @Test
    fun likeAsksTheMainEngineAndWithoutOneOpensLogin() {
        val main = FlutterEngineBinding(app, ChannelPlugin(), "/").flutterEngine
        FlutterEngineCache.getInstance().put("main", main)
        val activity = open()
        val like = activity.findViewById<LikeCollectView>(R.id.like_layout).getChildAt(0) as TextView

        like.performClick()
        val ask = main.dartExecutor.sent.single()
        // The backend drama is not yet liked, so the asked state is 1 - 0 = 1.
        assertEquals("like" to mapOf("id" to "s", "state" to 1), ask.call.method to ask.call.arguments)
        ask.reply!!.success(true)
        // success(true) applies the change: like count 2 + 1 = 3, with the filled heart.
        assertEquals("♥ 3", like.text.toString())

        // An engine without ChannelPlugin gives the screen no host, so a tap opens "/login".
        FlutterEngineCache.getInstance().put("main", FlutterEngine(app))
        val withoutHost = open()
        (withoutHost.findViewById<LikeCollectView>(R.id.like_layout).getChildAt(0)).performClick()
        assertEquals("/login", withoutHost.nextEntryPoint())
    }

    @Test
    fun welfareIconOpensWelfarePage() {
        val activity = open()
        activity.welfareIcon.performClick()
        assertEquals("/welfareActivity", activity.nextEntryPoint())
    }

    @Test
    fun withoutDramaTheScreenOpensEmptyAndCloses() {
        // With no intent extras there is no drama, so no page is added, and destroying must not
        // fail.
        val controller = Robolectric.buildActivity(DramaActivity::class.java).setup()
        assertNull(controller.get().page())
        controller.destroy()
    }

    @Test
    fun gsonFillsDramaFromEveryShape() {
        val fields = { json: String ->
            Gson().fromJson(json, DramaEntity::class.java)
                .run { listOf(index, coverImage, id, scriptAuthor, total, type, title) }
        }
        assertEquals(listOf(3, "c", "s", "a", 9, "t", "T"), fields(backend))
        // Each alias pair lands in the same field, so both shapes give equal lists.
        assertEquals(fields(backend), fields(tube))
    }
}
