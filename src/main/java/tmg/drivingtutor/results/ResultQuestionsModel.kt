/*
 * Holds one session question, its id and its position in the session.
 */
package tmg.drivingtutor.results

import tmg.drivingtutor.db.models.SessionQuestionDB

data class ResultQuestionsModel(val id: String,
                                val sessionQuestion: SessionQuestionDB,
                                val order: Int)
