/*
 * Wraps one already-fetched native response as an express draw ad for the mediation layer. The
 * constructor stores the response and, under client bidding, sets its price. render then builds a
 * text view from the response's title, keeps it for getExpressView and reports a full-parent size.
 * onDestroy drops the response, so render must come before it.
 */
package com.bradabex.video.ad.adn.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawAd;

/**
 * Draw广告自定义Adapter。
 * 注意：
 * 如果CustomAdapter的代码经过混淆，请确保声明类和方法不被混淆。
 * 建议为方法添加上@Keep注解。
 */
public class BaiduDrawExpressAd extends MediationCustomDrawAd {
    private static final String TAG = BaiduDrawExpressAd.class.getSimpleName();
    private NativeResponse mDrawAd;
    private View mView;
    public BaiduDrawExpressAd(Context context, NativeResponse drawAd) {
        this.mDrawAd = drawAd;
        setExpressAd(true);
        if (context != null) {
            // Only the application context is kept, so the ad does not hold on to an Activity.
            mContext = context.getApplicationContext();
        }
        if (isClientBidding()) {
            try {
                // A string such as "50" sets 50.0; if the price string does not parse, no bidding
                // price is set at all.
                double ecpm = Double.parseDouble(drawAd.getECPMLevel());
                // 设置此次bidding的价格ecpm
                setBiddingPrice(ecpm);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public View getExpressView() {
        // Null until render has run.
        return mView;
    }

    @Override
    public void render() {
        // The ad's view is made from its response and, as a draw ad, fills its parent.
        TextView view = new TextView(mContext);
        view.setText(mDrawAd.getTitle());
        mView = view;
        mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        callRenderSuccess(mWidth, mHeight);
    }

    @Override
    public void onDestroy() {
        mDrawAd = null;
    }

    private Context mContext;
    private int mWidth;
    private int mHeight;
}
