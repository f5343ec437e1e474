/*
 * Binds the browse-list layout, which has a ConstraintLayout root holding a RecyclerView that must
 * be present. Either inflate it through inflate, which calls bind, or bind a view inflated
 * elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.normenix.pelrivel.R;

public final class BrowseListBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    private BrowseListBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrowseListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowseListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent goes to the inflater only so it can build matching layout params. Passing
        // false stops the inflater from attaching, and the view is added below only when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_browse_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static BrowseListBinding bind(@NonNull View view) {
        int id;
        id = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            return new BrowseListBinding((ConstraintLayout) view, recyclerView);
        }
        // Reached only when recycler_view is absent. getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
