/*
 * Static setters that each store one value into a field of the given HomeFragment. They do no
 * checks, so a null argument is stored as is, and because each touches a different field they may
 * run in any order.
 */
package home;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;
import chart.stacked.ChartPresenter;
import com.normenix.pelrivel.ui.home.HomeFragment;

/**
 * Field setters for HomeFragment.
 */
public final class HomeFragmentInjection {
  public static void injectViewModelFactory(HomeFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(HomeFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectNavigator(HomeFragment instance, ChartPresenter chartPresenter) {
    instance.chartPresenter = chartPresenter;
  }
}
