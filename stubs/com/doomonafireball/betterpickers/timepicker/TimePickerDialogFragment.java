// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.timepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/** The keypad time picker: hands the picked time to the handlers with its reference. */
public class TimePickerDialogFragment extends DialogFragment {
  public interface TimePickerDialogHandler {
    void onDialogTimeSet(int reference, int hourOfDay, int minute);
  }

  int reference;
  final List<TimePickerDialogHandler> handlers = new ArrayList<>();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new TimePickerDialog(getActivity(), (view, hour, minute) -> {
      for (TimePickerDialogHandler h : handlers) h.onDialogTimeSet(reference, hour, minute);
    }, 0, 0, true);
  }
}
