package tmg.components.prefs

/**
 * An entry that AppPreferencesItemBuilder collects; its kind is one of AppPreferencesItemType.
 */
open class AppPreferencesItem(val type: AppPreferencesItemType)
