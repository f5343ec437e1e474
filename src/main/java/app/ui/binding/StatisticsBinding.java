/*
 * Looks up the views of the statistics filter layout by id and holds them in final fields for the
 * screen's code. inflate inflates the layout, optionally adds it to the given parent, and passes
 * the root to bind; bind can also wrap a root inflated elsewhere. A root missing any of the nine
 * ids makes bind throw a NullPointerException that names the first missing id.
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

import com.google.android.material.chip.ChipGroup;
import com.normenix.pelrivel.R;

/**
 * Binds the statistics filter sheet: a back button, the date range chip group, custom start and
 * end pickers grouped under customDatesGroup, and the job chips under their title.
 */
public final class StatisticsBinding {
  /**
   * The inflated layout's root; bind casts it to ConstraintLayout, and getRoot hands it out for
   * the host to attach or show.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ChipGroup chipGroupDates;

  @NonNull
  public final ChipGroup chipGroupJobs;

  /**
   * A ConstraintLayout Group: changing its visibility changes that of every view it references at
   * once.
   */
  @NonNull
  public final Group customDatesGroup;

  @NonNull
  public final LinearLayout endDateButton;

  @NonNull
  public final TextView endDateText;

  @NonNull
  public final LinearLayout startDateButton;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final TextView textJobs;

  /**
   * Private, so every instance comes from bind after all nine lookups have succeeded; the fields
   * are then never null.
   */
  private StatisticsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ChipGroup chipGroupDates, @NonNull ChipGroup chipGroupJobs,
      @NonNull Group customDatesGroup, @NonNull LinearLayout endDateButton,
      @NonNull TextView endDateText, @NonNull LinearLayout startDateButton,
      @NonNull TextView startDateText, @NonNull TextView textJobs) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.chipGroupDates = chipGroupDates;
    this.chipGroupJobs = chipGroupJobs;
    this.customDatesGroup = customDatesGroup;
    this.endDateButton = endDateButton;
    this.endDateText = endDateText;
    this.startDateButton = startDateButton;
    this.startDateText = startDateText;
    this.textJobs = textJobs;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated unattached, and the layout params it declares are not
    // applied against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_statistics_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so the views are looked up under the same root either
    // way.
    return bind(root);
  }

  @NonNull
  public static StatisticsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Lookups go in alphabetical order of id name; the first missing one is reported.
    missingId: {
      // A null result breaks out of the labelled block, skipping the constructor and falling
      // through to the throw.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.chip_group_dates;
      ChipGroup chipGroupDates = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDates == null) {
        break missingId;
      }

      id = R.id.chip_group_jobs;
      ChipGroup chipGroupJobs = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupJobs == null) {
        break missingId;
      }

      id = R.id.custom_dates_group;
      Group customDatesGroup = ViewBindings.findChildViewById(rootView, id);
      if (customDatesGroup == null) {
        break missingId;
      }

      id = R.id.end_date_button;
      LinearLayout endDateButton = ViewBindings.findChildViewById(rootView, id);
      if (endDateButton == null) {
        break missingId;
      }

      id = R.id.end_date_text;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.start_date_button;
      LinearLayout startDateButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateButton == null) {
        break missingId;
      }

      id = R.id.start_date_text;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.text_jobs;
      TextView textJobs = ViewBindings.findChildViewById(rootView, id);
      if (textJobs == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast fails with ClassCastException if the
      // layout's root is another kind of view.
      return new StatisticsBinding((ConstraintLayout) rootView, backButton, chipGroupDates,
          chipGroupJobs, customDatesGroup, endDateButton, endDateText, startDateButton,
          startDateText, textJobs);
    }
    // The resource name is the full package:type/entry form, such as
    // com.normenix.pelrivel:id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
