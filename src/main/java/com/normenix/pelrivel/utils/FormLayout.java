/*
 * Abstract vertical form holding a title, a container of editable rows and an add button;
 * subclasses decide what a row looks like through addRow. The add button adds rows, and each row's
 * delete icon removes its row. showAddButton shows the add button only when every text field in
 * every row is non-empty. setData must be given a non-null FragmentManager before the rows'
 * dialogs are used.
 */
package com.normenix.pelrivel.utils;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.pelrivel.R;

public abstract class FormLayout extends LinearLayout{

	// Form types
	public final static int EXTRA_FORM = 1;
	public final static int NIGHT_FORM = 2;
	public final static int ADDON_FORM = 3;
	public final static int DEDUCTION_FORM = 4;
	
	protected Context mCon;
	protected int rowId;
	
	protected TextView mTitle;
	protected Button mAddNew;
	protected ViewGroup mRows;
	protected OnClickListener deleteListener;
	protected FragmentManager fm;
	
	
	
	protected LinearLayout getRow(int rowNumber) {
		return (LinearLayout) mRows.getChildAt(rowNumber);
	}
	
	/**
	 * Only this constructor inflates the form and sets its fields; the other two constructors
	 * leave mTitle, mAddNew and mRows null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FormLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCon = context;
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.form_layout, this, true);
		mTitle = (TextView) findViewById(R.id.title);
		mAddNew = (Button) findViewById(R.id.add_new);
		mRows = (LinearLayout) findViewById(R.id.editors);
		if (Utils.hasHoneycomb())
		    mRows.setLayoutTransition(new LayoutTransition());
		// The title comes from the first attribute of the FormLayout styleable; the array is
		// recycled even if setting the text throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,  R.styleable.FormLayout, 0, 0);
		
		try {
			mTitle.setText(a.getString(0));
		} finally {
			a.recycle();
		}
		
		deleteListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clicked view is the delete icon, so its parent is the whole row, which is
				// removed.
				mRows.removeView((View) v.getParent());
				// With zero rows left, the check loop never runs and the add button becomes
				// visible.
				showAddButton();
				
			}
		};
		
		mAddNew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addRow();				
			}
		});
		
	}
	
	public FormLayout(Context context) {
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FormLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setData(Context con, int rowLayoutId, FragmentManager fm) {
		if (fm == null)
			throw new RuntimeException("FragmentManager cannot be null");
		this.fm = fm;
		rowId = rowLayoutId;
	}

	abstract public ViewGroup addRow();
	
	public interface FormInserter {
		void insertToForm(FormLayout form);
	}
	
	/**
	 * Checks every child, from the last down to index 0 (the first value in left-to-right rows).
	 * Buttons count too, as Button extends TextView.
	 */
	private boolean isRowFull(int rowNum) {
		boolean ans = true;
		ViewGroup row = (ViewGroup) mRows.getChildAt(rowNum);
		
		for (int i=row.getChildCount()-1;i>=0;i--) {
			if (row.getChildAt(i) instanceof TextView) {
				TextView current = (TextView) row.getChildAt(i);
				if (TextUtils.isEmpty(current.getText().toString())) {
					return false;
				}
			}
		}
		return ans;
	}
	
	public boolean showAddButton() {
		boolean toShow = true;
		// All rows are checked with no early exit; one empty field anywhere hides the button.
		for (int i=0;i<this.getNumOfRows();i++) {
			if (!isRowFull(i))
				toShow = false;
		}
		if (toShow)
			mAddNew.setVisibility(View.VISIBLE);
		else
			mAddNew.setVisibility(View.GONE);
		
		return toShow;
	}

	public ViewGroup getRowsContainer() {
		return mRows;
	}

	public void removeAllRows() {
		mRows.removeAllViews();
		
	}
	
	public int getNumOfRows() {
		return mRows.getChildCount();
	}
	
	
}
