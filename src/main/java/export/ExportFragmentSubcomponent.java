package export;

import com.normenix.pelrivel.ui.export.ExportFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for ExportFragment; the nested Factory is keyed by the same type.
 */
public interface ExportFragmentSubcomponent extends AndroidInjector<ExportFragment> {
  interface Factory extends AndroidInjector.Factory<ExportFragment> {
  }
}
