/*
 * Maps numeric ids to environments; any unknown id, such as 5, resolves to LIVE.
 */
package tmg.drivingtutor

enum class Env(val id: Int) {
    SAND(1),
    LIVE(0);

    companion object {
        fun getById(id: Int) : Env {
            return values().firstOrNull { it.id == id } ?: LIVE
        }
    }
}
