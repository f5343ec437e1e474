/*
 * Binds the delete_job_body_layout layout, a ConstraintLayout with a leading icon and a body text.
 * inflate creates the view tree and calls bind. bind looks up start_icon and then text_body, and
 * throws naming the first one that is absent.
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

public final class DeleteJobBodyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView startIcon;

  /**
   * Holds the view with id text_body.
   */
  @NonNull
  public final TextView bodyText;

  private DeleteJobBodyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView startIcon,
      @NonNull TextView bodyText) {
    this.rootView = rootView;
    this.startIcon = startIcon;
    this.bodyText = bodyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteJobBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteJobBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout params; the addView below attaches only on request and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.delete_job_body_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteJobBodyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.text_body;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new DeleteJobBodyBinding((ConstraintLayout) rootView, startIcon, textBody);
    }
    // If start_icon is missing, id stays at R.id.start_icon and text_body is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
