package ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of ItemAdapter rows; with no rows it shows the empty item, if one is set.
 */
class ExportAdapter(
    context: Context,
    private val factory: WorkItemViewHolderFactory
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<ItemAdapter<*>> = mutableListOf()
        private set
    private var emptyItem: EmptyStateItem? = null

    private val shown: List<ItemAdapter<*>>
        get() = if (items.isEmpty()) listOfNotNull(emptyItem) else items

    fun setEmptyItem(item: EmptyStateItem) {
        emptyItem = item
        notifyDataSetChanged()
    }

    /** Replaces the rows and redraws the whole list. */
    fun setItems(newItems: MutableList<out ItemAdapter<*>>) {
        @Suppress("UNCHECKED_CAST")
        items = newItems as MutableList<ItemAdapter<*>>
        notifyDataSetChanged()
    }

    /** Replaces the rows, redrawing only those that changed. */
    fun submitItems(newItems: MutableList<out ItemAdapter<*>>) {
        val old = shown
        @Suppress("UNCHECKED_CAST")
        items = newItems as MutableList<ItemAdapter<*>>
        val new = shown
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].areItemsTheSame(new[n])
            override fun areContentsTheSame(o: Int, n: Int) = old[o].areContentsTheSame(new[n])
        }).dispatchUpdatesTo(this)
    }

    fun insertAt(position: Int, item: ItemAdapter<*>) {
        items.add(position, item)
        // The first row takes the empty item's place, so the count stays one.
        if (items.size == 1 && emptyItem != null) notifyItemChanged(position) else notifyItemInserted(position)
    }

    /** The position of the last row of this class, or -1. */
    fun findIndex(byType: Class<*>): Int = items.indexOfLast { byType.isInstance(it) }

    override fun getItemCount() = shown.size

    override fun getItemViewType(position: Int) = shown[position].itemViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = factory.create(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        shown[position].onBindViewHolder(holder, position)
}
