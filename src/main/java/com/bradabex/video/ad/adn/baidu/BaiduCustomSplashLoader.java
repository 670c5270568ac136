/*
 * Adapts a splash ad from an external ad network to the mediation layer's custom splash loader.
 * load creates the network ad on a pool thread with a listener that reports only load success or
 * failure, and under client bidding it passes on a price clamped at zero. showAd later sets an
 * interaction listener on the UI thread and shows the ad in the given container, reporting show,
 * click and dismiss. isReadyCondition polls the ad from a worker thread with a 500 ms limit. All
 * three share mSplashAd, which is null until load's task runs.
 */
package com.bradabex.video.ad.adn.baidu;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashAdListener;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bradabex.video.ad.adn.ThreadUtils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Splash广告自定义Adapter。
 * 注意：
 * 如果CustomAdapter的代码经过混淆，请确保声明类和方法不被混淆。
 * 建议为方法添加上@Keep注解。
 */
public class BaiduCustomSplashLoader extends MediationCustomSplashLoader {
    private static final String TAG = "TTMediationSDK";
    /**
     * Set on a pool thread in load and read later by isReadyCondition and showAd.
     */
    private SplashAd mSplashAd;

    /**
     * True only for bidding type 1, in which case load success carries a parsed price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Splash广告加载
     * 注意：
     * 如果CustomAdapter的代码经过混淆，请确保声明类和方法不被混淆。
     * 建议为方法添加上@Keep注解。
     * @param context 应用上下文
     * @param slot 自定义adapter广告位信息
     * @param serviceConfig serviceConfig为ADN配置类，包含appid，slotid等信息。
     */
    @Override
    public void load(Context context, AdSlot slot,
                     final MediationCustomServiceConfig serviceConfig) {
        // Unlike the show step, the ad is built and loaded on a pool thread, not the UI thread.
        ThreadUtils.INSTANCE.runOnThreadPool(
                () -> {
                    // 开始加载广告；加载成功回调callLoadSuccess，加载失败回调callLoadFail
                    mSplashAd = new SplashAd(context, serviceConfig.getADNNetworkSlotId(), new SplashAdListener() {
                        @Override
                        public void onADLoaded() {
                            if (isClientBidding()) {
                                String ecpmStr = mSplashAd.getECPMLevel();
                                double ecpm = 0;
                                try {
                                    // A parse failure, such as on a non-numeric string or null,
                                    // leaves ecpm at 0.
                                    ecpm = Double.parseDouble(ecpmStr);
                                } catch (Exception e) {
                                }
                                // Negative prices are clamped, so "-3" becomes 0 before it is
                                // reported, while "85" stays 85.0.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onAdFailed(String s) {
                            // Load failure uses code -1 with the network's message.
                            callLoadFail(-1, s);
                        }
                    });
                    mSplashAd.load();
                }
        );


    }

    /**
     * 获取广告是否ready的状态
     *
     * @return 广告是否ready的状态
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // A null ad and a not-ready ad both give not ready. The check runs on the pool so that the
        // wait below can be bounded.
        Future<MediationConstant.AdIsReadyStatus> future =
                ThreadUtils.INSTANCE.runOnThreadPool(() -> {
                    if (mSplashAd == null || !mSplashAd.isReady()) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    } else {
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    }
                });
        try {
            // Waits at most 500 ms. A timeout or any failure in the check falls to the catch and
            // yields not ready, as does a null result.
            MediationConstant.AdIsReadyStatus adIsReadyStatus =
                    future.get(500, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * Splash广告展示
     * 注意：
     * 如果CustomAdapter的代码经过混淆，请确保声明类和方法不被混淆。
     * 建议为方法添加上@Keep注解。
     * @param container 开屏广告父容器
     */
    @Override
    public void showAd(ViewGroup container) {
        Log.e(TAG, "KsCustomSplashLoader showAd");
        // Runs the show on the UI thread through the pool helper. If the ad or the container is
        // null, nothing is shown and no callback is sent.
        ThreadUtils.INSTANCE.runOnUIThreadByThreadPool(() -> {
                    if (mSplashAd != null && container != null) {
                        // The listener is set just before show so that show, click and dismiss
                        // events reach the mediation layer.
                        mSplashAd.setListener(new SplashInteractionListener() {
                            // Cache and load events send nothing on; load results were already
                            // reported through the listener given in load.
                            @Override
                            public void onAdCacheFailed() {

                            }

                            @Override
                            public void onAdCacheSuccess() {

                            }

                            @Override
                            public void onADLoaded() {

                            }

                            @Override
                            public void onAdClick() {
                                Log.e(TAG, "KsCustomSplashLoader ks_自定义adaper_onAdClicked");
                                callSplashAdClicked();
                            }

                            @Override
                            public void onAdDismissed() {
                                Log.e(TAG, "KsCustomSplashLoader ks_自定义adaper-onAdShowEnd");
                                callSplashAdDismiss();
                            }

                            @Override
                            public void onAdPresent() {
                                Log.e(TAG, "KsCustomSplashLoader ks_自定义adaper-onAdShowStart");
                                callSplashAdShow();
                            }

                            // A display error ends the splash as a dismiss, so the splash flow goes on.
                            @Override
                            public void onAdFailed(String s) {
                                Log.e(TAG, "KsCustomSplashLoader ks_自定义adaper-onAdShowError");
                                callSplashAdDismiss();
                            }

                            @Override
                            public void onLpClosed() {

                            }
                        });

                        // Shows the splash inside the container passed in by the mediation layer.
                        mSplashAd.show(container);
                    }
                }
        );
    }

    /**
     * True only for bidding type 2.
     */
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }
}
