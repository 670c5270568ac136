// Stand-in (stubs/) for the ad-mediation SDK: no SDK runs. An adapter's call... methods report to the
// host that loaded it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward

import android.app.Activity
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem

abstract class MediationCustomRewardVideoLoader : MediationCustomLoader() {
    abstract fun isReadyCondition(): MediationConstant.AdIsReadyStatus

    abstract fun showAd(activity: Activity?)

    open fun onPause() {}

    open fun onResume() {}

    open fun onDestroy() {}

    fun callRewardVideoAdShow() = report("adShow")

    fun callRewardVideoAdClick() = report("adClick")

    fun callRewardVideoAdClosed() = report("adClosed")

    fun callRewardVideoComplete() = report("complete")

    fun callRewardVideoSkippedVideo() = report("skippedVideo")

    fun callRewardVideoRewardVerify(item: MediationRewardItem) = report("rewardVerify", item)
}
