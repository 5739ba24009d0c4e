/*
 * Names fragment_onboarding_5 as the layout of the fifth onboarding page; it observes nothing.
 */
package tmg.drivingtutor.onboarding

import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseFragment

class Onboarding5Fragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_onboarding_5

    override fun observeViewModel() {

    }

}
