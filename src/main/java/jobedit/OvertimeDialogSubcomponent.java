/*
 * Binding point for injecting OvertimeDialog; the nested Factory is keyed by that dialog type.
 */
package jobedit;

import app.overtime.ui.OvertimeDialog;
import dagger.android.AndroidInjector;

public interface OvertimeDialogSubcomponent extends AndroidInjector<OvertimeDialog> {
  interface Factory extends AndroidInjector.Factory<OvertimeDialog> {
  }
}
