/*
 * Lists the HTML exports in the PelriVel folder on external storage and lets the user open, share
 * or delete one, and on every fourth received ad it also shows an interstitial. readFiles fills
 * mFiles once in onActivityCreated, and FilesAdapter wraps that same list, so row positions index
 * mFiles directly. A long press starts a single-choice action mode, and the checked row then
 * drives either sharing through getDefaultIntent or deletion through DeleteAlertDialog. On
 * confirmation the dialog calls deleteExportedFile, whose DeleteFile task removes the row once the
 * file is gone. mInActionMode blocks taps from opening files while the action mode is open.
 */
package com.normenix.pelrivel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.core.content.FileProvider;

import app.storage.FileProviderAuthorities;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.WTApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExportedFilesFragment extends ListFragment implements
		com.google.ads.AdListener {
	public static final String TAG = "ExportedFilesFragment";
	/**
	 * Backing list of the adapter; ArrayAdapter.remove edits this same list, so positions stay
	 * aligned with rows after a delete.
	 */
	private ArrayList<File> mFiles;
	private ArrayList<String> mFilesTitles;
	/**
	 * Set from onCreateActionMode until onDestroyActionMode; while true, a tap selects a row
	 * instead of opening it.
	 */
	private boolean mInActionMode;
	private InterstitialAd interstitial;
	/**
	 * Kept so that onPause can dismiss the confirmation if it is showing.
	 */
	private DeleteAlertDialog deleteDialog;

	public static ExportedFilesFragment newInstance() {
		ExportedFilesFragment frag = new ExportedFilesFragment();
		Bundle b = new Bundle();
		b.putString("tag", TAG);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the adapter is built, since the adapter wraps mFiles as filled here.
		readFiles();
		setEmptyText(getString(R.string.no_files_found));
		getListView().setAdapter(
				new FilesAdapter(getActivity(), R.id.title, mFiles));
		setListShown(true);
		// A long press now calls onCreateContextMenu, which starts the action mode.
		registerForContextMenu(getListView());
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				if (!mInActionMode) {
					openFile(position);
				}
			}
		});
		// A new interstitial is requested each time the host activity is created; onReceiveAd
		// decides whether it is shown.
		interstitial = new InterstitialAd(getActivity(),
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	}

	// Copies the selected export to a temporary t.html and opens it in a viewer
	private void openFile(int position) {
		File selected = mFiles.get(position);

		File dir = new File(Environment.getExternalStorageDirectory(),
				"PelriVel");
		// The copy overwrites any earlier t.html. Any failure opening or copying returns quietly,
		// and no viewer is launched.
		try (InputStream in = new FileInputStream(new File(selected.toString()));
				OutputStream out = new FileOutputStream(new File(dir, "t.html"))) {
			copyFile(in, out);
		} catch (Exception e) {
			return;
		}

		File fullpath = new File(dir, "t.html");
		Intent inte = new Intent();
		inte.setAction(Intent.ACTION_VIEW);
		// The viewer receives a FileProvider content URI, and the flag grants it read access to
		// that URI.
		inte.setDataAndType(FileProvider.getUriForFile(getActivity(), FileProviderAuthorities.authority, fullpath), "text/html");
		inte.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try {
			startActivity(inte);
		} catch (RuntimeException e) {
			Toast.makeText(getActivity(),getString(R.string.could_not_find_app), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Keeps only regular files at the folder's top level ending in .html or .HTML, skipping
	 * t.html, the temporary copy made by openFile. Titles drop only the lowercase suffix:
	 * report.html gives report, while REPORT.HTML stays unchanged.
	 */
	private void readFiles() {
		mFiles = new ArrayList<File>();
		mFilesTitles = new ArrayList<String>();
		File sd = Environment.getExternalStorageDirectory();
		File folder = new File(sd, "PelriVel");
		File[] listOfFiles = folder.listFiles();
		// listFiles returns null when the PelriVel folder is missing or unreadable. The list then
		// stays empty and the empty text is shown.
		for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				File currentFile = listOfFiles[i];
				if (currentFile.getName().toString().endsWith(".html")
						|| currentFile.getName().endsWith(".HTML")) {
					if (currentFile.getName().compareTo("t.html") != 0) {
						mFiles.add(listOfFiles[i]);
						String title = currentFile.getName().replace(".html", "");
						mFilesTitles.add(title);
					}
				}
			}
		}
	}

	/**
	 * Writes only the bytes each read returned, so a final 300-byte chunk writes exactly 300. The
	 * caller's try-with-resources closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast needs the host to be an AppCompatActivity. Nothing is added to the context
		// menu; an action mode is started instead.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.startSupportActionMode(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
				MenuInflater inflater = actionMode.getMenuInflater();
				inflater.inflate(R.menu.exported_files_menu, menu);
				// Single choice keeps at most one row checked, which the scan in
				// onActionItemClicked relies on.
				getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mInActionMode = true;
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
				// Scans only the visible child views. A child index is turned into an adapter
				// position, so first visible 5 plus child 2 gives 7. If nothing is checked, pos
				// stays -1 and the click does nothing.
				int pos = -1;
				for (int i = 0; i < getListView().getChildCount(); i++) {
					if (((Checkable) getListView().getChildAt(i)).isChecked()) {
						// child index is relative to the first visible row
						pos = getListView().getFirstVisiblePosition() + i;
					}
				}
				if (pos != -1) {
					switch (arg1.getItemId()) {
					case R.id.upload:
						if (pos != -1) {
							try {
								startActivity(getDefaultIntent(pos));
							} catch (RuntimeException e) {
								Toast.makeText(getActivity(),getString(R.string.could_not_find_app), Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case R.id.delete:
						// Nothing is deleted until the user confirms in the dialog.
						deleteDialog = DeleteAlertDialog.newInstance(mFiles.get(pos),
								ExportedFilesFragment.this);
						deleteDialog.show(getActivity()
								.getSupportFragmentManager(), "deleteAlert");
						break;
					}
				}
				// The click is reported as not handled, and the action mode is left open.
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode arg0) {
				// The visible rows are unchecked one by one as well, so recycled views keep no
				// checked state.
				getListView().clearChoices();
				getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
				for (int i = 0; i < getListView().getChildCount(); i++) {
					((Checkable) getListView().getChildAt(i)).setChecked(false);
				}
				mInActionMode = false;
			}
		});
	}

	private Intent getDefaultIntent(int pos) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		Uri uri = FileProvider.getUriForFile(getActivity(), FileProviderAuthorities.authority, mFiles.get(pos));
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The subject is "PelriVel " plus the file name, e.g. "PelriVel report.html".
		intent.putExtra(Intent.EXTRA_SUBJECT, "PelriVel " + mFiles.get(pos).getName());
		return intent;
	}

	/**
	 * The row is removed from the adapter once the background delete has finished and the file
	 * is gone.
	 */
	public void deleteExportedFile(File file) {
		// Each call needs a new task, because an AsyncTask instance can be executed only once.
		DeleteFile df = new DeleteFile();
		df.execute(file);
	}
	
	/**
	 * Deletes off the main thread. It stores the file and its outcome in fields that onPostExecute
	 * reads back on the main thread.
	 */
	public class DeleteFile extends AsyncTask<File, Void, Void> {
		private File mFile;
		private boolean mDeleted;

		@Override
		protected Void doInBackground(File... params) {
			try {
				File file = params[0];
				mFile = file;
				File sd = Environment.getExternalStorageDirectory();
				// Deletion is tried only if the storage root reports it can be written. mDeleted
				// comes from the file's absence afterwards, so a file already gone also counts as
				// deleted.
				if (sd.canWrite() && file.exists()) {
					file.delete();
				}
				mDeleted = !file.exists();
			} catch (Exception e) {

			}
			return null;
		}

		protected void onProgressUpdate(Void res) {
		}

		@Override
		protected void onPostExecute(Void res) {
			// Skips the list update if the fragment was detached while the task ran, or if the
			// file still exists.
			if (!isAdded() || getActivity() == null || !mDeleted) {
				return;
			}
			((FilesAdapter) getListView().getAdapter()).remove(mFile);
			((FilesAdapter) getListView().getAdapter()).notifyDataSetChanged();
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.file_deleted_successfully),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Caches the title view in each row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView title;
	}

	public class FilesAdapter extends ArrayAdapter<File> {
		private Context mCon;

		public FilesAdapter(Context context, int textViewResourceId,
				List<File> objects) {
			super(context, textViewResourceId, objects);
			mCon = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mCon).inflate(
						R.layout.list_item_exported_files, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row shows the full file name, extension included.
			holder.title.setText(getItem(position).getName());
			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here drops any pending confirmation when the fragment pauses.
		if (deleteDialog != null && deleteDialog.isAdded()) {
			deleteDialog.dismiss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		WTApplication application = (WTApplication) getActivity().getApplication();
		// Reports this screen name to the application on every start.
		application.sendScreen("ExportedFilesFragment");
	}

	/**
	 * mFile and mParent are set only in newInstance. The null check in the delete handler covers
	 * an instance made any other way, where the button then does nothing.
	 */
	public static class DeleteAlertDialog extends DialogFragment {
		File mFile;
		ExportedFilesFragment mParent;
		
		public static DeleteAlertDialog newInstance(File file, ExportedFilesFragment parent) {
			DeleteAlertDialog dialog = new DeleteAlertDialog();
			dialog.mFile = file;
			dialog.mParent = parent;
			return dialog;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.delete_export)
					.setPositiveButton(R.string.delete,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (mParent != null && mFile != null) {
										mParent.deleteExportedFile(mFile);
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dismiss();
								}
							});
			// Create the AlertDialog object and return it
			return builder.create();
		}

	}

	/**
	 * Only onReceiveAd acts; this callback and the three after it have empty bodies.
	 */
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
		// Counts received interstitials in the apprater preferences and shows only counts
		// divisible by 4, so 4, 8 and 12 show. The count persists between launches. The checks
		// ignore ads that arrive after the fragment is detached.
		if (ad == interstitial && isAdded() && getActivity() != null) {
			SharedPreferences prefs = getActivity()
					.getApplicationContext().getSharedPreferences("apprater",
							0);
			SharedPreferences.Editor editor = prefs.edit();
			long count = prefs.getLong("exportedFilesCount", 0);
			count += 1;
			editor.putLong("exportedFilesCount", count);
			editor.commit();
			if (count % 4 == 0) {
				interstitial.show();
			}
		}

	}

}
