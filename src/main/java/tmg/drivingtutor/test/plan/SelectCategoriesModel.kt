/*
 * An immutable pairing of a category with whether it is selected.
 */
package tmg.drivingtutor.test.plan

import tmg.drivingtutor.db.constants.QuestionCategories

class SelectCategoriesModel(
    val category: QuestionCategories,
    val isSelected: Boolean
)
