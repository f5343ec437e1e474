/*
 * A Dagger factory that holds one ManagePelrivelModule, supplied through create or the
 * constructor. Its get() forwards to the static providePelriVelState, which reads the module's
 * pelriVelState() map. Callers holding a module instance can call that static method without
 * building a factory.
 */
package pelrivel;

import app.pelrivel.*;

import app.nightshift.AddNightShiftDialog;

import app.util.ObservableMap;

/**
 * Supplies the module's map from AddNightShiftDialog input to output. It holds no state itself and
 * asks the module again on every get().
 */
public final class ManagePelrivelModule_ProvideSelectionFactory implements dagger.internal.Factory<ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output>> {
  private final ManagePelrivelModule component;

  public ManagePelrivelModule_ProvideSelectionFactory(ManagePelrivelModule component) {
    this.component = component;
  }

  public static ManagePelrivelModule_ProvideSelectionFactory create(ManagePelrivelModule component) {
    return new ManagePelrivelModule_ProvideSelectionFactory(component);
  }

  public static ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output> providePelriVelState(
      ManagePelrivelModule instance) {
    // A null map from pelriVelState() fails here with a NullPointerException carrying this
    // message, so injected fields never see null.
    return dagger.internal.Preconditions.checkNotNull(instance.pelriVelState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output> get(
      ) {
    return providePelriVelState(component);
  }
}
