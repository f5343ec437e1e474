/*
 * Wraps ManagePelrivelModule.pelriVelHelper as a provider. The instance keeps the module and two
 * providers, and each get() fetches a fresh host and presenter and hands them to the static
 * providePelriVelHelper. In the shown module, the result wraps the given DateTimePickerPresenter.
 */
package pelrivel;

import app.pelrivel.*;

import app.picker.PickerHost;

import app.picker.DateTimePickerPresenter;
import app.picker.TimePickerPresenter;

/**
 * Builds a TimePickerPresenter from a PickerHost and a DateTimePickerPresenter, both taken from
 * providers.
 */
public final class ManagePelrivelModule_ProvidePickerPresenterFactory implements dagger.internal.Factory<TimePickerPresenter> {
  private final ManagePelrivelModule component;

  private final javax.inject.Provider<PickerHost> argsProvider;

  private final javax.inject.Provider<DateTimePickerPresenter> entityProvider;

  /**
   * Only stores the providers; nothing is fetched or built until get().
   */
  public ManagePelrivelModule_ProvidePickerPresenterFactory(ManagePelrivelModule component, javax.inject.Provider<PickerHost> argsProvider,
      javax.inject.Provider<DateTimePickerPresenter> entityProvider) {
    this.component = component;
    this.argsProvider = argsProvider;
    this.entityProvider = entityProvider;
  }

  public static ManagePelrivelModule_ProvidePickerPresenterFactory create(ManagePelrivelModule component,
      javax.inject.Provider<PickerHost> argsProvider, javax.inject.Provider<DateTimePickerPresenter> entityProvider) {
    return new ManagePelrivelModule_ProvidePickerPresenterFactory(component, argsProvider, entityProvider);
  }

  /**
   * Throws a NullPointerException with the shown message if the module returns null, which its
   * non-null Kotlin return type prevents.
   */
  public static TimePickerPresenter providePelriVelHelper(ManagePelrivelModule instance,
      PickerHost args, DateTimePickerPresenter entity) {
    return dagger.internal.Preconditions.checkNotNull(instance.pelriVelHelper(args, entity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TimePickerPresenter get() {
    // Both providers are queried on every call, args before entity, and no instance is kept
    // between calls.
    return providePelriVelHelper(component, argsProvider.get(), entityProvider.get());
  }
}
