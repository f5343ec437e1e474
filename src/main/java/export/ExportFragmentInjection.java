/*
 * Static setters that write a ViewModelProvider.Factory and a DisplayFormatter straight into an
 * ExportFragment's vmFactory and fmt fields; each call replaces the earlier value.
 */
package export;

import androidx.lifecycle.ViewModelProvider;
import app.format.DisplayFormatter;
import com.normenix.pelrivel.ui.export.ExportFragment;

/**
 * Field setters for ExportFragment.
 */
public final class ExportFragmentInjection {
  public static void injectViewModelFactory(ExportFragment instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void inject(ExportFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }
}
