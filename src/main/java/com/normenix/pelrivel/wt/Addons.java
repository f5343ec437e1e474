/*
 * Holds a list of addon or deduction amounts, each tied to an addon id, built from a stored string
 * or from cursor rows, and writes them back as a type flag and parts, e.g. "1;7,12.5;9,3.0;". The
 * first token picks addon (1) or deduction (-1), and each later "id,amount;" part is parsed by
 * AddonPart. getTotal sums the amounts, and insertToForm turns each part into an AddonFormView
 * row.
 */
package com.normenix.pelrivel.wt;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.normenix.pelrivel.utils.AddonFormView;
import com.normenix.pelrivel.utils.FormLayout;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Addons extends BaseExtra implements FormLayout.FormInserter{
	public static final int TYPE_ADDON = 1;
	public static final int TYPE_DEDUCTION = -1;
	private ArrayList<AddonPart> parts = new ArrayList<AddonPart>();
	private int type;
	public Addons(String dbStr, Context context) {
		super(dbStr, context);
		if(!TextUtils.isEmpty(dbStr)){
			tokenizer = new StringTokenizer(dbStr, ";");
			// The first ";" token is the type, and every later token is one whole part.
			type = Integer.valueOf(tokenizer.nextToken());
			while(tokenizer.hasMoreTokens()){
				parts.add(new AddonPart(tokenizer.nextToken()));
			}			
		}
	}
	public Addons(Cursor c, Context context) {
		super(context);
		// Each remaining row gives one part from its addon_id and amount columns, and the type
		// field stays at its default of 0.
		while(c.moveToNext()){
			long id = c.getLong(c.getColumnIndex("addon_id"));
			double amount = c.getDouble(c.getColumnIndex("amount"));
			parts.add(new AddonPart(id, amount));
		}
		if(c != null) c.close();
	}
	public ArrayList<AddonPart> getParts() {
		return parts;
	}

	@Override
	public String toDB() {
		String ans = "";
		// With no parts the result is the empty string, so no type flag is kept either. Any type
		// other than TYPE_ADDON is written as -1.
		if(parts.size() > 0){
			if(type == TYPE_ADDON)
				ans = "1;";
			else
				ans = "-1;";
			for(AddonPart a : parts){
				ans += a.toDB();
			}
			return ans;
		}
		return ans;
	}
	@Override
	public void insertToForm(FormLayout formLayout) {
		AddonPart addon;
		AddonFormView addonForm;
		if(parts != null){
			if(parts.size() > 0){
				// Rows are cleared only when there are parts to replace them, and the cast below
				// needs the layout to be an AddonFormView.
				formLayout.removeAllRows();
			}
			for(BasePart bp : parts){
				addon = (AddonPart) bp;
				addonForm = (AddonFormView) formLayout;
				addonForm.addRow(addon);
			}
		}
	}
	public double getTotal(){
		double sum = 0.0;
		for(AddonPart a : parts){
			sum = sum + a.getAmount();
		}
		return sum;
	}
	public static class AddonPart extends BasePart{
		private long addonId;
		private double amount;
		private String name;
		public AddonPart(String dbStr) {
			super(dbStr);
			// The id and then the amount are read in order from the comma tokenizer that BasePart
			// set up.
			addonId = Integer.parseInt(tokenizer.nextToken());
			amount = Double.parseDouble(tokenizer.nextToken());
		}
		public AddonPart(long id,double amount){
			addonId = id;
			this.amount = amount;
		}
		@Override
		public String toDB() {
			StringBuilder builder = new StringBuilder();
			builder.append("" + addonId).append(",").append(amount).append(";");
			return builder.toString();
		}
		public double getAmount() {
			return amount;
		}
		public long getId() {
			return addonId;
		}
		public String getName() {
			return name;
		}
		
	}
}
