/*
 * Supplies SharedPreferences from AppModule.storePreferences() on each get(). Other factories
 * here, such as the input store factory, take a Provider of this type, so their preferences come
 * from whatever binding is wired to it.
 */
package app.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidePreferencesFactory implements Factory<SharedPreferences> {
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

  public static SharedPreferences proxyProvide(AppModule instance) {
      SharedPreferences result = instance.storePreferences();
    // Null fails fast here with NullPointerException.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
