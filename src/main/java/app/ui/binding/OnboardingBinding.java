/*
 * Binds the activity_onboarding layout, a ScrollView holding skip and create-job buttons and a
 * currency spinner. inflate builds the tree from the layout and passes the root to bind. bind
 * checks five ids in order: button_skip, create_job, linearLayout, logo and spinner_currency. It
 * throws a NullPointerException naming the first one it cannot find. linearLayout and logo must be
 * present for bind to succeed, although no field exposes them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.normenix.pelrivel.R;

public final class OnboardingBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the view with id button_skip.
   */
  @NonNull
  public final MaterialButton buttonSkip;

  /**
   * Holds the view with id create_job.
   */
  @NonNull
  public final MaterialButton createJob;

  /**
   * Holds the view with id spinner_currency.
   */
  @NonNull
  public final Spinner spinnerCurrency;

  private OnboardingBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonSkip,
      @NonNull MaterialButton createJob, @NonNull LinearLayout linearLayout,
      @NonNull ImageView logo, @NonNull Spinner spinnerCurrency) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.createJob = createJob;
    this.spinnerCurrency = spinnerCurrency;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.button_skip;
      MaterialButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.create_job;
      MaterialButton createJob = ViewBindings.findChildViewById(rootView, id);
      if (createJob == null) {
        break missingId;
      }

      // The id name keeps its camel case, unlike the others, so it matches R.id.linearLayout
      // exactly.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.spinner_currency;
      Spinner spinnerCurrency = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCurrency == null) {
        break missingId;
      }

      // Reached only after all five lookups return views; the cast requires a ScrollView root.
      return new OnboardingBinding((ScrollView) rootView, buttonSkip, createJob, linearLayout, logo,
          spinnerCurrency);
    }
    // For example, if button_skip and create_job are found but the layout has no logo, id equals
    // R.id.logo here and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
