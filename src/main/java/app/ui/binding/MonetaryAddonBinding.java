/*
 * Binds the monetary add-on layout, a ConstraintLayout whose clear icon and monetary text must
 * both exist. inflate builds the view and routes it through bind, which can also be used on a view
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class MonetaryAddonBinding {
    private final ConstraintLayout rootView;

    /**
     * Found under image_clear. Like textMonetaryPart, it is set once in the constructor and is
     * non-null for the whole life of the binding.
     */
    public final ImageView imageClear;
    public final TextView textMonetaryPart;

    /**
     * The third argument is the view bind found under text_monetary_part, and it becomes
     * textMonetaryPart.
     */
    private MonetaryAddonBinding(ConstraintLayout rootView, ImageView imageClear, TextView textToggleLabel) {
        this.rootView = rootView;

        this.imageClear = imageClear;
        this.textMonetaryPart = textToggleLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MonetaryAddonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonetaryAddonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_monetary_addon, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MonetaryAddonBinding bind(@NonNull View view) {
        int id;
        id = R.id.image_clear;
        ImageView imageClear = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageClear != null) {
            id = R.id.text_monetary_part;
            TextView textMonetaryPart = (TextView) ViewBindings.findChildViewById(view, id);
            if (textMonetaryPart != null) {
                return new MonetaryAddonBinding((ConstraintLayout) view, imageClear, textMonetaryPart);
            }
        }
        // id still holds image_clear if the icon was missing, or text_monetary_part if only the
        // text was, so the message names the view that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
