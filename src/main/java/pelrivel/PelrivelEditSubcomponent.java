package pelrivel;

import app.pelrivel.*;

/**
 * Binding point for PelrivelEditInjector; the nested Factory is keyed by the same type.
 */
public interface PelrivelEditSubcomponent extends dagger.android.AndroidInjector<PelrivelEditInjector> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<PelrivelEditInjector> {
  }
}
