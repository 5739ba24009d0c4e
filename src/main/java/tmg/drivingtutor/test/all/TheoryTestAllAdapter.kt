package tmg.drivingtutor.test.all

import android.view.LayoutInflater
import android.view.ViewGroup
import tmg.drivingtutor.R
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.results.ResultQuestionsCallback
import tmg.drivingtutor.results.ResultQuestionsViewHolder
import tmg.utilities.sortedlist.SortedListAdapter

/**
 * Every question of a category, sorted by title (TheoryTestAllComparator), in the result rows
 * with a neutral mark and numbered by position.
 */
class TheoryTestAllAdapter(val callback: ResultQuestionsCallback) :
        SortedListAdapter<QuestionDB, ResultQuestionsViewHolder>(QuestionDB::class.java, TheoryTestAllComparator()) {

    override fun onBindViewHolder(holder: ResultQuestionsViewHolder, position: Int, item: QuestionDB) {
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultQuestionsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.element_result_question, parent, false)
        return ResultQuestionsViewHolder(v, callback)
    }
}
