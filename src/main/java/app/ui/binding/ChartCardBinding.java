/*
 * Binds the layout_chart_card layout, whose root is a MaterialCardView containing a LinearLayout
 * container and a title text. inflate builds the view tree and passes it to bind. bind finds
 * container, then text_title, and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.normenix.pelrivel.R;

public final class ChartCardBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Holds the view with id container, a LinearLayout inside the card.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Holds the view with id text_title.
   */
  @NonNull
  public final TextView title;

  private ChartCardBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout container,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens only through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chart_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or the cast throws ClassCastException.
      return new ChartCardBinding((MaterialCardView) rootView, container, title);
    }
    // If container is missing, the lookup for text_title never runs, so the message always reports
    // the earlier of the two missing ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
