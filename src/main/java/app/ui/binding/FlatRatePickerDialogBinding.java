/*
 * Binds the flat rate picker dialog layout, whose root is a LinearLayout, to a text input layout
 * and an edit text. Both inflate overloads end in bind, which requires both ids, throws on the
 * first one missing and otherwise stores each of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.normenix.pelrivel.R;

public final class FlatRatePickerDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout flatRateLayout;

  @NonNull
  public final TextInputEditText flatRateInput;

  private FlatRatePickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout flatRateLayout, @NonNull TextInputEditText flatRateInput) {
    this.rootView = rootView;
    this.flatRateLayout = flatRateLayout;
    this.flatRateInput = flatRateInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlatRatePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlatRatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root rather than the parent,
    // while a given parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.fragment_dialog_flat_rate_picker, parent, false);
    if (attachToParent) {
      // Passing true here requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlatRatePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_layout_flat_rate;
      TextInputLayout flatRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (flatRateLayout == null) {
        break missingId;
      }

      id = R.id.text_input_flat_rate;
      TextInputEditText flatRateInput = ViewBindings.findChildViewById(rootView, id);
      if (flatRateInput == null) {
        break missingId;
      }

      return new FlatRatePickerDialogBinding((LinearLayout) rootView, flatRateLayout, flatRateInput
          );
    }
    // Example: when input_layout_flat_rate exists but text_input_flat_rate does not, id still
    // holds R.id.text_input_flat_rate from the second lookup, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
