/*
 * Turns AppModule.jsonStore() into a Dagger factory: get() pulls a Moshi from its provider and
 * passes it through proxyProvide. Callers already holding a Moshi can invoke proxyProvide directly
 * without building a factory.
 */
package app.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.squareup.moshi.Moshi;
import app.store.JsonStore;

/**
 * Supplies JsonStore built around the bound Moshi. The codec is resolved on every get().
 */
public final class ProvideSchedulerFactory implements Factory<JsonStore> {
  private final AppModule module;

  private final Provider<Moshi> moshiProvider;

  public ProvideSchedulerFactory(AppModule module, Provider<Moshi> moshi) {
    this.module = module;
    this.moshiProvider = moshi;
  }

  @Override
  public JsonStore get() {
    return proxyProvide(module, moshiProvider.get());
  }

  public static ProvideSchedulerFactory create(AppModule module,
      Provider<Moshi> moshi) {
    return new ProvideSchedulerFactory(module, moshi);
  }

  public static JsonStore proxyProvide(AppModule instance, Moshi moshi) {
      JsonStore result = instance.jsonStore(moshi);
    // If the module returns null, NullPointerException is thrown with this message instead of a
    // null JsonStore reaching the caller.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
