/*
 * create maps a row's view type to a newly inflated view holder for
 * ExportAdapter.onCreateViewHolder. Types 0, 2 and 8 get the plain Holder, whose row item binds by
 * finding its own views. Worktrack and exported-file rows get their own holder classes.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normenix.pelrivel.R
import ui.files.ExportedFilesAdapter
import adapter.WorktrackAdapter
import recycler.ByteStrings

/** Makes the view holder of each row type that the lists show. */
class WorkItemViewHolderFactory(private val inflater: LayoutInflater) {

    /**
     * Inflating with attachToRoot set to false applies the parent's layout params but leaves
     * attaching the view to RecyclerView. Any itemViewType without a branch throws, so every row
     * type needs a case here.
     */
    fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        EmptyStateItem.VIEW_TYPE -> Holder(inflater.inflate(R.layout.list_item_empty_state, parent, false))
        WorktrackAdapter.VIEW_TYPE -> WorktrackAdapter.ViewHolder(inflater.inflate(R.layout.list_item_pelrivel, parent, false))
        ByteStrings.VIEW_TYPE -> Holder(inflater.inflate(R.layout.list_item_native_ad, parent, false))
        // Types 4 and 8 are plain numbers, so the row classes using them must return exactly these
        // values. When two branch values are equal, the first matching branch wins.
        4 -> ExportedFilesAdapter.FileViewHolder(inflater.inflate(R.layout.list_item_exported_file, parent, false))
        8 -> Holder(inflater.inflate(R.layout.list_item_job, parent, false))
        else -> throw IllegalArgumentException("No row layout for view type $viewType")
    }

    /** A row whose item finds its own views. */
    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
