/*
 * Pairs a time interval with a pay multiplier (percent / 100, e.g. 1.5) and a kind taken from
 * Type.
 */
package com.normenix.pelrivel.wt;

import org.joda.time.Interval;

public class ExtraInterval {
	public enum Type {EXTRA,NIGHT,SHABAT,HAG,BREAK};
	private Interval interval;
	private float precent;
	private Type type;
	public ExtraInterval(Interval i,float p,Type t){
		interval = i;
		precent = p;
		type = t;
	}
	public boolean isInside(Interval i){
		// Uses Joda overlap, so intervals that only touch end-to-start do not count.
		boolean res = false;
		if(interval.overlaps(i))
			res = true;
		return res;
	}
	public Interval getInterval() {
		return interval;
	}
	public Type getType() {
		return type;
	}
	public float getPrecent() {
		return precent;
	}
}
