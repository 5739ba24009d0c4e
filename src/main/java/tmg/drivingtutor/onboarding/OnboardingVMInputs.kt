/*
 * Actions the onboarding screen sends: step forward, step back, or jump to a page.
 */
package tmg.drivingtutor.onboarding

interface OnboardingVMInputs {
    fun nextPage()
    fun prevPage()
    fun goToPage(page: Int)
}
