/*
 * Receives seeding progress as a fraction after each saved entry.
 */
package tmg.drivingtutor.db.seeding

interface RealmSeederCallback {
    fun updated(progress: Float)
}
