// Stand-in (stubs/) for the ad-mediation SDK: no SDK runs. An adapter's call... methods report to the
// host that loaded it.
package com.bytedance.sdk.openadsdk.mediation.custom

class MediationCustomInitConfig(val appId: String?)

class MediationCustomServiceConfig(private val slotId: String?) {
    fun getADNNetworkSlotId() = slotId

    override fun toString() = "MediationCustomServiceConfig(slotId=$slotId)"
}

interface MediationRewardItem {
    fun rewardVerify(): Boolean
    fun getAmount(): Float
    fun getRewardName(): String?
    fun getCustomData(): Map<String, Any>?
}
