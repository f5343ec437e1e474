package app.di;

import android.content.Context;

import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import app.parse.DbHelper;

/**
 * Supplies DbHelper from the module using the bound Context. Each get() calls the module again.
 */
public final class ProvideLocalStoreFactory implements ProvisionFactory<DbHelper> {
  private final AppModule module;

  private final InstanceProvider<Context> contextProvider;

  public ProvideLocalStoreFactory(AppModule module, InstanceProvider<Context> context) {
    this.module = module;
    this.contextProvider = context;
  }

  @Override
  public DbHelper get() {
    return proxyProvide(module, contextProvider.get());
  }

  public static ProvideLocalStoreFactory create(AppModule module,
      InstanceProvider<Context> context) {
    return new ProvideLocalStoreFactory(module, context);
  }

  /**
   * A null helper from the module is rejected immediately.
   */
  public static DbHelper proxyProvide(AppModule instance, Context context) {
      DbHelper result = instance.provideDbHelper(context);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
