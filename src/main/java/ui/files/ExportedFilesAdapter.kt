/*
 * Binds one exported File to a row that shows its name. A popup menu and a row click pass delete,
 * upload and open actions to the FileActionListener. Each adapter wraps a single file from the
 * ItemAdapter base class, and the diff checks compare those wrapped files.
 */
package ui.files

import android.content.Context
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.normenix.pelrivel.R
import java.io.File
import ui.adapter.ItemAdapter

class ExportedFilesAdapter(
    ctx: Context,
    file: File,
    private val actionListener: FileActionListener
) : ItemAdapter<File>(ctx, file) {

    interface FileActionListener {
        fun onDelete(file: File)
        fun onUpload(file: File)
        fun onOpen(file: File)
    }

    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.text_file_name)
        val menuButton: View = itemView.findViewById(R.id.ic_menu)
    }

    override val itemViewType: Int
        get() = 4

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        // The cast assumes the holder was created as a FileViewHolder; any other holder type
        // throws ClassCastException.
        val holder = vh as FileViewHolder

        holder.titleView.text = item.name
        // The listeners are set on every bind, so a recycled row acts on the file of the adapter
        // bound most recently.
        holder.menuButton.setOnClickListener { showPopupMenu(this, it) }
        holder.itemView.setOnClickListener { onFileClicked(this, it) }
    }

    private fun showPopupMenu(adapter: ExportedFilesAdapter, view: View) {
        val popupMenu = PopupMenu(adapter.context, view)
        val inflater: MenuInflater = popupMenu.menuInflater
        inflater.inflate(R.menu.exported_files_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item -> adapter.handleMenuItem(adapter, item) }
        popupMenu.show()
    }

    /**
     * Menu ids other than delete and upload do nothing but are still reported as handled.
     */
    private fun handleMenuItem(adapter: ExportedFilesAdapter, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete -> {
                adapter.actionListener.onDelete(adapter.item)
            }
            R.id.upload -> {
                adapter.actionListener.onUpload(adapter.item)
            }
        }
        return true // Return true for all menu items
    }

    private fun onFileClicked(adapter: ExportedFilesAdapter, view: View) {
        adapter.actionListener.onOpen(adapter.item)
    }

    override fun areItemsTheSame(o: ItemAdapter<*>): Boolean {
        // requireNotNull throws IllegalArgumentException when the other adapter's item is null,
        // before the base comparison runs.
        requireNotNull(o.item)
        // File equality compares abstract pathnames, so two adapters count as the same item when
        // they wrap the same path.
        return super.areItemsTheSame(o) && this.item == o.item
    }

    override fun areContentsTheSame(o: ItemAdapter<*>): Boolean {
        requireNotNull(o.item)
        // The cast assumes the other adapter wraps a File. Contents count as unchanged when the
        // names match, so a row is redrawn only when the name it shows changes.
        return super.areContentsTheSame(o) && this.item.name == (o.item as File).name
    }
}
