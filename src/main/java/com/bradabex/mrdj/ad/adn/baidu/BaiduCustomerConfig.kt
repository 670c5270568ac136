/*
 * Registers a Baidu ad SDK with a mediation framework as a custom network initializer. The
 * mediation layer calls initializeADN, which sets the device-ID permission, builds a BDAdConfig
 * with the app id and a listener, then starts init. Only a successful init is reported back,
 * through callInitSuccess.
 */
package com.bradabex.mrdj.ad.adn.baidu

import android.content.Context
import android.util.Log

import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.qq.e.comm.managers.status.SDKStatus

class BaiduCustomerConfig : MediationCustomInitLoader() {

    // 返回此网络联盟的版本号
    override fun getNetworkSdkVersion(): String {
        return SDKStatus.getIntegrationSDKVersion()
    }

    /**
     * Returns the same fixed string on every call, whatever context or extra hold; extra is only
     * logged.
     */
    override fun getBiddingToken(context: Context?, extra: MutableMap<String, Any>?): String {
        Log.i("KsCustomInit","getBiddingToken extra = $extra")
        return "bidding token"
    }

    override fun getSdkInfo(context: Context?, extra: MutableMap<String, Any>?): String {
        Log.i("KsCustomInit","getSdkInfo extra = $extra")
        return "sdk info"
    }

    /**
     * setAppsid receives config?.appId, which is null when no init config is passed.
     */
    override fun initializeADN(
        context: Context?,
        config: MediationCustomInitConfig?,
        extra: MutableMap<String, Any>?
    ) {
        //启用权限保护
        MobadsPermissionSettings.setPermissionReadDeviceID(true)

        // 通过Builder构建配置类
        val bdAdConfig =
            BDAdConfig.Builder().setAppsid(config?.appId)
                .setBDAdInitListener(object : BDAdConfig.BDAdInitListener {
                    // On failure only a log line is written, so the mediation layer gets no init
                    // callback.
                    override fun fail() {
                        Log.e("MobadsApplication", "SDK初始化失败")
                    }

                    // Logs at error level even on success, then hands control back to the
                    // mediation layer through callInitSuccess.
                    override fun success() {
                        Log.e("MobadsApplication", "SDK初始化成功")
                        // 调用初始化成功回调
                        callInitSuccess()
                    }
                }).build(context)
        // 调用init函数初始化sdk
        bdAdConfig.init()
    }

}
