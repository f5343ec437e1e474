package settings;

import com.normenix.pelrivel.ui.settings.SettingsActivity;
import dagger.android.AndroidInjector;

/**
 * Binding point for SettingsActivity; the nested Factory is keyed by the same type.
 */
public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
  interface Factory extends AndroidInjector.Factory<SettingsActivity> {
  }
}
