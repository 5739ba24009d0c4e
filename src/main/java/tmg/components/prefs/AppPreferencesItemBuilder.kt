/*
 * Collects preference items in a mutable, publicly replaceable list, adding them singly or in bulk
 * in insertion order.
 */
package tmg.components.prefs

open class AppPreferencesItemBuilder() {
    var list = mutableListOf<AppPreferencesItem>()

    fun add(item: AppPreferencesItem) {
        list.add(item)
    }

    fun addAll(items: List<AppPreferencesItem>) {
        list.addAll(items)
    }
}
