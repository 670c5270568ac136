/*
 * Loads Baidu express feed ads for a custom ad-network slot in the mediation SDK and returns them
 * through its load callbacks. The request starts on the main thread with the slot id from the
 * service config. Each ExpressResponse becomes a BaiduFeedExpressAd built with the same context,
 * and a failure hands the network's code and message to callLoadFail.
 */
package com.bradabex.video.ad.adn.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bradabex.video.ad.adn.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed广告自定义Loader：每条百度模板广告以BaiduFeedExpressAd交给聚合SDK。
 */
public class BaiduCustomNativeLoader extends MediationCustomNativeLoader {
    private static final String TAG = BaiduCustomNativeLoader.class.getSimpleName();

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        Log.i(TAG, "serviceConfig = " + serviceConfig);
        ThreadUtils.INSTANCE.runOnUIThread(() ->
                new BaiduNativeManager(context, serviceConfig.getADNNetworkSlotId())
                        .loadExpressAd(new BaiduNativeManager.ExpressAdListener() {
                            @Override
                            public void onNativeLoad(List<ExpressResponse> ads) {
                                List<MediationCustomNativeAd> feedAds = new ArrayList<>();
                                // The context given to load is passed to every wrapped ad.
                                for (ExpressResponse ad : ads) {
                                    feedAds.add(new BaiduFeedExpressAd(context, ad));
                                }
                                // All ads of one response go back in one success call, and a
                                // response with no ads still counts as success.
                                callLoadSuccess(feedAds);
                            }

                            @Override
                            public void onNativeFail(int code, String message) {
                                callLoadFail(code, message);
                            }
                        })
        );
    }
}
