/*
 * Binds an existing overtime summary view. bind finds the header container, parts container,
 * divider, icon and summary text under a LinearLayout root, and throws for the first one missing.
 * All but the icon are exposed, so callers can reach the header, parts, divider and text. No
 * inflate method exists, so the view comes from the caller.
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

public final class OvertimeSummaryBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout containerOvertimeHeader;
    public final LinearLayout containerOvertimeParts;
    /**
     * Typed as a plain View because bind reads it without a cast, so any view class under
     * divider_overtime is accepted.
     */
    public final View dividerOvertime;
    public final TextView textOvertimeSummary;

    private OvertimeSummaryBinding(LinearLayout rootView, ConstraintLayout containerOvertimeHeader,
            LinearLayout containerOvertimeParts, LinearLayout rootView_, View dividerOvertime,
            ImageView icOvertime, TextView textOvertimeSummary) {
        this.rootView = rootView;
        this.containerOvertimeHeader = containerOvertimeHeader;
        this.containerOvertimeParts = containerOvertimeParts;
        this.dividerOvertime = dividerOvertime;
        this.textOvertimeSummary = textOvertimeSummary;
    }

    @NonNull
    public static OvertimeSummaryBinding bind(@NonNull View view) {
        int id;
        id = R.id.container_overtime_header;
        ConstraintLayout containerHeader = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (containerHeader != null) {
            id = R.id.container_overtime_parts;
            LinearLayout containerParts = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (containerParts != null) {
                // The cast happens between the container checks and the divider check, so a wrong
                // root type throws ClassCastException before the divider is looked up.
                LinearLayout rootView = (LinearLayout) view;
                id = R.id.divider_overtime;
                View divider = ViewBindings.findChildViewById(view, id);
                if (divider != null) {
                    id = R.id.ic_overtime;
                    ImageView icOvertime = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (icOvertime != null) {
                        id = R.id.text_overtime_summary;
                        TextView textOvertime = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textOvertime != null) {
                            return new OvertimeSummaryBinding(rootView, containerHeader, containerParts, rootView,
                                    divider, icOvertime, textOvertime);
                        }
                    }
                }
            }
        }
        // For example, with the header and parts present but divider_overtime absent, id was last
        // set to that divider ID and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
