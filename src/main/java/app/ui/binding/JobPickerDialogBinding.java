/*
 * Binds the job picker dialog layout, a ScrollView root with one LinearLayout container beneath
 * it. Both inflate overloads end in bind, which requires the container_jobs id and throws a
 * NullPointerException naming it when absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class JobPickerDialogBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout jobsContainer;

  private JobPickerDialogBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout jobsContainer) {
    this.rootView = rootView;
    this.jobsContainer = jobsContainer;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JobPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated ScrollView as the returned view while a given parent
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.fragment_dialog_job_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_jobs;
      // The container must be a descendant of the ScrollView, because findChildViewById never
      // matches rootView itself.
      LinearLayout jobsContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobsContainer == null) {
        break missingId;
      }

      // rootView must be a ScrollView, otherwise this cast throws ClassCastException.
      return new JobPickerDialogBinding((ScrollView) rootView, jobsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
