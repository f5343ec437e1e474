package app.pelrivel;

/**
 * Binding point for PelrivelEditInjector; the nested Factory is keyed by the same type.
 */
public interface ScreenInjectorNine extends k9.b_2<PelrivelEditInjector> {
  public interface Factory extends k9.b_2.a_2<PelrivelEditInjector> {
  }
}
