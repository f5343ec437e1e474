/*
 * Wraps ManagePelrivelModule.entity as a provider. The instance keeps the module and a PickerHost
 * provider, and each get() asks for a host and passes it to the static provideEntity.
 * provideEntity calls the module's entity method, which in the shown module builds an
 * ActivityHelperImpl for that host.
 */
package pelrivel;

import app.pelrivel.*;

import app.picker.PickerHost;

import app.picker.DateTimePickerPresenter;

/**
 * Supplies a DateTimePickerPresenter built by the module from a PickerHost.
 */
public final class ManagePelrivelModule_ProvideDateTimePickerPresenterFactory implements dagger.internal.Factory<DateTimePickerPresenter> {
  private final ManagePelrivelModule component;

  private final javax.inject.Provider<PickerHost> argsProvider;

  public ManagePelrivelModule_ProvideDateTimePickerPresenterFactory(ManagePelrivelModule component, javax.inject.Provider<PickerHost> argsProvider) {
    this.component = component;
    this.argsProvider = argsProvider;
  }

  /**
   * Does the same as the constructor; the host provider is not called until get().
   */
  public static ManagePelrivelModule_ProvideDateTimePickerPresenterFactory create(ManagePelrivelModule component,
      javax.inject.Provider<PickerHost> argsProvider) {
    return new ManagePelrivelModule_ProvideDateTimePickerPresenterFactory(component, argsProvider);
  }

  /**
   * A null from entity becomes a NullPointerException carrying the message shown, though entity's
   * non-null Kotlin return type already rules a null out.
   */
  public static DateTimePickerPresenter provideEntity(ManagePelrivelModule instance,
      PickerHost args) {
    return dagger.internal.Preconditions.checkNotNull(instance.entity(args), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DateTimePickerPresenter get() {
    // Asks argsProvider for a PickerHost on every call; nothing is cached here.
    return provideEntity(component, argsProvider.get());
  }
}
