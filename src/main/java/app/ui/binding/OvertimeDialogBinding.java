/*
 * Binds the add-overtime dialog layout. inflate builds the view and passes it to bind, which looks
 * up seven child IDs in order and builds the binding only when every one is found. The duration
 * and increase-rate fields, their input layouts and the time-frame toggle group are exposed. The
 * daily and weekly buttons must exist but are not kept as fields. A missing ID ends in a
 * NullPointerException that names it, and a root that is not a LinearLayout ends in a
 * ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.normenix.pelrivel.R;

public final class OvertimeDialogBinding {
    private final LinearLayout rootView;

    public final TextInputEditText editDuration;
    public final TextInputEditText editIncreaseRate;
    public final TextInputLayout inputIncreaseRate;
    public final TextInputLayout inputLayoutDuration;
    /**
     * Toggle group found under toggle_group_time_frames; the two time-frame buttons are not stored
     * separately.
     */
    public final MaterialButtonToggleGroup toggleGroupTimeFrames;

    /**
     * Receives the root plus all seven looked-up views in bind's order. The two MaterialButton
     * arguments are required by bind but not stored.
     */
    private OvertimeDialogBinding(LinearLayout rootView, TextInputEditText editDuration, TextInputEditText editIncreaseRate,
            TextInputLayout inputIncreaseRate, TextInputLayout inputLayoutDuration,
            MaterialButton textTimeFrameDaily, MaterialButton textTimeFrameWeekly, MaterialButtonToggleGroup toggleGroupTimeFrames) {
        this.rootView = rootView;
        this.editDuration = editDuration;
        this.editIncreaseRate = editIncreaseRate;
        this.inputIncreaseRate = inputIncreaseRate;
        this.inputLayoutDuration = inputLayoutDuration;
        this.toggleGroupTimeFrames = toggleGroupTimeFrames;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OvertimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OvertimeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given for layout params only. If attachToParent is true, the view is added
        // as the parent's last child.
        View view = inflater.inflate(R.layout.fragment_dialog_add_overtime, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OvertimeDialogBinding bind(@NonNull View view) {
        // Holds the ID being tried, so the thrown message names the first missing view. For
        // example, with text_time_frame_daily missing, the four earlier lookups succeed and id is
        // left at that ID.
        int id;
        id = R.id.edit_duration;
        TextInputEditText editDuration = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (editDuration != null) {
            id = R.id.edit_increase_rate;
            TextInputEditText editIncreaseRate = (TextInputEditText) ViewBindings.findChildViewById(view, id);
            if (editIncreaseRate != null) {
                id = R.id.input_increase_rate;
                TextInputLayout inputIncreaseRate = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                if (inputIncreaseRate != null) {
                    id = R.id.input_layout_duration;
                    TextInputLayout inputLayoutDuration = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (inputLayoutDuration != null) {
                        // The daily and weekly buttons are checked before the group, so a missing
                        // button is reported even if the group is also absent.
                        id = R.id.text_time_frame_daily;
                        MaterialButton textTimeFrameDaily = (MaterialButton) ViewBindings.findChildViewById(view, id);
                        if (textTimeFrameDaily != null) {
                            id = R.id.text_time_frame_weekly;
                            MaterialButton textTimeFrameWeekly = (MaterialButton) ViewBindings.findChildViewById(view, id);
                            if (textTimeFrameWeekly != null) {
                                id = R.id.toggle_group_time_frames;
                                MaterialButtonToggleGroup toggleGroupTimeFrames = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(
                                        view, id);
                                if (toggleGroupTimeFrames != null) {
                                    // The root cast runs only after all seven lookups pass.
                                    return new OvertimeDialogBinding((LinearLayout) view, editDuration, editIncreaseRate,
                                            inputIncreaseRate, inputLayoutDuration, textTimeFrameDaily,
                                            textTimeFrameWeekly, toggleGroupTimeFrames);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
