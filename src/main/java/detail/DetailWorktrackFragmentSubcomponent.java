package detail;

import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for DetailPelrivelFragment; the nested Factory is keyed by the same type.
 */
public interface DetailWorktrackFragmentSubcomponent extends AndroidInjector<DetailPelrivelFragment> {
  interface Factory extends AndroidInjector.Factory<DetailPelrivelFragment> {
  }
}
