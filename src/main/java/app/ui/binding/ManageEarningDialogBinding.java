/*
 * Binds the earning management dialog layout: a LinearLayout root with an hourly container and
 * rate input, a salary container with an amount input and a frequency text view, and a pay system
 * text view. inflate goes through bind, which looks up nine ids in a fixed order, stops at the
 * first missing one and throws a NullPointerException naming it. The private constructor stores
 * the root and seven views; the salary earning and salary frequency input layouts are checked for
 * presence but not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.normenix.pelrivel.R;

public final class ManageEarningDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout while salaryEarningContainer is a LinearLayout, so the two containers
   * cannot be swapped without changing these field types and the lookups in bind.
   */
  @NonNull
  public final FrameLayout hourlyEarningContainer;

  @NonNull
  public final LinearLayout salaryEarningContainer;

  @NonNull
  public final TextInputLayout hourlyEarningLayout;

  @NonNull
  public final TextInputEditText hourlyRateInput;

  /**
   * An AutoCompleteTextView, so besides holding typed text it can show suggestions from an adapter
   * set on it.
   */
  @NonNull
  public final AutoCompleteTextView paySystemInput;

  @NonNull
  public final TextInputEditText salaryEarningInput;

  @NonNull
  public final AutoCompleteTextView salaryFrequencyInput;

  /**
   * The salaryEarningLayout and salaryFrequencyLayout parameters are not assigned to fields.
   */
  private ManageEarningDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout hourlyEarningContainer,
      @NonNull LinearLayout salaryEarningContainer,
      @NonNull TextInputLayout hourlyEarningLayout, @NonNull TextInputLayout salaryEarningLayout,
      @NonNull TextInputLayout salaryFrequencyLayout,
      @NonNull TextInputEditText hourlyRateInput, @NonNull AutoCompleteTextView paySystemInput,
      @NonNull TextInputEditText salaryEarningInput,
      @NonNull AutoCompleteTextView salaryFrequencyInput) {
    this.rootView = rootView;
    this.hourlyEarningContainer = hourlyEarningContainer;
    this.salaryEarningContainer = salaryEarningContainer;
    this.hourlyEarningLayout = hourlyEarningLayout;
    this.hourlyRateInput = hourlyRateInput;
    this.paySystemInput = paySystemInput;
    this.salaryEarningInput = salaryEarningInput;
    this.salaryFrequencyInput = salaryFrequencyInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageEarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageEarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than the parent, and a given parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_dialog_manage_earning, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageEarningDialogBinding bind(@NonNull View rootView) {
    int id;
    // The first null among the nine lookups breaks out here with id holding that lookup's id.
    missingId: {
      id = R.id.container_hourly_earning;
      FrameLayout hourlyEarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (hourlyEarningContainer == null) {
        break missingId;
      }

      id = R.id.container_salary_earning;
      LinearLayout salaryEarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (salaryEarningContainer == null) {
        break missingId;
      }

      id = R.id.input_layout_hourly_earning;
      TextInputLayout hourlyEarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourlyEarningLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_salary_earning;
      TextInputLayout salaryEarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (salaryEarningLayout == null) {
        break missingId;
      }

      id = R.id.input_layout_salary_frequency;
      TextInputLayout salaryFrequencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (salaryFrequencyLayout == null) {
        break missingId;
      }

      id = R.id.text_input_hourly_rate;
      TextInputEditText hourlyRateInput = ViewBindings.findChildViewById(rootView, id);
      if (hourlyRateInput == null) {
        break missingId;
      }

      id = R.id.text_pay_system;
      // The generic lookup casts to AutoCompleteTextView on assignment, so a view with this id of
      // another class throws ClassCastException rather than the missing-id exception.
      AutoCompleteTextView paySystemInput = ViewBindings.findChildViewById(rootView, id);
      if (paySystemInput == null) {
        break missingId;
      }

      id = R.id.text_salary_earning;
      TextInputEditText salaryEarningInput = ViewBindings.findChildViewById(rootView, id);
      if (salaryEarningInput == null) {
        break missingId;
      }

      id = R.id.text_salary_earning_frequency;
      AutoCompleteTextView salaryFrequencyInput = ViewBindings.findChildViewById(rootView, id);
      if (salaryFrequencyInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ManageEarningDialogBinding((LinearLayout) rootView, hourlyEarningContainer,
          salaryEarningContainer, hourlyEarningLayout, salaryEarningLayout, salaryFrequencyLayout,
          hourlyRateInput, paySystemInput, salaryEarningInput, salaryFrequencyInput);
    }
    // Example: if both containers and input_layout_hourly_earning exist but
    // input_layout_salary_earning does not, the break happens at the fourth lookup and the message
    // names input_layout_salary_earning, even though no field exposes that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
