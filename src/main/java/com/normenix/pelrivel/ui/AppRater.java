/*
 * Counts app launches and records the first launch time in the "apprater" preferences. From these
 * it decides when to show a "like" dialog and a "rate" dialog. Both dialogs share one layout and
 * the caller's SharedPreferences editor. Their positive and refuse buttons set a flag that stops
 * that dialog for good, while "later" only dismisses it. Each button click also tries to report an
 * analytics action through the application object and ignores any failure there.
 */
package com.normenix.pelrivel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.WTApplication;

public class AppRater {
	/**
	 * The rate prompt needs both thresholds: at least 100 launches and at least 100 days since the
	 * first recorded launch.
	 */
	private static final int DAYS_UNTIL_PROMPT = 100;
	private static final int LAUNCHES_UNTIL_PROMPT = 100;
    /**
     * Holds the count written on the latest app_launched call that got past the flag check.
     */
    public static long launch_count;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// Counting goes on as long as at least one of the two dialogs has not been switched off.
		if (!prefs.getBoolean("dontshowagain", false) ||

        !prefs.getBoolean("dontshowlikeagain", false)) {

			SharedPreferences.Editor editor = prefs.edit();

			// Increment launch counter
			 launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// A stored 0 means no first launch has been recorded yet.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

            // True on launches 100, 150, 200 and so on. At 100, 200 and similar counts, the rate
            // dialog below can open in the same call.
            if((launch_count % 50 ) == 0 && launch_count > 60 && ! prefs.getBoolean("dontshowlikeagain", false)){
                showLikeDialog(mContext, editor);
            }

			// Wait for both the number of launches and the number of days used
			// until prompt
			if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
				// 100 days is 8,640,000,000 ms. The 24L makes the product a long, which an int
				// could not hold.
				if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)) {
                    if(!prefs.getBoolean("dontshowagain", false)) {
                        // Once past the thresholds, the rate dialog comes back every 20th launch
                        // (100, 120, 140…) until it is switched off.
                        if ((launch_count % 20) == 0) {
                            showRateDialog(mContext, editor);
                        }
                    }
				}
			}

			// The same editor is kept by the dialogs' listeners, so a later click commits its flag
			// through it.
			editor.commit();
		}
	}

	/**
	 * Clicks on "rate" and "no thanks" set dontshowagain, which stops future rate prompts. "Later"
	 * leaves the flag alone, so the prompt returns on a later qualifying launch.
	 */
	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(mContext.getString(R.string.rate_pelrivel));

		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.rate_dialog, null);
		TextView rate = (TextView) ll.findViewById(R.id.rate_now);
		TextView later = (TextView) ll.findViewById(R.id.later);
		TextView notnx = (TextView) ll.findViewById(R.id.no_thanks);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The cast assumes the context is MainActivity. Any other context throws, and that
                // is ignored, so the dialog still works without the analytics call.
                try {
                    ((WTApplication) ((MainActivity) mContext).getApplication()).sendAction("Apprater RATE");
                } catch (Exception e) {

                }
                // Tries the store app's market scheme first. If starting it throws, for example
                // because no activity handles that scheme, it opens the web store page instead.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.normenix.pelrivel")));
                }catch (Exception e){
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW ,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.normenix.pelrivel")));
                }
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                try {
                    ((WTApplication) ((MainActivity) mContext).getApplication()).sendAction("Apprater Later");
                }catch (Exception e){

                }
				dialog.dismiss();
			}
		});
		notnx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                try {
                    ((WTApplication) ((MainActivity) mContext).getApplication()).sendAction("Apprater No Thanks");
                }catch (Exception e){

                }
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(ll);
		dialog.show();
	}

    /**
     * Reuses the rate layout and relabels its first button as "like". The accept and refuse
     * buttons set dontshowlikeagain instead of dontshowagain.
     */
    public static void showLikeDialog(final Context mContext,

                                      final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(mContext.getString(R.string.like_pelrivel));

        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.rate_dialog, null);
        TextView rate = (TextView) ll.findViewById(R.id.rate_now);
        rate.setText(mContext.getResources().getString(R.string.like));
        TextView later = (TextView) ll.findViewById(R.id.later);
        TextView notnx = (TextView) ll.findViewById(R.id.no_thanks);


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((WTApplication) ((MainActivity) mContext).getApplication()).sendAction("Apprater Like");
                }catch (Exception e){
                }
                // getPackageInfo throws when the named app package is not installed. The catch
                // then opens the web page. The RTL check chooses between two pages in either
                // branch.
                try{
                    Uri uri = Uri.parse("fb://page/100000000000001");
                    if(PreferenceUtils.isRTL(mContext)){
                        uri = Uri.parse("fb://page/100000000000002");
                    }
                    mContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,uri));
                }catch (Exception e){
                    Uri uri = Uri.parse("http://www.facebook.com/exampleworkappeng");
                    if(PreferenceUtils.isRTL(mContext)){
                        uri = Uri.parse("http://www.facebook.com/exampleworkapp");
                    }
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,uri));
                }
                if (editor != null) {
                    editor.putBoolean("dontshowlikeagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });


        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((WTApplication) ((MainActivity) mContext).getApplication()).sendAction("Apprater Like later");
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });


        notnx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((WTApplication) ((MainActivity) mContext).getApplication()).sendAction("Apprater No thanks");
                } catch (Exception e) {

                }

                if (editor != null) {
                    editor.putBoolean("dontshowlikeagain", true);
                    editor.commit();
                }
                dialog.dismiss();

            }
        });


        dialog.setContentView(ll);
        dialog.show();
    }

}
