package pelrivel;

import app.pelrivel.*;

/**
 * Binding point for ManagePelrivelDialogInjector; the nested Factory is keyed by the same type.
 */
public interface ManagePelrivelDialogSubcomponent extends dagger.android.AndroidInjector<ManagePelrivelDialogInjector> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<ManagePelrivelDialogInjector> {
  }
}
