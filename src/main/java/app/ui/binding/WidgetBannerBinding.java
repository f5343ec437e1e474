/*
 * Binds a banner layout: a ConstraintLayout root with negative and positive material buttons, an
 * icon and a material body text. Only the three-argument inflate exists, and it always ends in
 * bind. bind looks up four ids in order and throws a NullPointerException naming the first one
 * missing. On success the private constructor stores every one of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.normenix.pelrivel.R;

public final class WidgetBannerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the button_negative lookup through the constructor's negativeButton parameter.
   */
  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MaterialTextView bodyText;

  private WidgetBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton positiveButton,
      @NonNull ImageView iconView, @NonNull MaterialTextView bodyText) {
    this.rootView = rootView;
    this.buttonNegative = negativeButton;
    this.positiveButton = positiveButton;
    this.iconView = iconView;
    this.bodyText = bodyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated banner rather than the parent, while a given parent
    // supplies its layout parameters; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_negative;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.button_positive;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.text_body;
      // A view with id text_body that is not a MaterialTextView throws ClassCastException here
      // instead of the missing-id message.
      MaterialTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new WidgetBannerBinding((ConstraintLayout) rootView, negativeButton, positiveButton,
          iconView, bodyText);
    }
    // Example: if both buttons exist but icon does not, id holds R.id.icon when the block is left,
    // and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
