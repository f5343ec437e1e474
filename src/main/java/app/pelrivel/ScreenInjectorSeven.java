package app.pelrivel;

import app.autofill.AutofillDialogFragment;

/**
 * Binding point for AutofillDialogFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorSeven extends k9.b_2<AutofillDialogFragment> {
  public interface Factory extends k9.b_2.a_2<AutofillDialogFragment> {
  }
}
