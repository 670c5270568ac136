/*
 * Drives the Baidu adapters through one initialization and one load per ad kind, in the order the
 * mediation SDK would, against a Robolectric application. Each adapter gets a host that prints
 * every call it reports. The splash steps wait for background work before showing and before
 * counting views. Draw and feed loads end in rendered ads through that same host.
 */
package example

import android.os.Looper
import android.widget.FrameLayout
import com.bradabex.mrdj.ad.adn.baidu.BaiduCustomerConfig
import com.bradabex.video.ad.adn.baidu.BaiduCustomDrawLoader
import com.bradabex.video.ad.adn.baidu.BaiduCustomNativeLoader
import com.bradabex.video.ad.adn.baidu.BaiduCustomRewardLoader
import com.bradabex.video.ad.adn.baidu.BaiduCustomSplashLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationAdapter
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationHost
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's ad example: the mediation SDK's part, played here, with each adapter call printed. */
@RunWith(RobolectricTestRunner::class)
class AdExample {

    private val app = RuntimeEnvironment.getApplication()
    private val slot = MediationCustomServiceConfig("slot-1")

    /** Prints what the adapter reports; loaded draw and feed ads are rendered. */
    private fun <T : MediationAdapter> T.printing(name: String) = apply {
        // Only the list form of loadSuccess carries a List as its first argument, so render runs
        // on each draw or feed ad as its load succeeds.
        host = MediationHost { call, args ->
            println("$name: $call " + args.map { if (it is MediationRewardItem) "reward=${it.rewardVerify()}" else it })
            (args.firstOrNull() as? List<*>)?.forEach { (it as MediationCustomAd).render() }
        }
    }

    /** The splash loader works on the thread pool: gives it time, then runs the main thread's tasks. */
    private fun settle() {
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun run() {
        // Initialization comes first, as the mediation SDK runs it before any ad is loaded.
        BaiduCustomerConfig().printing("init").initializeADN(app, MediationCustomInitConfig("app-1"), null)

        val reward = BaiduCustomRewardLoader().printing("reward")
        reward.load(app, AdSlot(), slot)
        println("reward: ${reward.isReadyCondition()}")
        reward.showAd(null)

        val container = FrameLayout(app)
        val splash = BaiduCustomSplashLoader().printing("splash")
        splash.load(app, AdSlot(), slot)
        // Lets the background load finish and its main-thread callbacks run before showAd, so the
        // splash is ready when shown.
        settle()
        splash.showAd(container)
        // Settles again so anything showAd posts has run before the child count is read.
        settle()
        println("splash: the container holds ${container.childCount} view")

        BaiduCustomDrawLoader().printing("draw").load(app, AdSlot(), slot)
        BaiduCustomNativeLoader().printing("feed").load(app, AdSlot(), slot)
    }
}
