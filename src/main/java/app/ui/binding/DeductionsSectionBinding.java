/*
 * Binds an existing deductions section whose root is a LinearLayout, exposing its header and the
 * container for its parts. With no inflate method, the caller must supply a view that is already
 * built. bind requires four children in order: header, parts container, icon and title. It throws
 * a NullPointerException naming the first one that is missing, and it reuses the root as the
 * section container.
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

public final class DeductionsSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds container_deductions_header.
   */
  @NonNull
  public final ConstraintLayout containerDeductionsHeader;

  /**
   * Holds container_deductions_parts, the LinearLayout inside the root.
   */
  @NonNull
  public final LinearLayout containerDeductionsParts;

  private DeductionsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerDeductionsHeader,
      @NonNull LinearLayout containerDeductionsParts, @NonNull LinearLayout containerDeductions,
      @NonNull ImageView icDeductions, @NonNull TextView textDeductionsTitle) {
    this.rootView = rootView;
    this.containerDeductionsHeader = containerDeductionsHeader;
    this.containerDeductionsParts = containerDeductionsParts;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeductionsSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.container_deductions_header;
      ConstraintLayout containerDeductionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerDeductionsHeader == null) {
        break missingId;
      }

      id = R.id.container_deductions_parts;
      LinearLayout containerDeductionsParts = ViewBindings.findChildViewById(rootView, id);
      if (containerDeductionsParts == null) {
        break missingId;
      }

      // The root itself is passed as containerDeductions; this step does no lookup and cannot
      // break out, but it requires a LinearLayout root.
      LinearLayout containerDeductions = (LinearLayout) rootView;

      id = R.id.ic_deductions;
      ImageView icDeductions = ViewBindings.findChildViewById(rootView, id);
      if (icDeductions == null) {
        break missingId;
      }

      id = R.id.text_deductions_title;
      TextView textDeductionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDeductionsTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed.
      return new DeductionsSectionBinding((LinearLayout) rootView, containerDeductionsHeader,
          containerDeductionsParts, containerDeductions, icDeductions, textDeductionsTitle);
    }
    // For example, a root lacking text_deductions_title but containing the other three children
    // leaves id at R.id.text_deductions_title, which is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
