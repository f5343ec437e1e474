/*
 * Routes internal events to a MeasurementClient through one process-wide instance. getInstance
 * builds the client once, and registerListener keeps one proxy per origin. logEvent filters each
 * event through EventRules before handing it to the client.
 */
package app.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.h_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.DataCollectionChange;
import app.core.SdkApp;
import app.events.EventSubscriber;
import app.measurement.listeners.CrashListenerProxy;
import app.measurement.listeners.EventRules;
import app.measurement.listeners.FiamListenerProxy;
import app.sdk.MeasurementClient;

/**
 * Implementation of the Android Firebase Analytics Bridge API.
 */
public class AnalyticsBridgeImpl implements AnalyticsBridge {

  /**
   * Volatile so that the unsynchronized first check in getInstance sees a fully built instance.
   */
  private static volatile AnalyticsBridge instance = null;

  private final MeasurementClient measurement;
  /**
   * Maps each origin to its proxy; an existing entry blocks later registrations for that origin.
   */
  final Map<String, Object> listeners;

  private AnalyticsBridgeImpl(MeasurementClient measurement) {
    Preconditions.checkNotNull(measurement);
    this.measurement = measurement;
    this.listeners = new ConcurrentHashMap<>();
  }

  public static AnalyticsBridge getInstance(
          SdkApp firebaseApp, Context context, EventSubscriber publisher) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(publisher);
    Preconditions.checkNotNull(context.getApplicationContext());

    // The outer check skips the lock once the instance is built; the inner check stops two racing
    // threads from both building one.
    if (instance == null) {
      synchronized (AnalyticsBridgeImpl.class) {
        if (instance == null) {
          Bundle options = new Bundle(1);
          // Only the main app subscribes to data collection changes and supplies its default;
          // otherwise the options bundle stays empty.
          if (firebaseApp.isMainApp()) {
            publisher.subscribe(
                    DataCollectionChange.class,
                    Runnable::run,
                    event -> {
                      // The lock taken below makes a publishing thread wait until initialization
                      // has assigned the instance before using it.
                      boolean newValue = ((DataCollectionChange) event.getPayload()).enabled;
                      // Every change is passed on to the measurement client.
                      synchronized (AnalyticsBridgeImpl.class) {
                        ((AnalyticsBridgeImpl) instance).measurement.setDataCollectionEnabled(newValue);
                      }
                    });
            options.putBoolean("dataCollectionDefaultEnabled", (firebaseApp.isDataCollectionDefaultEnabled()));
          }
          MeasurementClient measurement =
                  h_2.c(context, null, null, null, options).g();
          instance = new AnalyticsBridgeImpl(measurement);
        }
      }
    }
    return instance;
  }

  /**
   * An empty origin never counts as registered.
   */
  private boolean hasListener(String origin) {
    return !origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null;
  }

  @Override
  public Registration registerListener(String origin, EventListener listener) {
    Preconditions.checkNotNull(listener);
    if (!EventRules.isOriginSupported(origin)) {
      return null;
    }

    // A second registration for an origin returns null and keeps the first proxy.
    if (hasListener(origin)) {
      return null; // Already registered a listener for this origin.
    }

    Object proxy = null;
    if ("fiam".equals(origin)) {
      proxy = new FiamListenerProxy(measurement, listener);
    } else if ("crash".equals(origin) || "clx".equals(origin)) {
      proxy = new CrashListenerProxy(measurement, listener);
    }

    // Supported origins other than these three get no proxy and return null.
    if (proxy != null) {
      listeners.put(origin, proxy);
      return new Registration() {};
    }
    return null;
  }

  @Override
  public void logEvent(String origin, String name, Bundle bundle) {
    // A null bundle becomes an empty one, so the checks below always receive a bundle.
    if (bundle == null) {
      bundle = new Bundle();
    }
    if (!EventRules.isOriginSupported(origin)) {
      return;
    }
    if (!EventRules.isEventAllowed(name, bundle)) {
      return;
    }
    if (!EventRules.isAllowedForOrigin(origin, name, bundle)) {
      return;
    }

    // updateParams runs only after all three checks pass, so the checks see the caller's bundle as
    // given.
    EventRules.updateParams(origin, name, bundle);
    measurement.logEvent(origin, name, bundle);
  }
}
