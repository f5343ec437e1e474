package browse;

import androidx.lifecycle.ViewModelProvider;
import com.normenix.pelrivel.ui.browse.BrowseFragment;
import data.WorktrackStore;

/**
 * Field setters for BrowseFragment.
 */
public final class BrowseFragmentInjection {
  public static void inject(BrowseFragment instance, WorktrackStore store) {
    instance.store = store;
  }

  public static void injectViewModelFactory(BrowseFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
