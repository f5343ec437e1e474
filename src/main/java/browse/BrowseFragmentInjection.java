/*
 * Static setters that assign the PelrivelStore and the view model factory to fields of the given
 * BrowseFragment.
 */
package browse;

import androidx.lifecycle.ViewModelProvider;
import com.normenix.pelrivel.ui.browse.BrowseFragment;
import app.store.PelrivelStore;

/**
 * Field setters for BrowseFragment.
 */
public final class BrowseFragmentInjection {
  /**
   * Stores the PelrivelStore in the fragment's store field.
   */
  public static void inject(BrowseFragment instance, PelrivelStore store) {
    instance.store = store;
  }

  public static void injectViewModelFactory(BrowseFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
