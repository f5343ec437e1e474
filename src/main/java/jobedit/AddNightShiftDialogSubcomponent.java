/*
 * Binding point for injecting AddNightShiftDialog; the nested Factory is keyed by that dialog
 * type.
 */
package jobedit;

import app.nightshift.AddNightShiftDialog;
import dagger.android.AndroidInjector;

public interface AddNightShiftDialogSubcomponent extends AndroidInjector<AddNightShiftDialog> {
  interface Factory extends AndroidInjector.Factory<AddNightShiftDialog> {
  }
}
