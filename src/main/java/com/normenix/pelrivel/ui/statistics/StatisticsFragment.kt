package com.normenix.pelrivel.ui.statistics

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.format.DisplayFormatter
import chart.stacked.ChartPresenter
import javax.inject.Inject

/**
 * The statistics screen (its behaviour comes with the statistics issue).
 */
class StatisticsFragment : Fragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fmt: DisplayFormatter

    @Inject
    lateinit var chartPresenter: ChartPresenter
}
