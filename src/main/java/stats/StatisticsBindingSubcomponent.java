package stats;

import app.stats.StatisticsFragment2;
import dagger.android.AndroidInjector;

/**
 * Binding point for StatisticsFragment2; the nested Factory is keyed by the same type.
 */
public interface StatisticsBindingSubcomponent extends AndroidInjector<StatisticsFragment2> {
  interface Factory extends AndroidInjector.Factory<StatisticsFragment2> {
  }
}
