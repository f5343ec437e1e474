package app.autofill

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.events.EventBus
import app.format.DisplayFormatter
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.store.InputItemStore
import app.store.PelrivelStore
import app.ui.binding.AutofillPickerBinding
import app.ui.binding.PelrivelInputItemBinding
import app.views.clear
import app.pelrivel.InputSelectedEvent
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.PelriVelInput
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Lists saved autofill inputs. Choosing one broadcasts it on the event bus and closes the dialog.
 */
class AutofillDialogFragment : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var inputItemStore: InputItemStore<PelriVelInput>

    @Inject
    lateinit var autofillHelper: DisplayFormatter

    @Inject
    lateinit var inputRepository: PelrivelStore

    private lateinit var viewBinding: AutofillPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which reads the injected store and factory fields.
        FragmentInjector.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        viewBinding = AutofillPickerBinding.inflate(LayoutInflater.from(requireContext()))
        // Called only after the binding is inflated, because every emission renders into it.
        observeInputs()
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.auto_fill)
        builder.setView(viewBinding.root)
        builder.setPositiveButton(R.string.create_new, this::onCreateNewClicked)
        builder.setNegativeButton(R.string.cancel, this::onCancelClicked)
        return builder.create()
    }

    private fun observeInputs() {
        // Collection is tied to the fragment's lifecycleScope, so it stops when the fragment is
        // destroyed.
        inputItemStore.items().onEach(this::renderInputs).launchIn(lifecycleScope)
    }

    private fun renderInputs(inputItems: List<PelriVelInput>) {
        // Each emission replaces the whole list. Removing the old rows first stops deleted or
        // renamed inputs from lingering.
        viewBinding.containerAutofills.removeAllViews()
        inputItems.forEach { input ->
            val view = createInputView(input)
            viewBinding.containerAutofills.addView(view)
        }
    }

    private fun createInputView(input: PelriVelInput): View {
        val inflater = LayoutInflater.from(requireContext())
        // attachToRoot is false because renderInputs adds the row itself.
        val viewBinding = PelrivelInputItemBinding.inflate(inflater, this.viewBinding.containerAutofills, false)
        viewBinding.run {
            textInputName.setText(input.name)
            icMenu.setOnClickListener { onAutofillMenuClick(input, it) }
            root.setOnClickListener { onInputSelected(input, it) }
        }
        return viewBinding.root
    }

    private fun onAutofillMenuClick(input: PelriVelInput, anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            menuInflater.inflate(R.menu.autofill_menu, menu)
            setOnMenuItemClickListener({ onAutofillMenuItemSelected(input, it) })
        }.show()
    }

    private fun onAutofillMenuItemSelected(input: PelriVelInput, item: MenuItem): Boolean {
        if (item.itemId == R.id.delete) {
            // Runs off the main thread. The list refreshes only when the store's items flow emits
            // again.
            lifecycleScope.launch(Dispatchers.IO) { inputItemStore.removeWhere(SameInputMatcher(input)::isSameInput) }
        }
        if (item.itemId == R.id.edit) {
            val args = bundleOf("id" to input.id)
            findNavController().navigate(R.id.nav_manage_autofill, args)
            // Dismissed after navigating so the picker does not stay over the edit screen.
            dismiss()
        }
        // Every item is reported as handled, including ones that match neither branch.
        return true
    }

    private fun onInputSelected(input: PelriVelInput, it: View) {
        EventBus.dispatch(InputSelectedEvent(input))
        dismiss()
    }

    private fun onCreateNewClicked(dialog: DialogInterface, it: Int) {
        viewBinding.root.clear()
        findNavController().navigate(R.id.nav_manage_autofill)
    }

    private fun onCancelClicked(dialog: DialogInterface, it: Int) {
        viewBinding.root.clear()
        dialog.dismiss()
    }
}
