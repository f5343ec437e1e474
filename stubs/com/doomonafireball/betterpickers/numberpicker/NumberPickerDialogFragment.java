// Stand-in for betterpickers' NumberPickerDialogFragment (com.doomonafireball.betterpickers, modified 1.5.x copy
// that no registry serves): a number field with an optional label, and the 1.5.x handler interface. The number
// goes to the builder's handlers, or to the host activity when none were given and it is a handler.
package com.doomonafireball.betterpickers.numberpicker;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doomonafireball.betterpickers.PickerDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerDialogFragment extends PickerDialogFragment {

  public interface NumberPickerDialogHandler {
    /** number is the whole part, decimal the fractional part and fullNumber both together. */
    void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber);
  }

  private int reference;
  private boolean signed;
  private boolean decimals;
  private String label;
  private Integer min;
  private Integer max;
  private List<NumberPickerDialogHandler> handlers = new ArrayList<NumberPickerDialogHandler>();
  private EditText field;

  static NumberPickerDialogFragment newInstance(int reference, int styleResId, boolean signed, boolean decimals,
      String label, Integer min, Integer max, List<NumberPickerDialogHandler> handlers) {
    NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
    fragment.reference = reference;
    fragment.styleResId = styleResId;
    fragment.signed = signed;
    fragment.decimals = decimals;
    fragment.label = label;
    fragment.min = min;
    fragment.max = max;
    fragment.handlers = new ArrayList<NumberPickerDialogHandler>(handlers);
    return fragment;
  }

  @Override
  protected View createContent(Context context) {
    LinearLayout row = new LinearLayout(context);
    // Here the number is typed into a plain text field, unlike betterpickers, whose number picker
    // is its own keypad of digit buttons.
    field = new EditText(context);
    field.setInputType(InputType.TYPE_CLASS_NUMBER
        | (signed ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0)
        | (decimals ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
    row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    if (label != null) {
      TextView labelView = new TextView(context);
      labelView.setText(label);
      row.addView(labelView);
    }
    return row;
  }

  @Override
  protected boolean deliver() {
    double full;
    try {
      full = Double.parseDouble(field.getText().toString().trim().replace(',', '.'));
    } catch (NumberFormatException e) {
      field.setError("?");
      return false;
    }
    if ((min != null && full < min) || (max != null && full > max)
        || (!signed && full < 0) || (!decimals && full != Math.rint(full))) {
      field.setError(min == null && max == null ? "?" : (min != null ? min : "") + "–" + (max != null ? max : ""));
      return false;
    }
    int number = (int) full;
    for (NumberPickerDialogHandler handler : handlers(handlers, NumberPickerDialogHandler.class)) {
      handler.onDialogNumberSet(reference, number, full - number, full < 0, full);
    }
    return true;
  }
}
