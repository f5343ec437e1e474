// Stand-in for betterpickers' RadialTimePickerDialog (com.doomonafireball.betterpickers, modified 1.5.x copy
// that no registry serves): newInstance and the OnTimeSetListener callback, over the framework TimePicker.
// Argument "mode" = 1 marks a duration, which is always picked on the 24-hour face.
package com.doomonafireball.betterpickers.radialtimepicker;

import android.content.Context;
import android.view.View;

import com.doomonafireball.betterpickers.PickerDialogFragment;

public class RadialTimePickerDialog extends PickerDialogFragment {

  public interface OnTimeSetListener {
    void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
  }

  private OnTimeSetListener listener;
  private int hour;
  private int minute;
  private boolean is24HourMode;
  private RadialPickerLayout picker;

  /** The values are kept in fields, because callers replace the arguments with their own bundle. */
  public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
      boolean is24HourMode) {
    RadialTimePickerDialog dialog = new RadialTimePickerDialog();
    dialog.listener = listener;
    dialog.hour = hourOfDay;
    dialog.minute = minute;
    dialog.is24HourMode = is24HourMode;
    return dialog;
  }

  @Override
  protected View createContent(Context context) {
    boolean duration = getArguments() != null && getArguments().getInt("mode") == 1;
    picker = new RadialPickerLayout(context);
    picker.setIs24HourView(is24HourMode || duration);
    picker.setHour(hour);
    picker.setMinute(minute);
    return picker;
  }

  @Override
  protected boolean deliver() {
    if (listener != null) {
      listener.onTimeSet(picker, picker.getHour(), picker.getMinute());
    }
    return true;
  }
}
