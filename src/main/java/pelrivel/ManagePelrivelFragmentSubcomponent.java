package pelrivel;

import app.pelrivel.*;

import com.normenix.pelrivel.ui.pelrivel.manage.ManagePelrivelFragment;

/**
 * Binding point for ManagePelrivelFragment; the nested Factory is keyed by the same type.
 */
public interface ManagePelrivelFragmentSubcomponent extends dagger.android.AndroidInjector<ManagePelrivelFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<ManagePelrivelFragment> {
  }
}
