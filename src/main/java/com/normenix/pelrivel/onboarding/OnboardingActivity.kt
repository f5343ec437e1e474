/*
 * Gets the view model from the injected factory and fills the currency spinner from the model's
 * list. Each selection goes to the model, and the shared formatter is then told to re-read its
 * currency. Both buttons close the screen; one opens the job editor first.
 */
package com.normenix.pelrivel.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import app.format.BaseActivity
import app.format.DisplayFormatter
import app.ui.binding.OnboardingBinding
import com.normenix.pelrivel.ui.job.manage.ManageJobActivity
import javax.inject.Inject
import onboarding.OnboardingViewModel

/**
 * Shown on the first launch: the currency to use, then either the first job's editor or the home
 * screen.
 */
class OnboardingActivity : BaseActivity() {

    /**
     * Read in onCreate; if it has not been injected by then, the read throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    private lateinit var viewModel: OnboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so after a rotation the same model, and its chosen currency,
        // comes back.
        viewModel = ViewModelProvider(this, vmFactory).get(OnboardingViewModel::class.java)
        val binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Entries read as "name (symbol)" and keep the order of viewModel.currencies, so a spinner
        // position is also an index into that list, which selectCurrency receives.
        binding.spinnerCurrency.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            viewModel.currencies.map { "${it.name} (${it.symbol})" })
        // Restores the model's current choice before the listener is attached.
        binding.spinnerCurrency.setSelection(viewModel.selectedIndex)
        binding.spinnerCurrency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The model is updated before the refresh, so the formatter re-reads the newly
                // chosen currency rather than the old one.
                viewModel.selectCurrency(position)
                // The app-wide formatter keeps its currency until told, as after the settings screen's change.
                fmt.refreshCurrency()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The job editor is opened first and this screen is then finished, so leaving the editor
        // does not bring onboarding back.
        binding.createJob.setOnClickListener {
            startActivity(Intent(this, ManageJobActivity::class.java))
            finish()
        }
        // Skipping only finishes; no job is created and the selected currency is kept.
        binding.buttonSkip.setOnClickListener { finish() }
    }
}
