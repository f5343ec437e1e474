/*
 * One static setter that writes the given formatter into the fragment's field, replacing any
 * earlier value.
 */
package settings;

import app.format.DisplayFormatter;
import app.settings.SettingsFragment;

/**
 * Field setters for SettingsFragment.
 */
public final class SettingsFragmentInjection {
  public static void inject(SettingsFragment instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }
}
