/*
 * Reports one category being switched on or off.
 */
package tmg.drivingtutor.test.plan

import tmg.drivingtutor.db.constants.QuestionCategories

interface SelectCategoriesCallback {
  fun categorySelect(category: QuestionCategories, selected: Boolean)
}
