// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.timepicker;

import androidx.fragment.app.FragmentManager;

public class TimePickerBuilder {
  private FragmentManager manager;
  private final TimePickerDialogFragment fragment = new TimePickerDialogFragment();

  public TimePickerBuilder setFragmentManager(FragmentManager manager) {
    this.manager = manager;
    return this;
  }

  public TimePickerBuilder setStyleResId(int styleResId) {
    return this;
  }

  public TimePickerBuilder setReference(int reference) {
    fragment.reference = reference;
    return this;
  }

  /** Hours and minutes only; the platform picker has no seconds anyway. */
  public TimePickerBuilder setHHMMMode(boolean hhmm) {
    return this;
  }

  public TimePickerBuilder addTimePickerDialogHandler(TimePickerDialogFragment.TimePickerDialogHandler handler) {
    fragment.handlers.add(handler);
    return this;
  }

  public void show() {
    fragment.show(manager, "time_dialog");
  }
}
