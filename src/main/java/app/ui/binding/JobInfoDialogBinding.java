/*
 * Binds the job info dialog layout: a LinearLayout root holding a header container, a color
 * indicator and name, earning and overtime texts. inflate delegates to bind, which looks up five
 * ids in order and throws a NullPointerException naming the first one absent. On success the
 * private constructor keeps the root and four of the views.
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

import com.normenix.pelrivel.R;

public final class JobInfoDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View colorIndicator;

  @NonNull
  public final TextView earningSummary;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView overtimeSummary;

  /**
   * containerHeader is accepted but not assigned, so bind only checks that it is present.
   */
  private JobInfoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerHeader, @NonNull View colorIndicator,
      @NonNull TextView earningSummary, @NonNull TextView nameText,
      @NonNull TextView overtimeSummary) {
    this.rootView = rootView;
    this.colorIndicator = colorIndicator;
    this.earningSummary = earningSummary;
    this.nameText = nameText;
    this.overtimeSummary = overtimeSummary;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root, not the parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_dialog_job_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the throw below with id left at
    // the failed lookup.
    missingId: {
      id = R.id.container_header;
      ConstraintLayout containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any class with this id satisfies the check.
      id = R.id.ic_color;
      View colorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicator == null) {
        break missingId;
      }

      id = R.id.text_earning_summary;
      TextView earningSummary = ViewBindings.findChildViewById(rootView, id);
      if (earningSummary == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.text_overtime_summary;
      TextView overtimeSummary = ViewBindings.findChildViewById(rootView, id);
      if (overtimeSummary == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new JobInfoDialogBinding((LinearLayout) rootView, containerHeader, colorIndicator,
          earningSummary, nameText, overtimeSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
