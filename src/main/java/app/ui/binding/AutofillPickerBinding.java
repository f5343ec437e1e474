/*
 * Inflates the autofill picker layout, or wraps one that is already inflated, and exposes its root
 * and one required child container as typed fields. Both inflate overloads funnel into bind. That
 * is the only place the child is looked up and the only place a missing child is reported, as a
 * NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normenix.pelrivel.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the {@code pelrivel_autofill_picker} layout.
 */
public final class AutofillPickerBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout containerAutofills;

  private AutofillPickerBinding(@NonNull LinearLayout root, @NonNull LinearLayout autofillContainer) {
    this.root = root;
    this.containerAutofills = autofillContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AutofillPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutofillPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false and added to the parent by hand, so the view
    // handed to bind is always the layout's own root. A true attachToParent then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pelrivel_autofill_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutofillPickerBinding bind(@NonNull View rootView) {
    LinearLayout autofillContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container_autofills);
    if (autofillContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.container_autofills);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's top view to be a LinearLayout. Any other type fails here with
    // a ClassCastException, not the missing-view error.
    return new AutofillPickerBinding((LinearLayout) rootView, autofillContainer);
  }
}
