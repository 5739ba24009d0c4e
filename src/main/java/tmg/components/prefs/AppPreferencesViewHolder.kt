/*
 * A RecyclerView view holder that only wraps the given item view and adds nothing.
 */
package tmg.components.prefs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AppPreferencesViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
}
