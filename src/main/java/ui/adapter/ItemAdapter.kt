package ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of an ExportAdapter list: the item it shows, its view type (the factory makes the row's
 * view holder from it) and how it binds.
 */
abstract class ItemAdapter<T>(val context: Context, val item: T) {

    abstract val itemViewType: Int

    abstract fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int)

    /** Rows of different view types are never the same row. */
    open fun areItemsTheSame(o: ItemAdapter<*>): Boolean = itemViewType == o.itemViewType

    open fun areContentsTheSame(o: ItemAdapter<*>): Boolean = itemViewType == o.itemViewType
}
