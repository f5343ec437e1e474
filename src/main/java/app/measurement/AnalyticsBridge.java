package app.measurement;

import android.os.Bundle;

/** Interface for Android Firebase Analytics Bridge API implementation. */
public interface AnalyticsBridge {

  /** Event listener interface to receive events from the analytics bridge API. */
  public interface EventListener {

    /**
     * Called when an event is raised.
     *
     * @param type The type of the event.
     * @param params SDK specific parameters.
     */
    void onEvent(int type, Bundle params);
  }

  /** Interface to track event listener registrations. */
  public interface Registration {}

  /**
   * Subscribe to internal events raised by another SDK.
   *
   * @param origin Origin of internal event to be listened to. Accepts "fiam", "crash" or "clx".
   * @param listener Listener to receive events. This needs to be an instance of EventListener class
   * @return {@link AnalyticsBridge.Registration} instance, or null if no listener was registered.
   */
  public AnalyticsBridge.Registration registerListener(
      String origin, AnalyticsBridge.EventListener listener);

  /**
   * Logs an internal app event.
   *
   * @param origin The origin of the event.
   * @param name The name of the event.
   * @param bundle The bundle of parameters.
   */
  public void logEvent(String origin, String name, Bundle bundle);
}
