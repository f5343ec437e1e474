/*
 * Static setters for HomeActivity: one stores the view model factory in vmFactory, and the other
 * stores a PelrivelStore in the field named injector.
 */
package home;

import androidx.lifecycle.ViewModelProvider;
import com.normenix.pelrivel.ui.home.HomeActivity;
import app.store.PelrivelStore;

/**
 * Field setters for HomeActivity.
 */
public final class HomeActivityInjection {
  public static void injectViewModelFactory(HomeActivity instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(HomeActivity instance, PelrivelStore injector) {
    instance.injector = injector;
  }
}
