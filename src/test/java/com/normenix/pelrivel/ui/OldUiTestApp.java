package com.normenix.pelrivel.ui;

import com.normenix.pelrivel.utils.WTApplication;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import java.util.Collections;

/**
 * The older screens cast getApplication() to WTApplication; the manifest names no application
 * yet (PelriVelApp is not built), so the tests run them under WTApplication with an empty injector.
 */
public class OldUiTestApp extends WTApplication {
  @Override
  protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
    return app -> DaggerApplication_MembersInjector.injectAndroidInjector(app,
        DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap()));
  }
}
