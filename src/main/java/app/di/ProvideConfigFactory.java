package app.di;

import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import app.serialization.JsonCodec;

/**
 * Supplies the JsonCodec that several other factories here depend on. Each get() calls the module
 * again.
 */
public final class ProvideConfigFactory implements ProvisionFactory<JsonCodec> {
  private final AppModule module;

  public ProvideConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public JsonCodec get() {
    return proxyProvide(module);
  }

  public static ProvideConfigFactory create(AppModule module) {
    return new ProvideConfigFactory(module);
  }

  /**
   * A null codec from the module fails fast.
   */
  public static JsonCodec proxyProvide(AppModule instance) {
      JsonCodec result = instance.provideMoshi();
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
