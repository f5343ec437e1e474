package com.normenix.pelrivel.ui.pelrivel.manage

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.format.DisplayFormatter
import app.model.PaySystem
import app.pelrivel.AddonViewModel
import app.pelrivel.BreakPickerFragment
import app.pelrivel.ManageBreakViewModel
import app.pelrivel.PelrivelEditInjector
import app.ui.binding.AddonPartItemBinding
import app.ui.binding.BreakPartBinding
import app.ui.binding.MonetaryAddonBinding
import com.normenix.pelrivel.models.addons.Break
import com.normenix.pelrivel.models.addons.Monetary
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/* Rows and pickers shared by the entry editor and the template editor. */

/** Replaces the container's rows with one row per item. */
fun <T> LinearLayout.showRows(items: List<T>, row: LinearLayout.(T) -> View) {
    removeAllViews()
    items.forEach { addView(row(it)) }
}

/** A row that opens its item on a tap and removes it with the clear icon. */
fun LinearLayout.partRow(text: String, onEdit: () -> Unit, onClear: () -> Unit): View =
    AddonPartItemBinding.inflate(LayoutInflater.from(context), this, false).apply {
        addonText.text = text
        addonText.setOnClickListener { onEdit() }
        clearIcon.setOnClickListener { onClear() }
    }.root

fun LinearLayout.breakRow(fmt: DisplayFormatter, part: Break.Part, onEdit: () -> Unit, onClear: () -> Unit): View =
    BreakPartBinding.inflate(LayoutInflater.from(context), this, false).apply {
        breakText.text = fmt.describeBreakPart(part)
        breakText.setOnClickListener { onEdit() }
        clearImage.setOnClickListener { onClear() }
    }.root

fun LinearLayout.monetaryRow(fmt: DisplayFormatter, addon: Monetary, onEdit: () -> Unit, onClear: () -> Unit): View =
    MonetaryAddonBinding.inflate(LayoutInflater.from(context), this, false).apply {
        textMonetaryPart.text = fmt.describeMonetaryAddon(addon)
        textMonetaryPart.setOnClickListener { onEdit() }
        imageClear.setOnClickListener { onClear() }
    }.root

/** The break and addon pickers reach the opener's view models as their target fragment. */
@Suppress("DEPRECATION")
fun Fragment.showWithTarget(dialog: DialogFragment) {
    dialog.setTargetFragment(this, 0)
    dialog.show(parentFragmentManager, dialog.javaClass.simpleName)
}

/** Opens the break picker on a part to replace, or on an empty break (part null) to add. */
fun Fragment.openBreakPicker(viewModel: ManageBreakViewModel, part: Break.Part?, date: LocalDate) {
    viewModel.breakPickerData = BreakPickerFragment.Data(
        editing = part,
        start = part?.interval?.start?.toLocalTime(),
        end = part?.interval?.end?.toLocalTime(),
        date = date,
        duration = part?.duration ?: Duration.ZERO
    )
    showWithTarget(BreakPickerFragment())
}

fun Fragment.openAddonPicker(viewModel: AddonViewModel, paySystem: PaySystem, isDeduction: Boolean, existing: Monetary?) {
    viewModel.addonPickerData = PelrivelEditInjector.AddonPickerData(paySystem, isDeduction, existing)
    showWithTarget(PelrivelEditInjector())
}
