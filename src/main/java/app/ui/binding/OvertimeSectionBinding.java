/*
 * Binds an existing overtime section whose root is a LinearLayout, exposing its parts container,
 * the root as a container, and a summary text. There is no inflate method, so the caller passes a
 * view that is already built. bind requires four children in order: header, parts, icon and
 * summary. The first one missing ends binding with a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class OvertimeSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds container_overtime_parts.
   */
  @NonNull
  public final LinearLayout parts;

  /**
   * Holds the root view itself, not a separate child.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Holds text_overtime_summary.
   */
  @NonNull
  public final TextView summaryText;

  private OvertimeSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerOvertimeHeader, @NonNull LinearLayout parts,
      @NonNull LinearLayout container, @NonNull ImageView icOvertime,
      @NonNull TextView textOvertimeSummary) {
    this.rootView = rootView;
    this.parts = parts;
    this.container = container;
    this.summaryText = textOvertimeSummary;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OvertimeSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.container_overtime_header;
      ConstraintLayout containerOvertimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerOvertimeHeader == null) {
        break missingId;
      }

      id = R.id.container_overtime_parts;
      LinearLayout containerOvertimeParts = ViewBindings.findChildViewById(rootView, id);
      if (containerOvertimeParts == null) {
        break missingId;
      }

      // No lookup occurs, so this step cannot break out; it casts the root again and hands it to
      // the constructor as container.
      LinearLayout containerOvertime = (LinearLayout) rootView;

      id = R.id.ic_overtime;
      ImageView icOvertime = ViewBindings.findChildViewById(rootView, id);
      if (icOvertime == null) {
        break missingId;
      }

      id = R.id.text_overtime_summary;
      TextView textOvertimeSummary = ViewBindings.findChildViewById(rootView, id);
      if (textOvertimeSummary == null) {
        break missingId;
      }

      // Reached only when the header, parts, icon and summary are all found.
      return new OvertimeSectionBinding((LinearLayout) rootView, containerOvertimeHeader,
          containerOvertimeParts, containerOvertime, icOvertime, textOvertimeSummary);
    }
    // For example, if ic_overtime is missing, id equals R.id.ic_overtime and text_overtime_summary
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
