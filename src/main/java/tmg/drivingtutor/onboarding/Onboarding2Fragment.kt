/*
 * Names fragment_onboarding_2 as the layout of the second onboarding page; it observes nothing.
 */
package tmg.drivingtutor.onboarding

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseFragment

class Onboarding2Fragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_onboarding_2

    override fun observeViewModel() {

    }

}
