/*
 * A dialog that shows the name and earning summary of the job held in the state of the
 * activity-scoped ManagePelriVelViewModel. Once that job is fetched and has overtime, the dialog
 * also shows an overtime summary. Injection in onCreate supplies the view-model factory and
 * formatter, which onCreateDialog then relies on. The only button is cancel, which dismisses the
 * dialog.
 */
package app.pelrivel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import dagger.android.support.AndroidSupportInjection as FragmentInjector
import app.format.DisplayFormatter
import app.model.JobData
import app.ui.binding.JobInfoDialogBinding
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.normenix.pelrivel.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class JobInfoDialogFragment : DialogFragment() {

  @Inject lateinit var vmFactory: ViewModelProvider.Factory
  @Inject lateinit var fmt: DisplayFormatter

  private lateinit var viewModel: ManagePelriVelViewModel
  private lateinit var binding: JobInfoDialogBinding

  companion object {
    /**
     * Puts the job id into the fragment's arguments under the key "id".
     */
    fun newInstance(jobId: Long) = JobInfoDialogFragment().also {
      it.arguments = Bundle().apply { putLong("id", jobId) }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FragmentInjector.inject(this)
    // Must follow inject(), since vmFactory is lateinit. The activity is the store owner, so this
    // dialog shares the same ManagePelriVelViewModel instance as the activity's other screens.
    viewModel = ViewModelProvider(requireActivity(), vmFactory).get(ManagePelriVelViewModel::class.java)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = JobInfoDialogBinding.inflate(LayoutInflater.from(requireContext()))
    // With no job data in the state nothing is bound, and the fields keep their layout defaults.
    viewModel.stateChannel.value.jobData?.also(::bindJobInfo)
    return AlertDialog.Builder(requireContext()).also {
      it.setTitle(R.string.job_info)
      it.setView(binding.root)
      it.setNegativeButton(R.string.cancel, ::dismissDialog)
    }.create()
  }

  private fun bindJobInfo(jobData: JobData) {
    binding.nameText.text = jobData.name
    binding.earningSummary.text = fmt.describeEarning(jobData.paySystem, jobData.earning)

    // Fetching runs in a coroutine tied to the fragment's lifecycle. The overtime row is made
    // visible only when findOvertime returns non-null.
    lifecycleScope.launch {
      viewModel.fetchJob(jobData.jobId).findOvertime()?.also {
        binding.overtimeSummary.visibility = View.VISIBLE
        binding.overtimeSummary.text = fmt.describeOvertime(it)
      }
    }
  }

  /**
   * Matches DialogInterface.OnClickListener so it can be passed as a method reference; which is
   * ignored.
   */
  private fun dismissDialog(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) = dialog.dismiss()
}
