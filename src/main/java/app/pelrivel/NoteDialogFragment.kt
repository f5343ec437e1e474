/*
 * A dialog for editing the note in the activity-scoped ManagePelriVelViewModel. It opens with the
 * current state's note in the text field. OK stores the trimmed text back through setNote, and
 * cancel closes without saving.
 */
package app.pelrivel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.format.DisplayFormatter
import app.ui.binding.NoteDialogBinding
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.normenix.pelrivel.R
import javax.inject.Inject

class NoteDialogFragment : DialogFragment() {

  @Inject lateinit var vmFactory: ViewModelProvider.Factory
  @Inject lateinit var fmt: DisplayFormatter
  private lateinit var viewModel: ManagePelriVelViewModel
  private lateinit var binding: NoteDialogBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FragmentInjector.inject(this)
    viewModel = ViewModelProvider(requireActivity(), vmFactory).get(ManagePelriVelViewModel::class.java)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = NoteDialogBinding.inflate(LayoutInflater.from(requireContext()))
    val builder = AlertDialog.Builder(requireContext())

    val inputNote = binding.textNote
    // Prefilled from the stored state each time onCreateDialog runs.
    inputNote.setText(viewModel.currentState.note)

    return builder
        .setTitle(R.string.add_note)
        .setView(binding.root)
        .setPositiveButton(R.string.ok, ::saveNote)
        .setNegativeButton(R.string.cancel, ::dismissDialog)
        .create()
  }

  private fun saveNote(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
    // Because of the trim, text made only of whitespace is saved as an empty note.
    viewModel.setNote(binding.textNote.text.toString().trim())
    dialog.dismiss()
  }

  private fun dismissDialog(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) = dialog.dismiss()
}
