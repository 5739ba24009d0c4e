/*
 * Pairs a sign's name string resource id with its drawable id.
 */
package tmg.drivingtutor.db.constants

data class SignImage(val name: Int, val img: Int)
