// Stand-in (stubs/) for the Baidu ad SDK: no network. A load with an ad slot id fills, one without
// fails with a reason.
package com.baidu.mobads.sdk.api

import android.content.Context
import android.view.View
import android.widget.TextView

/** Loads the ads of one slot: draw (portrait video) ads as native responses, feed ads as express ones. */
class BaiduNativeManager(private val context: Context, private val adPlaceId: String?) {
    interface DrawAdListener {
        fun onNativeLoad(ads: List<NativeResponse>)
        fun onNativeFail(code: Int, message: String?)
    }

    interface ExpressAdListener {
        fun onNativeLoad(ads: List<ExpressResponse>)
        fun onNativeFail(code: Int, message: String?)
    }

    fun loadDrawAd(listener: DrawAdListener) = AdNetwork.fill(adPlaceId,
        { listener.onNativeLoad(listOf(NativeResponse("广告 $adPlaceId"))) }, { listener.onNativeFail(-1, it) })

    fun loadExpressAd(listener: ExpressAdListener) = AdNetwork.fill(adPlaceId,
        { listener.onNativeLoad(listOf(ExpressResponse(context, "广告 $adPlaceId"))) }, { listener.onNativeFail(-1, it) })
}

class NativeResponse(val title: String) {
    fun getECPMLevel() = AdNetwork.ecpmLevel
}

class ExpressResponse(private val context: Context, private val title: String) {
    interface ExpressInteractionListener {
        fun onAdExposed()
        fun onAdClick()
        fun onAdRenderSuccess(view: View?, width: Float, height: Float)
        fun onAdRenderFail(view: View?, msg: String?, code: Int)
        fun onAdUnionClick()
    }

    private var listener: ExpressInteractionListener? = null
    private var view: View? = null

    fun setInteractionListener(listener: ExpressInteractionListener) {
        this.listener = listener
    }

    fun getECPMLevel() = AdNetwork.ecpmLevel

    /** Makes the ad's view, full width and as high as its content; shown on a screen it is exposed, a tap is a click. */
    fun render() {
        view = TextView(context).apply {
            text = title
            setOnClickListener { listener?.onAdClick() }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) { listener?.onAdExposed() }
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        listener?.onAdRenderSuccess(view, -1f, -2f)
    }

    fun getExpressAdView() = view
}
