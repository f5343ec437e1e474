/*
 * Binds one row of the addon_part_item layout, whose root is a ConstraintLayout holding a clear
 * icon and a text label. inflate creates the row and hands its root to bind. bind finds
 * image_clear and then text_addon_part, and throws for the first one it cannot find.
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

public final class AddonPartItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id image_clear.
   */
  @NonNull
  public final ImageView clearIcon;

  /**
   * Holds the view with id text_addon_part.
   */
  @NonNull
  public final TextView addonText;

  private AddonPartItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearIcon,
      @NonNull TextView addonText) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.addonText = addonText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddonPartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddonPartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, so a non-null parent
    // is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.addon_part_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddonPartItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.image_clear;
      ImageView imageClear = ViewBindings.findChildViewById(rootView, id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.text_addon_part;
      TextView textAddonPart = ViewBindings.findChildViewById(rootView, id);
      if (textAddonPart == null) {
        break missingId;
      }

      // Both children were found; the cast fails with ClassCastException for a root that is not a
      // ConstraintLayout.
      return new AddonPartItemBinding((ConstraintLayout) rootView, imageClear, textAddonPart);
    }
    // For example, if image_clear is found but text_addon_part is not, id holds
    // R.id.text_addon_part and its full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
