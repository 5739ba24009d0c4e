/*
 * List inputs: publish all entries or report one chosen id.
 */
package tmg.drivingtutor.showmetellme

interface ShowTellListVMInputs {
    fun load()
    fun showQuestion(id: Int)
}
