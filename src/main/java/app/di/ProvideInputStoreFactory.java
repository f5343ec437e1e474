/*
 * Wraps AppModule.pelriVelInputStore() as a Dagger factory: get() gathers the two dependencies and
 * routes them through proxyProvide. Callers that already hold the preferences and the codec can
 * also call proxyProvide without a factory instance.
 */
package app.di;

import android.content.SharedPreferences;

import com.normenix.pelrivel.models.PelriVelInput;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.squareup.moshi.Moshi;
import app.store.InputItemStore;

/**
 * Supplies the PelriVelInput store from the bound SharedPreferences and Moshi. Both inputs
 * are resolved per get(), and nothing is cached here.
 */
public final class ProvideInputStoreFactory implements Factory<InputItemStore<PelriVelInput>> {
  private final AppModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Moshi> moshiProvider;

  public ProvideInputStoreFactory(AppModule module, Provider<SharedPreferences> preferences,
      Provider<Moshi> moshi) {
    this.module = module;
    this.preferencesProvider = preferences;
    this.moshiProvider = moshi;
  }

  @Override
  public InputItemStore<PelriVelInput> get() {
    // Java evaluates arguments left to right, so SharedPreferences is fetched before Moshi, and an
    // exception from the preferences provider leaves the Moshi provider uncalled.
    return proxyProvide(module, preferencesProvider.get(), moshiProvider.get());
  }

  public static ProvideInputStoreFactory create(AppModule module,
      Provider<SharedPreferences> preferences, Provider<Moshi> moshi) {
    return new ProvideInputStoreFactory(module, preferences, moshi);
  }

  public static InputItemStore<PelriVelInput> proxyProvide(AppModule instance,
      SharedPreferences preferences, Moshi moshi) {
    InputItemStore<PelriVelInput> result = instance.pelriVelInputStore(preferences, moshi);
    // A null store from the module fails here with NullPointerException instead of reaching
    // injection sites.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
