package app.pelrivel;

/**
 * Binding point for DurationDialogFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorEleven extends k9.b_2<DurationDialogFragment> {
  public interface Factory extends k9.b_2.a_2<DurationDialogFragment> {
  }
}
