/*
 * Binds one Job2 into a list row: colour swatch, name, formatted earning and a default marker that
 * is hidden for non-default jobs. A tap hands the job to the given callback. Two rows are the same
 * item when their job ids match, and their content is unchanged only when the jobs and their
 * addons are equal.
 */
package com.normenix.pelrivel.ui.job.list

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.DisplayFormatter
import app.model.Job2
import com.normenix.pelrivel.R
import ui.adapter.ItemAdapter

/** One job of the jobs list: its colour, name, earnings and whether it is the default. */
class JobItem(
    context: Context,
    job: Job2,
    private val fmt: DisplayFormatter,
    private val onClick: (Job2) -> Unit
) : ItemAdapter<Job2>(context, job) {

    override val itemViewType: Int
        get() = VIEW_TYPE

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        val view = vh.itemView
        view.findViewById<View>(R.id.job_color).setBackgroundColor(item.color)
        view.findViewById<TextView>(R.id.text_job_name).text = item.name
        view.findViewById<TextView>(R.id.text_job_earning).text = fmt.describeEarning(item.paySystem, item.earning)
        view.findViewById<View>(R.id.text_job_default).visibility = if (item.isDefault) View.VISIBLE else View.GONE
        // Set on every bind, so a reused row reports the job it shows now.
        view.setOnClickListener { onClick(item) }
    }

    /**
     * Same row whenever the ids match, even if the job was edited.
     */
    override fun areItemsTheSame(o: ItemAdapter<*>): Boolean = o is JobItem && o.item.id == item.id

    /**
     * Addons are compared on their own as well as through the job's equality, so a change seen
     * only in getAddons() still counts as new content.
     */
    override fun areContentsTheSame(o: ItemAdapter<*>): Boolean =
        o is JobItem && o.item == item && o.item.getAddons() == item.getAddons()

    companion object {
        const val VIEW_TYPE = 8
    }
}
