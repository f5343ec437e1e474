package app.pelrivel;

import com.normenix.pelrivel.ui.pelrivel.manage.autofill.ManagePelrivelAutofillFragment;

/**
 * Binding point for ManagePelrivelAutofillFragment; the nested Factory is keyed by the same type.
 */
public interface AutofillFragmentInjector extends k9.b_2<ManagePelrivelAutofillFragment> {
  public interface Factory extends k9.b_2.a_2<ManagePelrivelAutofillFragment> {
  }
}
