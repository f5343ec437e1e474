/*
 * Binds the fragment_list_job layout, a ConstraintLayout root holding an extended floating action
 * button and a RecyclerView, to a holder with one public field for each. inflate delegates to
 * bind, which checks the button first and the list second and throws a NullPointerException naming
 * whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.normenix.pelrivel.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the {@code fragment_list_job} layout.
 */
public final class ListJobBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabNewJob;

  @NonNull
  public final RecyclerView recyclerView;

  private ListJobBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton fabNewJob, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fabNewJob = fabNewJob;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJobBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is added to the parent only after inflation, so bind always gets the layout root. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJobBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // A break leaves id at the child that failed. If both children are missing, fab_new_job is
    // reported because it is checked first.
    missingId: {
      id = R.id.fab_new_job;
      ExtendedFloatingActionButton fabNewJob = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabNewJob == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast requires a ConstraintLayout.
      return new ListJobBinding((ConstraintLayout) rootView, fabNewJob, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
