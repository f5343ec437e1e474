package app.di;

import app.format.DisplayFormatter;
import app.formatted.FormattedStore;
import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;

/**
 * Supplies FormattedStore from AppModule, fed by the bound DisplayFormatter. Nothing is cached
 * here, so every get() calls the module again.
 */
public final class ProvideTrackerFactory implements ProvisionFactory<FormattedStore> {
  private final AppModule module;

  private final InstanceProvider<DisplayFormatter> enableTrackerProvider;

  public ProvideTrackerFactory(AppModule module,
                               InstanceProvider<DisplayFormatter> enableTrackerProvider) {
    this.module = module;
    this.enableTrackerProvider = enableTrackerProvider;
  }

  @Override
  public FormattedStore get() {
    return proxyProvide(module,  enableTrackerProvider.get());
  }

  public static ProvideTrackerFactory create(AppModule module,
                                                              InstanceProvider<DisplayFormatter> enableTrackerProvider) {
    return new ProvideTrackerFactory(module, enableTrackerProvider);
  }

  /**
   * Static so a caller already holding the formatter can bypass the provider. A null from the
   * module fails here with the message below.
   */
  public static FormattedStore proxyProvide(AppModule instance,
                                                     DisplayFormatter enableTracker) {
      FormattedStore result = instance.provideFormattedStore( enableTracker);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
