/*
 * Shows one stored record in a table and offers edit and delete from the options menu; it also
 * loads an interstitial ad and shows it on some loads. The record id is set by newInstance, and
 * after recreation it comes back from the saved state in onCreateView. onCreateView runs before
 * onActivityCreated, so the id is in place before the loader starts. The cursor loader reads the
 * single row, turns it into a PelriVel and adds its views to the table. Deletion goes through a
 * nested confirmation dialog, which removes the row and then finishes the hosting activity.
 */
package com.normenix.pelrivel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.DetailedItemTableLayout;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.PelriVel;

public class PelriVelDetailedFragment extends Fragment implements AdListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * The same name goes into the fragment arguments under "tag" and is sent as the screen name in
	 * onStart.
	 */
	public static String TAG = "DetailedPelriVel";

	private long mId;

	private PelriVel mPelriVel;

	private DetailedItemTableLayout mTable;

	/**
	 * The id is stored only in the field, not in the arguments, so onSaveInstanceState must keep
	 * it for the fragment to survive recreation.
	 */
	static PelriVelDetailedFragment newInstance(long id) {

		PelriVelDetailedFragment wtd = new PelriVelDetailedFragment();
		wtd.mId = id;

		Bundle args = new Bundle();
		args.putString("tag", TAG);
		wtd.setArguments(args);

		return wtd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loader 0 builds its query from mId, so by this point mId must hold the shown record's
		// id.
		getLoaderManager().initLoader(0, null, this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.pelrivel_detailed_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The two checks are independent, and either way the call falls through to the superclass.
		if (item.getItemId() == R.id.edit) {
			editPelriVel(mId);
		}
		if (item.getItemId() == R.id.delete) {
			deletePelriVel(mId);
		}

		return super.onOptionsItemSelected(item);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fragment_pelrivel_detailed,
				container, false);

		if (savedInstanceState != null) {
			mId = savedInstanceState.getLong("id");
		}

		mTable = (DetailedItemTableLayout) v.findViewById(R.id.table);
		
		// The ad starts loading as soon as the view is built, and the listener decides later
		// whether to show it.
		interstitial = new InterstitialAd(getActivity(),"ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("id", mId);
	}

	private void editPelriVel(long id) {
		Intent i = new Intent(getActivity(), EditActivity.class);
		i.putExtra("id", id);
		startActivity(i);
	}

	private void deletePelriVel(long id) {
		DeleteDialogFragment dialog = DeleteDialogFragment
				.newInstance(mId);
		// The child fragment manager hosts the dialog, so the dialog is tied to this fragment's
		// lifecycle.
		dialog.show(getChildFragmentManager(), "delete");
	}

	/**
	 * The class is static, so it has no link to the outer fragment; it carries its own id and
	 * saves it across recreation.
	 */
	public static class DeleteDialogFragment extends DialogFragment {

		long mId;

		public static DeleteDialogFragment newInstance(long id) {
			DeleteDialogFragment f = new DeleteDialogFragment();
			f.mId = id;
			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			if (savedInstanceState != null) {
				mId = savedInstanceState.getLong("id");
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage(R.string.delete_pelrivel)
					.setPositiveButton(R.string.delete,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// This calls the dialog's own delete method, since a static
									// nested class cannot reach the outer instance.
									deletePelriVel(mId);
									dismiss();
									// The activity is finished because the record it was showing
									// no longer exists.
									getActivity().finish();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismiss();
								}
							});
			return builder.create();
		}

		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putLong("id", mId);
		};

		final void deletePelriVel(long id) {
			getActivity().getContentResolver().delete(
					ContentUris.withAppendedId(
							ShiftProvider.WORKTRACKS_CONTENT_URI, id), null,
					null);
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Appending the id to the content URI asks the provider for that one row only.
		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				ContentUris.withAppendedId(
						ShiftProvider.WORKTRACKS_CONTENT_URI, mId), null,
				null, null, null);

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// An empty cursor adds nothing, so the table stays blank.
		if (data.moveToFirst()) {
			mPelriVel = PelriVel.PelriVelMaker(data, getActivity());
			mPelriVel.addViews(mTable);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	private InterstitialAd interstitial;

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The identity check ignores any other ad, and the attach checks stop a late callback from
		// reaching a detached fragment.
		if (ad == interstitial && isAdded() && getActivity() != null) {
			SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(
					"apprater", 0);
			SharedPreferences.Editor editor = prefs.edit();
			// The count persists across launches in the "apprater" preferences; for example, a
			// stored 6 becomes 7 here, and the ad is then shown.
			long count = prefs.getLong("wtDetailedCount", 0);
			count++;

			editor.putLong("wtDetailedCount", count);
			editor.commit();
			
			// show the interstitial on every seventh load
			if (count % 7 == 0) {
				interstitial.show();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		((WTApplication)getActivity().getApplication()).sendScreen(TAG);

	}
}
