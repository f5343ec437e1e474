// Stand-in for betterpickers' NumberPickerBuilder (com.doomonafireball.betterpickers, modified 1.5.x copy that
// no registry serves): only the builder members the project calls.
package com.doomonafireball.betterpickers.numberpicker;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerBuilder {
  private FragmentManager manager;
  private int styleResId;
  private int reference = -1;
  private int plusMinusVisibility = View.VISIBLE;
  private int decimalVisibility = View.VISIBLE;
  private String labelText;
  private Integer minNumber;
  private Integer maxNumber;
  private final List<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers =
      new ArrayList<NumberPickerDialogFragment.NumberPickerDialogHandler>();

  public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
    this.manager = manager;
    return this;
  }

  public NumberPickerBuilder setStyleResId(int styleResId) {
    this.styleResId = styleResId;
    return this;
  }

  /** Passed back to the handlers, so they can tell which field the picker was opened for. */
  public NumberPickerBuilder setReference(int reference) {
    this.reference = reference;
    return this;
  }

  /** Anything but View.VISIBLE allows no negative numbers. */
  public NumberPickerBuilder setPlusMinusVisibility(int visibility) {
    this.plusMinusVisibility = visibility;
    return this;
  }

  /** Anything but View.VISIBLE allows whole numbers only. */
  public NumberPickerBuilder setDecimalVisibility(int visibility) {
    this.decimalVisibility = visibility;
    return this;
  }

  /** Shown beside the number, e.g. a unit. */
  public NumberPickerBuilder setLabelText(String labelText) {
    this.labelText = labelText;
    return this;
  }

  public NumberPickerBuilder setMinNumber(int minNumber) {
    this.minNumber = minNumber;
    return this;
  }

  public NumberPickerBuilder setMaxNumber(int maxNumber) {
    this.maxNumber = maxNumber;
    return this;
  }

  public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
    handlers.add(handler);
    return this;
  }

  public void show() {
    NumberPickerDialogFragment.newInstance(reference, styleResId, plusMinusVisibility == View.VISIBLE,
        decimalVisibility == View.VISIBLE, labelText, minNumber, maxNumber, handlers)
        .show(manager, "number_dialog");
  }
}
