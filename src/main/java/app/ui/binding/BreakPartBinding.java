/*
 * Binds one row of the layout_break_part layout, a ConstraintLayout with a clear image and a text
 * label. inflate creates the view tree and passes the root to bind. bind requires image_clear and
 * then text_break_part, and throws naming the first one that is missing.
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

public final class BreakPartBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id image_clear.
   */
  @NonNull
  public final ImageView clearImage;

  /**
   * Holds the view with id text_break_part.
   */
  @NonNull
  public final TextView breakText;

  private BreakPartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearImage,
      @NonNull TextView breakText) {
    this.rootView = rootView;
    this.clearImage = clearImage;
    this.breakText = breakText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only determines layout params; the addView below
    // attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_break_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakPartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image_clear;
      ImageView imageClear = ViewBindings.findChildViewById(rootView, id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.text_break_part;
      TextView textBreakPart = ViewBindings.findChildViewById(rootView, id);
      if (textBreakPart == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ConstraintLayout.
      return new BreakPartBinding((ConstraintLayout) rootView, imageClear, textBreakPart);
    }
    // If text_break_part is missing, id still holds R.id.text_break_part from the last assignment,
    // so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
