// Stand-in (stubs/) for Tencent's ad SDK status: no SDK is integrated.
package com.qq.e.comm.managers.status

object SDKStatus {
    fun getIntegrationSDKVersion() = "stand-in"
}
