/*
 * Lists the three theme modes, each tying a stored key to title and description string resources,
 * and getByKey maps a stored key back to its mode.
 */
package tmg.drivingtutor.settings

import tmg.drivingtutor.R

enum class DarkModeType constructor(val key: String, val label: Int, val desc: Int) {
    LIGHT("LIGHT", R.string.theme_light_title, R.string.theme_light_desc),
    DARK("DARK", R.string.theme_dark_title, R.string.theme_dark_desc),
    AUTO("AUTO", R.string.theme_auto_title, R.string.theme_auto_desc);
    companion object {
        @JvmStatic
        fun getByKey(key: String?): DarkModeType {
            for (d in values()) {
                if (d.key == key) {
                    return d
                }
            }
            // Null or unrecognised keys fall back to AUTO.
            return AUTO
        }
    }
}
