/*
 * Wraps the header_row_detail_pelrivel layout, whose root is a single TextView. inflate takes only
 * the three-argument form, and bind checks the root for null and exposes it twice: as the root and
 * as headerText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normenix.pelrivel.R;

public final class HeaderRowDetailBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView headerText;

  private HeaderRowDetailBinding(@NonNull TextView rootView, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderRowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment below needs a non-null parent.
    View root = inflater.inflate(R.layout.header_row_detail_pelrivel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderRowDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; headerText is the same object as the root.
    TextView textView = (TextView) rootView;

    return new HeaderRowDetailBinding((TextView) rootView, textView);
  }
}
