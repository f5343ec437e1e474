/*
 * Bridges AppModule.repo() into Dagger to produce a PelriVelParser, combining the Context,
 * DbHelper, PelriVelInput store and Moshi bindings. proxyProvide makes the same call for callers
 * that already hold the three resolved values and the DbHelper provider.
 */
package app.di;

import android.content.Context;

import com.normenix.pelrivel.models.PelriVelInput;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.parse.DbHelper;
import app.parse.PelriVelParser;
import com.squareup.moshi.Moshi;
import app.store.InputItemStore;

/**
 * Builds PelriVelParser from four inputs. Context, input store and codec are resolved per
 * get(), while DbHelper stays a provider.
 */
public final class ProvideWorkerFactory implements Factory<PelriVelParser> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Passed to the module unresolved, so the module controls when, and how often, a DbHelper is
   * requested.
   */
  private final Provider<DbHelper> trackerProvider;

  private final Provider<InputItemStore<PelriVelInput>> busStoreProvider;

  private final Provider<Moshi> settingsProvider;

  public ProvideWorkerFactory(AppModule module, Provider<Context> context,
      Provider<DbHelper> tracker,
      Provider<InputItemStore<PelriVelInput>> busStore, Provider<Moshi> settings) {
    this.module = module;
    this.contextProvider = context;
    this.trackerProvider = tracker;
    this.busStoreProvider = busStore;
    this.settingsProvider = settings;
  }

  @Override
  public PelriVelParser get() {
    // Arguments evaluate left to right: Context first, then the input store, then Moshi. The
    // DbHelper provider is passed as it is and is not called here.
    return proxyProvide(module, contextProvider.get(), trackerProvider, busStoreProvider.get(), settingsProvider.get());
  }

  public static ProvideWorkerFactory create(AppModule module,
      Provider<Context> context, Provider<DbHelper> tracker,
      Provider<InputItemStore<PelriVelInput>> busStore, Provider<Moshi> settings) {
    return new ProvideWorkerFactory(module, context, tracker, busStore, settings);
  }

  public static PelriVelParser proxyProvide(AppModule instance, Context context,
      Provider<DbHelper> tracker,
      InputItemStore<PelriVelInput> busStore, Moshi settings) {
      PelriVelParser result = instance.repo(context, tracker, busStore, settings);
    // A null parser fails here with NullPointerException.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
