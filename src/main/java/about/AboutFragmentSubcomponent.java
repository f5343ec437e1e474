package about;

import com.normenix.pelrivel.ui.about.AboutFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for AboutFragment; the nested Factory is keyed by the same type.
 */
public interface AboutFragmentSubcomponent extends AndroidInjector<AboutFragment> {
  interface Factory extends AndroidInjector.Factory<AboutFragment> {
  }
}
