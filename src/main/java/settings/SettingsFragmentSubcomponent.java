package settings;

import app.settings.SettingsFragment;
import dagger.android.AndroidInjector;

/**
 * Binding point for SettingsFragment; the nested Factory is keyed by the same type.
 */
public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
  interface Factory extends AndroidInjector.Factory<SettingsFragment> {
  }
}
