/*
 * Runs a one-tap shift timer widget with four modes: ended, running before a break, on break, and
 * running after the break. Both image buttons route through onClick to setMode, which moves
 * between modes, swaps icons, shows a fading message and starts or stops the two once-a-minute
 * refresh runnables. The mode and its timestamps live in the "WTprefs" preferences, so the
 * constructor and onRestoreInstanceState re-enter the saved mode and rebuild the display from
 * stored times. Ending a shift records the end time and opens AddActivity.
 */
package com.normenix.pelrivel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.ui.AddActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class SwiftPelriVelView extends LinearLayout implements ViewSwitcher.ViewFactory, View.OnClickListener {

	private TextSwitcher mSwitcher;
	private TextSwitcher mSwitcher2;
	private ImageButton mAction;
	private ImageButton mAction2;
	private Context mCon;
	private int mMode;
	private Runnable mRunnable;
	private Runnable mRunnable2;

	/**
	 * The order of modes is ENDED, then RUNNING_BEFORE_BREAK, then at most one BREAK and then
	 * RUNNING_AFTER_BREAK, then back to ENDED. The integer values are stored under "swiftMode", so
	 * changing them changes how saved state is read.
	 */
	private static final int RUNNING_BEFORE_BREAK = 0;
	private static final int BREAK = 1;
	private static final int RUNNING_AFTER_BREAK = 2;
	private static final int ENDED = 3;

	@SuppressLint("NewApi")
	public SwiftPelriVelView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		mCon = context;
		LayoutInflater.from(context).inflate(R.layout.swift_pelrivel, this,
				true);

		mSwitcher = (TextSwitcher) findViewById(R.id.main_switcher);
		mSwitcher2 = (TextSwitcher) findViewById(R.id.secondary_switcher);

		mSwitcher.setFactory(this);
		mSwitcher2.setFactory(this);

		mAction = (ImageButton) findViewById(R.id.action_1);
		mAction2 = (ImageButton) findViewById(R.id.action_2);

		Animation in = AnimationUtils
				.loadAnimation(mCon, android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(mCon,
				android.R.anim.fade_out);

		mSwitcher.setInAnimation(in);
		mSwitcher.setOutAnimation(out);
		mSwitcher2.setInAnimation(in);
		mSwitcher2.setOutAnimation(out);

		// Refreshes the elapsed shift time once a minute
		mRunnable = new Runnable() {

			@Override
			public void run() {
				// If "swiftStart" is missing, getStartTime returns the current time, so the first
				// tick shows zero. For example, a shift started at 08:00 and read at 10:30 gives
				// 9,000,000 ms, which normalizes to 2 hours 30 minutes.
				long elasped = DateTime.now().getMillis() - getStartTime();
				Period p = new Period(elasped).normalizedStandard(PeriodType
						.time());
				mSwitcher.setText(DateUtils.getPeriodFormatter().print(p));

				// The runnable posts itself again, so one post keeps it ticking until
				// removeCallbacks stops it.
				mSwitcher.postDelayed(this, 60000);

			}
		};

		// Refreshes the elapsed break time once a minute
		mRunnable2 = new Runnable() {

			@Override
			public void run() {
				long elasped = DateTime.now().getMillis()
						- getBreakStartTime();
				Period p = new Period(elasped).normalizedStandard(PeriodType
						.time());
				mSwitcher2.setText(DateUtils.getPeriodFormatter().print(p));
				mSwitcher2.postDelayed(this, 60000);
			}
		};

		mAction.setOnClickListener(this);
		mAction2.setOnClickListener(this);

		// With no saved mode the widget starts in ENDED. Passing the current mMode makes setMode
		// take its same-mode path.
		mMode = getPreferences().getInt("swiftMode", ENDED);

		setMode(mMode);

	}

	/**
	 * When newMode equals mMode, setMode restores rather than changes the mode. It reads the
	 * stored start, break start or break end instead of the current time and shows no message.
	 * Only a real change stamps the current time.
	 */
	private void setMode(int newMode) {

		long mills = DateTime.now().getMillis();
		boolean showMsg = true;

		SharedPreferences.Editor editor = getPreferences().edit();

		if (newMode == mMode) {
			if (mMode == RUNNING_BEFORE_BREAK) {
				mills = getStartTime();
			}

			if (mMode == RUNNING_AFTER_BREAK) {
				// The stored break end falls back to now and is written back unchanged further
				// down.
				mills = getPreferences().getLong("swiftBreakEnd", mills);
			}

			if (mMode == BREAK) {
				mills = getBreakStartTime();
			}

			showMsg = false;
		}

		else {

			if (newMode == RUNNING_BEFORE_BREAK) {
				showMessage(mCon.getString(R.string.shift_started_at) + " "
						+ new DateTime(mills).toString("HH:mm"));

				// A new shift clears the previous shift's break times.
				editor.remove("swiftBreakStart");
				editor.remove("swiftBreakEnd");
			}

		}

		mMode = newMode;
		editor.putInt("swiftMode", newMode);

		if (newMode == RUNNING_BEFORE_BREAK) {
			changeAction(mAction, R.drawable.ic_stop);

			editor.putLong("swiftStart", mills);

			mSwitcher.postDelayed(mRunnable, 0);

			showAction(mAction2);

		}

		if (newMode == BREAK) {
			hideAction(mAction2);

			mSwitcher2.setVisibility(View.VISIBLE);

			mSwitcher2.postDelayed(mRunnable2, 0);
			// The shift runnable is removed before it is posted again, so only one self-reposting
			// chain runs and the shift clock refreshes at once.
			mSwitcher.removeCallbacks(mRunnable);
			mSwitcher.postDelayed(mRunnable, 0);
			changeAction(mAction, R.drawable.ic_play);

			if (showMsg) {
				showMessage(mCon.getString(R.string.break_started_at) + " "
						+ new DateTime(mills).toString("HH:mm"));
			}

			editor.putLong("swiftBreakStart", mills);

		}

		if (newMode == RUNNING_AFTER_BREAK) {

			if (showMsg) {
				showMessage(mCon.getString(R.string.break_ended_at) + " "
						+ new DateTime(mills).toString("HH:mm"));
			}

			editor.putLong("swiftBreakEnd", mills);

			mSwitcher2.setVisibility(View.GONE);
			mSwitcher2.removeCallbacks(mRunnable2);

			mSwitcher.removeCallbacks(mRunnable);
			mSwitcher.postDelayed(mRunnable, 0);
			changeAction(mAction, R.drawable.ic_stop);

		}

		// The shift runnable is not removed here. When the user ends a shift, onClick stops it, so
		// the "start shift" text is not overwritten a minute later.
		if (newMode == ENDED) {
			changeAction(mAction, R.drawable.ic_play);
			hideAction(mAction2);
			mSwitcher.setText(mCon.getResources().getString(R.string.start_shift));
			mSwitcher2.setVisibility(View.GONE);
		}

		// commit writes synchronously, so a later getPreferences call in the same click sees the
		// new values.
		editor.commit();
	}

	/**
	 * Fades the button out over 100 ms, changes its image only once it is invisible, then fades it
	 * back in over 500 ms.
	 */
	private void changeAction(final ImageButton v, final int resId) {

		ObjectAnimator fade = ObjectAnimator.ofFloat(v, "alpha", 1, 0)
				.setDuration(100);

		fade.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				v.setImageResource(resId);

				ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(500)
						.start();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		fade.start();

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.action_1) {
			// action_1 starts a shift, ends a running shift, or ends a break. action_2 only starts
			// a break, and only before any break has been taken.
			if (mMode == ENDED) {
				setMode(RUNNING_BEFORE_BREAK);
			} else if (mMode == RUNNING_AFTER_BREAK
					|| mMode == RUNNING_BEFORE_BREAK) {
				setMode(ENDED);

				// setMode(ENDED) leaves the shift runnable posted, so it is removed here and the
				// idle text is set again.
				mSwitcher.removeCallbacks(mRunnable);
				mSwitcher.setText(mCon.getResources().getString(R.string.start_shift));

				Intent add = new Intent(mCon, AddActivity.class);
				// The end time and "swiftInShift" are stored before AddActivity starts, and the
				// "fromSwift" extra marks where the launch came from.
				getPreferences().edit()
						.putLong("swiftEnd", DateTime.now().getMillis())
						.putBoolean("swiftInShift", false).commit();
				add.putExtra("fromSwift", true);

				mCon.startActivity(add);

			} else if (mMode == BREAK) {
				setMode(RUNNING_AFTER_BREAK);
			}
		}

		if (v.getId() == R.id.action_2 && mMode == RUNNING_BEFORE_BREAK) {
			setMode(BREAK);
		}

	}

	/**
	 * Reads the stored flag and is false when it was never written.
	 */
	public boolean inShift() {

		return getPreferences().getBoolean("swiftInShift", false);

	}

	public long getStartTime() {
		return getPreferences().getLong("swiftStart", DateTime.now().getMillis());
	}

	public long getBreakStartTime() {
		return getPreferences().getLong("swiftBreakStart",
				DateTime.now().getMillis());
	}

	@Override
	public Parcelable onSaveInstanceState() {

		Bundle bundle = new Bundle();
		// The superclass state is nested in the bundle so onRestoreInstanceState can hand it back
		// unchanged.
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putInt("mode", mMode);

		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {

		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			mMode = bundle.getInt("mode");

			// mMode is assigned first, so setMode takes its same-mode path: it re-posts the
			// runnables from stored times and shows no message.
			setMode(mMode);
			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}

	}

	private SharedPreferences getPreferences() {
		return mCon.getSharedPreferences("WTprefs", Context.MODE_PRIVATE);
	}

	/**
	 * ViewSwitcher calls this factory twice as soon as setFactory runs in the constructor. The
	 * text size therefore depends on the secondary switcher's visibility in the inflated layout,
	 * before setMode changes it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View makeView() {
		TextView t = new TextView(mCon);
		t.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		t.setGravity(Gravity.CENTER);

		t.setTypeface(null, Typeface.BOLD);

		if (mSwitcher2.getVisibility() == View.VISIBLE) {
			t.setTextSize(12f);
		} else {
			t.setTextSize(24f);
		}

		t.setTextColor(Color.WHITE);

		return t;
	}

	private void hideAction(final View v) {
		// The button stops taking clicks at once and only becomes GONE after the 600 ms fade ends.
		v.setClickable(false);
		ObjectAnimator hide = ObjectAnimator.ofFloat(v, "alpha", 1, 0)
				.setDuration(600);

		hide.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				v.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		hide.start();

	}

	private void showAction(final View v) {
		v.setClickable(true);
		v.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(v, "alpha", 0, 1).setDuration(600).start();
	}

	private void showMessage(String msg) {

		final TextView t = new TextView(mCon);
		t.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		t.setGravity(Gravity.CENTER);
		t.setTextSize(13f);
		t.setBackgroundColor(getResources().getColor(R.color.pressed_pelrivel));
		t.setTextColor(Color.WHITE);

		t.setText(msg);

		// The banner is added to the grandparent RelativeLayout of the main switcher, so the
		// layout must keep that nesting or this cast fails.
		final RelativeLayout parent = (RelativeLayout) mSwitcher.getParent().getParent();

		parent.addView(t);

		DecelerateInterpolator inter = new DecelerateInterpolator(1f);

		// Over 5 seconds, alpha goes from 0.9 up to 1 and then down to 0. The end listener then
		// removes the banner, so repeated messages do not pile up in the parent.
		ObjectAnimator anim = ObjectAnimator.ofFloat(t, "alpha", 0.9f, 1f, 0f)
				.setDuration(5000);

		anim.setInterpolator(inter);
		anim.start();

		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				parent.removeView(t);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

	}
}
