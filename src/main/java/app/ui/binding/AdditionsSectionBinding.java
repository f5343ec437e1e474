/*
 * Binds an already built section view whose root is a LinearLayout, exposing its header and its
 * parts container. There is no inflate method, so callers must pass a view that already exists,
 * for example one found inside a larger layout. bind requires four child ids: the header, the
 * parts container, the icon and the title. The first one missing ends the lookup with a
 * NullPointerException. The root itself serves as the section container.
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

public final class AdditionsSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerAdditionsHeader;

  @NonNull
  public final LinearLayout containerAdditionsParts;

  private AdditionsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerAdditionsHeader,
      @NonNull LinearLayout containerAdditionsParts, @NonNull LinearLayout containerAdditions,
      @NonNull ImageView icAdditions, @NonNull TextView textAdditionsTitle) {
    this.rootView = rootView;
    this.containerAdditionsHeader = containerAdditionsHeader;
    this.containerAdditionsParts = containerAdditionsParts;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionsSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.container_additions_header;
      ConstraintLayout containerAdditionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerAdditionsHeader == null) {
        break missingId;
      }

      id = R.id.container_additions_parts;
      LinearLayout containerAdditionsParts = ViewBindings.findChildViewById(rootView, id);
      if (containerAdditionsParts == null) {
        break missingId;
      }

      // No lookup happens here; the root is reused as containerAdditions, so this step cannot
      // break out, but the cast requires a LinearLayout root.
      LinearLayout containerAdditions = (LinearLayout) rootView;

      id = R.id.ic_additions;
      ImageView icAdditions = ViewBindings.findChildViewById(rootView, id);
      if (icAdditions == null) {
        break missingId;
      }

      id = R.id.text_additions_title;
      TextView textAdditionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdditionsTitle == null) {
        break missingId;
      }

      return new AdditionsSectionBinding((LinearLayout) rootView, containerAdditionsHeader,
          containerAdditionsParts, containerAdditions, icAdditions, textAdditionsTitle);
    }
    // id still holds the lookup that failed; for example, if the header and parts are found but
    // ic_additions is not, id equals R.id.ic_additions and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
