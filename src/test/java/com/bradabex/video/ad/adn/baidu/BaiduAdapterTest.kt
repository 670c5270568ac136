/*
 * Tests the Baidu adapters for the mediation SDK against a host that records each callback by name
 * and arguments. The reward, draw and feed loaders report on the calling thread. The splash loader
 * reports from the thread pool, so its tests wait through awaitCalls. AdNetwork's shared ecpmLevel
 * and rewardVerified steer the network's answers.
 */
package com.bradabex.video.ad.adn.baidu

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.AdNetwork
import com.bradabex.mrdj.ad.adn.baidu.BaiduCustomerConfig
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationAdapter
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationHost
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaiduAdapterTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A thread-safe list, because splash callbacks arrive from pool threads while the test thread
     * reads.
     */
    private val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()
    private val slot = MediationCustomServiceConfig("slot")

    /**
     * With biddingType 1, a load success carries a parsed ecpm, as the bidding test checks.
     */
    private fun <T : MediationAdapter> T.hosted(biddingType: Int = 0) = apply {
        host = MediationHost { call, args -> calls += call to args }
        this.biddingType = biddingType
    }

    /** Runs the main looper until the calls reported reach count; the splash works on the pool. */
    private fun awaitCalls(count: Int): List<Pair<String, List<Any?>>> {
        // Up to 100 rounds of about 20 ms, roughly two seconds, before returning whatever arrived.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (calls.size >= count) return calls
            Thread.sleep(20)
        }
        return calls
    }

    @After
    fun resetNetwork() {
        // Restores the shared network values the other tests expect.
        AdNetwork.ecpmLevel = "100"
        AdNetwork.rewardVerified = true
    }

    @Test
    fun initReportsSuccessWithAnAppId() {
        // With app id "app", the only callback is initSuccess with no arguments.
        BaiduCustomerConfig().hosted().initializeADN(app, MediationCustomInitConfig("app"), null)
        assertEquals(listOf("initSuccess" to emptyList<Any?>()), calls)
    }

    @Test
    fun rewardIsReadyOnlyAfterItsLoadAndShowsToItsEnd() {
        val reward = BaiduCustomRewardLoader().hosted()
        assertEquals(AdIsReadyStatus.AD_IS_NOT_READY, reward.isReadyCondition())

        reward.load(app, AdSlot(), slot)
        assertEquals(AdIsReadyStatus.AD_IS_READY, reward.isReadyCondition())

        reward.showAd(null)
        // A full show reports, in order, show, completion, reward verification and close after the
        // load success.
        assertEquals(listOf("loadSuccess", "adShow", "complete", "rewardVerify", "adClosed"), calls.map { it.first })
    }

    @Test
    fun theNetworksRewardFlagReachesTheHost() {
        AdNetwork.rewardVerified = false
        val reward = BaiduCustomRewardLoader().hosted()
        reward.load(app, AdSlot(), slot)
        reward.showAd(null)
        // The reward item passed to rewardVerify carries the network's flag as it stands.
        assertEquals(false, (calls.single { it.first == "rewardVerify" }.second[0] as MediationRewardItem).rewardVerify())
    }

    @Test
    fun aFailedLoadIsReportedAsMinusOneWithTheReason() {
        BaiduCustomRewardLoader().hosted().load(app, AdSlot(), MediationCustomServiceConfig(""))
        BaiduCustomSplashLoader().hosted().load(app, AdSlot(), MediationCustomServiceConfig(""))
        // An empty slot id fails both loaders alike, with -1 and the same reason.
        assertEquals(List(2) { "loadFail" to listOf(-1, "no ad slot id") }, awaitCalls(2))
    }

    @Test
    fun clientBiddingPassesTheParsedEcpm() {
        AdNetwork.ecpmLevel = "-5"
        BaiduCustomRewardLoader().hosted(biddingType = 1).load(app, AdSlot(), slot)
        BaiduCustomSplashLoader().hosted(biddingType = 1).load(app, AdSlot(), slot)
        // With ecpm "-5", one loader reports -5.0 and the other 0.0. A set is compared because the
        // order in which the splash report arrives isn't fixed.
        assertEquals(setOf(listOf(-5.0), listOf(0.0)), awaitCalls(2).map { it.second }.toSet())

        calls.clear()
        AdNetwork.ecpmLevel = "n/a"
        BaiduCustomSplashLoader().hosted(biddingType = 1).load(app, AdSlot(), slot)
        // A level that isn't a number becomes 0.0.
        assertEquals(listOf("loadSuccess" to listOf(0.0)), awaitCalls(1))
    }

    @Test
    fun splashShowsInItsContainerOnlyAfterItsLoad() {
        val container = FrameLayout(app)
        val splash = BaiduCustomSplashLoader().hosted()
        splash.showAd(container)
        // Gives the pool time to post anything before checking that showing before a load adds no
        // view.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)

        splash.load(app, AdSlot(), slot)
        awaitCalls(1)
        splash.showAd(container)
        assertEquals("adShow", awaitCalls(2)[1].first)
        assertEquals(1, container.childCount)
    }

    @Test
    fun drawAndFeedAdsRenderAViewOfTheirResponse() {
        BaiduCustomDrawLoader().hosted().load(app, AdSlot(), slot)
        BaiduCustomNativeLoader().hosted().load(app, AdSlot(), slot)
        // Each success carries one argument, the list of ads, and both lists are flattened into
        // one.
        val ads = calls.flatMap { it.second.single() as List<*> }.map { it as MediationCustomAd }
        calls.clear()

        ads.forEach { it.render() }

        // A rendered ad reports renderSuccess with width and height both -1.
        assertEquals("renderSuccess" to listOf(-1f, -1f), calls[0])
        // Each express view is a text view naming the slot id.
        assertTrue(ads.all { (it.getExpressView() as TextView).text == "广告 slot" })
    }

    @Test
    fun aFeedAdOnScreenReportsItsShow() {
        BaiduCustomNativeLoader().hosted().load(app, AdSlot(), slot)
        val feed = (calls.single().second.single() as List<*>).single() as MediationCustomAd
        feed.render()
        // Attaching the feed view to a shown activity is what makes it report adShow.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(feed.getExpressView())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.any { it.first == "adShow" })
    }
}
