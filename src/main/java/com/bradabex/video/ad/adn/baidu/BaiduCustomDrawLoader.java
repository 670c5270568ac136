/*
 * Loads Baidu draw ads for a custom ad-network slot in the mediation SDK and hands them back
 * through its load callbacks. load starts the request on the main thread with the slot id from the
 * service config. On success each Baidu response is wrapped in a BaiduDrawExpressAd, and on
 * failure the network's code and message are passed on unchanged.
 */
package com.bradabex.video.ad.adn.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bradabex.video.ad.adn.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw广告自定义Loader：每条百度Draw广告以BaiduDrawExpressAd交给聚合SDK。
 */
public class BaiduCustomDrawLoader extends MediationCustomDrawLoader {
    private static final String TAG = BaiduCustomDrawLoader.class.getSimpleName();

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        Log.i(TAG, "serviceConfig = " + serviceConfig);
        // The Baidu manager is created and asked to load on the main thread.
        ThreadUtils.INSTANCE.runOnUIThread(() ->
                new BaiduNativeManager(context, serviceConfig.getADNNetworkSlotId())
                        .loadDrawAd(new BaiduNativeManager.DrawAdListener() {
                            @Override
                            public void onNativeLoad(List<NativeResponse> ads) {
                                List<MediationCustomDrawAd> drawAds = new ArrayList<>();
                                for (NativeResponse ad : ads) {
                                    drawAds.add(new BaiduDrawExpressAd(context, ad));
                                }
                                // An empty response list still reports success, with an empty
                                // list.
                                callLoadSuccess(drawAds);
                            }

                            @Override
                            public void onNativeFail(int code, String message) {
                                callLoadFail(code, message);
                            }
                        })
        );
    }
}
