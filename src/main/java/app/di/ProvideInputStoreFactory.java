package app.di;

import android.content.SharedPreferences;

import com.normenix.pelrivel.models.PelriVelInput;

import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import app.serialization.JsonCodec;
import app.store.InputItemStore;

/**
 * Supplies the PelriVelInput store from the bound SharedPreferences and JsonCodec. Both inputs
 * are resolved per get(), and nothing is cached here.
 */
public final class ProvideInputStoreFactory implements ProvisionFactory<InputItemStore<PelriVelInput>> {
  private final AppModule module;

  private final InstanceProvider<SharedPreferences> preferencesProvider;

  private final InstanceProvider<JsonCodec> moshiProvider;

  public ProvideInputStoreFactory(AppModule module, InstanceProvider<SharedPreferences> preferences,
      InstanceProvider<JsonCodec> moshi) {
    this.module = module;
    this.preferencesProvider = preferences;
    this.moshiProvider = moshi;
  }

  @Override
  public InputItemStore<PelriVelInput> get() {
    return proxyProvide(module, preferencesProvider.get(), moshiProvider.get());
  }

  public static ProvideInputStoreFactory create(AppModule module,
      InstanceProvider<SharedPreferences> preferences, InstanceProvider<JsonCodec> moshi) {
    return new ProvideInputStoreFactory(module, preferences, moshi);
  }

  /**
   * Static so callers holding both inputs can skip the providers. A null store from the module
   * fails with the message below.
   */
  public static InputItemStore<PelriVelInput> proxyProvide(AppModule instance,
      SharedPreferences preferences, JsonCodec moshi) {
    InputItemStore<PelriVelInput> result = instance.providePelriVelInputStore(preferences, moshi);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
