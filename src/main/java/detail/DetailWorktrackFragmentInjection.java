package detail;

import app.format.DisplayFormatter;
import com.normenix.pelrivel.ui.pelrivel.detail.DetailPelrivelFragment;
import data.WorktrackStore;

/**
 * Field setters for DetailPelrivelFragment.
 */
public final class DetailWorktrackFragmentInjection {
  public static void inject(DetailPelrivelFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  public static void injectStore(DetailPelrivelFragment instance, WorktrackStore store) {
    instance.store = store;
  }
}
