/*
 * Three static setters, each writing one field of a StatisticsFragment: vmFactory, fmt and
 * chartPresenter. injectNavigator is the one that sets chartPresenter. They share no state, so any
 * call order gives the same result.
 */
package stats;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;
import chart.stacked.ChartPresenter;
import com.normenix.pelrivel.ui.statistics.StatisticsFragment;

/**
 * Field setters for StatisticsFragment.
 */
public final class StatisticsFragmentInjection {
  public static void injectViewModelFactory(StatisticsFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(StatisticsFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectNavigator(StatisticsFragment instance, ChartPresenter chartPresenter) {
    instance.chartPresenter = chartPresenter;
  }
}
