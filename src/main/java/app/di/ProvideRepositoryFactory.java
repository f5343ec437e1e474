package app.di;

import app.data.records.AppDatabase;
import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import db.migration.DatabaseDriver;

/**
 * Builds AppDatabase from the bound DatabaseDriver. The driver is fetched from its provider on
 * every get().
 */
public final class ProvideRepositoryFactory implements ProvisionFactory<AppDatabase> {
  private final AppModule module;

  private final InstanceProvider<DatabaseDriver> driverProvider;

  public ProvideRepositoryFactory(AppModule module, InstanceProvider<DatabaseDriver> driver) {
    this.module = module;
    this.driverProvider = driver;
  }

  @Override
  public AppDatabase get() {
    return proxyProvide(module, driverProvider.get());
  }

  public static ProvideRepositoryFactory create(AppModule module,
      InstanceProvider<DatabaseDriver> driver) {
    return new ProvideRepositoryFactory(module, driver);
  }

  /**
   * A null database from the module fails here instead of surfacing later at a use site.
   */
  public static AppDatabase proxyProvide(AppModule instance, DatabaseDriver driver) {
      AppDatabase result = instance.provideDatabase(driver);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
