/*
 * Static setters that fill AddNightShiftDialog's formatter, input-to-output map and time picker
 * presenter fields, one field each and with no checks.
 */
package nightshift;

import app.format.DisplayFormatter;
import app.nightshift.AddNightShiftDialog;
import app.util.ObservableMap;
import app.picker.TimePickerPresenter;

/**
 * Field setters for AddNightShiftDialog.
 */
public final class AddNightShiftDialogInjection {
  public static void inject(AddNightShiftDialog instance, DisplayFormatter fmt) {
    instance.fmt = fmt;
  }

  /**
   * ManagePelrivelModule supplies this map type from EventBus.getCache().
   */
  public static void injectSelection(AddNightShiftDialog instance, ObservableMap<AddNightShiftDialog.Input, AddNightShiftDialog.Output> stream) {
    instance.stream = stream;
  }

  public static void injectPresenter(AddNightShiftDialog instance, TimePickerPresenter pickerPresenter) {
    instance.pickerPresenter = pickerPresenter;
  }
}
