/*
 * Binds the fragment_pelrivel_detail layout, whose ConstraintLayout root holds a card, three
 * LinearLayout containers for breakdown, earnings and schedule, a date and job name text, a header
 * and a toolbar. inflate builds the tree from the layout and passes the root to bind. bind looks
 * up all eight children in a fixed order and stops at the first one that is absent. It then throws
 * a NullPointerException carrying that view's full resource name. Every child found is kept as a
 * public field, so callers read or fill the views directly through this object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.normenix.pelrivel.R;

public final class PelrivelDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the MaterialCardView with id card.
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * Holds container_breakdown.
   */
  @NonNull
  public final LinearLayout containerBreakdown;

  /**
   * Holds container_earnings.
   */
  @NonNull
  public final LinearLayout containerEarnings;

  /**
   * Holds container_schedule.
   */
  @NonNull
  public final LinearLayout containerSchedule;

  @NonNull
  public final TextView date;

  /**
   * Holds the ConstraintLayout with id header, a child distinct from the root.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * Holds the view with id job_name.
   */
  @NonNull
  public final TextView jobName;

  /**
   * Holds the MaterialToolbar with id toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private PelrivelDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull LinearLayout containerBreakdown,
      @NonNull LinearLayout containerEarnings, @NonNull LinearLayout containerSchedule,
      @NonNull TextView date, @NonNull ConstraintLayout header, @NonNull TextView jobName,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.card = card;
    this.containerBreakdown = containerBreakdown;
    this.containerEarnings = containerEarnings;
    this.containerSchedule = containerSchedule;
    this.date = date;
    this.header = header;
    this.jobName = jobName;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PelrivelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PelrivelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only supplies layout params; the addView below
    // attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pelrivel_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PelrivelDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in the order card, container_breakdown, container_earnings,
      // container_schedule, date, header, job_name, toolbar, and that order decides which id is
      // reported when several are missing.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container_breakdown;
      LinearLayout containerBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (containerBreakdown == null) {
        break missingId;
      }

      id = R.id.container_earnings;
      LinearLayout containerEarnings = ViewBindings.findChildViewById(rootView, id);
      if (containerEarnings == null) {
        break missingId;
      }

      id = R.id.container_schedule;
      LinearLayout containerSchedule = ViewBindings.findChildViewById(rootView, id);
      if (containerSchedule == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.job_name;
      TextView jobName = ViewBindings.findChildViewById(rootView, id);
      if (jobName == null) {
        break missingId;
      }

      // toolbar is the last lookup, so a layout missing only the toolbar still passes the seven
      // earlier checks before failing here.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new PelrivelDetailBinding((ConstraintLayout) rootView, card, containerBreakdown,
          containerEarnings, containerSchedule, date, header, jobName, toolbar);
    }
    // For example, a layout lacking both date and toolbar reports date, since that lookup runs
    // first and leaves id at R.id.date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
