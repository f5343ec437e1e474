package app.pelrivel;

import picker.PickerHost;

import manage.DateTimePickerPresenter;
import manage.WorkTrackHelper;

/**
 * Builds a WorkTrackHelper from a PickerHost and a DateTimePickerPresenter, both taken from
 * providers.
 */
public final class PelriVelHelperProvider implements m9.c_2<WorkTrackHelper> {
  private final ManagePelrivelModule component;

  private final n9.a_2<PickerHost> argsProvider;

  private final n9.a_2<DateTimePickerPresenter> entityProvider;

  public PelriVelHelperProvider(ManagePelrivelModule component, n9.a_2<PickerHost> argsProvider,
      n9.a_2<DateTimePickerPresenter> entityProvider) {
    this.component = component;
    this.argsProvider = argsProvider;
    this.entityProvider = entityProvider;
  }

  public static PelriVelHelperProvider create(ManagePelrivelModule component,
      n9.a_2<PickerHost> argsProvider, n9.a_2<DateTimePickerPresenter> entityProvider) {
    return new PelriVelHelperProvider(component, argsProvider, entityProvider);
  }

  public static WorkTrackHelper providePelriVelHelper(ManagePelrivelModule instance,
      PickerHost args, DateTimePickerPresenter entity) {
    return m9.f_2.c(instance.pelriVelHelper(args, entity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkTrackHelper get() {
    // Both providers are queried on every call, args before entity, and no instance is kept
    // between calls.
    return providePelriVelHelper(component, argsProvider.get(), entityProvider.get());
  }
}
