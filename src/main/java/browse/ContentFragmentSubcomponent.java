package browse;

import content.ContentFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for ContentFragment; the nested Factory is keyed by the same type.
 */
public interface ContentFragmentSubcomponent extends AndroidInjector<ContentFragment> {
  interface Factory extends AndroidInjector.Factory<ContentFragment> {
  }
}
