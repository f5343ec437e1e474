/*
 * A raw ValueProvider whose get() returns the process-wide HeartBeatStorage, creating it from the
 * stored Context only if none exists yet.
 */
package app.heartbeat;

import android.content.Context;

import app.providers.ValueProvider;

final class HeartBeatProviderFactory implements ValueProvider {
  private final Context context;

  private HeartBeatProviderFactory(Context context) {
    this.context = context;
  }

  public static ValueProvider create(Context context) {
    return new HeartBeatProviderFactory(context);
  }

  @Override
  public Object get() {
    return HeartBeatStorage.getInstance(context);
  }
}
