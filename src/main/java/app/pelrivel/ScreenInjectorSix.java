package app.pelrivel;

import app.overtime.ui.OvertimeDialog;

/**
 * Binding point for OvertimeDialog; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorSix extends k9.b_2<OvertimeDialog> {
  public interface Factory extends k9.b_2.a_2<OvertimeDialog> {
  }
}
