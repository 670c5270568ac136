package com.bradabex.mrdj

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import channel.MethodChannelHost
import com.bradabex.video.DramaEntity
import io.flutter.plugin.common.MethodChannel

/**
 * The drama's like and collect counts and states. A tap asks the main engine's Flutter side, which
 * answers true when the change is made; with no host, or on any other result, loginUI opens. An
 * error or a missing handler changes nothing.
 */
class LikeCollectView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val likeView = TextView(context).also { addView(it) }
    private val collectView = TextView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun bind(data: DramaEntity, host: MethodChannelHost?, loginUI: () -> Unit) {
        show(data)
        likeView.setOnClickListener { ask(host, "like", data, 1 - data.is_like, loginUI) }
        collectView.setOnClickListener { ask(host, "collect", data, 1 - data.is_collect, loginUI) }
    }

    private fun ask(host: MethodChannelHost?, method: String, data: DramaEntity, state: Int, loginUI: () -> Unit) {
        if (host == null) return loginUI()
        host.invokeMethod(method, mapOf("id" to data.id, "state" to state), object : MethodChannel.Result {
            override fun success(result: Any?) {
                if (result != true) return loginUI()
                val change = if (state == 1) 1 else -1
                if (method == "like") {
                    data.is_like = state
                    data.like += change
                } else {
                    data.is_collect = state
                    data.collect += change
                }
                show(data)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {}
        })
    }

    private fun show(data: DramaEntity) {
        likeView.text = "${if (data.is_like == 1) "♥" else "♡"} ${data.like}"
        collectView.text = "${if (data.is_collect == 1) "★" else "☆"} ${data.collect}"
    }
}
