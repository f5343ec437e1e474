/*
 * Binds the fragment_manage_job layout to a typed holder. It checks fifteen children by id in
 * order and throws a NullPointerException naming the first one that is absent. Two children are
 * included sections: each is found as a plain View and handed to its own binding class, and
 * callers receive those binding objects, not the views. inflate creates the tree, adds it to a
 * parent only when asked, and passes the root to bind. The ConstraintLayout root is reached
 * through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.normenix.pelrivel.R;

import androidx.viewbinding.ViewBindings;

public final class ManageJobBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialCheckBox checkboxDefault;

  @NonNull
  public final ConstraintLayout containerColorSection;

  @NonNull
  public final ConstraintLayout containerEarningsSection;

  /**
   * Holds a binding for the included overtime section, not its root view. The section's views are
   * reached through this object.
   */
  @NonNull
  public final OvertimeSectionBinding containerOvertimeSection;

  /**
   * The field name differs from both the binding type and the id container_weekday_night. The
   * binding is built from the view found under that id by NightSummaryBinding.bind.
   */
  @NonNull
  public final NightSummaryBinding containerWeekdayNight;

  /**
   * Stored as a plain View with no cast, so the layout may use any view type under ic_color.
   */
  @NonNull
  public final View icColor;

  @NonNull
  public final FrameLayout icColorContainer;

  @NonNull
  public final TextView textEarningsSummary;

  @NonNull
  public final TextInputEditText textInputName;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters follow the order in which bind looks the children up. The two included sections are
   * passed as their binding objects.
   */
  private ManageJobBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton buttonSave, @NonNull MaterialCheckBox checkboxDefault,
      @NonNull ConstraintLayout containerColorSection,
      @NonNull ConstraintLayout containerEarningsSection,
      @NonNull OvertimeSectionBinding containerOvertimeSection,
      @NonNull NightSummaryBinding containerWeekdayNight, @NonNull View icColor,
      @NonNull FrameLayout icColorContainer, @NonNull ImageView icEarnings,
      @NonNull TextView textColorSummary, @NonNull TextView textEarningsSummary,
      @NonNull TextInputEditText textInputName, @NonNull TextView textOptional,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.checkboxDefault = checkboxDefault;
    this.containerColorSection = containerColorSection;
    this.containerEarningsSection = containerEarningsSection;
    this.containerOvertimeSection = containerOvertimeSection;
    this.containerWeekdayNight = containerWeekdayNight;
    this.icColor = icColor;
    this.icColorContainer = icColorContainer;
    this.textEarningsSummary = textEarningsSummary;
    this.textInputName = textInputName;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false guarantees that bind receives the layout root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_manage_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageJobBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Normal completion returns inside this block, so the throw below runs only after a break,
    // with id naming the first absent child in lookup order. If appbar is present but button_save
    // is not, the message names button_save.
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

      id = R.id.checkbox_default;
      MaterialCheckBox checkboxDefault = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxDefault == null) {
        break missingId;
      }

      id = R.id.container_color_section;
      ConstraintLayout containerColorSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerColorSection == null) {
        break missingId;
      }

      id = R.id.container_earnings_section;
      ConstraintLayout containerEarningsSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerEarningsSection == null) {
        break missingId;
      }

      id = R.id.container_overtime_section;
      // No cast here, because the included section is bound next by its own class, which takes
      // this view as its root.
      View containerOvertimeSection = ViewBindings.findChildViewById(rootView, id);
      if (containerOvertimeSection == null) {
        break missingId;
      }
      // The nested binding is built right after the section's null check and before any later id
      // is searched. Its own lookups therefore run in the middle of this sequence.
      OvertimeSectionBinding binding_containerOvertimeSection = OvertimeSectionBinding.bind(containerOvertimeSection);

      id = R.id.container_weekday_night;
      View containerWeekdayNight = ViewBindings.findChildViewById(rootView, id);
      if (containerWeekdayNight == null) {
        break missingId;
      }
      // Follows the same pattern as the overtime section. The view found under
      // container_weekday_night becomes the root passed to NightSummaryBinding.bind.
      NightSummaryBinding binding_containerWeekdayNight = NightSummaryBinding.bind(containerWeekdayNight);

      id = R.id.ic_color;
      View icColor = ViewBindings.findChildViewById(rootView, id);
      if (icColor == null) {
        break missingId;
      }

      id = R.id.ic_color_container;
      FrameLayout icColorContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (icColorContainer == null) {
        break missingId;
      }

      id = R.id.ic_earnings;
      ImageView icEarnings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icEarnings == null) {
        break missingId;
      }

      id = R.id.text_color_summary;
      TextView textColorSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textColorSummary == null) {
        break missingId;
      }

      id = R.id.text_earnings_summary;
      TextView textEarningsSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textEarningsSummary == null) {
        break missingId;
      }

      id = R.id.text_input_name;
      TextInputEditText textInputName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.text_optional;
      TextView textOptional = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOptional == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reachable only once all fifteen lookups succeed. The root cast requires a ConstraintLayout
      // and fails with a ClassCastException otherwise.
      return new ManageJobBinding((ConstraintLayout) rootView, appbar, buttonSave, checkboxDefault,
          containerColorSection, containerEarningsSection, binding_containerOvertimeSection,
          binding_containerWeekdayNight, icColor, icColorContainer, icEarnings, textColorSummary,
          textEarningsSummary, textInputName, textOptional, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
