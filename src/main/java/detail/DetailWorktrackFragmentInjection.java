/*
 * Static setters that write a DisplayFormatter and a PelrivelStore straight into a
 * DetailPelrivelFragment's fmt and store fields; each call replaces the earlier value.
 */
package detail;

import app.format.DisplayFormatter;
import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelFragment;
import app.store.PelrivelStore;

/**
 * Field setters for DetailPelrivelFragment.
 */
public final class DetailWorktrackFragmentInjection {
  public static void inject(DetailPelrivelFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectStore(DetailPelrivelFragment instance, PelrivelStore store) {
    instance.store = store;
  }
}
