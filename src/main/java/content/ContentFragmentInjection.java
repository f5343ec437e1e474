/*
 * Static setters that write a PelrivelStore and a DisplayFormatter straight into a
 * ContentFragment's store and fmt fields.
 */
package content;

import app.format.DisplayFormatter;
import app.store.PelrivelStore;

/**
 * Field setters for ContentFragment.
 */
public final class ContentFragmentInjection {
  public static void inject(ContentFragment instance, PelrivelStore store) {
    instance.store = store;
  }

  public static void injectAnalytics(ContentFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }
}
