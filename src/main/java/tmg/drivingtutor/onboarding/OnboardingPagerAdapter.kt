/*
 * Feeds the pager its pages: positions 0 to 4 get the five onboarding fragments, and any other
 * position gets a blank Fragment.
 */
package tmg.drivingtutor.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class OnboardingPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> Onboarding1Fragment()
            1 -> Onboarding2Fragment()
            2 -> Onboarding3Fragment()
            3 -> Onboarding4Fragment()
            4 -> Onboarding5Fragment()
            else -> Fragment()
        }
    }

    /**
     * This count must match the five background colours and the 5 that OnboardingVM treats as
     * finished.
     */
    override fun getCount(): Int = 5

}
