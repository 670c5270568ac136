// Stand-in (stubs/) for the short-drama content SDK: no video plays; its fragment shows the drama's
// title and episode.
package com.bytedance.sdk.djx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class DramaFragment : Fragment() {

    var episode: Int
        get() = requireArguments().getInt("episode")
        set(value) {
            requireArguments().putInt("episode", value)
            (view as? TextView)?.text = text()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply { text = text() }

    private fun text() = "${requireArguments().getString("title")} 第${episode}集"

    companion object {
        fun newInstance(dramaId: String, title: String, episode: Int) = DramaFragment().apply {
            arguments = Bundle().apply {
                putString("id", dramaId)
                putString("title", title)
                putInt("episode", episode)
            }
        }
    }
}
