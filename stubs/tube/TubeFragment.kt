// Stand-in (stubs/) for the second drama content SDK, whose dramas are tubes: no video plays; its
// fragment shows the tube's name and the episode being watched.
package tube

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class TubeFragment : Fragment() {

    val watchEpisodeNum get() = requireArguments().getInt("watchEpisodeNum")

    fun playEpisode(episode: Int) {
        requireArguments().putInt("watchEpisodeNum", episode)
        (view as? TextView)?.text = describe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply { text = describe() }

    private fun describe() = requireArguments().getString("tubeName") + " · " + watchEpisodeNum

    companion object {
        fun create(tubeId: String, tubeName: String, watchEpisodeNum: Int) = TubeFragment().apply {
            arguments = Bundle().apply {
                putString("tubeId", tubeId)
                putString("tubeName", tubeName)
                putInt("watchEpisodeNum", watchEpisodeNum)
            }
        }
    }
}
