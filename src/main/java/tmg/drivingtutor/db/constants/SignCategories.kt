/*
 * Holds the road sign catalogue as five categories, each with a label string resource, an icon
 * drawable and an ordered list of SignImage entries pairing a sign's name string with its picture.
 * The lists are built once, when the enum class is initialised, and are read through the icons
 * property. Resource names follow one scheme: the category at declaration position N uses signs_N
 * for its label and signs_N_M with sN_M for its M-th sign. So a category's ordinal plus one equals
 * N, and a sign's list index plus one equals M. The enum offers no lookup by id. A category is
 * reached through its constant, values() or valueOf, and a sign through its index in icons, where
 * an index past the end throws IndexOutOfBoundsException.
 */
package tmg.drivingtutor.db.constants

import tmg.drivingtutor.R

/**
 * All three properties are var, and each enum constant exists once per process, so assigning
 * label, icon or icons on a constant changes what every other reader of that constant sees. icons
 * is typed as a read-only List built with listOf, so its entries change only by assigning a whole
 * new list to the property.
 */
enum class SignCategories(var label: Int, var icon: Int, var icons: List<SignImage>) {
    /**
     * Position 1, ordinal 0: forty warning signs, from signs_1_1 with s1_1 through signs_1_40 with
     * s1_40, so icons[39] is the last one.
     */
    ROAD_WARNING_SIGNS(R.string.signs_1, R.drawable.ic_sign_warning, listOf(
        SignImage(R.string.signs_1_1, R.drawable.s1_1),
        SignImage(R.string.signs_1_2, R.drawable.s1_2),
        SignImage(R.string.signs_1_3, R.drawable.s1_3),
        SignImage(R.string.signs_1_4, R.drawable.s1_4),
        SignImage(R.string.signs_1_5, R.drawable.s1_5),
        SignImage(R.string.signs_1_6, R.drawable.s1_6),
        SignImage(R.string.signs_1_7, R.drawable.s1_7),
        SignImage(R.string.signs_1_8, R.drawable.s1_8),
        SignImage(R.string.signs_1_9, R.drawable.s1_9),
        SignImage(R.string.signs_1_10, R.drawable.s1_10),
        SignImage(R.string.signs_1_11, R.drawable.s1_11),
        SignImage(R.string.signs_1_12, R.drawable.s1_12),
        SignImage(R.string.signs_1_13, R.drawable.s1_13),
        SignImage(R.string.signs_1_14, R.drawable.s1_14),
        SignImage(R.string.signs_1_15, R.drawable.s1_15),
        SignImage(R.string.signs_1_16, R.drawable.s1_16),
        SignImage(R.string.signs_1_17, R.drawable.s1_17),
        SignImage(R.string.signs_1_18, R.drawable.s1_18),
        SignImage(R.string.signs_1_19, R.drawable.s1_19),
        SignImage(R.string.signs_1_20, R.drawable.s1_20),
        SignImage(R.string.signs_1_21, R.drawable.s1_21),
        SignImage(R.string.signs_1_22, R.drawable.s1_22),
        SignImage(R.string.signs_1_23, R.drawable.s1_23),
        SignImage(R.string.signs_1_24, R.drawable.s1_24),
        SignImage(R.string.signs_1_25, R.drawable.s1_25),
        SignImage(R.string.signs_1_26, R.drawable.s1_26),
        SignImage(R.string.signs_1_27, R.drawable.s1_27),
        SignImage(R.string.signs_1_28, R.drawable.s1_28),
        SignImage(R.string.signs_1_29, R.drawable.s1_29),
        SignImage(R.string.signs_1_30, R.drawable.s1_30),
        SignImage(R.string.signs_1_31, R.drawable.s1_31),
        SignImage(R.string.signs_1_32, R.drawable.s1_32),
        SignImage(R.string.signs_1_33, R.drawable.s1_33),
        SignImage(R.string.signs_1_34, R.drawable.s1_34),
        SignImage(R.string.signs_1_35, R.drawable.s1_35),
        SignImage(R.string.signs_1_36, R.drawable.s1_36),
        SignImage(R.string.signs_1_37, R.drawable.s1_37),
        SignImage(R.string.signs_1_38, R.drawable.s1_38),
        SignImage(R.string.signs_1_39, R.drawable.s1_39),
        SignImage(R.string.signs_1_40, R.drawable.s1_40)
    )),

