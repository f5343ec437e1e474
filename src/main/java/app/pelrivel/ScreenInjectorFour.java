package app.pelrivel;

/**
 * Binding point for JobPickerDialogFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorFour extends k9.b_2<JobPickerDialogFragment> {
  public interface Factory extends k9.b_2.a_2<JobPickerDialogFragment> {
  }
}
