package app.di;

import android.content.Context;

import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import db.config.DriverConfig;
import db.migration.DatabaseDriver;

/**
 * Supplies DatabaseDriver from the bound Context plus the driver config hooks. Both inputs are
 * resolved on every get(), so any caching is up to the providers.
 */
public final class ProvideSyncFactory implements ProvisionFactory<DatabaseDriver> {
  private final AppModule module;

  private final InstanceProvider<Context> contextProvider;

  private final InstanceProvider<DriverConfig.Hooks> postConfigurationHooksProvider;

  public ProvideSyncFactory(AppModule module, InstanceProvider<Context> context,
      InstanceProvider<DriverConfig.Hooks> postConfigurationHooks) {
    this.module = module;
    this.contextProvider = context;
    this.postConfigurationHooksProvider = postConfigurationHooks;
  }

  @Override
  public DatabaseDriver get() {
    return proxyProvide(module, contextProvider.get(), postConfigurationHooksProvider.get());
  }

  public static ProvideSyncFactory create(AppModule module,
      InstanceProvider<Context> context,
      InstanceProvider<DriverConfig.Hooks> postConfigurationHooks) {
    return new ProvideSyncFactory(module, context, postConfigurationHooks);
  }

  /**
   * A null driver from the module fails here, before the database factory can receive it.
   */
  public static DatabaseDriver proxyProvide(AppModule instance, Context context, DriverConfig.Hooks postConfigurationHooks) {
      DatabaseDriver result = instance.provideSqlDriver(context, postConfigurationHooks);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
