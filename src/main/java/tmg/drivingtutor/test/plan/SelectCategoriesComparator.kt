/*
 * Orders selection models by their category's enum declaration order. Two models count as equal
 * only when both the category and the selection flag match.
 */
package tmg.drivingtutor.test.plan

import tmg.utilities.sortedlist.SortedListComparator

class SelectCategoriesComparator: SortedListComparator<SelectCategoriesModel> {

  override fun compare(o1: SelectCategoriesModel?, o2: SelectCategoriesModel?): Int {
    return o1!!.category.compareTo(o2!!.category)
  }

  override fun equal(obj1: SelectCategoriesModel, obj2: SelectCategoriesModel): Boolean {
    return obj1.category == obj2.category &&
        obj1.isSelected == obj2.isSelected
  }
}
