/*
 * Connects AppModule.formattedStore() to Dagger: get() resolves one DisplayFormatter and passes it
 * through proxyProvide, the same static path usable without a factory instance. DisplayFormatter
 * is the type that ProvideDatabaseFactory supplies.
 */
package app.di;

import app.format.DisplayFormatter;
import app.html.CssExporter;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Supplies CssExporter from AppModule, fed by the bound DisplayFormatter. Nothing is cached
 * here, so every get() calls the module again.
 */
public final class ProvideTrackerFactory implements Factory<CssExporter> {
  private final AppModule module;

  /**
   * Yields the DisplayFormatter that becomes the only argument to formattedStore().
   */
  private final Provider<DisplayFormatter> enableTrackerProvider;

  public ProvideTrackerFactory(AppModule module,
                               Provider<DisplayFormatter> enableTrackerProvider) {
    this.module = module;
    this.enableTrackerProvider = enableTrackerProvider;
  }

  @Override
  public CssExporter get() {
    return proxyProvide(module,  enableTrackerProvider.get());
  }

  public static ProvideTrackerFactory create(AppModule module,
                                                              Provider<DisplayFormatter> enableTrackerProvider) {
    return new ProvideTrackerFactory(module, enableTrackerProvider);
  }

  public static CssExporter proxyProvide(AppModule instance,
                                                     DisplayFormatter enableTracker) {
      CssExporter result = instance.formattedStore( enableTracker);
    // A null exporter throws NullPointerException with this message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
