/*
 * Wraps one express feed response from an external ad network as a native ad for the mediation
 * layer. The constructor stores the response, sets a bidding price under client bidding and marks
 * the ad as express. It also hooks the network's interaction listener to the base class's show,
 * click and render calls. render asks the response to render, keeps its view for getExpressView
 * and reports success, or failure with code 111.
 */
package com.bradabex.video.ad.adn.baidu;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * Feed广告自定义Adapter。
 * <p>
 * 注意：
 * 如果CustomAdapter的代码经过混淆，请确保声明类和方法不被混淆。
 * <p>
 * 建议为方法添加上@Keep注解。
 */
public class BaiduFeedExpressAd extends MediationCustomNativeAd {
    private static final String TAG = BaiduFeedExpressAd.class.getSimpleName();

    private ExpressResponse mFeedAd;
    private Context mContext;
    private View mExpressView;
    IMediationDislikeCallback mDislikeCallback;

    public BaiduFeedExpressAd(Context context, ExpressResponse feedAd) {
        this.mFeedAd = feedAd;
        this.mContext = context;
        if (isClientBidding()) {
            String ecpmStr = this.mFeedAd.getECPMLevel();
            double ecpm = 0;
            try {
                // A price that fails to parse leaves ecpm at 0, and that 0 is still set as the
                // bidding price.
                ecpm = Double.parseDouble(ecpmStr);
            } catch (Exception e) {
            }
            Log.e(TAG, "ecpm:" + ecpm);
            // 设置此次bidding的价格ecpm
            setBiddingPrice(ecpm);
        }
        setExpressAd(true);
        // Exposure, clicks and render results are passed on to the mediation layer.
        mFeedAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdExposed() {
                Log.d(TAG, "onADExposed");
                callAdShow();
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onADClicked");
                // 广告点击回调
                callAdClick();
            }

            @Override
            public void onAdRenderSuccess(View tsView, float width, float height) {
                callRenderSuccess(width, height);
            }

            @Override
            public void onAdRenderFail(View tsView, String msg, int code) {
                callRenderFail(tsView, code, msg);
            }

            // Union clicks are not reported to the mediation layer.
            @Override
            public void onAdUnionClick() {

            }

        });
    }

    @Override
    public View getExpressView() {
        // Null until render obtains a view from the response.
        return mExpressView;
    }

    @Override
    public void render() {
        super.render();
        Log.d(TAG, "render");
        if (mFeedAd != null) {
            mFeedAd.render();
            mExpressView = mFeedAd.getExpressAdView();   //获取模板广告view
            if (mExpressView != null) {
                // The view fills its parent's width and sizes its own height. The listener's own
                // render callbacks may report render success or failure a second time.
                callRenderSuccess(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // A missing view and a missing response both fail with code 111 and the same
                // message.
                callRenderFail(null, 111, "render fail");
            }
        } else {
            callRenderFail(null, 111, "render fail");
        }
    }
}
