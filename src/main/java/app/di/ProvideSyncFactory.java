/*
 * Wraps AppModule.sqlDriver() so Dagger can supply a SqlDriver. The factory only collects a
 * Context and an AndroidSqliteDriver.Callback and hands both to the module, which decides how the
 * driver is built. Its output type is the one ProvideRepositoryFactory takes when it builds
 * AppDatabase.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import com.squareup.sqldelight.db.SqlDriver;

/**
 * Supplies SqlDriver from the bound Context plus the driver config hooks. Both inputs are
 * resolved on every get(), so any caching is up to the providers.
 */
public final class ProvideSyncFactory implements Factory<SqlDriver> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The callback is passed to the module alongside the Context; this class never calls it itself.
   */
  private final Provider<AndroidSqliteDriver.Callback> postConfigurationHooksProvider;

  public ProvideSyncFactory(AppModule module, Provider<Context> context,
      Provider<AndroidSqliteDriver.Callback> postConfigurationHooks) {
    this.module = module;
    this.contextProvider = context;
    this.postConfigurationHooksProvider = postConfigurationHooks;
  }

  @Override
  public SqlDriver get() {
    // The Context is fetched before the callback, following left-to-right argument evaluation.
    return proxyProvide(module, contextProvider.get(), postConfigurationHooksProvider.get());
  }

  public static ProvideSyncFactory create(AppModule module,
      Provider<Context> context,
      Provider<AndroidSqliteDriver.Callback> postConfigurationHooks) {
    return new ProvideSyncFactory(module, context, postConfigurationHooks);
  }

  public static SqlDriver proxyProvide(AppModule instance, Context context, AndroidSqliteDriver.Callback postConfigurationHooks) {
      SqlDriver result = instance.sqlDriver(context, postConfigurationHooks);
    // A null driver fails here with NullPointerException.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
