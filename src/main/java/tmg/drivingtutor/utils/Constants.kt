/*
 * Holds app-wide settings: external booking addresses, theory test defaults, an advert hit count,
 * migration keys, and per-version realm-update and release-note lookups.
 */
package tmg.drivingtutor.utils

import kotlin.math.roundToInt
import tmg.drivingtutor.R

class Constants {

    companion object {
        const val BOOK_THEORY_TEST_URL = "https://www.gov.uk/book-theory-test"
        const val BOOK_PRACTICAL_TEST_URL = "https://www.gov.uk/book-driving-test"
        const val THEORY_TEST_DEFAULT_NUMBER_SELECTION = 50
        /**
         * Stored as a fraction, so 86 percent is written 0.86.
         */
        const val THEORY_TEST_PASS_PERCENTAGE: Float = 0.86f
        @JvmField
        val THEORY_TEST_SECONDS_PER_QUESTION = 68.4f.roundToInt()
        const val DISABLED_ADS_HIT_COUNT = 0
        @JvmField
        val THEORY_TEST_DEFAULT_NUMBER_VALUES = listOf(1, 2, 3, 5, 8, 10, 15, 20, 25, 30, 35, 40, 45, 50)

        val MIGRATIONS = listOf("DARK_MODE_PREFERENCE")

        /**
         * Only version "1.3" has an entry, set to true.
         */
        val UPDATE_REALM_ON = mapOf(
            "1.3" to true,
        )

        /**
         * Maps version names to release-note string resources; "2.0" has no entry, so a lookup for
         * it yields null.
         */
        val UPDATE_NOTES_MAP = mapOf(
            "1.0" to R.string.version_1_0,
            "1.1" to R.string.version_1_1,
            "1.2" to R.string.version_1_2,
            "1.3" to R.string.version_1_3,
            "1.4" to R.string.version_1_4,
            "1.5" to R.string.version_1_5,
            "1.6" to R.string.version_1_6,
            "1.7" to R.string.version_1_7,
            "1.8" to R.string.version_1_8,
            "1.9" to R.string.version_1_9,
            "1.10" to R.string.version_1_10,
            "1.11" to R.string.version_1_11,
            "2.1" to R.string.version_2_1,
            "3.0" to R.string.version_3_0,
            "3.1" to R.string.version_3_1,
            "3.2" to R.string.version_3_2,
            "3.3" to R.string.version_3_3,
            "3.4" to R.string.version_3_4,
            "3.5" to R.string.version_3_5,
            "3.6" to R.string.version_3_6,
            "3.7" to R.string.version_3_7,
            "3.8" to R.string.version_3_8,
        )
    }
}
