/*
 * Binds an existing time-range row. bind casts the view to ConstraintLayout, then finds the
 * divider, arrow icon, time icon, duration text, end time and start time in that order, and throws
 * for the first one missing. The divider and the three texts are exposed. The root is not stored
 * and the binding has no getRoot, so callers keep their own reference to the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class TimeRangeRowBinding {
    public final View dividerVertical;
    public final TextView textDuration;
    public final TextView textTimeEnd;
    public final TextView textTimeStart;

    private TimeRangeRowBinding(ConstraintLayout rootView, ConstraintLayout container, View dividerVertical,
            ImageView icArrow, ImageView icTime, TextView textDuration, TextView textTimeEnd, TextView textTimeStart) {
        this.dividerVertical = dividerVertical;
        this.textDuration = textDuration;
        this.textTimeEnd = textTimeEnd;
        this.textTimeStart = textTimeStart;
    }

    @NonNull
    public static TimeRangeRowBinding bind(@NonNull View view) {
        // The cast comes first here, so a view that is not a ConstraintLayout fails with
        // ClassCastException before any lookup.
        ConstraintLayout rootView = (ConstraintLayout) view;
        int id;

        id = R.id.divider_vertical;
        View dividerVertical = ViewBindings.findChildViewById(view, id);
        if (dividerVertical != null) {
            id = R.id.ic_arrow;
            ImageView icArrow = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icArrow != null) {
                id = R.id.ic_time;
                ImageView icTime = (ImageView) ViewBindings.findChildViewById(view, id);
                if (icTime != null) {
                    id = R.id.text_duration;
                    TextView textDuration = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textDuration != null) {
                        id = R.id.text_time_end;
                        TextView textTimeEnd = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textTimeEnd != null) {
                            id = R.id.text_time_start;
                            TextView textTimeStart = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textTimeStart != null) {
                                // The same root is passed as both the root and the container
                                // argument.
                                return new TimeRangeRowBinding(rootView, rootView, dividerVertical, icArrow, icTime,
                                        textDuration, textTimeEnd, textTimeStart);
                            }
                        }
                    }
                }
            }
        }
        // For instance, if the arrow icon is missing, id is ic_arrow and the time texts are never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
