/*
 * A Dagger Android injector for OvertimeDialog, with a nested Factory that creates injectors for
 * that dialog type.
 */
package pelrivel;

import app.pelrivel.*;

import app.overtime.ui.OvertimeDialog;

public interface ManagePelrivelOvertimeDialogSubcomponent extends dagger.android.AndroidInjector<OvertimeDialog> {
  public interface Factory extends dagger.android.AndroidInjector.Factory<OvertimeDialog> {
  }
}
