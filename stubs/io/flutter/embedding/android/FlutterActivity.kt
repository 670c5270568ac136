// Stand-in (stubs/) for the Flutter embedding's activity and fragment: no Flutter view draws; each
// shows a plain view where the Flutter UI would be.
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        provideFlutterEngine(this)
        // The first frame counts as shown once the view is attached.
        setContentView(View(this).apply { post { onFlutterUiDisplayed() } })
    }

    open fun provideFlutterEngine(context: Context): FlutterEngine? = null

    open fun onFlutterUiDisplayed() {}
}

open class FlutterFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        View(inflater.context)

    class CachedEngineFragmentBuilder(private val engineId: String) {
        @Suppress("UNCHECKED_CAST")
        fun <T : FlutterFragment> build(): T =
            FlutterFragment().apply { arguments = Bundle().apply { putString("cached_engine_id", engineId) } } as T
    }

    companion object {
        @JvmStatic
        fun withCachedEngine(engineId: String) = CachedEngineFragmentBuilder(engineId)
    }
}
