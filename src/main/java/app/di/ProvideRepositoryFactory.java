/*
 * Wraps AppModule.db() so Dagger can build an AppDatabase. The driver arrives through a
 * Provider<SqlDriver>, the type that ProvideSyncFactory in this package produces, though the
 * component wiring decides which binding is actually used.
 */
package app.di;

import app.data.records.AppDatabase;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.squareup.sqldelight.db.SqlDriver;

/**
 * Builds AppDatabase from the bound SqlDriver. The driver is fetched from its provider on
 * every get().
 */
public final class ProvideRepositoryFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<SqlDriver> driverProvider;

  public ProvideRepositoryFactory(AppModule module, Provider<SqlDriver> driver) {
    this.module = module;
    this.driverProvider = driver;
  }

  @Override
  public AppDatabase get() {
    // The driver is resolved before db() runs, so an exception from the driver provider stops the
    // call before the module is reached.
    return proxyProvide(module, driverProvider.get());
  }

  public static ProvideRepositoryFactory create(AppModule module,
      Provider<SqlDriver> driver) {
    return new ProvideRepositoryFactory(module, driver);
  }

  public static AppDatabase proxyProvide(AppModule instance, SqlDriver driver) {
      AppDatabase result = instance.db(driver);
    // A null database throws NullPointerException with this message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
