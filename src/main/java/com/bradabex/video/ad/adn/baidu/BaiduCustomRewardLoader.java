/*
 * Adapts a reward video ad from an external ad network to the mediation layer's custom reward
 * loader. load builds the network ad on the UI thread. It also maps the network callbacks to the
 * matching base-class call methods, so load results, show, click, close, skip, completion and
 * reward reach mediation. isReadyCondition polls the same ad from a worker thread with a short
 * time limit, and showAd plays it. All of them share the one field mRewardVideoAd, which is set
 * only inside the task that load posts.
 */
package com.bradabex.video.ad.adn.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.bradabex.video.ad.adn.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 激励视频广告自定义Adapter。
 * 注意：
 * 如果CustomAdapter的代码经过混淆，请确保声明类和方法不被混淆。
 * 建议为方法添加上@Keep注解。
 */
public class BaiduCustomRewardLoader extends MediationCustomRewardVideoLoader {

    private static final String TAG = BaiduCustomRewardLoader.class.getSimpleName();
    /**
     * Null until the UI-thread task from load runs; it is read by the listener, isReadyCondition
     * and showAd.
     */
    private RewardVideoAd mRewardVideoAd;

    /**
     * The lifecycle hooks only log, and the ad object stays held in mRewardVideoAd.
     */
    @Override
    public void onPause() {
        Log.d("TMe custom", "onPause");
    }

    @Override
    public void onResume() {
        Log.d("TMe custom", "onResume");
    }

    @Override
    public void onDestroy() {
        Log.d("TMe custom", "onDestroy");
    }

    /**
     * True only when the base class reports bidding type 1, in which case load success carries a
     * price taken from the ad.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * 获取广告是否ready的状态
     *
     * @return 广告是否ready的状态
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The ready check runs on the thread pool so that the wait for it below can be bounded.
        Future<MediationConstant.AdIsReadyStatus> future =
                ThreadUtils.INSTANCE.runOnThreadPool(() -> {
                    if (mRewardVideoAd == null) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    } else {
                        return mRewardVideoAd.isReady() ?
                                MediationConstant.AdIsReadyStatus.AD_IS_READY :
                                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                });
        try {
            // Waits at most 500 ms. A timeout, an interrupt or an exception thrown by isReady
            // lands in the catch, so a check that takes 600 ms, for example, answers
            // AD_IS_NOT_READY.
            MediationConstant.AdIsReadyStatus adIsReadyStatus =
                    future.get(500, TimeUnit.MILLISECONDS);
            // A null result is also treated as not ready.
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
     * 加载激励视频广告
     * 注意：
     * 如果CustomAdapter的代码经过混淆，请确保声明方法不被混淆。
     * 建议为方法添加上@Keep注解。
     *
     * @param context       应用上下文
     * @param adSlot        自定义adapter广告位信息
     * @param serviceConfig serviceConfig为ADN配置类，包含appid，slotid等信息。
     */
    @Override
    public void load(Context context, AdSlot adSlot,
            final MediationCustomServiceConfig serviceConfig) {
        // adSlot包含ADN广告位信息
        // serviceConfig包含Adapter相关的广告配置信息，例如：appid、slotid。
        Log.i(TAG, "csjm ks adSlot = " + adSlot);
        Log.i(TAG, "csjm ks serviceConfig = " + serviceConfig);
        // 开始加载广告
        ThreadUtils.INSTANCE.runOnUIThread(() -> {
                    // The listener reads mRewardVideoAd back in onAdLoaded, which works because
                    // the field is assigned before load() below can deliver callbacks.
                    mRewardVideoAd = new RewardVideoAd(context, serviceConfig.getADNNetworkSlotId(), new RewardVideoAd.RewardVideoAdListener() {

                        @Override
                        public void onVideoDownloadSuccess() {
                        }

                        @Override
                        public void onVideoDownloadFailed() {
                        }

                        // Completion, show, click, close and skip each map to exactly one
                        // base-class call. The play scale given on close and skip is not passed
                        // on.
                        @Override
                        public void playCompletion() {
                            // 广告播放完成
                            callRewardVideoComplete();
                        }

                        @Override
                        public void onAdShow() {
                            // 广告展示
                            callRewardVideoAdShow();
                        }

                        @Override
                        public void onAdClick() {
                            // 广告点击
                            callRewardVideoAdClick();
                        }

                        @Override
                        public void onAdClose(float playScale) {
                            // 广告关闭
                            callRewardVideoAdClosed();
                        }

                        // Load failure is reported with code -1 and the network's reason text.
                        @Override
                        public void onAdFailed(String reason) {
                            // 广告加载失败
                            callLoadFail(-1, reason);
                        }

                        @Override
                        public void onAdLoaded() {
                            // 广告加载成功
                            if (isClientBidding()) {
                                // The price level comes back as a string and is parsed below.
                                String ecpmStr = mRewardVideoAd.getECPMLevel();
                                double ecpm = 0;
                                try {
                                    // A string such as "120" gives 120.0, and a negative number is
                                    // passed on as parsed. If parsing fails, as on a non-numeric
                                    // string or null, ecpm stays 0 and success is still reported
                                    // with price 0.
                                    ecpm = Double.parseDouble(ecpmStr);
                                } catch (Exception e) {
                                }
                                Log.e(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                // Without client bidding, success is reported with no price.
                                callLoadSuccess();
                            }

                        }

                        @Override
                        public void onRewardVerify(boolean reward) {
                            // Each verify callback is reported with the network's reward flag,
                            // amount 0 and an empty name.
                            callRewardVideoRewardVerify(new MediationRewardItem() {
                                @Override
                                public boolean rewardVerify() {
                                    return reward;
                                }

                                @Override
                                public float getAmount() {
                                    return 0;
                                }

                                @Override
                                public String getRewardName() {
                                    return "";
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    // No custom data is attached to the reward item.
                                    return null;
                                }
                            });
                        }

                        @Override
                        public void onAdSkip(float playScale) {
                            // 广告跳过
                            callRewardVideoSkippedVideo();
                        }

                    });
                    // Starts the network load, whose results arrive through the listener built
                    // above.
                    mRewardVideoAd.load();
                }
        );
    }

    /**
     * 展示激励视频广告
     * 注意：
     * 如果CustomAdapter的代码经过混淆，请确保声明方法不被混淆。
     * 建议为方法添加上@Keep注解。
     *
     * @param activity 未使用
     */
    @Override
    public void showAd(Activity activity) {
        // Needs a load whose UI-thread task has already run, because mRewardVideoAd is set only
        // there; the activity argument is not used.
        Log.i(TAG, "csjm ks show");
        // 展示激励视频广告
        mRewardVideoAd.show();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason,
            Map<String, Object> extra) {
        // Bid results go to the base class unchanged, and nothing network-specific happens here.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        Log.i(TAG, "receiveBidResult");
    }
}
