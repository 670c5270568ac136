/*
 * A text view styled as a floating badge; bind adds it to the activity's content frame at the
 * right edge, vertically centred.
 */
package com.bradabex.mrdj

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bradabex.video.R

/**
 * The floating welfare icon; bind shows it over the activity's content.
 */
class WelfareIcon(context: Context) : TextView(context) {

    init {
        text = "福利"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.welfare_icon)
    }

    fun bind(activity: Activity) {
        // 56 dp in pixels: at density 2.0 that is a 112 px square.
        val size = (56 * resources.displayMetrics.density).toInt()
        // A view that already has a parent can't be added again, so bind is called once per icon.
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(this, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
    }
}
