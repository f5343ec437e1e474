/*
 * Binds the duration picker dialog. inflate creates the view from its layout and hands it to bind.
 * bind finds the duration edit text and its input layout, and throws a NullPointerException naming
 * whichever one is missing. Both views are kept as fields for the dialog to read and style.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.normenix.pelrivel.R;

public final class DurationPickerDialogBinding {
    private final LinearLayout rootView;
    public final TextInputEditText editDuration;
    public final TextInputLayout inputLayoutDuration;

    private DurationPickerDialogBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText editDuration,
            @NonNull TextInputLayout inputLayoutDuration) {
        this.rootView = rootView;
        this.editDuration = editDuration;
        this.inputLayoutDuration = inputLayoutDuration;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DurationPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DurationPickerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the optional parent only shapes the layout params. With a
        // null parent the view gets no params from a parent.
        View view = inflater.inflate(R.layout.fragment_dialog_duration_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DurationPickerDialogBinding bind(@NonNull View view) {
        // The edit field is checked before its layout, so if both are missing the message names
        // edit_duration.
        int id;
        id = R.id.edit_duration;
        TextInputEditText editDuration = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (editDuration == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.input_layout_duration;
        TextInputLayout inputLayoutDuration = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        if (inputLayoutDuration == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // This cast requires the layout's top view to be a LinearLayout.
        return new DurationPickerDialogBinding((LinearLayout) view, editDuration, inputLayoutDuration);
    }
}
