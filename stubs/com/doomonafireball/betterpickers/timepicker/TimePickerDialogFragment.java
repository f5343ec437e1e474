// Stand-in for betterpickers' TimePickerDialogFragment (com.doomonafireball.betterpickers, modified 1.5.x copy
// that no registry serves): the keypad time picker, here two number fields, and its handler interface. The
// time goes to the builder's handlers, or to the host activity when none were given and it is a handler.
package com.doomonafireball.betterpickers.timepicker;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.doomonafireball.betterpickers.PickerDialogFragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class TimePickerDialogFragment extends PickerDialogFragment {

  public interface TimePickerDialogHandler {
    void onDialogTimeSet(int reference, int hourOfDay, int minute);
  }

  private int reference;
  private boolean hhmmMode;
  private List<TimePickerDialogHandler> handlers = new ArrayList<TimePickerDialogHandler>();
  private EditText hours;
  private EditText minutes;
  private ToggleButton pm;

  static TimePickerDialogFragment newInstance(int reference, int styleResId, boolean hhmmMode,
      List<TimePickerDialogHandler> handlers) {
    TimePickerDialogFragment fragment = new TimePickerDialogFragment();
    fragment.reference = reference;
    fragment.styleResId = styleResId;
    fragment.hhmmMode = hhmmMode;
    fragment.handlers = new ArrayList<TimePickerDialogHandler>(handlers);
    return fragment;
  }

  @Override
  protected View createContent(Context context) {
    LinearLayout row = new LinearLayout(context);
    hours = numberField(context, "HH");
    minutes = numberField(context, "MM");
    TextView colon = new TextView(context);
    colon.setText(":");
    row.addView(hours, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    row.addView(colon);
    row.addView(minutes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    // A clock time on a 12-hour device gets an AM/PM switch; a duration never does.
    if (!hhmmMode && !DateFormat.is24HourFormat(context)) {
      String[] amPm = new DateFormatSymbols().getAmPmStrings();
      pm = new ToggleButton(context);
      pm.setTextOff(amPm[0]);
      pm.setTextOn(amPm[1]);
      pm.setChecked(false);
      row.addView(pm);
    }
    return row;
  }

  private static EditText numberField(Context context, String hint) {
    EditText field = new EditText(context);
    field.setInputType(InputType.TYPE_CLASS_NUMBER);
    field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
    field.setHint(hint);
    return field;
  }

  @Override
  protected boolean deliver() {
    int firstHour = pm != null ? 1 : 0;
    int lastHour = pm != null ? 12 : 23;
    Integer hour = read(hours, firstHour, lastHour);
    Integer minute = read(minutes, 0, 59);
    if (hour == null || minute == null) {
      return false;
    }
    int hourOfDay = pm != null ? hour % 12 + (pm.isChecked() ? 12 : 0) : hour;
    for (TimePickerDialogHandler handler : handlers(handlers, TimePickerDialogHandler.class)) {
      handler.onDialogTimeSet(reference, hourOfDay, minute);
    }
    return true;
  }

  /** The field's number, or null (with the allowed range shown on the field) when it is empty or out of range. */
  private static Integer read(EditText field, int min, int max) {
    String text = field.getText().toString().trim();
    int value = text.isEmpty() ? -1 : Integer.parseInt(text);
    if (value < min || value > max) {
      field.setError(min + "–" + max);
      return null;
    }
    return value;
  }
}
