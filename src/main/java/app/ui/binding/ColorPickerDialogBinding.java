/*
 * Inflates or binds the color picker dialog layout. Its LinearLayout root must contain a
 * LinearLayout with ID container_colors, and that child is exposed as containerColors.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class ColorPickerDialogBinding {
    private final LinearLayout rootView;

    /**
     * Container found under container_colors in bind; it is never null once the binding exists.
     */
    public final LinearLayout containerColors;

    private ColorPickerDialogBinding(LinearLayout rootView, LinearLayout columnIdle) {
        this.rootView = rootView;
        this.containerColors = columnIdle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params only, and the view is attached with addView when
        // attachToParent asks for it.
        View view = inflater.inflate(R.layout.fragment_dialog_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ColorPickerDialogBinding bind(@NonNull View view) {
        int id;
        id = R.id.container_colors;
        LinearLayout columnIdle = (LinearLayout) ViewBindings.findChildViewById(view, id);
        // Throws at once instead of nesting, so a binding is never built with a missing container.
        if (columnIdle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new ColorPickerDialogBinding((LinearLayout) view, columnIdle);
    }

}
