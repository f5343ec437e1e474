/*
 * Keeps typed references to the views of the fragment_about layout, so callers can reach the app
 * name text and the two buttons without repeated lookups. Instances come only from the static
 * methods. inflate builds the view tree from the layout and passes its root to bind. bind looks up
 * each required child in a fixed order and stops at the first one that is absent. The root must be
 * a ScrollView because bind casts it, and the view with id text must also be present for binding
 * to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class AboutBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final Button rateButton;

  private AboutBinding(@NonNull ScrollView rootView, @NonNull TextView appName,
      @NonNull Button facebookButton, @NonNull Button rateButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.appName = appName;
    this.facebookButton = facebookButton;
    this.rateButton = rateButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when a parent is given: the parent only shapes the layout
    // params, and the branch below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.facebook;
      Button facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.rate;
      Button rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a ScrollView.
      return new AboutBinding((ScrollView) rootView, appName, facebook, rate, text);
    }
    // The message gives the full resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
