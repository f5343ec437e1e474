package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.squareup.moshi.Moshi;

/**
 * Supplies the Moshi that several other factories here depend on. Each get() calls the module
 * again.
 */
public final class ProvideConfigFactory implements Factory<Moshi> {
  private final AppModule module;

  public ProvideConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return proxyProvide(module);
  }

  public static ProvideConfigFactory create(AppModule module) {
    return new ProvideConfigFactory(module);
  }

  /**
   * A null codec from the module fails fast.
   */
  public static Moshi proxyProvide(AppModule instance) {
      Moshi result = instance.moshi();
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
