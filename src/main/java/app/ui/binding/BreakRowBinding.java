/*
 * Wraps an already inflated break row. bind looks up the header container, the parts container,
 * the icon and the title under the given view, and throws if any of them is missing. The binding
 * keeps the root and both containers for callers. There is no inflate method here, so the caller
 * must supply a view whose root is a LinearLayout.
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

public final class BreakRowBinding {
    private final LinearLayout rootView;

    public final ConstraintLayout containerBreakHeader;
    public final LinearLayout containerBreakParts;

    private BreakRowBinding(LinearLayout rootView, ConstraintLayout containerBreakHeader, LinearLayout containerBreakParts,
            LinearLayout rootView_, ImageView icBreak, TextView textBreakTitle) {
        this.rootView = rootView;
        this.containerBreakHeader = containerBreakHeader;
        this.containerBreakParts = containerBreakParts;
    }

    @NonNull
    public static BreakRowBinding bind(@NonNull View view) {
        // Holds the ID being looked up. When a lookup fails it still names that ID, so the
        // exception reports the first missing view in check order: header, parts, icon, title.
        int id;
        id = R.id.container_break_header;
        ConstraintLayout containerHeader = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (containerHeader != null) {
            id = R.id.container_break_parts;
            LinearLayout containerParts = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (containerParts != null) {
                // This cast throws ClassCastException if the view is not a LinearLayout, and it
                // runs before the icon is looked up.
                LinearLayout rootView = (LinearLayout) view;
                id = R.id.ic_break;
                ImageView icBreak = (ImageView) ViewBindings.findChildViewById(view, id);
                if (icBreak != null) {
                    id = R.id.text_break_title;
                    TextView textTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textTitle != null) {
                        return new BreakRowBinding(rootView, containerHeader, containerParts, rootView, icBreak,
                                textTitle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
