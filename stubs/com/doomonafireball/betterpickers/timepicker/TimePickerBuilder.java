// Stand-in for betterpickers' TimePickerBuilder (com.doomonafireball.betterpickers, modified 1.5.x copy that no
// registry serves): the keypad time picker's builder, with the copy's setHHMMMode (a duration in hours and
// minutes, always 24-hour).
package com.doomonafireball.betterpickers.timepicker;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TimePickerBuilder {
  private FragmentManager manager;
  private int styleResId;
  private int reference = -1;
  private boolean hhmmMode;
  private final List<TimePickerDialogFragment.TimePickerDialogHandler> handlers =
      new ArrayList<TimePickerDialogFragment.TimePickerDialogHandler>();

  public TimePickerBuilder setFragmentManager(FragmentManager manager) {
    this.manager = manager;
    return this;
  }

  public TimePickerBuilder setStyleResId(int styleResId) {
    this.styleResId = styleResId;
    return this;
  }

  /** Passed back to the handlers, so they can tell which field the picker was opened for. */
  public TimePickerBuilder setReference(int reference) {
    this.reference = reference;
    return this;
  }

  public TimePickerBuilder setHHMMMode(boolean hhmmMode) {
    this.hhmmMode = hhmmMode;
    return this;
  }

  public TimePickerBuilder addTimePickerDialogHandler(TimePickerDialogFragment.TimePickerDialogHandler handler) {
    handlers.add(handler);
    return this;
  }

  public void show() {
    TimePickerDialogFragment.newInstance(reference, styleResId, hhmmMode, handlers)
        .show(manager, "time_dialog");
  }
}
