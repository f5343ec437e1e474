// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.numberpicker;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class NumberPickerBuilder {
  private FragmentManager manager;
  private final NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();

  public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
    this.manager = manager;
    return this;
  }

  public NumberPickerBuilder setStyleResId(int styleResId) {
    return this;
  }

  public NumberPickerBuilder setPlusMinusVisibility(int visibility) {
    return this;
  }

  public NumberPickerBuilder setDecimalVisibility(int visibility) {
    fragment.decimal = visibility == View.VISIBLE;
    return this;
  }

  public NumberPickerBuilder setMinNumber(int min) {
    fragment.min = min;
    return this;
  }

  public NumberPickerBuilder setMaxNumber(int max) {
    fragment.max = max;
    return this;
  }

  public NumberPickerBuilder setReference(int reference) {
    fragment.reference = reference;
    return this;
  }

  public NumberPickerBuilder setLabelText(String label) {
    fragment.label = label;
    return this;
  }

  public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
    fragment.handlers.add(handler);
    return this;
  }

  public void show() {
    fragment.show(manager, "number_dialog");
  }
}
