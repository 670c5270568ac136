// Stand-in (stubs/) for the ad-mediation SDK: no SDK runs. An adapter's call... methods report to the
// host that loaded it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAd
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader

abstract class MediationCustomNativeLoader : MediationCustomLoader()

abstract class MediationCustomNativeAd : MediationCustomAd()
