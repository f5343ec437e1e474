/*
 * Each call either answers position 0 itself or shifts the position down by EXTRA and forwards it
 * to the wrapped adapter. Counts, ids, stable ids, emptiness and data-set observers come from the
 * wrapped adapter, so its change notifications reach the spinner unchanged. Position 0 is also
 * reported as disabled, which keeps the placeholder from being picked in the drop-down.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts a placeholder row at position 0, so that nothing is chosen
 * until the user picks a row. Position 0 has no item and the id -1; every other position is the
 * wrapped adapter's position - 1.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

	private static final int EXTRA = 1;
	private final SpinnerAdapter adapter;
	private final Context context;
	private final int nothingSelectedLayout;
	private final LayoutInflater layoutInflater;

	public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,
			int nothingSelectedLayout, Context context) {
		this.adapter = spinnerAdapter;
		this.context = context;
		this.nothingSelectedLayout = nothingSelectedLayout;
		layoutInflater = LayoutInflater.from(context);
	}

	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return layoutInflater.inflate(nothingSelectedLayout, parent, false);
		}
		// convertView is not passed on: with a single view type the spinner may hand back the
		// placeholder view, which the wrapped adapter could not reuse.
		return adapter.getView(position - EXTRA, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The placeholder is not offered in the drop-down list.
		if (position == 0) {
			return new View(context);
		}
		return adapter.getDropDownView(position - EXTRA, null, parent);
	}

	@Override
	public int getCount() {
		int count = adapter.getCount();
		// An empty wrapped adapter gives 0, not 1, so no lone placeholder row appears; three items
		// give 4, and position 3 maps to wrapped position 2.
		return count == 0 ? 0 : count + EXTRA;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - EXTRA);
	}

	@Override
	public long getItemId(int position) {
		// Any position below 1, negatives included, gives -1.
		return position >= EXTRA ? adapter.getItemId(position - EXTRA) : -1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because position 0 is disabled, which makes the list ask isEnabled row by row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}
}
