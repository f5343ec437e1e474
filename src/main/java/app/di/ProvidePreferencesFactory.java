package app.di;

import android.content.SharedPreferences;

import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;

/**
 * Supplies the module's store SharedPreferences, which takes no inputs. Each get() calls the
 * module again.
 */
public final class ProvidePreferencesFactory implements ProvisionFactory<SharedPreferences> {
  private final AppModule module;

  public ProvidePreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvide(module);
  }

  public static ProvidePreferencesFactory create(AppModule module) {
    return new ProvidePreferencesFactory(module);
  }

  /**
   * A null preferences object from the module fails fast.
   */
  public static SharedPreferences proxyProvide(AppModule instance) {
      SharedPreferences result = instance.provideStorePreferences();
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
