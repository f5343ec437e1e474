/*
 * A Dagger Android injector for AddNightShiftDialog. Its nested Factory creates injectors for that
 * same dialog type.
 */
package pelrivel;

import app.pelrivel.*;

import app.nightshift.AddNightShiftDialog;

public interface ManagePelrivelNightShiftDialogSubcomponent extends dagger.android.AndroidInjector<AddNightShiftDialog> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<AddNightShiftDialog> {
  }
}
