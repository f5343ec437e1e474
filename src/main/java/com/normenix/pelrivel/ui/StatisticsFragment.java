/*
 * Shows statistics for one work at a time: an action bar dropdown lists the work names, and a
 * two-page pager shows a text page and a graph page for the chosen work. onCreateView builds the
 * pager and its adapter first, then onActivityCreated loads the works map, fills the dropdown and
 * restores the saved dropdown index. A dropdown selection stores its position and notifies the
 * adapter; because every page reports POSITION_NONE, the pager rebuilds both pages, and getItem
 * turns the stored position into a work id through the map's key order.
 */
package com.normenix.pelrivel.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.utils.WTApplication;

public class StatisticsFragment extends Fragment implements ActionBar.OnNavigationListener {

    public static final String TAG = "Stats"; // TAG for WT application screen name
    private MyAdapter mAdapter;               // PagerAdapter for text/graph modes.
    private ViewPager mPager;                 // Current view pager
    /**
     * Index into worksMap, not a work id; it stays 0 until the dropdown reports a selection.
     */
    private int selectedWorkPosition;         // The current work spinner selection
    /**
     * Keys are work ids and values their names; the dropdown lists the values in index order, so a
     * dropdown position is also an index into this map.
     */
    private SparseArray<String> worksMap;     // Map between works id's to their names
    private ProviderQueries pq;               // Provider queries helper

    public static StatisticsFragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        // Set the tag of this fragment as an argument
        Bundle args = new Bundle();
        args.putString("tag", TAG);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        pq = new ProviderQueries(getActivity());

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Set up the action bar to show a dropdown list.
        worksMap = pq.getWorksMap(true);
        // SparseArray keeps keys in ascending order, so with ids 3 and 7 the name of work 7 lands
        // at position 1, and keyAt(1) later gives back 7.
        String[] worksNames = new String[worksMap.size()];
        for (int i = 0; i < worksMap.size(); i++) {
            worksNames[i] = worksMap.valueAt(i);
        }
        ArrayAdapter<String> worksAdapter = new ArrayAdapter<String>(
            getActivity(), R.layout.drop_down_item, worksNames);
        worksAdapter.setDropDownViewResource(R.layout.drop_down_item);
        activity.getSupportActionBar().setListNavigationCallbacks(
            worksAdapter, this);

        // Restores the dropdown index that onSaveInstanceState wrote under "nav_index", defaulting
        // to the first work.
        if (savedInstanceState != null) {
            int lastIndex = savedInstanceState.getInt("nav_index", 0);
            activity.getSupportActionBar().setSelectedNavigationItem(lastIndex);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics, container, false);
        mPager = (ViewPager) v.findViewById(R.id.pager);
        mAdapter = new MyAdapter(getChildFragmentManager(), getActivity());
        mPager = (ViewPager) v.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        return v;
    }

    // Gets a work id always after the activity created
    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // A callback arriving while the fragment is not added leaves both the selection and the
        // pages unchanged.
        if (isAdded()) {
            selectedWorkPosition = position;
            // Refresh the underlying text and graph fragments with the selected work
            mAdapter.notifyDataSetChanged();
        }
        return false;
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context mCon;

        public MyAdapter(FragmentManager fm, Context con) {
            super(fm);
            mCon = con;
        }

        @Override
        public int getCount() {
            // Position 0 is the text page and 1 the graph page; getItem and getPageTitle both test
            // only for position 0.
            return 2;
        }

        // Return the properly initialized the requested fragment according to the current mode
        @Override
        public Fragment getItem(int position) {
            // Both pages receive the same work id, looked up from the position stored by the
            // dropdown callback.
            return (position == 0) ?
                StatisticsTextFragment.newInstance(worksMap.keyAt(selectedWorkPosition)) :
                    StatisticsGraphFragment.newInstance(worksMap.keyAt(selectedWorkPosition));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0) ?
                mCon.getResources().getString(R.string.text) :
                    mCon.getResources().getString(R.string.graph);
        }

        // Change to POSITION_NONE in order to be able to refresh all underlying fragments
        @Override
        public int getItemPosition(Object object) {
          // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate
          // all existing pages, so they are built again with the newly selected work id; otherwise
          // the pager would keep the pages of the previous work.
          return POSITION_NONE;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is read from the action bar rather than from selectedWorkPosition, after
        // checking that the activity exists and the fragment is added.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && isAdded()) {
            int index = activity.getSupportActionBar().getSelectedNavigationIndex();
            outState.putInt("nav_index", index);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((WTApplication)getActivity().getApplication()).sendScreen(TAG);
    }

    public long getSelectedWorkId() {
        // Same lookup as getItem, so the id matches the one the pages are built from.
        return worksMap.keyAt(selectedWorkPosition);
    }
}
