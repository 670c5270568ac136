// Stand-in (stubs/) for the Baidu ad SDK: no network. A load with an ad slot id fills, one without
// fails with a reason.
package com.baidu.mobads.sdk.api

import android.content.Context

class RewardVideoAd(context: Context?, private val adPlaceId: String?, private val listener: RewardVideoAdListener) {
    interface RewardVideoAdListener {
        fun onVideoDownloadSuccess()
        fun onVideoDownloadFailed()
        fun playCompletion()
        fun onAdShow()
        fun onAdClick()
        fun onAdClose(playScale: Float)
        fun onAdFailed(reason: String?)
        fun onAdLoaded()
        fun onRewardVerify(reward: Boolean)
        fun onAdSkip(playScale: Float)
    }

    private var ready = false

    fun load() = AdNetwork.fill(adPlaceId, { ready = true; listener.onAdLoaded() }, listener::onAdFailed)

    fun isReady() = ready

    fun getECPMLevel() = AdNetwork.ecpmLevel

    /** Plays the loaded video to its end: shown, completed, verified by the network, closed. */
    fun show() {
        if (!ready) return
        ready = false
        listener.onAdShow()
        listener.playCompletion()
        listener.onRewardVerify(AdNetwork.rewardVerified)
        listener.onAdClose(1f)
    }
}
