package app.pelrivel;

import picker.PickerHost;

import manage.DateTimePickerPresenter;

/**
 * Supplies a DateTimePickerPresenter built by the module from a PickerHost.
 */
public final class EntityProvider implements m9.c_2<DateTimePickerPresenter> {
  private final ManagePelrivelModule component;

  private final n9.a_2<PickerHost> argsProvider;

  public EntityProvider(ManagePelrivelModule component, n9.a_2<PickerHost> argsProvider) {
    this.component = component;
    this.argsProvider = argsProvider;
  }

  public static EntityProvider create(ManagePelrivelModule component,
      n9.a_2<PickerHost> argsProvider) {
    return new EntityProvider(component, argsProvider);
  }

  public static DateTimePickerPresenter provideEntity(ManagePelrivelModule instance,
      PickerHost args) {
    return m9.f_2.c(instance.entity(args), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DateTimePickerPresenter get() {
    // Asks argsProvider for a PickerHost on every call; nothing is cached here.
    return provideEntity(component, argsProvider.get());
  }
}
