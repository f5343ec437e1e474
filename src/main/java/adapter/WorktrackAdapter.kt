package adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.DisplayFormatter
import app.model.PelriVel
import com.normenix.pelrivel.R
import ui.adapter.ItemAdapter

/**
 * One work-entry row (layout list_item_pelrivel): date, times, worked time, earnings and the job's
 * colour; a tap hands the entry to onClick. Lists use it as an ItemAdapter row; the home screen binds
 * single rows with it.
 */
class WorktrackAdapter(
    context: Context,
    track: PelriVel,
    private val formatter: DisplayFormatter,
    private val onClick: (PelriVel) -> Unit
) : ItemAdapter<PelriVel>(context, track) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorIndicator: View = view.findViewById(R.id.color_indicator)
        val date: TextView = view.findViewById(R.id.text_date)
        val times: TextView = view.findViewById(R.id.text_times)
        val duration: TextView = view.findViewById(R.id.text_duration)
        val totalMoney: TextView = view.findViewById(R.id.text_total_money)
    }

    override val itemViewType: Int
        get() = VIEW_TYPE

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        val holder = vh as ViewHolder
        holder.colorIndicator.setBackgroundColor(item.jobData.color)
        holder.date.text = formatter.formatDate(item.date)
        holder.times.text = item.interval?.let { formatter.describeIntervalTimes(it) } ?: ""
        holder.duration.text = formatter.describeDuration(item.workDuration)
        holder.totalMoney.text = formatter.money(item.earnedAmount)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /** The same entry (by id) is the same row. */
    override fun areItemsTheSame(o: ItemAdapter<*>): Boolean = o is WorktrackAdapter && o.item.id == item.id

    /** Entries compare by id only, so a row is always rebound to show the entry's latest values. */
    override fun areContentsTheSame(o: ItemAdapter<*>): Boolean = false

    companion object {
        const val VIEW_TYPE = 1
    }
}
