/*
 * Supplies a DisplayFormatter by first resolving a Context from its provider and then passing it
 * to AppModule.formatter(). Both steps repeat on each get(), so any reuse of the formatter depends
 * on the module.
 */
package app.di;

import android.content.Context;

import app.format.DisplayFormatter;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvideDatabaseFactory implements Factory<DisplayFormatter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideDatabaseFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.contextProvider = context;
  }

  @Override
  public DisplayFormatter get() {
    // The Context is fetched before the module call, so an exception from the Context provider
    // stops the build before formatter() runs.
    return proxyProvide(module, contextProvider.get());
  }

  public static ProvideDatabaseFactory create(AppModule module,
      Provider<Context> context) {
    return new ProvideDatabaseFactory(module, context);
  }

  public static DisplayFormatter proxyProvide(AppModule instance, Context context) {
      DisplayFormatter result = instance.formatter(context);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
