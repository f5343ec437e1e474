/*
 * Binds the break picker layout: a ConstraintLayout root with a vertical divider, an arrow icon
 * and start, end and duration texts. bind looks up the five ids in order and throws a
 * NullPointerException naming the first absent one. The arrow icon is checked but not stored, so
 * the divider and the three texts are the only fields exposed beside the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class PickerBreakBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView startTimeText;

  /**
   * arrowIcon is accepted but not assigned to any field.
   */
  private PickerBreakBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull ImageView arrowIcon, @NonNull TextView durationText, @NonNull TextView endTimeText,
      @NonNull TextView startTimeText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.durationText = durationText;
    this.endTimeText = endTimeText;
    this.startTimeText = startTimeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerBreakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerBreakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than the parent; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.picker_break, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerBreakBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_vertical;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ic_arrow;
      // A view with id ic_arrow that is not an ImageView throws ClassCastException here rather
      // than reaching the missing-id path.
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.text_time_end;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.text_time_start;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new PickerBreakBinding((ConstraintLayout) rootView, dividerView, arrowIcon,
          durationText, endTimeText, startTimeText);
    }
    // Example: a layout lacking text_time_end fails at the fourth lookup, after the divider, arrow
    // and duration lookups succeed, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
