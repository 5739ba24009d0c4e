/*
 * Names fragment_onboarding_3 as the layout of the third onboarding page; it observes nothing.
 */
package tmg.drivingtutor.onboarding

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseFragment

class Onboarding3Fragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_onboarding_3

    override fun observeViewModel() {

    }

}
