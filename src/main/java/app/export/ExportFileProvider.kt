/*
 * Locates the export folder under the app's internal files directory and lists the files inside
 * it.
 */
package app.export

import app.storage.FileProviderAuthorities
import android.content.Context
import java.io.File

class ExportFileProvider(private val context: Context) {
    fun getExportDir(): File {
        return File(context.filesDir, FileProviderAuthorities.exportDirName())
    }

    fun listExportFiles(): List<File> {
        val dir = File(context.filesDir, FileProviderAuthorities.exportDirName())
        return when {
            // A missing folder yields an empty list, and a null from listFiles does too.
            !dir.exists() -> emptyList()
            else -> dir.listFiles()?.toList() ?: emptyList()
        }
    }
}
