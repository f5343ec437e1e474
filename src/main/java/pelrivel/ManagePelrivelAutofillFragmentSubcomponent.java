package pelrivel;

import app.pelrivel.*;

import com.normenix.pelrivel.ui.pelrivel.manage.autofill.ManagePelrivelAutofillFragment;

/**
 * Binding point for ManagePelrivelAutofillFragment; the nested Factory is keyed by the same type.
 */
public interface ManagePelrivelAutofillFragmentSubcomponent extends dagger.android.AndroidInjector<ManagePelrivelAutofillFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<ManagePelrivelAutofillFragment> {
  }
}
