package app.pelrivel;

/**
 * Binding point for ManagePelrivelDialogInjector; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorOne extends k9.b_2<ManagePelrivelDialogInjector> {
  public interface Factory extends k9.b_2.a_2<ManagePelrivelDialogInjector> {
  }
}
