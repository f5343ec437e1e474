package jobedit;

import com.normenix.pelrivel.ui.job.manage.ManageJobActivity;
import dagger.android.AndroidInjector;

/**
 * Binding point for ManageJobActivity; the nested Factory is keyed by the same type.
 */
public interface ManageJobActivitySubcomponent extends AndroidInjector<ManageJobActivity> {
  interface Factory extends AndroidInjector.Factory<ManageJobActivity> {
  }
}
