// Stand-in (stubs/) for the ad-mediation SDK: no SDK runs. An adapter's call... methods report to the
// host that loaded it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader

abstract class MediationCustomSplashLoader : MediationCustomLoader() {
    abstract fun isReadyCondition(): MediationConstant.AdIsReadyStatus

    abstract fun showAd(container: ViewGroup?)

    fun callSplashAdShow() = report("adShow")

    fun callSplashAdClicked() = report("adClick")

    fun callSplashAdDismiss() = report("adDismiss")
}
