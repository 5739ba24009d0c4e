/*
 * Small extension helpers for theme attributes, short log strings, fragment back-stack names, safe
 * string lookup and Realm find-or-create.
 */
package tmg.drivingtutor.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import io.realm.Realm
import io.realm.RealmObject

@AttrRes
fun Context.attrRes(@AttrRes attributeId: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attributeId, value, true)
    return value.resourceId
}

/**
 * Null becomes "_" and text is cut to eight characters, so "abcdefghijk" gives "abcdefgh".
 */
fun String?.shorten(): String {
    var result = this ?: "_"
    if (result.length > 8) {
        result = result.substring(0, 8)
    }
    return result
}

fun List<String>.shorten(): String {
    return this.map { it.shorten() }.joinToString(",")
}

fun Set<String>.shorten(): String {
    return this.map { it.shorten() }.joinToString(",")
}

/**
 * Oldest entry first; unnamed entries are skipped.
 */
fun FragmentManager.fragmentNameStack(): List<String> {
    val names = mutableListOf<String>()
    for (i in 0 until this.backStackEntryCount) {
        this.getBackStackEntryAt(i).name?.also {
            names.add(it)
        }
    }
    return names
}

fun Context?.string(@StringRes value: Int): String {
    this?.getString(value)?.also {
        return it
    }
    return ""
}

/**
 * Finds the first object whose idField equals id, else creates one keyed by id inside the caller's
 * write transaction.
 */
fun <T: RealmObject> Realm.createOrFindObject(zClass: Class<T>, idField: String, id: String): T {
    var result = this.where(zClass).equalTo(idField, id).findFirst()
    if (result == null) {
        result = this.createObject(zClass, id)
    }
    return result
}
