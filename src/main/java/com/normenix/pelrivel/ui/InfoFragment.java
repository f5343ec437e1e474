/*
 * Shows the text from the details argument in the TextView of the calendar layout. Without
 * arguments, the view keeps whatever text the layout gives it.
 */
package com.normenix.pelrivel.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenix.pelrivel.R;

public class InfoFragment extends Fragment {
	String textData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_show_calendar, container, false);

		TextView infoTextView = (TextView) v.findViewById(R.id.calendar_view);

		if (getArguments() != null) {
			infoTextView.setText(getArguments().getString("details"));
		}
		return v;
	}

}
