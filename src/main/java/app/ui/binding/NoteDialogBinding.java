/*
 * Binds the add-note dialog layout. bind requires both the note input layout and its edit text,
 * throws naming the first one that is absent, and exposes only the edit text as textNote. inflate
 * creates the view from the layout and feeds it to bind.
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

public final class NoteDialogBinding {
    private final LinearLayout rootView;
    /**
     * Edit text found under text_note; it is the only child view this binding exposes.
     */
    public final TextInputEditText textNote;

    private NoteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout inputLayoutNote, @NonNull TextInputEditText textNote) {
        this.rootView = rootView;
        this.textNote = textNote;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoteDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and attaching afterwards keeps bind working on the inflated root.
        // Inflating with attach set to true would return the parent instead.
        View view = inflater.inflate(R.layout.fragment_dialog_add_note, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NoteDialogBinding bind(@NonNull View view) {
        int id;
        id = R.id.input_layout_note;
        TextInputLayout inputLayoutNote = (TextInputLayout) ViewBindings.findChildViewById(view, id);
        // input_layout_note is checked first, so when both views are missing the message names it
        // rather than text_note.
        if (inputLayoutNote == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.text_note;
        TextInputEditText textNote = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (textNote == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new NoteDialogBinding((LinearLayout) view, inputLayoutNote, textNote);
    }
}
