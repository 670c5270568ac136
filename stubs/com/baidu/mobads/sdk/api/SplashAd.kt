// Stand-in (stubs/) for the Baidu ad SDK: no network. A load with an ad slot id fills, one without
// fails with a reason.
package com.baidu.mobads.sdk.api

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

interface SplashAdListener {
    fun onADLoaded()
    fun onAdFailed(reason: String?)
}

interface SplashInteractionListener : SplashAdListener {
    fun onAdCacheFailed()
    fun onAdCacheSuccess()
    fun onAdClick()
    fun onAdDismissed()
    fun onAdPresent()
    fun onLpClosed()
}

class SplashAd(context: Context?, private val adPlaceId: String?, private val loadListener: SplashAdListener) {
    private var listener: SplashInteractionListener? = null
    private var ready = false

    fun setListener(listener: SplashInteractionListener) {
        this.listener = listener
    }

    fun load() = AdNetwork.fill(adPlaceId, { ready = true; loadListener.onADLoaded() }, loadListener::onAdFailed)

    fun isReady() = ready

    fun getECPMLevel() = AdNetwork.ecpmLevel

    /** Puts the ad into the container; a tap on it is a click that ends the splash. */
    fun show(container: ViewGroup) {
        val ad = TextView(container.context).apply { text = "广告 $adPlaceId" }
        ad.setOnClickListener {
            listener?.onAdClick()
            container.removeView(ad)
            listener?.onAdDismissed()
        }
        container.addView(ad)
        listener?.onAdPresent()
    }
}
