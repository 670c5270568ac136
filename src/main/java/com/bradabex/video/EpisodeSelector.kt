package com.bradabex.video

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import binding.FlutterEngineBinding
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * The binding belongs to DramaActivity, which destroys it. This dialog only borrows the engine.
 */
class EpisodeSelector(
    private val engineBinding: FlutterEngineBinding?,
    private val data: String,
) :
    BottomSheetDialogFragment() {

    /** The fragment manager restores the dialog through this; it closes, as DramaActivity shows a new one. */
    constructor() : this(null, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (engineBinding == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val parent = inflater.inflate(R.layout.dialog_episode_select, null)
        // The cache key must match the withCachedEngine id below. Each open re-puts the same
        // engine under it.
        FlutterEngineCache.getInstance().put("EpisodeSelector", engineBinding!!.flutterEngine)
        childFragmentManager.beginTransaction().add(
            R.id.frame_layout,
            FlutterFragment.withCachedEngine("EpisodeSelector")
                .build<FlutterFragment>()
        ).commit()
        // Hand the drama JSON to the Flutter page once the view is attached
        parent?.post {
            engineBinding.channelHost.invokeMethod("setPlayletModel", data)
        }
        return parent
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Clearing the sheet container's background lets the layout's own shape show through.
        val parent = view?.parent as View?
        parent?.background = ColorDrawable(Color.TRANSPARENT)
    }
}
