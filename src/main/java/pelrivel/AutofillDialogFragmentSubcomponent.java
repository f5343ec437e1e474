/*
 * A Dagger Android injector for AutofillDialogFragment. Its nested Factory creates injectors for
 * that same fragment type.
 */
package pelrivel;

import app.pelrivel.*;

import app.autofill.AutofillDialogFragment;

public interface AutofillDialogFragmentSubcomponent extends dagger.android.AndroidInjector<AutofillDialogFragment> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<AutofillDialogFragment> {
  }
}
