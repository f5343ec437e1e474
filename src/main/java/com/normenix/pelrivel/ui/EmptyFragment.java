/*
 * Shows an empty-state screen with two prompts and keeps only one visible, depending on whether
 * any works are stored. With no works, the remaining prompt opens CRUDWorkActivity; otherwise the
 * remaining prompt opens AddActivity. The check runs once, each time the view is inflated.
 */
package com.normenix.pelrivel.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;

public class EmptyFragment extends Fragment {
    public static final String TAG = "EMPTY";

    static EmptyFragment newInstance() {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        args.putString("tag", TAG);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_show_empty, container, false);
        TextView noWorks = (TextView) v.findViewById(R.id.no_works);
        TextView noWorkTracks = (TextView) v.findViewById(R.id.no_worktracks);
        //check if no works at all
        ProviderQueries pq = new ProviderQueries(getActivity());
        Cursor cursor = pq.getWorkNames();
        // The count picks which prompt's parent row is hidden: zero works hides the track prompt,
        // and one or more hides the work prompt. Hiding the parent removes the whole row, not just
        // the text.
        if (cursor.getCount() == 0) {
            ((View) noWorkTracks.getParent()).setVisibility(View.GONE);
        } else {
            ((View) noWorks.getParent()).setVisibility(View.GONE);
        }
        // Only the row count is needed, so the cursor is closed at once rather than kept.
        cursor.close();

        noWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CRUDWorkActivity.class));
            }
        });
        noWorkTracks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddActivity.class));
            }
        });
        return v;
    }
}
