// Stand-in for betterpickers (com.doomonafireball.betterpickers:library 1.5.x; no registry serves it here):
// only the members the project's form views call, over the platform's own pickers.
package com.doomonafireball.betterpickers.numberpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/** Asks for a number and hands it to the handlers with the reference it was opened for. */
public class NumberPickerDialogFragment extends DialogFragment {
  public interface NumberPickerDialogHandler {
    void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber);
  }

  int reference;
  boolean decimal;
  Integer min, max;
  String label;
  final List<NumberPickerDialogHandler> handlers = new ArrayList<>();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final EditText input = new EditText(getActivity());
    input.setInputType(InputType.TYPE_CLASS_NUMBER | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
    return new AlertDialog.Builder(getActivity())
        .setTitle(label)
        .setView(input)
        .setPositiveButton(android.R.string.ok, (d, w) -> {
          double value;
          try {
            value = Double.parseDouble(input.getText().toString());
          } catch (NumberFormatException e) {
            return;
          }
          if ((min != null && value < min) || (max != null && value > max)) return;
          for (NumberPickerDialogHandler h : handlers) {
            h.onDialogNumberSet(reference, (int) value, value - (int) value, value < 0, value);
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
