// Part of the stand-in for betterpickers (com.doomonafireball.betterpickers, a modified 1.5.x copy that no
// registry serves): the dialog frame the stand-in pickers share. Plain framework widgets in an AlertDialog.
package com.doomonafireball.betterpickers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class PickerDialogFragment extends DialogFragment {
  /** Dialog theme given to the builder; 0 uses the platform's light alert theme. */
  protected int styleResId;

  /** Builds the widgets the user picks with, in the dialog's themed context. */
  protected abstract View createContent(Context context);

  /** Reports the picked value; false keeps the dialog open because the entry is not valid. */
  protected abstract boolean deliver();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int theme = styleResId != 0 ? styleResId : android.R.style.Theme_Material_Light_Dialog_Alert;
    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), theme);
    final AlertDialog dialog = builder.setView(createContent(builder.getContext()))
        .setPositiveButton(android.R.string.ok, null)
        .setNegativeButton(android.R.string.cancel, null)
        .create();
    // The positive button is wired after showing, so an invalid entry does not close the dialog.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface d) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (deliver()) {
              dismiss();
            }
          }
        });
      }
    });
    return dialog;
  }

  /** The handlers given to the builder; when none were given, the host activity if it is one. */
  protected <T> List<T> handlers(List<T> added, Class<T> type) {
    List<T> result = new ArrayList<T>(added);
    if (result.isEmpty() && type.isInstance(getActivity())) {
      result.add(type.cast(getActivity()));
    }
    return result;
  }
}
