/*
 * Makes or binds one input row. inflate creates the row from list_item_pelrivel_input, attaches it
 * if asked, and hands it to bind, which finds the menu icon and then the name text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

/**
 * Row for a pelrivel input. It has a ConstraintLayout root with a menu icon and a name text, both
 * required and exposed.
 */
public final class PelrivelInputItemBinding {
    private final ConstraintLayout rootView;

    public final ImageView icMenu;
    public final TextView textInputName;

    private PelrivelInputItemBinding(ConstraintLayout rootView, ImageView icMenu, TextView textInputName) {
        this.rootView = rootView;
        this.icMenu = icMenu;
        this.textInputName = textInputName;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PelrivelInputItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.list_item_pelrivel_input, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PelrivelInputItemBinding bind(@NonNull View view) {
        // If ic_menu is missing, the message names it and text_input_name is never looked up. The
        // text lookup can fail only when the icon is present.
        int id;
        id = R.id.ic_menu;
        ImageView icMenu = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icMenu != null) {
            id = R.id.text_input_name;
            TextView inputName = (TextView) ViewBindings.findChildViewById(view, id);
            if (inputName != null) {
                // The root cast throws ClassCastException if the row's top view is not a
                // ConstraintLayout.
                return new PelrivelInputItemBinding((ConstraintLayout) view, icMenu, inputName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
