package browse;

import browse2.BrowseListFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for BrowseListFragment; the nested Factory is keyed by the same type.
 */
public interface FavoriteFragmentSubcomponent extends AndroidInjector<BrowseListFragment> {
  interface Factory extends AndroidInjector.Factory<BrowseListFragment> {
  }
}
