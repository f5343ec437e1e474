/*
 * Binds the fragment_home layout to a typed holder. inflate builds the tree, adds it to a parent
 * only when asked, and always passes the inflated root to bind. bind checks thirteen children in
 * alphabetical id order and stops at the first absent one with a NullPointerException that names
 * it. Six children become public fields, two of them ConstraintLayout Group helpers, and the
 * FrameLayout root is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.normenix.pelrivel.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the {@code fragment_home} layout.
 */
public final class HomeBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view found under card_weekly_chart. The field name differs from the id, so a search
   * by the id will not turn up this field.
   */
  @NonNull
  public final CardView weeklyChartCard;

  @NonNull
  public final LinearLayout containerBanners;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so callers can show
   * or hide that whole set through this one field.
   */
  @NonNull
  public final Group emptyRecentGroup;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final Group mostRecentGroup;

  @NonNull
  public final LinearLayout recentWorktracksItems;

  private HomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomContainer,
      @NonNull CardView cardWeeklyChart, @NonNull LinearLayout containerBanners,
      @NonNull LinearLayout containerHome, @NonNull ImageView emptyIcon,
      @NonNull Group emptyRecentGroup, @NonNull TextView emptyTextSubtitle,
      @NonNull TextView emptyTextTitle, @NonNull FloatingActionButton fabAdd,
      @NonNull Group mostRecentGroup, @NonNull ConstraintLayout recentContainer,
      @NonNull LinearLayout recentWorktracksItems, @NonNull TextView textMostRecent) {
    this.rootView = rootView;
    this.weeklyChartCard = cardWeeklyChart;
    this.containerBanners = containerBanners;
    this.emptyRecentGroup = emptyRecentGroup;
    this.fabAdd = fabAdd;
    this.mostRecentGroup = mostRecentGroup;
    this.recentWorktracksItems = recentWorktracksItems;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root. Inflating with
    // attach set to true would return the parent, which bind could not cast.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Success returns from within this block. A break skips to the throw below with id still set
    // to the child that failed, so when several children are missing only the earliest in this
    // order is reported. If bottom_container exists but card_weekly_chart does not, the message
    // names card_weekly_chart.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.card_weekly_chart;
      CardView cardWeeklyChart = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardWeeklyChart == null) {
        break missingId;
      }

      id = R.id.container_banners;
      LinearLayout containerBanners = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerBanners == null) {
        break missingId;
      }

      id = R.id.container_home;
      LinearLayout containerHome = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerHome == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_recent_group;
      // The Group is searched for like any other child, so it must carry its own id in the layout
      // or binding fails here.
      Group emptyRecentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (emptyRecentGroup == null) {
        break missingId;
      }

      id = R.id.empty_text_subtitle;
      TextView emptyTextSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTextSubtitle == null) {
        break missingId;
      }

      id = R.id.empty_text_title;
      TextView emptyTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTextTitle == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.most_recent_group;
      Group mostRecentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (mostRecentGroup == null) {
        break missingId;
      }

      id = R.id.recent_container;
      ConstraintLayout recentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (recentContainer == null) {
        break missingId;
      }

      id = R.id.recent_worktracks_items;
      LinearLayout recentWorktracksItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recentWorktracksItems == null) {
        break missingId;
      }

      id = R.id.text_most_recent;
      TextView textMostRecent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMostRecent == null) {
        break missingId;
      }

      // The root must be a FrameLayout, which is the type getRoot returns. A different top view
      // fails with a ClassCastException only after all thirteen lookups have succeeded.
      return new HomeBinding((FrameLayout) rootView, bottomContainer, cardWeeklyChart,
          containerBanners, containerHome, emptyIcon, emptyRecentGroup, emptyTextSubtitle,
          emptyTextTitle, fabAdd, mostRecentGroup, recentContainer, recentWorktracksItems,
          textMostRecent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
