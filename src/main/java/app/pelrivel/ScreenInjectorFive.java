package app.pelrivel;

import app.nightshift.AddNightShiftDialog;

/**
 * Binding point for AddNightShiftDialog; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorFive extends k9.b_2<AddNightShiftDialog> {
  public interface Factory extends k9.b_2.a_2<AddNightShiftDialog> {
  }
}
