/*
 * Edits one overtime part in a dialog. An Input arrives on an injected channel and fills the
 * duration, increase-rate and time-frame controls. Each edit revalidates and turns the Done button
 * on or off, and Done sends an Output on the second channel. Injection in onCreate has to come
 * before onCreateDialog, because the dialog collects from and sends to those channels.
 */
package app.overtime.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButtonToggleGroup
import com.normenix.pelrivel.R
import com.normenix.pelrivel.models.addons.Overtime
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.time.DurationParser
import app.ui.binding.OvertimeDialogBinding
import app.util.afterTextChanged
import app.util.formatDuration
import app.util.parseDouble
import javax.inject.Inject
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import org.threeten.bp.Duration
import org.threeten.bp.Period

class OvertimeDialog : DialogFragment() {

    /**
     * A null existing part means a new part is being created; a null timeFrame lets the user pick
     * daily or weekly.
     */
    data class Input(
        val existing: Overtime.Part? = null,
        val timeFrame: Period? = null
    )

    /**
     * Carries the part being replaced alongside its replacement, so the receiver can tell an edit
     * from an addition.
     */
    data class Output(
        val existing: Overtime.Part?,
        val new: Overtime.Part,
        val timeFrame: Period
    )

    @Inject
    lateinit var inputChannel: ReceiveChannel<Input>

    @Inject
    lateinit var outputChannel: SendChannel<Output>

    private lateinit var binding: OvertimeDialogBinding

    /**
     * The last applied input; while null, buildOutput reports no existing part.
     */
    private var input: Input? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, since the lateinit channels are read there and would
        // throw if still unset.
        FragmentInjector.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = OvertimeDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // Listeners and the input are bound once; the input once the dialog is shown.
        setupListeners()
        lifecycleScope.launchWhenStarted {
            inputChannel.receiveAsFlow().collect { applyInput(it) }
        }

        // init Dialog
        val builder = AlertDialog.Builder(requireContext())
        // Done sends the built Output without checking it again, so it depends on updateValidation
        // having disabled the button for bad input.
        builder.setTitle(R.string.add_overtime)
               .setView(binding.root)
               .setPositiveButton(R.string.done) { dialog, _ -> outputChannel.offer(buildOutput()) }
               .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

        return builder.create()
    }

    private fun applyInput(input: Input) {
        this.input = input

        // Only the two known periods select a button; any other period leaves the selection as it
        // was.
        if (input.timeFrame == DurationParser.weekly) binding.toggleGroupTimeFrames.check(R.id.text_time_frame_weekly)
        if (input.timeFrame == DurationParser.daily) binding.toggleGroupTimeFrames.check(R.id.text_time_frame_daily)

        // the time frame can only be chosen when the input doesn't fix one
        binding.toggleGroupTimeFrames.visibility = if (input.timeFrame != null) View.GONE else View.VISIBLE

        binding.editDuration.setText(input.existing?.duration?.formatDuration())
        // The multiplier is shown as a whole percent, so 1.5 becomes "150".
        if (input.existing != null) binding.editIncreaseRate.setText(Math.round(input.existing!!.rateMultiplier * 100).toString())

        updateValidation()
    }

    private fun buildOutput(): Output {
        // With nothing checked the id matches no case and falls through to daily.
        val timeFrame = when (binding.toggleGroupTimeFrames.checkedButtonId) {
            R.id.text_time_frame_weekly -> DurationParser.weekly
            else -> DurationParser.daily // daily by default
        }
        // The non-null assertion holds only because Done stays disabled until the duration parses
        // and is within range.
        val overtime = Overtime.Part(
            parseDuration(binding.editDuration.text.toString())!!,
            parseRate(binding.editIncreaseRate.text.toString()))

        return Output(input?.existing, overtime, timeFrame)
    }

    private fun parseDuration(s: String): Duration? {
        return try { DurationParser.parse(s) } catch (e: NumberFormatException) { null }
    }

    private fun parseRate(s: String): Double {
        return try {
            // The field holds a percent, so "150" gives 1.5; text that fails to parse gives 0.0,
            // which validation rejects.
            s.parseDouble() / 100.0
        } catch (e: NumberFormatException) {
            0.0
        }
    }

    private fun isValidDuration(timeFrame: Period, duration: Duration?): Boolean {
        if (duration == null) {
            return false
        }

        // make sure duration is not negative and fits in the hours of the time frame's days
        val limit = timeFrame.days * 24
        // Only the days field of the period counts, e.g. seven days give a 168-hour limit, so 168h
        // passes and 169h fails.
        return !duration.isNegative && duration <= Duration.ofHours(limit.toLong())
    }

    private fun setupListeners() {

        binding.toggleGroupTimeFrames.addOnButtonCheckedListener { group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean ->
            updateValidation()
        }

        binding.editDuration.afterTextChanged {
            updateValidation()
        }

        binding.editIncreaseRate.afterTextChanged {
            updateValidation()
        }
    }

    private fun updateValidation() {
        val duration = parseDuration(binding.editDuration.text.toString())
        val rate = parseRate(binding.editIncreaseRate.text.toString())
        val timeFrame: Period? = when (binding.toggleGroupTimeFrames.checkedButtonId) {
            R.id.text_time_frame_weekly -> DurationParser.weekly
            R.id.text_time_frame_daily -> DurationParser.daily
            else -> null
        }

        // Listeners can fire before the dialog or its buttons exist, and there is nothing to
        // enable or disable then.
        val dialog = dialog ?: return
        val btn = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE) ?: return

        // make sure values are valid
        // in case of 0 duration, we don't show error
        if (timeFrame == null) {
            btn.isEnabled = false
            return
        }

        val validDuration = isValidDuration(timeFrame, duration)
        // The multiplier must be above 1 and at most 10: 150% (1.5) and 1000% (10.0) pass, while
        // 100% (1.0) fails.
        val validRate = rate > 1F && rate <= 10.0
        btn.isEnabled = validDuration && validRate

        if (!validDuration) {
            binding.inputLayoutDuration.error = getString(R.string.overtime_duration_error)
            // The message is set either way but shown only when the duration is not exactly zero.
            binding.inputLayoutDuration.isErrorEnabled = duration != Duration.ZERO
        } else {
            binding.inputLayoutDuration.error = null
            binding.inputLayoutDuration.isErrorEnabled = false
        }

        if (!validRate) {
            binding.inputIncreaseRate.error = getString(R.string.increase_rate_error)
            // A rate of 0, as from an unparsable field, keeps the error hidden while Done stays
            // disabled.
            binding.inputIncreaseRate.isErrorEnabled = rate > 0F
        } else {
            binding.inputIncreaseRate.error = null
            binding.inputIncreaseRate.isErrorEnabled = false
        }
    }
}
