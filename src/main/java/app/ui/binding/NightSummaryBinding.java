/*
 * Binds an existing night summary view whose LinearLayout root holds a header container, a parts
 * container, a night icon and a summary text. All four must exist, and the two containers and the
 * text are exposed. There is no inflate method, so the caller passes a view built elsewhere.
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

public final class NightSummaryBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout containerNightHeader;
    public final LinearLayout containerNightParts;
    public final TextView textNightSummary;

    private NightSummaryBinding(LinearLayout rootView, ConstraintLayout containerNightHeader, LinearLayout containerNightParts,
            LinearLayout rootView_, ImageView icNight, TextView textNightSummary) {
        this.rootView = rootView;
        this.containerNightHeader = containerNightHeader;
        this.containerNightParts = containerNightParts;
        this.textNightSummary = textNightSummary;
    }

    @NonNull
    public static NightSummaryBinding bind(@NonNull View view) {
        int id;
        id = R.id.container_night_header;
        ConstraintLayout containerHeader = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (containerHeader != null) {
            id = R.id.container_night_parts;
            LinearLayout containerParts = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (containerParts != null) {
                // The cast runs before the icon lookup, so a root of another type throws
                // ClassCastException before the icon or the text is checked.
                LinearLayout rootView = (LinearLayout) view;
                id = R.id.ic_night;
                ImageView icNight = (ImageView) ViewBindings.findChildViewById(view, id);
                if (icNight != null) {
                    id = R.id.text_night_summary;
                    TextView textNight = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textNight != null) {
                        return new NightSummaryBinding(rootView, containerHeader, containerParts, rootView,
                                icNight, textNight);
                    }
                }
            }
        }
        // If the header is missing the message names container_night_header; if only the text is
        // missing it names text_night_summary.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
