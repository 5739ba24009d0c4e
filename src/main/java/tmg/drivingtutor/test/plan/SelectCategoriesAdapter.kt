/*
 * Feeds category selection rows to a RecyclerView, and each holder gets the callback and dark-mode
 * flag. replaceAll adopts the first list whole, and later calls only update selection flags in
 * place, keeping row order.
 */
package tmg.drivingtutor.test.plan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories

class SelectCategoriesAdapter(
    val callback: SelectCategoriesCallback,
    val isDarkMode: Boolean
): RecyclerView.Adapter<SelectCategoriesViewHolder>() {

  var list = emptyList<SelectCategoriesModel>()

  override fun onBindViewHolder(holder: SelectCategoriesViewHolder, position: Int) {
    holder.bind(list[position])
  }

  override fun getItemCount(): Int {
    return list.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCategoriesViewHolder {
    return SelectCategoriesViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.element_select_category, parent, false),
        callback,
        isDarkMode)
  }

  fun replaceAll(replacementList: List<SelectCategoriesModel>) {
    // The first call takes the given list and order without any change notification.
    if (list.isEmpty()) {
      list = replacementList
      return
    }

    val changed = mutableListOf<Int>()
    list = list.mapIndexed { i, model ->
      val isSelected = replacementList.firstOrNull { it.category == model.category }!!.isSelected

      if (isSelected != model.isSelected) {
        changed.add(i)
        SelectCategoriesModel(model.category, isSelected)
      } else {
        model
      }
    }

    changed.forEach(::notifyItemChanged)
  }

  fun isAllSelected(): Boolean {
    // Returns true only when the count of selected rows equals the number of categories.
    return list.filter { it.isSelected }.count() == QuestionCategories.values().size
  }
}
