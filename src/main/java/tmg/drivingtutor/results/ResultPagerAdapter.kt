/*
 * Supplies two result tabs for one session. Position 0 shows the questions answered correctly and
 * position 1 the incorrect ones. Each tab is a ResultQuestionsFragment given the same session id
 * and the matching showCorrect flag.
 */
package tmg.drivingtutor.results

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import tmg.drivingtutor.R

class ResultPagerAdapter(val context: Context,
                         val sessionId: String,
                         fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =
            when (position) {
                0 -> ResultQuestionsFragment.instance(sessionId = sessionId, showCorrect = true)
                1 -> ResultQuestionsFragment.instance(sessionId = sessionId, showCorrect = false)
                else -> Fragment()
            }

    override fun getPageTitle(position: Int): CharSequence =
            when (position) {
                0 -> context.getString(R.string.correct)
                1 -> context.getString(R.string.incorrect)
                else -> ""
            }

    /**
     * The count is fixed at two, so the pager never reaches the else branches above.
     */
    override fun getCount(): Int = 2
}
