/*
 * Holds typed references to the views of the fragment_stats layout, so callers reach them without
 * their own lookups. inflate builds the layout and passes its root to bind. bind finds each
 * required child by id and either constructs the binding or throws, naming the first id it could
 * not find. The root must be a LinearLayout, since bind casts it.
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

import com.normenix.pelrivel.R;

/**
 * Binds the statistic values: entry count, total earnings, and the total duration, average
 * duration and average hourly earning, each inside a container the binders reveal.
 */
public final class StatsBinding {
  /**
   * The layout's root, returned by getRoot. It is private, so callers reach it only through that
   * accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgDuration;

  @NonNull
  public final LinearLayout avgDurationContainer;

  @NonNull
  public final TextView avgHourlyEarning;

  @NonNull
  public final LinearLayout avgHourlyEarningContainer;

  @NonNull
  public final TextView entryCount;

  @NonNull
  public final TextView totalDuration;

  @NonNull
  public final LinearLayout totalDurationContainer;

  @NonNull
  public final TextView totalEarnings;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the public fields is ever
   * null.
   */
  private StatsBinding(@NonNull LinearLayout rootView, @NonNull TextView avgDuration,
      @NonNull LinearLayout avgDurationContainer, @NonNull TextView avgHourlyEarning,
      @NonNull LinearLayout avgHourlyEarningContainer, @NonNull TextView entryCount,
      @NonNull TextView totalDuration, @NonNull LinearLayout totalDurationContainer,
      @NonNull TextView totalEarnings) {
    this.rootView = rootView;
    this.avgDuration = avgDuration;
    this.avgDurationContainer = avgDurationContainer;
    this.avgHourlyEarning = avgHourlyEarning;
    this.avgHourlyEarningContainer = avgHourlyEarningContainer;
    this.entryCount = entryCount;
    this.totalDuration = totalDuration;
    this.totalDurationContainer = totalDurationContainer;
    this.totalEarnings = totalEarnings;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_stats, parent, false);
    // The view is added here rather than by inflate, because inflate with attaching returns the
    // parent, while bind needs the inflated root. A true attachToParent with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the code below the block can name
    // the one that failed.
    int id;
    // Lookups go in alphabetical order of id name; the first missing one is reported.
    missingId: {
      id = R.id.avg_duration;
      TextView avgDuration = ViewBindings.findChildViewById(rootView, id);
      if (avgDuration == null) {
        break missingId;
      }

      id = R.id.avg_duration_container;
      LinearLayout avgDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (avgDurationContainer == null) {
        break missingId;
      }

      id = R.id.avg_hourly_earning;
      TextView avgHourlyEarning = ViewBindings.findChildViewById(rootView, id);
      if (avgHourlyEarning == null) {
        break missingId;
      }

      id = R.id.avg_hourly_earning_container;
      LinearLayout avgHourlyEarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (avgHourlyEarningContainer == null) {
        break missingId;
      }

      id = R.id.entry_count;
      TextView entryCount = ViewBindings.findChildViewById(rootView, id);
      if (entryCount == null) {
        break missingId;
      }

      id = R.id.total_duration;
      TextView totalDuration = ViewBindings.findChildViewById(rootView, id);
      if (totalDuration == null) {
        break missingId;
      }

      id = R.id.total_duration_container;
      LinearLayout totalDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalDurationContainer == null) {
        break missingId;
      }

      id = R.id.total_earnings;
      TextView totalEarnings = ViewBindings.findChildViewById(rootView, id);
      if (totalEarnings == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new StatsBinding((LinearLayout) rootView, avgDuration, avgDurationContainer,
          avgHourlyEarning, avgHourlyEarningContainer, entryCount, totalDuration,
          totalDurationContainer, totalEarnings);
    }
    // getResourceName gives the full name (package, type and entry), so the message pinpoints the
    // missing view, for example the entry total_earnings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
