/*
 * Turns the fragment_manage_pelrivel_autofill layout into a typed holder whose fields callers use
 * after inflate or bind. bind checks nine children in order. For each included section it finds
 * the view, passes it straight to the matching binding class, and stores the result. The first
 * absent child ends binding with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.normenix.pelrivel.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the fragment_manage_pelrivel_autofill layout, whose root must be a
 * CoordinatorLayout. Four sections are exposed through their own binding classes instead of raw
 * views.
 */
public final class ManagePelrivelAutofillBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialCheckBox checkboxAutoInsert;

  /**
   * Nested binding for container_additions. The section's inner views are reached through it, not
   * through this class.
   */
  @NonNull
  public final AdditionsSectionBinding containerAdditions;

  @NonNull
  public final BreakRowBinding containerBreak;

  @NonNull
  public final DeductionsSectionBinding containerDeductions;

  /**
   * Built by TimeRangeRowBinding.bind from the included view found under container_times.
   */
  @NonNull
  public final TimeRangeRowBinding containerTimes;

  @NonNull
  public final TextInputEditText textInputName;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Arguments arrive in bind's lookup order. The four section arguments are already bound objects,
   * not raw views.
   */
  private ManagePelrivelAutofillBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonSave,
      @NonNull MaterialCheckBox checkboxAutoInsert,
      @NonNull AdditionsSectionBinding containerAdditions,
      @NonNull BreakRowBinding containerBreak,
      @NonNull DeductionsSectionBinding containerDeductions,
      @NonNull TimeRangeRowBinding containerTimes, @NonNull TextInputEditText textInputName,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.checkboxAutoInsert = checkboxAutoInsert;
    this.containerAdditions = containerAdditions;
    this.containerBreak = containerBreak;
    this.containerDeductions = containerDeductions;
    this.containerTimes = containerTimes;
    this.textInputName = textInputName;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagePelrivelAutofillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagePelrivelAutofillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added to the parent by hand, so bind always receives
    // the layout root. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_pelrivel_autofill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagePelrivelAutofillBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Success returns from inside this block, and a break falls through to the throw with id
    // holding the child that failed. If checkbox_auto_insert is absent, the two lookups before it
    // have run but no section binding has been built yet.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_save;
      MaterialButton buttonSave = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.checkbox_auto_insert;
      MaterialCheckBox checkboxAutoInsert = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxAutoInsert == null) {
        break missingId;
      }

      id = R.id.container_additions;
      // Kept as an uncast View because it is used only as the root handed to
      // AdditionsSectionBinding.bind.
      View containerAdditions = ViewBindings.findChildViewById(rootView, id);
      if (containerAdditions == null) {
        break missingId;
      }
      // Each section binding is built right after its view is found, so a section earlier in this
      // order is bound before later ids are checked.
      AdditionsSectionBinding binding_containerAdditions = AdditionsSectionBinding.bind(containerAdditions);

      id = R.id.container_break;
      View containerBreak = ViewBindings.findChildViewById(rootView, id);
      if (containerBreak == null) {
        break missingId;
      }
      BreakRowBinding binding_containerBreak = BreakRowBinding.bind(containerBreak);

      id = R.id.container_deductions;
      View containerDeductions = ViewBindings.findChildViewById(rootView, id);
      if (containerDeductions == null) {
        break missingId;
      }
      DeductionsSectionBinding binding_containerDeductions = DeductionsSectionBinding.bind(containerDeductions);

      id = R.id.container_times;
      View containerTimes = ViewBindings.findChildViewById(rootView, id);
      if (containerTimes == null) {
        break missingId;
      }
      TimeRangeRowBinding binding_containerTimes = TimeRangeRowBinding.bind(containerTimes);

      id = R.id.text_input_name;
      TextInputEditText textInputName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups pass. The cast fails with a ClassCastException if the
      // top view is not a CoordinatorLayout.
      return new ManagePelrivelAutofillBinding((CoordinatorLayout) rootView, appbar, buttonSave,
          checkboxAutoInsert, binding_containerAdditions, binding_containerBreak,
          binding_containerDeductions, binding_containerTimes, textInputName, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
