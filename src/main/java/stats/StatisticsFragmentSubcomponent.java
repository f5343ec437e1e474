package stats;

import com.normenix.pelrivel.ui.statistics.StatisticsFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for StatisticsFragment; the nested Factory is keyed by the same type.
 */
public interface StatisticsFragmentSubcomponent extends AndroidInjector<StatisticsFragment> {
  interface Factory extends AndroidInjector.Factory<StatisticsFragment> {
  }
}
