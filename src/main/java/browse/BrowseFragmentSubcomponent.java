package browse;

import com.normenix.pelrivel.ui.browse.BrowseFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for BrowseFragment; the nested Factory is keyed by the same type.
 */
public interface BrowseFragmentSubcomponent extends AndroidInjector<BrowseFragment> {
  interface Factory extends AndroidInjector.Factory<BrowseFragment> {
  }
}
