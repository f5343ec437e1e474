/*
 * Supplies a DurationCalculator by calling AppModule.repository() on every get(), with no caching.
 * The static proxyProvide runs the same path for callers that hold a module but no factory.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.rules.DurationCalculator;

public final class ProvideClientFactory implements Factory<DurationCalculator> {
  private final AppModule module;

  public ProvideClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DurationCalculator get() {
    return proxyProvide(module);
  }

  public static ProvideClientFactory create(AppModule module) {
    return new ProvideClientFactory(module);
  }

  public static DurationCalculator proxyProvide(AppModule instance) {
      DurationCalculator result = instance.repository();
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
