/*
 * Lists the dashboard's pages, each with the string resource for its title; HOME and
 * HOME_PLACEHOLDER share one title.
 */
package tmg.drivingtutor.home.dashboard

import tmg.drivingtutor.R

enum class DashboardPage(val title: Int) {
    HOME(R.string.dashboard_home),
    HOME_PLACEHOLDER(R.string.dashboard_home),
    THEORY_TEST(R.string.dashboard_theory),
    HAZARD_PERCEPTION(R.string.dashboard_hazard),
    SHOW_ME_TELL_ME_SIGNS(R.string.dashboard_show_tell_signs),
    SIGNS(R.string.dashboard_signs)
}
