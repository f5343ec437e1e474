package app.di;

import android.content.Context;

import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;

/**
 * Supplies the module's Context, which the local store, formatter, driver and repository factories
 * consume.
 */
public final class ProvideContextFactory implements ProvisionFactory<Context> {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvide(module);
  }

  public static ProvideContextFactory create(AppModule module) {
    return new ProvideContextFactory(module);
  }

  /**
   * A null context from the module fails fast.
   */
  public static Context proxyProvide(AppModule instance) {
      Context result = instance.getContext();
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
