// Stand-in (stubs/) for the ad-mediation SDK: no SDK runs. An adapter's call... methods report to the
// host that loaded it.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig

/** What loaded an adapter: told each of its calls by name, with the arguments. */
fun interface MediationHost {
    fun report(call: String, args: List<Any?>)
}

abstract class MediationAdapter {
    var host: MediationHost? = null

    /** 1 for client bidding, 2 for server bidding. */
    var biddingType = 0

    protected fun report(call: String, vararg args: Any?) {
        host?.report(call, args.toList())
    }
}

abstract class MediationCustomInitLoader : MediationAdapter() {
    abstract fun getNetworkSdkVersion(): String?
    abstract fun getBiddingToken(context: Context?, extra: MutableMap<String, Any>?): String?
    abstract fun getSdkInfo(context: Context?, extra: MutableMap<String, Any>?): String?
    abstract fun initializeADN(context: Context?, config: MediationCustomInitConfig?, extra: MutableMap<String, Any>?)

    fun callInitSuccess() = report("initSuccess")
}

abstract class MediationCustomLoader : MediationAdapter() {
    abstract fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?)

    open fun receiveBidResult(isWin: Boolean, winnerPrice: Double, loseReason: Int, extra: MutableMap<String, Any>?) =
        report("bidResult", isWin, winnerPrice, loseReason)

    fun callLoadSuccess() = report("loadSuccess")

    fun callLoadSuccess(ecpm: Double) = report("loadSuccess", ecpm)

    /** The ads report to this loader's host. */
    fun callLoadSuccess(ads: List<MediationCustomAd>) {
        ads.forEach { it.host = host }
        report("loadSuccess", ads)
    }

    fun callLoadFail(code: Int, message: String?) = report("loadFail", code, message)
}

/** A loaded draw or native ad. */
abstract class MediationCustomAd : MediationAdapter() {
    var isExpressAd = false
    var biddingPrice = 0.0

    fun isClientBidding() = biddingType == 1

    open fun getExpressView(): View? = null

    open fun render() {}

    open fun onDestroy() {}

    fun callRenderSuccess(width: Float, height: Float) = report("renderSuccess", width, height)

    fun callRenderFail(view: View?, code: Int, message: String?) = report("renderFail", code, message)

    fun callAdClick() = report("adClick")

    fun callAdShow() = report("adShow")
}
