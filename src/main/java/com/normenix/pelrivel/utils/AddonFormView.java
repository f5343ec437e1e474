/*
 * Edits a list of addon or deduction rows. Each row has a type spinner fed from a database cursor,
 * an amount button that opens a number picker, and a delete icon. The layout id of a row decides
 * whether the form is for addons or deductions. setData builds the cursor, adapter and click
 * listener and then adds one empty row. toDB flattens the rows into a semicolon-separated string,
 * which Addons parses back. close must be called to release the types cursor.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.database.Cursor;
import androidx.fragment.app.FragmentManager;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.wt.Addons;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Form of addon or deduction rows, each with a type and an amount.
 */
public class AddonFormView extends FormLayout implements
		NumberPickerDialogFragment.NumberPickerDialogHandler {

	private Cursor cursor;

	private SimpleCursorAdapter adapter;

	private OnClickListener amountListener;

	public AddonFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setData(Context con, int rowLayoutId, FragmentManager fm) {
		super.setData(con, rowLayoutId, fm);
		setListeners();

	}

	@Override
	public ViewGroup addRow() {

		ViewGroup v = (ViewGroup) LayoutInflater.from(mCon).inflate(rowId,
				mRows, false);

		ImageView delete = (ImageView) v.findViewById(R.id.del_icon);
		Button amount = (Button) v.findViewById(R.id.amount);
		Spinner type = (Spinner) v.findViewById(R.id.addon_type);

		delete.setOnClickListener(deleteListener);
		type.setAdapter(adapter);
		amount.setOnClickListener(amountListener);

		// Every row inflates the same layout, so fresh ids keep them apart; onDialogNumberSet
		// finds the amount button by the id passed as the picker reference.
		delete.setId(Utils.generateViewId());
		amount.setId(Utils.generateViewId());
		type.setId(Utils.generateViewId());

		// The row tag marks the row's kind, with 3 for addon rows and 4 for deduction rows.
		if (rowId == R.layout.addon_form) {
			v.setTag(3);
		} else {
			v.setTag(4);
		}

		mRows.addView(v);

		// The add button stays hidden until an amount is set, which calls showAddButton.
		mAddNew.setVisibility(View.GONE);

		return v;
	}

	private void setListeners() {

		ProviderQueries pq = new ProviderQueries(mCon);

		// types cursor
		if (isAddon()) {
			cursor = pq.getAddonsTypes();
		} else {
			cursor = pq.getDeductionsTypes();
		}

		// types spinner
		String[] from = { "name" };
		int[] to = { android.R.id.text1 };

		adapter = new SimpleCursorAdapter(mCon,
				android.R.layout.simple_spinner_item, cursor, from, to, 0);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// show number picker
		amountListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				v.setTag(this);

				NumberPickerBuilder npb = new NumberPickerBuilder()
						.setFragmentManager(fm)
						.setStyleResId(R.style.BetterPickersDialogFragment_Light)
						.setPlusMinusVisibility(View.INVISIBLE)
						.setDecimalVisibility(View.VISIBLE)
						.setReference(v.getId());

				npb.addNumberPickerDialogHandler(AddonFormView.this);
				npb.show();
			}
		};

		addRow();
	}

	public void addRow(Addons.AddonPart addonPart) {

		ViewGroup v = addRow();

		Spinner type;
		Button amount;

		// The child order depends on direction: the type spinner is child 2 in RTL and child 0
		// otherwise, while the amount is child 1 either way.
		if (PreferenceUtils.isRTL(mCon)) {
			type = (Spinner) v.getChildAt(2);
			amount = (Button) v.getChildAt(1);
		} else {
			type = (Spinner) v.getChildAt(0);
			amount = (Button) v.getChildAt(1);
		}

		// If no adapter row matches the part's id, the spinner keeps its default selection.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (addonPart.getId() == adapter.getItemId(i))
				type.setSelection(i);
		}

		amount.setText(addonPart.getAmount() + "");

		showAddButton();
	}

	public void insertForm(Addons inserter) {
		inserter.insertToForm(this);
	}

	/**
	 * For example, an addon form with type 5 at 12.5 and type 2 at 3 gives "1;5,12.5;2,3;", and a
	 * deduction form starts with "-1;".
	 */
	public String toDB() {

		String ans = "";

		if (isAddon()) {
			ans += 1;
		} else {
			ans += -1;
		}

		ans += ";";

		for (int i = 0; i < mRows.getChildCount(); i++) {

			ViewGroup v = (ViewGroup) mRows.getChildAt(i);

			Spinner type;
			Button amount;

			if (PreferenceUtils.isRTL(mCon)) {

				type = (Spinner) v.getChildAt(2);
				amount = (Button) v.getChildAt(1);

			} else {

				type = (Spinner) v.getChildAt(0);
				amount = (Button) v.getChildAt(1);

			}

			String amountText = amount.getText().toString();
			String typeId = type.getSelectedItemId() + "";

			// A long converted to text is never empty, so in practice only rows with a blank
			// amount are left out.
			if (amountText.length() > 0 && typeId.length() > 0) {

				ans += typeId + "," + amountText + ";";

			}

		}

		return ans;
	}

	public ArrayList<Addons.AddonPart> getAddons() {
		// The parts come from a round trip through the same string format that toDB writes.
		Addons res = new Addons(toDB(), mCon);
		return res.getParts();
	}

	private boolean isAddon() {
		return (rowId == R.layout.addon_form);
	}

	public void close() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	@Override
	public void onDialogNumberSet(int reference, int number, double decimal,
			boolean isNegative, double fullNumber) {

		TextView tv = (TextView) findViewById(reference);
		// US symbols keep the decimal point fixed, so the comma and semicolon in toDB do not clash
		// with it; 2.0 shows as "2" and 1.23456 as "1.235".
		DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
		tv.setText(df.format(fullNumber));

		showAddButton();
	}
}
