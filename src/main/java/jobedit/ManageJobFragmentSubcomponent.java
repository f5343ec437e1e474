package jobedit;

import com.normenix.pelrivel.ui.job.manage.ManageJobFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for ManageJobFragment; the nested Factory is keyed by the same type.
 */
public interface ManageJobFragmentSubcomponent extends AndroidInjector<ManageJobFragment> {
  interface Factory extends AndroidInjector.Factory<ManageJobFragment> {
  }
}
