package home;

import com.normenix.pelrivel.ui.home.HomeFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for HomeFragment; the nested Factory is keyed by the same type.
 */
public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
  interface Factory extends AndroidInjector.Factory<HomeFragment> {
  }
}
