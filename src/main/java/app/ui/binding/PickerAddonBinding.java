/*
 * Binds the addon picker layout, a LinearLayout root with a chip group, an amount edit text and a
 * text input layout. Both inflate overloads end in bind, which requires all three ids and throws a
 * NullPointerException naming the first one absent. The private constructor keeps each of the
 * three views beside the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.normenix.pelrivel.R;

public final class PickerAddonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup addonGroup;

  @NonNull
  public final TextInputEditText amountInput;

  @NonNull
  public final TextInputLayout amountLayout;

  private PickerAddonBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup addonGroup,
      @NonNull TextInputEditText amountInput, @NonNull TextInputLayout amountLayout) {
    this.rootView = rootView;
    this.addonGroup = addonGroup;
    this.amountInput = amountInput;
    this.amountLayout = amountLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than the parent, while a given parent
    // still supplies its layout parameters; a true attachToParent then needs that parent to be
    // non-null.
    View root = inflater.inflate(R.layout.picker_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerAddonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is chip group, edit text, input layout, so a layout missing two of them
      // reports only the earlier one.
      id = R.id.chip_group_addon;
      ChipGroup addonGroup = ViewBindings.findChildViewById(rootView, id);
      if (addonGroup == null) {
        break missingId;
      }

      id = R.id.enter_amount;
      TextInputEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.input_layout_amount;
      TextInputLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new PickerAddonBinding((LinearLayout) rootView, addonGroup, amountInput, amountLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
