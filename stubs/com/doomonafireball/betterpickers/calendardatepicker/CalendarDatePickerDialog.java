// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/** A date picker opened on a given day (month 0-based) that reports the picked day to its listener. */
public class CalendarDatePickerDialog extends DialogFragment {
  public interface OnDateSetListener {
    void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
  }

  private OnDateSetListener listener;
  private int year, month, day;

  /** The app's five-argument form: the locale names the picker's language (the platform picker follows the app's). */
  public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
      int dayOfMonth, Locale locale) {
    CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
    dialog.listener = listener;
    dialog.year = year;
    dialog.month = monthOfYear;
    dialog.day = dayOfMonth;
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new DatePickerDialog(getActivity(),
        (view, y, m, d) -> listener.onDateSet(this, y, m, d), year, month, day);
  }
}