    /**
     * Position 2, ordinal 1: twenty-one information signs, signs_2_1 to signs_2_21 paired with
     * s2_1 to s2_21. The ids are R fields, so a missing string or drawable stops the build rather
     * than failing at run time.
     */
    INFORMATION_SIGNS(R.string.signs_2, R.drawable.ic_sign_info, listOf(
        SignImage(R.string.signs_2_1, R.drawable.s2_1),
        SignImage(R.string.signs_2_2, R.drawable.s2_2),
        SignImage(R.string.signs_2_3, R.drawable.s2_3),
        SignImage(R.string.signs_2_4, R.drawable.s2_4),
        SignImage(R.string.signs_2_5, R.drawable.s2_5),
        SignImage(R.string.signs_2_6, R.drawable.s2_6),
        SignImage(R.string.signs_2_7, R.drawable.s2_7),
        SignImage(R.string.signs_2_8, R.drawable.s2_8),
        SignImage(R.string.signs_2_9, R.drawable.s2_9),
        SignImage(R.string.signs_2_10, R.drawable.s2_10),
        SignImage(R.string.signs_2_11, R.drawable.s2_11),
        SignImage(R.string.signs_2_12, R.drawable.s2_12),
        SignImage(R.string.signs_2_13, R.drawable.s2_13),
        SignImage(R.string.signs_2_14, R.drawable.s2_14),
        SignImage(R.string.signs_2_15, R.drawable.s2_15),
        SignImage(R.string.signs_2_16, R.drawable.s2_16),
        SignImage(R.string.signs_2_17, R.drawable.s2_17),
        SignImage(R.string.signs_2_18, R.drawable.s2_18),
        SignImage(R.string.signs_2_19, R.drawable.s2_19),
        SignImage(R.string.signs_2_20, R.drawable.s2_20),
        SignImage(R.string.signs_2_21, R.drawable.s2_21)
    )),

    /**
     * Position 3, ordinal 2: ten road work signs, the smallest list, so icons.size is 10 and valid
     * indices run 0 to 9.
     */
    ROAD_WORK_SIGNS(R.string.signs_3, R.drawable.ic_sign_work, listOf(
        SignImage(R.string.signs_3_1, R.drawable.s3_1),
        SignImage(R.string.signs_3_2, R.drawable.s3_2),
        SignImage(R.string.signs_3_3, R.drawable.s3_3),
        SignImage(R.string.signs_3_4, R.drawable.s3_4),
        SignImage(R.string.signs_3_5, R.drawable.s3_5),
        SignImage(R.string.signs_3_6, R.drawable.s3_6),
        SignImage(R.string.signs_3_7, R.drawable.s3_7),
        SignImage(R.string.signs_3_8, R.drawable.s3_8),
        SignImage(R.string.signs_3_9, R.drawable.s3_9),
        SignImage(R.string.signs_3_10, R.drawable.s3_10)
    )),

