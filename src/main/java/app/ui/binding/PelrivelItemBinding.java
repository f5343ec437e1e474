/*
 * Makes or binds one list card. inflate creates it from list_item_pelrivel and passes it to bind,
 * which requires a color indicator and four text views (date, duration, times, total money) under
 * a CardView root. Only the root and the color indicator are kept; the texts are checked for
 * presence but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class PelrivelItemBinding {
    private final CardView rootView;

    /**
     * A plain View found under color_indicator without a cast, so its view class is not
     * constrained here.
     */
    public final View colorIndicator;

    private PelrivelItemBinding(CardView rootView, View colorIndicator, TextView textDate, TextView textDuration,
            TextView textTimes, TextView textTotalMoney) {
        this.rootView = rootView;

        this.colorIndicator = colorIndicator;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PelrivelItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.list_item_pelrivel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PelrivelItemBinding bind(@NonNull View view) {
        int id;
        id = R.id.color_indicator;
        // Lookups run in this order: indicator, date, duration, times, total money. The first
        // absent one is named in the exception.
        View colorIndicator = ViewBindings.findChildViewById(view, id);
        if (colorIndicator != null) {
            id = R.id.text_date;
            TextView textDate = (TextView) ViewBindings.findChildViewById(view, id);
            if (textDate != null) {
                id = R.id.text_duration;
                TextView textDuration = (TextView) ViewBindings.findChildViewById(view, id);
                if (textDuration != null) {
                    id = R.id.text_times;
                    TextView textTimes = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textTimes != null) {
                        id = R.id.text_total_money;
                        TextView textTotalMoney = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textTotalMoney != null) {
                            // Cast to CardView only after all five views are found.
                            return new PelrivelItemBinding((CardView) view, colorIndicator, textDate,
                                    textDuration, textTimes, textTotalMoney);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
