package tmg.drivingtutor.db.constants

import tmg.drivingtutor.R

/**
 * Hazard perception clips. resName is the clip in res/raw (6 s each); listOfAnswers are the five
 * scoring windows (startMs, lengthMs), ascending: a flag in window 0 scores 5 ... window 4 scores 1.
 */
enum class HazardLinks(val id: Int,
                       val imgRes: Int,
                       val videoRes: Int,
                       val resName: String,
                       val listOfAnswers: List<Pair<Int, Int>>) {
    HAZARD_1(1, R.drawable.hazard_1, R.raw.hazard_1, "hazard_1",
            listOf(1000 to 600, 1800 to 600, 2600 to 600, 3400 to 600, 4200 to 600)),
    HAZARD_2(2, R.drawable.hazard_2, R.raw.hazard_2, "hazard_2",
            listOf(1500 to 500, 2200 to 500, 2900 to 500, 3600 to 500, 4300 to 500)),
    HAZARD_3(3, R.drawable.hazard_3, R.raw.hazard_3, "hazard_3",
            listOf(2000 to 700, 2900 to 700, 3800 to 700, 4700 to 500, 5300 to 500));

    companion object {
        fun getById(id: Int): HazardLinks = values().first { it.id == id }
    }
}
