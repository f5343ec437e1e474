package format;

import app.format.BaseActivity;
import dagger.android.DispatchingAndroidInjector;

/**
 * Field setter for BaseActivity's injector, which its fragments are injected through.
 */
public final class ActivityInjection {
  public static void inject(BaseActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
