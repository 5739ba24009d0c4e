/*
 * Names fragment_onboarding_4 as the layout of the fourth onboarding page; it observes nothing.
 */
package tmg.drivingtutor.onboarding

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseFragment

class Onboarding4Fragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_onboarding_4

    override fun observeViewModel() {

    }

}
