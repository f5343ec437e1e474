/*
 * Wraps the button_outline layout, whose root is itself a MaterialButton; inflate creates it and
 * bind checks it for null and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.normenix.pelrivel.R;

public final class OutlineButtonBinding {
  @NonNull
  private final MaterialButton rootView;

  private OutlineButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static OutlineButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutlineButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines layout params; the addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.button_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutlineButtonBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MaterialButton.
    return new OutlineButtonBinding((MaterialButton) rootView);
  }
}
