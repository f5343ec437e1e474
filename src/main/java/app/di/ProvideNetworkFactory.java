/*
 * Supplies an ExportFileProvider by calling AppModule.settings() on every get(). It needs no other
 * bindings, so the module is its only input.
 */
package app.di;

import app.export.ExportFileProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvideNetworkFactory implements Factory<ExportFileProvider> {
  private final AppModule module;

  public ProvideNetworkFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ExportFileProvider get() {
    return proxyProvide(module);
  }

  public static ProvideNetworkFactory create(AppModule module) {
    return new ProvideNetworkFactory(module);
  }

  public static ExportFileProvider proxyProvide(AppModule instance) {
      ExportFileProvider result = instance.settings();
    // A null result is turned into a NullPointerException carrying this message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
