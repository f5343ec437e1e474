package app.di;

import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import app.serialization.JsonCodec;
import app.store.JsonStore;

/**
 * Supplies JsonStore built around the bound JsonCodec. The codec is resolved on every get().
 */
public final class ProvideSchedulerFactory implements ProvisionFactory<JsonStore> {
  private final AppModule module;

  private final InstanceProvider<JsonCodec> moshiProvider;

  public ProvideSchedulerFactory(AppModule module, InstanceProvider<JsonCodec> moshi) {
    this.module = module;
    this.moshiProvider = moshi;
  }

  @Override
  public JsonStore get() {
    return proxyProvide(module, moshiProvider.get());
  }

  public static ProvideSchedulerFactory create(AppModule module,
      InstanceProvider<JsonCodec> moshi) {
    return new ProvideSchedulerFactory(module, moshi);
  }

  /**
   * A null store from the module fails fast.
   */
  public static JsonStore proxyProvide(AppModule instance, JsonCodec moshi) {
      JsonStore result = instance.provideJsonStore(moshi);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
