/*
 * Binds the fragment_browse_calendar layout, a CoordinatorLayout root holding a bottom drawer, a
 * calendar picker, an expand group and icon, a list and a spacer. inflate builds the tree from the
 * layout and passes the root to bind. bind looks up five children in order: bottom_drawer,
 * calendar_view, expand_group, ic_expand, recycler_view, then space. It stops at the first that is
 * absent and throws with that view's resource name. space must exist for bind to succeed even
 * though no field exposes it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;
import com.squareup.timessquare.CalendarPickerView;

public final class BrowseCalendarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomDrawer;

  /**
   * A CalendarPickerView from the timessquare library, bound to calendar_view.
   */
  @NonNull
  public final CalendarPickerView calendarView;

  @NonNull
  public final Group expandGroup;

  /**
   * Bound to ic_expand; it is typed as a plain View, so any view class with that id is accepted.
   */
  @NonNull
  public final View expandIcon;

  @NonNull
  public final RecyclerView recyclerView;

  private BrowseCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomDrawer, @NonNull CalendarPickerView calendarView,
      @NonNull CoordinatorLayout parent, @NonNull Group expandGroup, @NonNull View expandIcon,
      @NonNull RecyclerView recyclerView, @NonNull Space space) {
    this.rootView = rootView;
    this.bottomDrawer = bottomDrawer;
    this.calendarView = calendarView;
    this.expandGroup = expandGroup;
    this.expandIcon = expandIcon;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout params here; the optional attach below requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_browse_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseCalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_drawer;
      ConstraintLayout bottomDrawer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawer == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      CalendarPickerView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The root is cast a second time and passed as the parent argument; no lookup occurs, so
      // this step cannot break out, but it throws ClassCastException for a root that is not a
      // CoordinatorLayout.
      CoordinatorLayout parent = (CoordinatorLayout) rootView;

      id = R.id.expand_group;
      Group expandGroup = ViewBindings.findChildViewById(rootView, id);
      if (expandGroup == null) {
        break missingId;
      }

      id = R.id.ic_expand;
      View icExpand = ViewBindings.findChildViewById(rootView, id);
      if (icExpand == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      // space is the last lookup; if only it is missing, id equals R.id.space when the block is
      // left.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Reached only after all five child lookups return views.
      return new BrowseCalendarBinding((CoordinatorLayout) rootView, bottomDrawer, calendarView,
          parent, expandGroup, icExpand, recyclerView, space);
    }
    // id holds whichever of the five lookups failed first; for example, a layout lacking both
    // ic_expand and space reports ic_expand, since that lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
