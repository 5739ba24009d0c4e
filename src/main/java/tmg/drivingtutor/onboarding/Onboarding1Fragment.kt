/*
 * Names fragment_onboarding_1 as the layout of the first onboarding page; it observes nothing.
 */
package tmg.drivingtutor.onboarding

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseFragment

class Onboarding1Fragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_onboarding_1

    override fun observeViewModel() {

    }

}
