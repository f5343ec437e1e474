/*
 * Hands out the Context returned by AppModule.appContext(), calling the module again on each
 * get(), so whatever the module returns is passed straight through.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvideContextFactory implements Factory<Context> {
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

  public static Context proxyProvide(AppModule instance) {
      Context result = instance.appContext();
    // Null is rejected with a NullPointerException carrying this message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
