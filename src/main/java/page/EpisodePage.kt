package page

import androidx.fragment.app.Fragment

/**
 * A drama shown by a content SDK's fragment, which the listener of setOnAddFragment puts on screen.
 */
abstract class EpisodePage {

    protected abstract val fragment: Fragment

    fun setOnAddFragment(listener: (Fragment) -> Unit) = listener(fragment)

    abstract fun selectEpisode(index: Int)
}
