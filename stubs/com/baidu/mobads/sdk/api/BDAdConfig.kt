// Stand-in (stubs/) for the Baidu ad SDK: no network. A load with an ad slot id fills, one without
// fails with a reason.
package com.baidu.mobads.sdk.api

/** What the ad network answers: the eCPM of the ads it fills and whether a reward is verified. */
object AdNetwork {
    var ecpmLevel = "100"
    var rewardVerified = true

    internal fun fill(adPlaceId: String?, filled: () -> Unit, failed: (String) -> Unit) =
        if (adPlaceId.isNullOrEmpty()) failed("no ad slot id") else filled()
}

object MobadsPermissionSettings {
    /** The stand-in reads no device id either way. */
    fun setPermissionReadDeviceID(permission: Boolean) {}
}

class BDAdConfig private constructor(private val appsid: String?, private val listener: BDAdInitListener?) {
    interface BDAdInitListener {
        fun fail()
        fun success()
    }

    /** Succeeds with an app id, fails without one. */
    fun init() = if (appsid.isNullOrEmpty()) listener?.fail() else listener?.success()

    class Builder {
        private var appsid: String? = null
        private var listener: BDAdInitListener? = null

        fun setAppsid(appsid: String?) = apply { this.appsid = appsid }

        fun setBDAdInitListener(listener: BDAdInitListener) = apply { this.listener = listener }

        fun build(context: android.content.Context?) = BDAdConfig(appsid, listener)
    }
}
