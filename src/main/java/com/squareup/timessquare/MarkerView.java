/*
 * Holds a colour and a layout weight and builds a thin coloured bar from them for a horizontal
 * LinearLayout.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class MarkerView {
	private int color;
	private float weight;
	
	public MarkerView(int color){
	this.color = color;	
	}
	
	public int getColor(){
		return color;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}


	public View createView(Context context){
		View v = new View(context);
		// Converts 5 dp to pixels for the screen's density, so the bar is equally thick on every
		// display.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		// A width of 0 plus the weight makes the bar's width come only from its share of the row's
		// total weight.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height,weight);
		v.setBackgroundColor(color);
        v.setLayoutParams(params);
       return v;	
	}
}
