package ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.normenix.pelrivel.R

/** The row a list shows while it has nothing else: a message and an optional icon (0 for none). */
class EmptyStateItem(context: Context, @StringRes text: Int, @DrawableRes private val icon: Int) :
    ItemAdapter<String>(context, context.getString(text)) {

    override val itemViewType: Int
        get() = VIEW_TYPE

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        vh.itemView.findViewById<TextView>(R.id.text_empty).text = item
        vh.itemView.findViewById<ImageView>(R.id.icon_empty).setImageResource(icon)
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
