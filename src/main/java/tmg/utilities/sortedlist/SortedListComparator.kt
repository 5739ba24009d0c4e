package tmg.utilities.sortedlist

/**
 * Orders items for a [SortedListAdapter]; [equal] tells whether two items are the same row with
 * the same content.
 */
interface SortedListComparator<T> : java.util.Comparator<T> {

    fun equal(obj1: T, obj2: T): Boolean
}
