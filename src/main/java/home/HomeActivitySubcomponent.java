package home;

import com.normenix.pelrivel.ui.home.HomeActivity;
import dagger.android.AndroidInjector;

/**
 * Binding point for HomeActivity; the nested Factory is keyed by the same type.
 */
public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
  interface Factory extends AndroidInjector.Factory<HomeActivity> {
  }
}
