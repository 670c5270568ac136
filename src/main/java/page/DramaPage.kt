package page

import androidx.fragment.app.FragmentActivity
import com.bradabex.video.DramaEntity
import com.bytedance.sdk.djx.DramaFragment

/**
 * The drama through the short-drama content SDK, at the episode item.index.
 */
class DramaPage(item: DramaEntity, activity: FragmentActivity) : EpisodePage() {

    override val fragment = DramaFragment.newInstance(item.id, item.title, item.index)

    override fun selectEpisode(index: Int) {
        fragment.episode = index
    }
}
