package app.di;

import android.content.Context;

import app.format.DisplayFormatter;
import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;

/**
 * Supplies DisplayFormatter from the module using the bound Context. The context is resolved on
 * every get().
 */
public final class ProvideDatabaseFactory implements ProvisionFactory<DisplayFormatter> {
  private final AppModule module;

  private final InstanceProvider<Context> contextProvider;

  public ProvideDatabaseFactory(AppModule module, InstanceProvider<Context> context) {
    this.module = module;
    this.contextProvider = context;
  }

  @Override
  public DisplayFormatter get() {
    return proxyProvide(module, contextProvider.get());
  }

  public static ProvideDatabaseFactory create(AppModule module,
      InstanceProvider<Context> context) {
    return new ProvideDatabaseFactory(module, context);
  }

  /**
   * Static entry point. A null formatter from the module is rejected with the message below.
   */
  public static DisplayFormatter proxyProvide(AppModule instance, Context context) {
      DisplayFormatter result = instance.provideFormatter(context);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
