package app.di;

import android.content.Context;

import com.normenix.pelrivel.models.PelriVelInput;

import app.inject.InstanceProvider;
import app.inject.internal.ProvisionChecks;
import app.inject.internal.ProvisionFactory;
import app.parse.DbHelper;
import app.parse.PelriVelRepository;
import app.serialization.JsonCodec;
import app.store.InputItemStore;

/**
 * Builds PelriVelRepository from four inputs. Context, input store and codec are resolved per
 * get(), while DbHelper stays a provider.
 */
public final class ProvideWorkerFactory implements ProvisionFactory<PelriVelRepository> {
  private final AppModule module;

  private final InstanceProvider<Context> contextProvider;

  private final InstanceProvider<DbHelper> trackerProvider;

  private final InstanceProvider<InputItemStore<PelriVelInput>> busStoreProvider;

  private final InstanceProvider<JsonCodec> settingsProvider;

  public ProvideWorkerFactory(AppModule module, InstanceProvider<Context> context,
      InstanceProvider<DbHelper> tracker,
      InstanceProvider<InputItemStore<PelriVelInput>> busStore, InstanceProvider<JsonCodec> settings) {
    this.module = module;
    this.contextProvider = context;
    this.trackerProvider = tracker;
    this.busStoreProvider = busStore;
    this.settingsProvider = settings;
  }

  @Override
  public PelriVelRepository get() {
    // The DbHelper provider is passed through unresolved, so the repository decides when, or
    // whether, a helper is obtained.
    return proxyProvide(module, contextProvider.get(), trackerProvider, busStoreProvider.get(), settingsProvider.get());
  }

  public static ProvideWorkerFactory create(AppModule module,
      InstanceProvider<Context> context, InstanceProvider<DbHelper> tracker,
      InstanceProvider<InputItemStore<PelriVelInput>> busStore, InstanceProvider<JsonCodec> settings) {
    return new ProvideWorkerFactory(module, context, tracker, busStore, settings);
  }

  /**
   * A null repository from the module fails here with the message below.
   */
  public static PelriVelRepository proxyProvide(AppModule instance, Context context,
      InstanceProvider<DbHelper> tracker,
      InputItemStore<PelriVelInput> busStore, JsonCodec settings) {
      PelriVelRepository result = instance.providePelriVelRepository(context, tracker, busStore, settings);
    ProvisionChecks.checkProvided(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
