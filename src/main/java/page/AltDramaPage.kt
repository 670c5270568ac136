package page

import androidx.fragment.app.FragmentActivity
import com.bradabex.video.DramaEntity
import tube.TubeFragment

/**
 * The drama of a tube-shaped payload (from == 2) through the second content SDK, at item.index.
 */
class AltDramaPage(item: DramaEntity, activity: FragmentActivity) : EpisodePage() {

    override val fragment = TubeFragment.create(item.id, item.title, item.index)

    override fun selectEpisode(index: Int) {
        fragment.playEpisode(index)
    }
}
