package recycler

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.NativeAdContent
import com.normenix.pelrivel.R
import ui.adapter.ItemAdapter

/**
 * A native-ad row (layout list_item_native_ad): the ad's headline, body and call to action. The
 * callback is the list's hook for the row; it has no members.
 */
class ByteStrings(
    context: Context,
    content: NativeAdContent,
    callback: ByteStringEncoder
) : ItemAdapter<NativeAdContent>(context, content) {

    interface ByteStringEncoder

    override val itemViewType: Int
        get() = VIEW_TYPE

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        vh.itemView.findViewById<TextView>(R.id.text_ad_title).text = item.title
        vh.itemView.findViewById<TextView>(R.id.text_ad_body).text = item.subtitle
        vh.itemView.findViewById<TextView>(R.id.text_ad_cta).text = item.ctaText
    }

    /** An ad row is the same row only as the same ad. */
    override fun areItemsTheSame(o: ItemAdapter<*>): Boolean = o is ByteStrings && o.item === item

    override fun areContentsTheSame(o: ItemAdapter<*>): Boolean = areItemsTheSame(o)

    companion object {
        const val VIEW_TYPE = 2
    }
}
