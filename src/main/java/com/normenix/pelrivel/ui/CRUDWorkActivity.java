/*
 * Lets the user create a new work entry or edit an existing one, then saves it through
 * ShiftProvider. When launched with an "id" extra, the activity loads that row into a Work and
 * fills the form from it; otherwise the form starts empty. The salary-type spinner decides which
 * input groups are visible. Number and time pickers write their results back into the view whose
 * id they carry as reference. done() checks that the name is filled in, then writes a works row
 * and a matching works-extras row, and can move the default flag to this work.
 */
package com.normenix.pelrivel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bugsense.trace.BugSenseHandler;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.ColorPicker;
import com.normenix.pelrivel.utils.DoneDiscardActivity;
import com.normenix.pelrivel.utils.ExtrasFormView;
import com.normenix.pelrivel.utils.GlobalFormView;
import com.normenix.pelrivel.utils.NightFormView;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.Work;
import com.normenix.pelrivel.wt.WorkGlobal;
import com.normenix.pelrivel.wt.WorkHourTip;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.joda.time.LocalTime;

/**
 * Implements both picker handlers and the popup-menu listener so that dialogs opened from
 * setListeners, the form views and onExtraFieldsClick report back to this activity.
 */
public class CRUDWorkActivity extends DoneDiscardActivity implements TimePickerDialogFragment.TimePickerDialogHandler,
		 NumberPickerDialogFragment.NumberPickerDialogHandler, PopupMenu.OnMenuItemClickListener {

	private ToggleButton nightToggle;
	private ToggleButton afkadaToggle;
	private RadioGroup genTipGroup;
	private EditText name;
	private Spinner salType;
	private Button afkada;
	private Button baseSalary;
	private Button shabatPre;
	private Button hagPre;
	private CheckBox isDefault;
	private ColorPicker cPicker;
	private GlobalFormView globalForm;
	private ExtrasFormView extraForm;
	private NightFormView nightForm;
	/**
	 * -1 means a new work is being created; any other value is the _id being edited, and addWork
	 * chooses update or insert from it.
	 */
	long id;
	/**
	 * Set only when editing and the query returned a row; populateView and its casts read from it.
	 */
	private Work w;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		this.setContentView(R.layout.add_work_layout);
		afkada = (Button) findViewById(R.id.afkada);
		baseSalary = (Button) findViewById(R.id.base_salary);
		name = (EditText) findViewById(R.id.name);
		afkadaToggle = (ToggleButton) findViewById(R.id.afkada_toggle);
		genTipGroup = (RadioGroup) findViewById(R.id.gen_tip_radio_group);
		hagPre = (Button) findViewById(R.id.hag_pre);
		shabatPre = (Button) findViewById(R.id.shabat_pre);
		cPicker = (ColorPicker) findViewById(R.id.color_picker);
		globalForm = (GlobalFormView) findViewById(R.id.global_form);
		globalForm.setFragmentManager(getSupportFragmentManager());
		extraForm = (ExtrasFormView) findViewById(R.id.extra_form);
		nightForm = (NightFormView) findViewById(R.id.night_form);
		extraForm.setData(this, R.layout.extra_hours_form, getSupportFragmentManager());
		nightForm.setData(this, R.layout.night_hours_form, getSupportFragmentManager());
		// The night form's own override toggle is kept here so the code can show and hide it
		// together with the form.
		nightToggle = nightForm.getOverrideToggle();
		isDefault = (CheckBox) findViewById(R.id.is_default);
		// One listener class serves both roles: the editor action flags an empty name on Next, and
		// the text watcher clears that error once text exists.
		name.setOnEditorActionListener(new EmptyTextListener(name));
		name.addTextChangedListener(new EmptyTextListener(name));
		salType = (Spinner) findViewById(R.id.sal_type);
		ArrayAdapter<CharSequence> salTypeAdapter = ArrayAdapter.createFromResource(this, R.array.sal_types_spinner,
				android.R.layout.simple_spinner_item);
		salTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		salType.setAdapter(salTypeAdapter);
		// Starting at position 0 lets the spinner listener apply the layout for position 0: base
		// salary and extras shown, everything else hidden.
		salType.setSelection(0);
		// The afkada button is enabled only while its toggle is checked; getRealSalType reads the
		// same toggle to choose type 2 over type 1.
		afkadaToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					afkada.setEnabled(true);
				} else {
					afkada.setEnabled(false);
				}
			}
		});
		setListeners();
		id = getIntent().getLongExtra("id", -1);
		if (id != -1) {
			Cursor c = getContentResolver().query(ShiftProvider.WORKS_CONTENT_URI, null,
					"_id=" + id, null, null);
			// The cursor is filtered on _id, so at most its first row is turned into a Work; the
			// cursor is closed before the view is populated.
			if (c.moveToFirst()) {
				w = Work.workMaker(c, this);
			}
			if (c != null)
				c.close();
			populateView();
		}
	}

	public void setListeners() {
		// Each spinner position shows its own set of inputs: 0 base salary plus extras, 1 adds the
		// afkada toggle and button, 2 adds the tip radio group, 3 shows only the global form, 4
		// hides all salary inputs and extras. getRealSalType maps the same positions to stored
		// types.
		salType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 3) {
					globalVisibillity(View.VISIBLE);
					baseSalVisibillity(View.GONE);
					afkadaVisibillity(View.GONE);
					genTipRadioVisibillity(View.GONE);
					toShowExtras(View.GONE);
				}
				if (position == 1) {
					genTipRadioVisibillity(View.GONE);
					afkadaVisibillity(View.VISIBLE);
					// Showing the afkada row again must not leave the button enabled while its
					// toggle is off.
					if (!afkadaToggle.isChecked()) {
						afkada.setEnabled(false);
					}
					baseSalVisibillity(View.VISIBLE);
					globalVisibillity(View.GONE);
					toShowExtras(View.VISIBLE);
				}
				if (position == 2) {
					genTipRadioVisibillity(View.VISIBLE);
					baseSalVisibillity(View.VISIBLE);
					baseSalVisibillity(View.VISIBLE);
					globalVisibillity(View.GONE);
					afkadaVisibillity(View.GONE);
					toShowExtras(View.VISIBLE);
				}
				if (position == 4) {
					genTipRadioVisibillity(View.GONE);
					globalVisibillity(View.GONE);
					afkadaVisibillity(View.GONE);
					baseSalVisibillity(View.GONE);
					toShowExtras(View.GONE);
				}
				if (position == 0) {
					toShowExtras(View.VISIBLE);
					genTipRadioVisibillity(View.GONE);
					globalVisibillity(View.GONE);
					afkadaVisibillity(View.GONE);
					baseSalVisibillity(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Percent picker for the shabat and hag buttons: whole numbers from 100 to 1000, no sign
		// or decimal point. Passing the clicked view's id as reference makes onDialogNumberSet
		// write the value into that same button.
		View.OnClickListener precentList = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberPickerBuilder npb = new NumberPickerBuilder()
						.setFragmentManager(getSupportFragmentManager())
						.setStyleResId(R.style.BetterPickersDialogFragment_Light)
						.setPlusMinusVisibility(View.INVISIBLE)
						.setMinNumber(100)
						.setMaxNumber(1000)
						.setDecimalVisibility(View.INVISIBLE).setReference(v.getId()).setLabelText("%");
				npb.show();
			}
		};
		// Decimal picker for base salary and afkada, with no bounds set; it uses the same
		// reference mechanism as the percent picker.
		View.OnClickListener decimalPicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberPickerBuilder npb = new NumberPickerBuilder()
						.setFragmentManager(getSupportFragmentManager())
						.setStyleResId(R.style.BetterPickersDialogFragment_Light).setPlusMinusVisibility(View.INVISIBLE)
						.setLabelText(getResources().getString(R.string.per_hour))
						.setReference(v.getId());
				npb.show();
			}
		};
		hagPre.setOnClickListener(precentList);
		shabatPre.setOnClickListener(precentList);
		baseSalary.setOnClickListener(decimalPicker);
		afkada.setOnClickListener(decimalPicker);
	}

	private void globalVisibillity(int toShow) {
		globalForm.setVisibility(toShow);
	}

	/**
	 * The afkada toggle and its button are always shown or hidden together.
	 */
	private void afkadaVisibillity(int toShow) {
		afkadaToggle.setVisibility(toShow);
		afkada.setVisibility(toShow);
	}

	private void baseSalVisibillity(int toShow) {
		baseSalary.setVisibility(toShow);
	}

	private void genTipRadioVisibillity(int toShow) {
		genTipGroup.setVisibility(toShow);
	}

	/**
	 * Collects the form into two sets of values, one for the works table and one for the
	 * works-extras table linked by work_id. The amounts are read back from button labels set by
	 * onDialogNumberSet or populateView.
	 */
	private void addWork() {
		ContentValues workValues = new ContentValues();
		ContentValues extrasValues = new ContentValues();
		String wName = name.getText().toString();
		int icon = 0;
		// An empty base salary is stored as null; other text is parsed as a double, which relies
		// on the '.' decimal separator produced by onDialogNumberSet.
		if (TextUtils.isEmpty(baseSalary.getText().toString().toString())) {
			workValues.putNull("base_salary");
		} else {
			workValues.put("base_salary", Double.parseDouble(baseSalary.getText().toString()));
		}
		int wSalType = getRealSalType();
		boolean wDefault = isDefault.isChecked();
		workValues.put("name", wName);
		workValues.put("icon", icon);
		workValues.put("color", cPicker.getSelectedColor());
		workValues.put("sal_type", wSalType);
		workValues.put("is_default", wDefault);
		// afkada is kept only for stored type 2 and global only for type 5; for every other type
		// these columns are written as null, so switching type clears old values.
		if (wSalType == 2) {
			extrasValues.put("afkada", afkada.getText().toString());
		} else {
			extrasValues.putNull("afkada");
		}
		if (wSalType == 5) {
			extrasValues.put("global", globalForm.toDbAsWork());
		} else {
			extrasValues.putNull("global");
		}
		ShiftProvider.putValue(extrasValues, shabatPre.getText().toString(), "shabat_pre");
		ShiftProvider.putValue(extrasValues, hagPre.getText().toString(), "hag_pre");
		if (wSalType == 2)
			ShiftProvider.putValue(extrasValues, afkada.getText().toString(), "afkada");

		ShiftProvider.putValue(extrasValues, extraForm.toDb(), "extra");
		ShiftProvider.putValue(extrasValues, nightForm.toDb(), "night");

		// When editing, the works row is updated by _id and the extras row by work_id, both using
		// the same id.
		if (id != -1) {
			getContentResolver().update(
					ContentUris.withAppendedId(ShiftProvider.WORKS_CONTENT_URI, id),
					workValues,
					"_id=" + id, null);
			getContentResolver().update(
					ContentUris.withAppendedId(ShiftProvider.WORKS_EXTRAS_CONTENT_URI, id),
					extrasValues,
					"work_id=" + id, null);
			if (wDefault)
				setDefaultWork(id);
		} else {
			// For a new work the works row is inserted first, because the extras row needs the id
			// parsed from the returned Uri as its work_id.
			Uri justAdded = getContentResolver().insert(ShiftProvider.WORKS_CONTENT_URI, workValues);
			long id = ContentUris.parseId(justAdded);
			extrasValues.put("work_id", id);
			getContentResolver().insert(ShiftProvider.WORKS_EXTRAS_CONTENT_URI, extrasValues);
			if (wDefault)
				setDefaultWork(id);
		}
		// The activity closes right after saving, whether the work was inserted or updated.
		finish();
	}

	@Override
	public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
		TextView tv = (TextView) findViewById(reference);
		// The US symbols keep the separator as '.', which Double.parseDouble expects. For example,
		// 150.0 shows as "150", 12.5 as "12.5", and 1.23456 is rounded to three places as "1.235".
		DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
		tv.setText(df.format(fullNumber));
	}

	@Override
	public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
		TextView tv = (TextView) findViewById(reference);
		// For example, 9 and 5 become "09:05". Time pickers in the extras and night forms report
		// here, and the parent's Integer tag picks which form's add button to show again.
		tv.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
		ViewGroup group = ((ViewGroup) tv.getParent());
		if (group.getTag() != null) {
			int TAG = ((Integer) group.getTag()).intValue();
			// 1 tags the extra hours form, 2 the night hours form
			switch (TAG) {
			case 1:
				extraForm.showAddButton();
				break;
			case 2:
				nightForm.showAddButton();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * First clears is_default on every works row, then sets it on the chosen row only. The same
	 * ContentValues is reused and its key is overwritten, so after both updates exactly that row
	 * carries the flag.
	 */
	private void setDefaultWork(long defaultWork) {
		ContentValues value = new ContentValues();
		value.put("is_default", 0);
		getContentResolver().update(
				ShiftProvider.WORKS_CONTENT_URI,
				value,
				null, null);
		value.put("is_default", 1);
		getContentResolver().update(
				ShiftProvider.WORKS_CONTENT_URI,
				value,
				"_id=" + defaultWork, null);
	}

	/**
	 * Fills the widgets from w. Setting the spinner selection lets its listener apply the
	 * visibility for the stored type before the type-specific fields below are set.
	 */
	private void populateView() {
		name.setText(w.getName());
		int spinnerPos = Work.salTypeToSpinnerPosition(w.getSalType());
		salType.setSelection(spinnerPos);
		Utils.setText(baseSalary, w.getBaseSalary().doubleValue());
		isDefault.setChecked(w.isDefault());
		extraForm.insertForm(w.getExtraHours());
		nightForm.insertForm(w.getNightHours());

		// The night form is shown only when the stored night hours have at least one part.
		if (w.getNightHours().getParts().size() > 0) {
			nightForm.setVisibility(View.VISIBLE);
			nightToggle.setVisibility(View.VISIBLE);
		}
		// The shabat and hag rows, together with their parent layouts, are shown only when
		// Utils.setText returns true for the stored value.
		if (Utils.setText(shabatPre, w.getShabatPre())) {
			shabatPre.setVisibility(View.VISIBLE);
			((ViewGroup) shabatPre.getParent()).setVisibility(View.VISIBLE);
		}
		if (Utils.setText(hagPre, w.getHagPre())) {
			hagPre.setVisibility(View.VISIBLE);
			((ViewGroup) hagPre.getParent()).setVisibility(View.VISIBLE);
		}
		cPicker.setSelected(w.getColor());
		// The stored type decides the casts: type 2 reads afkada from WorkHourTip, and type 5
		// fills the global form from WorkGlobal.
		if (w.getSalType() == 2) {
			afkadaToggle.setChecked(true);
			afkada.setText(((WorkHourTip) w).getAfkada() + "");
		}
		if (w.getSalType() == 4) {
			genTipGroup.check(R.id.gen_tipb_rbutton);
		}
		if (w.getSalType() == 5) {
			globalForm.populate((WorkGlobal) w);
		}
	}

	@Override
	public void done() {
		// Saves only when checkInput passes; otherwise the activity stays open with the field
		// error showing.
		if (checkInput()) {
			addWork();
		}
	}

	private class EmptyTextListener implements TextView.OnEditorActionListener, TextWatcher {
		private EditText et;

		public EmptyTextListener(EditText editText) {
			et = editText;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false leaves the default Next handling, such as moving focus, in place
			// even when the error is set.
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				String name = et.getText().toString();
				if (name.equals("")) {
					et.setError("Oops! empty.");
				}
			}
			return false;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The error is cleared only when text is present, so deleting the name back to empty
			// does not restore it.
			if (s != null && s.length() > 0) {
				et.setError(null, null);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/**
	 * The name is the only field checked; a blank name sets the mandatory-field error and fails
	 * the check.
	 */
	private boolean checkInput() {
		boolean ans = true;
		if (TextUtils.isEmpty(name.getText())) {
			name.setError(getResources().getString(R.string.mandatory_field));
			ans = false;
		}
		if (TextUtils.isEmpty(name.getText())) {
			name.setError(getResources().getString(R.string.mandatory_field));
			ans = false;
		}
		return ans;
	}

	/**
	 * The popup lists only the optional fields that are still hidden. Each item id is the view's
	 * own id, so onMenuItemClick can match items with getId.
	 */
	public void onExtraFieldsClick(View v) {
		PopupMenu pop = new PopupMenu(this, v);
		if (nightForm.getVisibility() == View.GONE)
			pop.getMenu().add(Menu.NONE, nightForm.getId(), Menu.NONE, getResources().getString(R.string.night_hours));
		if (shabatPre.getVisibility() == View.GONE)
			pop.getMenu().add(Menu.NONE, shabatPre.getId(), Menu.NONE, getResources().getString(R.string.shabat_pre));
		if (hagPre.getVisibility() == View.GONE)
			pop.getMenu().add(Menu.NONE, hagPre.getId(), Menu.NONE, getResources().getString(R.string.hag_pre));
		pop.setOnMenuItemClickListener(this);
		pop.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		if (menuItem.getItemId() == nightForm.getId()) {
			nightForm.setVisibility(View.VISIBLE);
			nightToggle.setVisibility(View.VISIBLE);
		}
		if (menuItem.getItemId() == shabatPre.getId()) {
			shabatPre.setVisibility(View.VISIBLE);
			((ViewGroup) shabatPre.getParent()).setVisibility(View.VISIBLE);
		}
		if (menuItem.getItemId() == hagPre.getId()) {
			hagPre.setVisibility(View.VISIBLE);
			((ViewGroup) hagPre.getParent()).setVisibility(View.VISIBLE);
		}
		// Once all three optional fields are visible, the popup would be empty, so the
		// add-extra-fields button is hidden.
		if (nightForm.getVisibility() == View.VISIBLE && shabatPre.getVisibility() == View.VISIBLE
				&& hagPre.getVisibility() == View.VISIBLE)
			findViewById(R.id.add_extra_fields).setVisibility(View.GONE);

		return false;
	}

	// maps the spinner position (and its sub-options) to the stored salary type
	private int getRealSalType() {
		// Worked mapping: position 1 gives 2 with the afkada toggle on and 1 with it off; position
		// 2 gives 3 when gen_tip_rbutton is checked and 4 otherwise; positions 3 and 4 give 5 and
		// 6; position 0, or any other position, gives 0.
		int ans = 0;
		if (salType.getSelectedItemPosition() == 1) {
			if (afkadaToggle.isChecked()) {
				ans = 2;
			} else {
				ans = 1;
			}
		} else if (salType.getSelectedItemPosition() == 2) {
			if (genTipGroup.getCheckedRadioButtonId() == R.id.gen_tip_rbutton) {
				ans = 3;
			} else {
				ans = 4;
			}
		} else if (salType.getSelectedItemPosition() == 3) {
			ans = 5;
		} else if (salType.getSelectedItemPosition() == 4) {
			ans = 6;
		}
		return ans;
	}

	/**
	 * Showing reveals only the add button and the extras form. Hiding also hides the night form,
	 * its toggle and the percent rows with their parents, so after a type change those fields must
	 * be added again through the popup.
	 */
	public void toShowExtras(int toShow) {
		findViewById(R.id.add_extra_fields).setVisibility(toShow);
		extraForm.setVisibility(toShow);
		if (toShow == View.GONE) {
			nightForm.setVisibility(toShow);
			nightToggle.setVisibility(toShow);
			shabatPre.setVisibility(toShow);
			((ViewGroup) shabatPre.getParent()).setVisibility(toShow);
			hagPre.setVisibility(toShow);
			((ViewGroup) hagPre.getParent()).setVisibility(toShow);
		}
	}

	@Override
	protected void onPause() {
		// The fade transition is set before the superclass pause runs.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
		((WTApplication) getApplication()).sendScreen("CRUD WORK");
	}

}
