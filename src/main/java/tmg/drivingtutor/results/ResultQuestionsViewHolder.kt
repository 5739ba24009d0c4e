/*
 * Binds one question row of the results list and reports taps on it through
 * ResultQuestionsCallback. Either bind overload fills the title, a one-based number and a status
 * icon, and stores the id that onClick passes on. A bind call must come before the row is tapped,
 * because onClick asserts that the id is set.
 */
package tmg.drivingtutor.results

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tmg.drivingtutor.R
import tmg.drivingtutor.db.models.QuestionDB

class ResultQuestionsViewHolder(itemView: View, val callback: ResultQuestionsCallback): RecyclerView.ViewHolder(itemView), View.OnClickListener {

	private val rlMain: RelativeLayout = itemView.findViewById(R.id.rlMain)
	private val imgQuestionNumber: ImageView = itemView.findViewById(R.id.imgQuestionNumber)
	private val tvQuestionNumber: TextView = itemView.findViewById(R.id.tvQuestionNumber)
	private val tvQuestion: TextView = itemView.findViewById(R.id.tvQuestion)
	/**
	 * Holds model.id or QuestionDB.QuestionId, depending on which bind overload ran last.
	 */
	var sessionQuestionId: String? = null

	init {
		// The listener sits on the whole row container, so a tap anywhere in the row triggers
		// onClick.
		rlMain.setOnClickListener(this)
	}

	fun bind(model: ResultQuestionsModel) {
		sessionQuestionId = model.id
		// Throws if the session question has no loaded QuestionDB.
		val questionDb = model.sessionQuestion.QuestionDB!!

		tvQuestion.text = questionDb.QuestionTitle
		// order is zero-based, so an order of 0 is shown as "1".
		tvQuestionNumber.text = (model.order + 1).toString()
		if (model.sessionQuestion.isAnsweredCorrect()) {
			imgQuestionNumber.setImageResource(R.drawable.result_question_passed)
		} else {
			imgQuestionNumber.setImageResource(R.drawable.result_question_failed)
		}
	}

	/**
	 * Used when there are no answers to judge: the row gets the neutral icon and takes its number
	 * from the given index.
	 */
	fun bind(questionDB: QuestionDB, index: Int) {
		sessionQuestionId = questionDB.QuestionId
		tvQuestion.text = questionDB.QuestionTitle
		tvQuestionNumber.text = (index + 1).toString()
		imgQuestionNumber.setImageResource(R.drawable.result_question_neutral)
	}

	override fun onClick(v: View?) {
		callback.resultClicked(sessionQuestionId!!)
	}
}
