/*
 * Supplies a DbHelper from AppModule.dbHelper(), feeding it a Context pulled from the Context
 * provider each time get() runs. The static create() and proxyProvide mirror the constructor and
 * get() for callers that bypass an instance.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.parse.DbHelper;

public final class ProvideLocalStoreFactory implements Factory<DbHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideLocalStoreFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.contextProvider = context;
  }

  @Override
  public DbHelper get() {
    return proxyProvide(module, contextProvider.get());
  }

  public static ProvideLocalStoreFactory create(AppModule module,
      Provider<Context> context) {
    return new ProvideLocalStoreFactory(module, context);
  }

  public static DbHelper proxyProvide(AppModule instance, Context context) {
      DbHelper result = instance.dbHelper(context);
    // A null helper throws NullPointerException with this message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
