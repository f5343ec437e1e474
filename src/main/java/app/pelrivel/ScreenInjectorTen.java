package app.pelrivel;

/**
 * Binding point for BreakPickerFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorTen extends k9.b_2<BreakPickerFragment> {
  public interface Factory extends k9.b_2.a_2<BreakPickerFragment> {
  }
}
