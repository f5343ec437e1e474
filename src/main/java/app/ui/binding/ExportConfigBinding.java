/*
 * Holds typed references to the views of the export configuration layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated view to bind, and both paths end in bind. bind looks up twenty-one
 * required child ids in a fixed order and throws on the first one that is absent. The private
 * constructor then keeps the root and ten of those views as fields, so an instance exists only
 * after every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.normenix.pelrivel.R;

public final class ExportConfigBinding {
  /**
   * Kept private and reached through getRoot, which returns the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroupDates;

  @NonNull
  public final ChipGroup chipGroupJobs;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies together to every view it
   * references in the layout.
   */
  @NonNull
  public final Group customDatesGroup;

  @NonNull
  public final LinearLayout customEndContainer;

  @NonNull
  public final TextView customEndText;

  @NonNull
  public final LinearLayout customStartContainer;

  @NonNull
  public final TextView customStartText;

  @NonNull
  public final View datesDivider;

  @NonNull
  public final ImageView collapseIcon;

  @NonNull
  public final TextView textJobs;

  /**
   * Takes every view bind found but assigns only ten of them; the eight single chips, the two
   * custom date title texts and the dates text are accepted without being stored, although bind
   * still fails if any of them is absent.
   */
  private ExportConfigBinding(@NonNull ConstraintLayout rootView, @NonNull Chip allTimesChip,
      @NonNull Chip currentMonthChip, @NonNull Chip currentWeekChip, @NonNull Chip currentYearChip,
      @NonNull Chip customChip, @NonNull ChipGroup dateChipGroup, @NonNull ChipGroup jobChipGroup,
      @NonNull Chip lastMonthChip, @NonNull Chip lastWeekChip, @NonNull Chip lastYearChip,
      @NonNull Group customDatesGroup, @NonNull LinearLayout customEndContainer,
      @NonNull TextView customEndText, @NonNull TextView customEndTextTitle,
      @NonNull LinearLayout customStartContainer, @NonNull TextView customStartText,
      @NonNull TextView customStartTextTitle, @NonNull View datesDivider,
      @NonNull ImageView collapseIcon, @NonNull TextView datesText, @NonNull TextView jobsText) {
    this.rootView = rootView;
    this.chipGroupDates = dateChipGroup;
    this.chipGroupJobs = jobChipGroup;
    this.customDatesGroup = customDatesGroup;
    this.customEndContainer = customEndContainer;
    this.customEndText = customEndText;
    this.customStartContainer = customStartContainer;
    this.customStartText = customStartText;
    this.datesDivider = datesDivider;
    this.collapseIcon = collapseIcon;
    this.textJobs = jobsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container and stays
    // unattached until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false on purpose: given a parent, LayoutInflater still uses it to
    // build matching layout parameters, but returns the inflated root rather than the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_export_config, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportConfigBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the id whose view was not
    // found.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the throw below.
    missingId: {
      id = R.id.chip_all_times;
      // findChildViewById searches below rootView, not rootView itself, and its generic result is
      // cast on assignment, so a view with this id but another class throws ClassCastException
      // instead of reaching the missing-id path.
      Chip allTimesChip = ViewBindings.findChildViewById(rootView, id);
      if (allTimesChip == null) {
        break missingId;
      }

      id = R.id.chip_current_month;
      Chip currentMonthChip = ViewBindings.findChildViewById(rootView, id);
      if (currentMonthChip == null) {
        break missingId;
      }

      id = R.id.chip_current_week;
      Chip currentWeekChip = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekChip == null) {
        break missingId;
      }

      id = R.id.chip_current_year;
      Chip currentYearChip = ViewBindings.findChildViewById(rootView, id);
      if (currentYearChip == null) {
        break missingId;
      }

      id = R.id.chip_custom;
      Chip customChip = ViewBindings.findChildViewById(rootView, id);
      if (customChip == null) {
        break missingId;
      }

      id = R.id.chip_group_dates;
      ChipGroup dateChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateChipGroup == null) {
        break missingId;
      }

      id = R.id.chip_group_jobs;
      ChipGroup jobChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (jobChipGroup == null) {
        break missingId;
      }

      id = R.id.chip_last_month;
      Chip lastMonthChip = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthChip == null) {
        break missingId;
      }

      id = R.id.chip_last_week;
      Chip lastWeekChip = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekChip == null) {
        break missingId;
      }

      id = R.id.chip_last_year;
      Chip lastYearChip = ViewBindings.findChildViewById(rootView, id);
      if (lastYearChip == null) {
        break missingId;
      }

      id = R.id.custom_dates_group;
      Group customDatesGroup = ViewBindings.findChildViewById(rootView, id);
      if (customDatesGroup == null) {
        break missingId;
      }

      id = R.id.custom_end_container;
      LinearLayout customEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (customEndContainer == null) {
        break missingId;
      }

      id = R.id.custom_end_text;
      TextView customEndText = ViewBindings.findChildViewById(rootView, id);
      if (customEndText == null) {
        break missingId;
      }

      id = R.id.custom_end_text_title;
      TextView customEndTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (customEndTextTitle == null) {
        break missingId;
      }

      id = R.id.custom_start_container;
      LinearLayout customStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (customStartContainer == null) {
        break missingId;
      }

      id = R.id.custom_start_text;
      TextView customStartText = ViewBindings.findChildViewById(rootView, id);
      if (customStartText == null) {
        break missingId;
      }

      id = R.id.custom_start_text_title;
      TextView customStartTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (customStartTextTitle == null) {
        break missingId;
      }

      id = R.id.divider_dates;
      View datesDivider = ViewBindings.findChildViewById(rootView, id);
      if (datesDivider == null) {
        break missingId;
      }

      id = R.id.icon_collapse;
      ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapseIcon == null) {
        break missingId;
      }

      id = R.id.text_dates;
      TextView datesText = ViewBindings.findChildViewById(rootView, id);
      if (datesText == null) {
        break missingId;
      }

      id = R.id.text_jobs;
      TextView jobsText = ViewBindings.findChildViewById(rootView, id);
      if (jobsText == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; a root of another type passed to bind
      // throws ClassCastException here, after every lookup has passed.
      return new ExportConfigBinding((ConstraintLayout) rootView, allTimesChip, currentMonthChip,
          currentWeekChip, currentYearChip, customChip, dateChipGroup, jobChipGroup, lastMonthChip,
          lastWeekChip, lastYearChip, customDatesGroup, customEndContainer, customEndText,
          customEndTextTitle, customStartContainer, customStartText, customStartTextTitle,
          datesDivider, collapseIcon, datesText, jobsText);
    }
    // Only the first absent id is reported. Example: if chip_all_times through chip_current_year
    // exist but chip_custom does not, the fifth lookup breaks with id equal to R.id.chip_custom,
    // and getResourceName gives its full package:id/chip_custom form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so callers that want to catch this failure
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
