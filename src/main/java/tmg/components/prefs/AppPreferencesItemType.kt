/*
 * Names three kinds of preference item: category, plain pref and switch pref.
 */
package tmg.components.prefs

enum class AppPreferencesItemType {
    CATEGORY,
    PREF,
    PREF_SWITCH
}
