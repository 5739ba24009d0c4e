/*
 * Holds a hazard's three fixed Int fields and mutable viewed and highestScore counters.
 */
package tmg.drivingtutor.hazard.model

data class HazardModel(
    val id : Int,
    val imgRes: Int,
    val videoRes: Int,
    var viewed: Int,
    var highestScore : Int
)
