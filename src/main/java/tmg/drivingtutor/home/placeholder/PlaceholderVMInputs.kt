/*
 * Actions the placeholder screen sends to its view model.
 */
package tmg.drivingtutor.home.placeholder

interface PlaceholderVMInputs {
    fun clickSignIn()
}
