/*
 * Static setters that put a formatter and the store into ManageJobFragment's fields. Each assigns
 * one field with no checks, so they may run in any order.
 */
package jobedit;

import app.format.DisplayFormatter;
import com.normenix.pelrivel.ui.job.manage.ManageJobFragment;
import app.store.PelrivelStore;

/**
 * Field setters for ManageJobFragment.
 */
public final class ManageJobFragmentInjection {
  public static void inject(ManageJobFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectStore(ManageJobFragment instance, PelrivelStore store) {
    instance.store = store;
  }
}
