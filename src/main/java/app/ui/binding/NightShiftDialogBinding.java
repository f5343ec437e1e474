/*
 * Binds the night-shift dialog layout. inflate creates the view and passes it to bind, which
 * checks nine child IDs in a fixed order and builds the binding only when all of them are found.
 * Six of those views are exposed as public fields: the all-days checkbox, the day toggle group,
 * the increase-rate field and its layout, and the start and end time texts. The scroll view, the
 * arrow icon and the description text are checked but not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.normenix.pelrivel.R;

public final class NightShiftDialogBinding {
    private final LinearLayout rootView;

    /**
     * These fields are final and assigned once from bind's lookups, so each one is non-null while
     * the binding lives.
     */
    public final MaterialCheckBox checkboxAllDaysOfWeek;
    public final TextInputEditText editIncreaseRate;
    public final TextInputLayout inputIncreaseRate;
    public final TextView textTimeEnd;
    public final TextView textTimeStart;
    public final MaterialButtonToggleGroup toggleGroupDaysOfWeek;

    /**
     * Takes every view bind found, in bind's lookup order, but stores only rootView and the six
     * public fields.
     */
    private NightShiftDialogBinding(LinearLayout rootView, MaterialCheckBox checkboxAllDaysOfWeek, HorizontalScrollView daysOfWeekScrollview,
            TextInputEditText editIncreaseRate, ImageView icArrow, TextInputLayout inputIncreaseRate, TextView textTimeEnd,
            TextView textTimeStart, TextView textTimesDescription, MaterialButtonToggleGroup toggleGroupDaysOfWeek) {
        this.rootView = rootView;
        this.checkboxAllDaysOfWeek = checkboxAllDaysOfWeek;
        this.editIncreaseRate = editIncreaseRate;
        this.inputIncreaseRate = inputIncreaseRate;
        this.textTimeEnd = textTimeEnd;
        this.textTimeStart = textTimeStart;
        this.toggleGroupDaysOfWeek = toggleGroupDaysOfWeek;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NightShiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NightShiftDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only supplies layout params here. Attaching happens in the next
        // step, so bind always sees the inflated view itself as its root.
        View view = inflater.inflate(R.layout.fragment_dialog_add_night_shift, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NightShiftDialogBinding bind(@NonNull View view) {
        // Tracks the ID under test. Each nested check overwrites it before its lookup, so on
        // failure it holds the first missing ID.
        int id;
        id = R.id.checkbox_all_days_of_week;
        MaterialCheckBox checkboxAllDays = (MaterialCheckBox) ViewBindings.findChildViewById(view, id);
        if (checkboxAllDays != null) {
            // Checks run in this order: checkbox, scroll view, edit rate, arrow, input layout, end
            // time, start time, description, toggle group. For example, if the arrow and the end
            // time are both missing, the exception names ic_arrow because it is reached first.
            id = R.id.days_of_week_scrollview;
            HorizontalScrollView daysOfWeekScrollview = (HorizontalScrollView) ViewBindings.findChildViewById(view, id);
            if (daysOfWeekScrollview != null) {
                id = R.id.edit_increase_rate;
                TextInputEditText editIncreaseRate = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (editIncreaseRate != null) {
                    id = R.id.ic_arrow;
                    ImageView icArrow = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (icArrow != null) {
                        id = R.id.input_increase_rate;
                        TextInputLayout inputIncreaseRate = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                        if (inputIncreaseRate != null) {
                            id = R.id.text_time_end;
                            TextView textTimeEnd = (TextView) ViewBindings.findChildViewById(view, id);
                            if (textTimeEnd != null) {
                                id = R.id.text_time_start;
                                TextView textTimeStart = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textTimeStart != null) {
                                    id = R.id.text_times_description;
                                    TextView textTimesDescription = (TextView) ViewBindings.findChildViewById(view,
                                            id);
                                    if (textTimesDescription != null) {
                                        id = R.id.toggle_group_days_of_week;
                                        MaterialButtonToggleGroup toggleGroupDaysOfWeek = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(
                                                view, id);
                                        if (toggleGroupDaysOfWeek != null) {
                                            // The root cast happens only here, after all nine
                                            // views are found. A root that is not a LinearLayout
                                            // therefore fails with ClassCastException instead of
                                            // the missing-view message.
                                            return new NightShiftDialogBinding((LinearLayout) view, checkboxAllDays,
                                                    daysOfWeekScrollview, editIncreaseRate, icArrow, inputIncreaseRate,
                                                    textTimeEnd, textTimeStart, textTimesDescription, toggleGroupDaysOfWeek);
                                        }
                                    }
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
