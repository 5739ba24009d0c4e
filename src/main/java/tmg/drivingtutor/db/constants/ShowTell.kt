/*
 * Enumerates the twenty-one show-me, tell-me items. Each has a numeric id, question and
 * explanation string resources, a flag marking it as a show item, and an optional image drawable.
 * getById turns a stored id back into its constant.
 */
package tmg.drivingtutor.db.constants

import tmg.drivingtutor.R

/**
 * image defaults to null when omitted, but every constant here passes a drawable.
 */
enum class ShowTell(val id: Int,
                    val question: Int,
                    val explanation: Int,
                    val isShow: Boolean,
                    val image: Int? = null) {
    /**
     * Ids 1 to 14 have isShow false, so isTell() returns true for them.
     */
    SHOW_TELL_1(1, R.string.showtell1_q, R.string.showtell1_a, false, R.drawable.showtell_1),
    SHOW_TELL_2(2, R.string.showtell2_q, R.string.showtell2_a, false, R.drawable.showtell_2),
    SHOW_TELL_3(3, R.string.showtell3_q, R.string.showtell3_a, false, R.drawable.showtell_3),
    SHOW_TELL_4(4, R.string.showtell4_q, R.string.showtell4_a, false, R.drawable.showtell_4),
    SHOW_TELL_5(5, R.string.showtell5_q, R.string.showtell5_a, false, R.drawable.showtell_5),
    SHOW_TELL_6(6, R.string.showtell6_q, R.string.showtell6_a, false, R.drawable.showtell_6),
    SHOW_TELL_7(7, R.string.showtell7_q, R.string.showtell7_a, false, R.drawable.showtell_7),
    SHOW_TELL_8(8, R.string.showtell8_q, R.string.showtell8_a, false, R.drawable.showtell_8),
    SHOW_TELL_9(9, R.string.showtell9_q, R.string.showtell9_a, false, R.drawable.showtell_9),
    SHOW_TELL_10(10, R.string.showtell10_q, R.string.showtell10_a, false, R.drawable.showtell_10),
    SHOW_TELL_11(11, R.string.showtell11_q, R.string.showtell11_a, false, R.drawable.showtell_11),
    SHOW_TELL_12(12, R.string.showtell12_q, R.string.showtell12_a, false, R.drawable.showtell_12),
    SHOW_TELL_13(13, R.string.showtell13_q, R.string.showtell13_a, false, R.drawable.showtell_13),
    SHOW_TELL_14(14, R.string.showtell14_q, R.string.showtell14_a, false, R.drawable.showtell_14),
    /**
     * Ids 15 to 21 are the show items.
     */
    SHOW_TELL_15(15, R.string.showtell15_q, R.string.showtell15_a, true, R.drawable.showtell_15),
    SHOW_TELL_16(16, R.string.showtell16_q, R.string.showtell16_a, true, R.drawable.showtell_16),
    SHOW_TELL_17(17, R.string.showtell17_q, R.string.showtell17_a, true, R.drawable.showtell_17),
    SHOW_TELL_18(18, R.string.showtell18_q, R.string.showtell18_a, true, R.drawable.showtell_18),
    SHOW_TELL_19(19, R.string.showtell19_q, R.string.showtell19_a, true, R.drawable.showtell_19),
    SHOW_TELL_20(20, R.string.showtell20_q, R.string.showtell20_a, true, R.drawable.showtell_20),
    SHOW_TELL_21(21, R.string.showtell21_q, R.string.showtell21_a, true, R.drawable.showtell_21);

    companion object {
        /**
         * Linear search over values() by id. An id outside 1 to 21, for example 0 or 22, returns
         * SHOW_TELL_1 instead of failing.
         */
        fun getById(id: Int): ShowTell {
            for (current in values()) {
                if (current.id == id) {
                    return current
                }
            }
            return SHOW_TELL_1
        }
    }

    /**
     * Derived from isShow rather than stored, so the two flags can never disagree.
     */
    fun isTell(): Boolean {
        return !isShow
    }
}
