package app.pelrivel;

/**
 * Binding point for JobInfoDialogFragment; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorThree extends k9.b_2<JobInfoDialogFragment> {
  public interface Factory extends k9.b_2.a_2<JobInfoDialogFragment> {
  }
}
