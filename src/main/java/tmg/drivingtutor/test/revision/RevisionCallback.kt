/*
 * Lets a revision row tell its host which category was tapped.
 */
package tmg.drivingtutor.test.revision

import tmg.drivingtutor.db.constants.QuestionCategories

interface RevisionCallback {
    fun clickedSection(category: QuestionCategories)
}
