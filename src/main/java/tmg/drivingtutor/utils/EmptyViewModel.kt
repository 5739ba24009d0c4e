package tmg.drivingtutor.utils

import tmg.drivingtutor.utils.base.BaseViewModel

/**
 * Use for views that lack functionality.
 */
class EmptyViewModel : BaseViewModel()