    /**
     * Position 4, ordinal 3: nineteen order-giving signs, so icons.size is 19 and signs_4_19 with
     * s4_19 sits at index 18.
     */
    ORDER_GIVING(R.string.signs_4, R.drawable.ic_sign_order, listOf(
        SignImage(R.string.signs_4_1, R.drawable.s4_1),
        SignImage(R.string.signs_4_2, R.drawable.s4_2),
        SignImage(R.string.signs_4_3, R.drawable.s4_3),
        SignImage(R.string.signs_4_4, R.drawable.s4_4),
        SignImage(R.string.signs_4_5, R.drawable.s4_5),
        SignImage(R.string.signs_4_6, R.drawable.s4_6),
        SignImage(R.string.signs_4_7, R.drawable.s4_7),
        SignImage(R.string.signs_4_8, R.drawable.s4_8),
        SignImage(R.string.signs_4_9, R.drawable.s4_9),
        SignImage(R.string.signs_4_10, R.drawable.s4_10),
        SignImage(R.string.signs_4_11, R.drawable.s4_11),
        SignImage(R.string.signs_4_12, R.drawable.s4_12),
        SignImage(R.string.signs_4_13, R.drawable.s4_13),
        SignImage(R.string.signs_4_14, R.drawable.s4_14),
        SignImage(R.string.signs_4_15, R.drawable.s4_15),
        SignImage(R.string.signs_4_16, R.drawable.s4_16),
        SignImage(R.string.signs_4_17, R.drawable.s4_17),
        SignImage(R.string.signs_4_18, R.drawable.s4_18),
        SignImage(R.string.signs_4_19, R.drawable.s4_19)
    )),
    /**
     * Position 5, ordinal 4: forty-four lane marking signs, the longest list. Across all five
     * categories there are 134 signs. Adding a sign means adding a matching string and drawable
     * pair. Reordering or inserting constants would break the match between ordinal plus one and
     * the N in the resource names.
     */
    ROAD_LANE_MARKINGS(R.string.signs_5, R.drawable.ic_sign_road_lane, listOf(
        SignImage(R.string.signs_5_1, R.drawable.s5_1),
        SignImage(R.string.signs_5_2, R.drawable.s5_2),
        SignImage(R.string.signs_5_3, R.drawable.s5_3),
        SignImage(R.string.signs_5_4, R.drawable.s5_4),
        SignImage(R.string.signs_5_5, R.drawable.s5_5),
        SignImage(R.string.signs_5_6, R.drawable.s5_6),
        SignImage(R.string.signs_5_7, R.drawable.s5_7),
        SignImage(R.string.signs_5_8, R.drawable.s5_8),
        SignImage(R.string.signs_5_9, R.drawable.s5_9),
        SignImage(R.string.signs_5_10, R.drawable.s5_10),
        SignImage(R.string.signs_5_11, R.drawable.s5_11),
        SignImage(R.string.signs_5_12, R.drawable.s5_12),
        SignImage(R.string.signs_5_13, R.drawable.s5_13),
        SignImage(R.string.signs_5_14, R.drawable.s5_14),
        SignImage(R.string.signs_5_15, R.drawable.s5_15),
        SignImage(R.string.signs_5_16, R.drawable.s5_16),
        SignImage(R.string.signs_5_17, R.drawable.s5_17),
        SignImage(R.string.signs_5_18, R.drawable.s5_18),
        SignImage(R.string.signs_5_19, R.drawable.s5_19),
        SignImage(R.string.signs_5_20, R.drawable.s5_20),
        SignImage(R.string.signs_5_21, R.drawable.s5_21),
        SignImage(R.string.signs_5_22, R.drawable.s5_22),
        SignImage(R.string.signs_5_23, R.drawable.s5_23),
        SignImage(R.string.signs_5_24, R.drawable.s5_24),
        SignImage(R.string.signs_5_25, R.drawable.s5_25),
        SignImage(R.string.signs_5_26, R.drawable.s5_26),
        SignImage(R.string.signs_5_27, R.drawable.s5_27),
        SignImage(R.string.signs_5_28, R.drawable.s5_28),
        SignImage(R.string.signs_5_29, R.drawable.s5_29),
        SignImage(R.string.signs_5_30, R.drawable.s5_30),
        SignImage(R.string.signs_5_31, R.drawable.s5_31),
        SignImage(R.string.signs_5_32, R.drawable.s5_32),
        SignImage(R.string.signs_5_33, R.drawable.s5_33),
        SignImage(R.string.signs_5_34, R.drawable.s5_34),
        SignImage(R.string.signs_5_35, R.drawable.s5_35),
        SignImage(R.string.signs_5_36, R.drawable.s5_36),
        SignImage(R.string.signs_5_37, R.drawable.s5_37),
        SignImage(R.string.signs_5_38, R.drawable.s5_38),
        SignImage(R.string.signs_5_39, R.drawable.s5_39),
        SignImage(R.string.signs_5_40, R.drawable.s5_40),
        SignImage(R.string.signs_5_41, R.drawable.s5_41),
        SignImage(R.string.signs_5_42, R.drawable.s5_42),
        SignImage(R.string.signs_5_43, R.drawable.s5_43),
        SignImage(R.string.signs_5_44, R.drawable.s5_44)
    ))
}
