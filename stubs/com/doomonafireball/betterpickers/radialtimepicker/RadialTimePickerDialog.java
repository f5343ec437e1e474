// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.radialtimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class RadialTimePickerDialog extends DialogFragment {
  public interface OnTimeSetListener {
    void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
  }

  private OnTimeSetListener listener;
  private int hour, minute;
  private boolean is24Hour;

  public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
    RadialTimePickerDialog dialog = new RadialTimePickerDialog();
    dialog.listener = listener;
    dialog.hour = hourOfDay;
    dialog.minute = minute;
    dialog.is24Hour = is24HourMode;
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new TimePickerDialog(getActivity(), (view, h, m) -> listener.onTimeSet(null, h, m), hour, minute, is24Hour);
  }
}
