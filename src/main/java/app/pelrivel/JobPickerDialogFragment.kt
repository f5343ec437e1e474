/*
 * A dialog listing jobs from the activity-scoped ManagePelriVelViewModel, rebuilding its rows each
 * time the observed job list emits. The row of the job in the current state's jobData gets a check
 * mark. Tapping any row selects that job in the view model and closes the dialog. Collection runs
 * in the fragment lifecycle's coroutine scope, so it stops when that lifecycle ends.
 */
package app.pelrivel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.format.DisplayFormatter
import app.model.Job2
import app.ui.binding.JobPickerDialogBinding
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.normenix.pelrivel.R
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class JobPickerDialogFragment : DialogFragment() {

  @Inject lateinit var vmFactory: ViewModelProvider.Factory
  @Inject lateinit var fmt: DisplayFormatter
  private lateinit var viewModel: ManagePelriVelViewModel

  private lateinit var binding: JobPickerDialogBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FragmentInjector.inject(this)
    viewModel = ViewModelProvider(requireActivity(), vmFactory).get(ManagePelriVelViewModel::class.java)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = JobPickerDialogBinding.inflate(LayoutInflater.from(requireContext()))

    // Collection starts before the dialog is built, so binding must already be inflated, since
    // populateJobs writes into it.
    viewModel.observeJobList()
        .onEach { populateJobs(it) }
        .launchIn(lifecycle.coroutineScope)

    return AlertDialog.Builder(requireContext()).apply {
      setTitle(R.string.pick_a_job)
      setView(binding.root)
      setNegativeButton(R.string.cancel, ::dismissDialog)

    }.create()
  }

  private fun populateJobs(jobs: List<Job2>) {
    val inflater = LayoutInflater.from(requireContext())
    // Each emission brings the whole list, so the rows of the previous one go first.
    binding.jobsContainer.removeAllViews()
    for (job in jobs) {
      val rowView = inflater.inflate(R.layout.list_item_job_picker, binding.jobsContainer, false)
      rowView.findViewById<TextView>(R.id.text_job_name).text = job.name

      val checkView = rowView.findViewById<View>(R.id.ic_check)
      // Read from the current state for each row, so the check mark reflects the selection at the
      // time of this emission.
      val jobData = viewModel.stateChannel.value.jobData
      checkView.visibility = View.GONE // Remove space, since it's invisible

      // Only the job whose id equals jobData.jobId gets the check; with no jobData every check
      // stays hidden.
      if (jobData != null && jobData.jobId == job.id)
        checkView.visibility = View.VISIBLE

      // The row keeps its Job2 as its tag.
      rowView.tag = job
      binding.jobsContainer.addView(rowView)

      // The listener passes the job captured for this row, so selection does not depend on the
      // tag.
      rowView.setOnClickListener { selectJob(job, it) }
    }
  }

  private fun selectJob(job: Job2, view: View) {
    viewModel.selectJob(job)
    // dialog is null when the fragment has no dialog, and then nothing is dismissed.
    dialog?.dismiss()
  }

  private fun dismissDialog(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) = dialog.dismiss()
}
