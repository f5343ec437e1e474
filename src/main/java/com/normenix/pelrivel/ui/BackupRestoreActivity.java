/*
 * Manages database backups kept as .db files in a PelriVel/backup folder on external storage: it
 * lists them, copies the app's work.db into a new dated file, deletes one, copies one back over
 * work.db, or shares one through another app. File work runs in three AsyncTask classes whose
 * onPostExecute updates the list adapter or shows a toast on the main thread. Delete and restore
 * are each confirmed first in a DialogFragment, which calls back into the hosting activity's
 * deleteBackupFile or restoreFile. The activity's mFiles list is both the adapter's backing data
 * and the source the share button reads by position.
 */
package com.normenix.pelrivel.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;

import app.storage.FileProviderAuthorities;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.WorkTrackdb;
import com.normenix.pelrivel.utils.WTApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class BackupRestoreActivity extends AppCompatActivity {

    /**
     * Holds every backup found by readFiles; onCreate hands this same list to mAdapter, so rows
     * and share positions index into it.
     */
    private ListView mList;
    private ArrayList<File> mFiles;
    private FilesAdapter mAdapter;
    /**
     * Filled in step with mFiles by readFiles, holding each file name without its .db suffix.
     */
    private ArrayList<String> mFilesTitles;
    /**
     * Kept so onPause can dismiss whichever confirmation dialog is showing.
     */
    private DeleteAlertDialog deleteDialog;
    private RestoreAlertDialog restoreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_restore);
        mList = (ListView) findViewById(R.id.list);
        mList.setEmptyView(findViewById(R.id.empty));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.backup_and_restore));
        // Must run before the adapter is built, because the adapter is constructed around the
        // mFiles list that readFiles creates.
        readFiles();
        mAdapter = new FilesAdapter(this, R.id.title, mFiles);
        mList.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.backup:
                CreateFile cf = new CreateFile();
                cf.execute();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @SuppressLint("SdCardPath")
    private void readFiles() {
        mFiles = new ArrayList<File>();
        mFilesTitles = new ArrayList<String>();
        String path = "PelriVel//backup//";
        File sd = Environment.getExternalStorageDirectory();
        File folder = new File(sd, path);
        File[] listOfFiles = folder.listFiles();
        for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                String files = listOfFiles[i].getName();
                // Only regular files ending in .db are kept; subfolders and other files are
                // skipped.
                if (files.endsWith(".db")) {
                    mFiles.add(listOfFiles[i]);
                    files = files.replace(".db", "");
                    mFilesTitles.add(files);
                }
            }
        }
    }

    @SuppressLint("SdCardPath")
    public void deleteBackupFile(File file) {
        DeleteFile df = new DeleteFile();
        df.execute(file);
    }

    @SuppressLint("SdCardPath")
    public void restoreFile(File file) {
        RestoreFile rf = new RestoreFile();
        rf.execute(file);

    }

    /**
     * Copies the current work.db into a new backup file and, on success, adds it to the list. The
     * result is carried in the backupFile field, which is null when storage is not writable or the
     * copy failed.
     */
    private class CreateFile extends AsyncTask<Void, File, File> {

        File backupFile = null;

        @SuppressLint("SdCardPath")
        @SuppressWarnings("resource")
        @Override
        protected File doInBackground(Void... Void) {
            try {
                File sd = Environment.getExternalStorageDirectory();
                DateTime now = new DateTime();
                // If external storage cannot be written, nothing is attempted and backupFile stays
                // null, so onPostExecute adds no row.
                if (sd.canWrite()) {
                    File backupDir = new File(sd, "PelriVel//backup//");
                    if (!backupDir.exists()) {
                        backupDir.mkdirs();
                    }
                    String dbPath = getDatabasePath("work.db").toString();
                    // The first name tried is the date alone; the loop below adds a counter suffix
                    // only when that name is taken.
                    String backupPath = "PelriVel//backup//" + now.toString("YYYY_MM_dd") + ".db";
                    File dbFile = new File(dbPath);
                    backupFile = new File(sd, backupPath);
                    int i = 0;
                    // Picks the first free name: if the date-only file and its _0 variant both
                    // exist, the first pass moves to _0 with i becoming 1, the second to _1 with i
                    // becoming 2, and _1 is used if it does not exist yet.
                    while (backupFile.exists()) {
                        backupPath = "PelriVel//backup//" + now.toString("YYYY_MM_dd") + "_" + String.valueOf(i) + ".db";
                        backupFile = new File(sd, backupPath);
                        i++;
                    }
                    // Both channels are closed by try-with-resources even if the transfer throws,
                    // and the whole database length is copied in one transferFrom call.
                    try (FileChannel src = new FileInputStream(dbFile).getChannel();
                         FileChannel dst = new FileOutputStream(backupFile).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            } catch (Exception e) {
                // Any failure removes the partly written backup so no truncated .db file shows up
                // in the list next time, and the null result tells onPostExecute to skip the row.
                if (backupFile != null) {
                    backupFile.delete();
                }
                backupFile = null;
            }

            return backupFile;
        }


        /**
         * Runs on the main thread, so the adapter can be changed here; the new backup is appended
         * at the end of the list.
         */
        @Override
        protected void onPostExecute(File result) {
            if (backupFile != null) {
                mAdapter.add(backupFile);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes one backup file and, when it no longer exists afterward, removes its row and shows a
     * confirmation toast.
     */
    public class DeleteFile extends AsyncTask<File, Void, Void> {

        /**
         * Remembered so onPostExecute can remove the same File object from the adapter.
         */
        private File mDeleted;
        /**
         * Stays false when storage is not writable or an exception is thrown, in which case the
         * list and toast are skipped with no message.
         */
        private boolean mSuccess;

        @SuppressLint("SdCardPath")
        @SuppressWarnings("resource")
        @Override
        protected Void doInBackground(File... params) {
            try {
                File file = params[0];
                mDeleted = file;
                File sd = Environment.getExternalStorageDirectory();
                if (sd.canWrite()) {
                    if (file.exists()) {
                        file.delete();
                    }
                    // Success is judged by the file being absent afterward, not by the delete
                    // call's return, so a file that was already missing also counts as deleted.
                    mSuccess = !file.exists();
                }
            } catch (Exception e) {
            }

            return null;
        }


        protected void onProgressUpdate(Void values) {

        }

        @Override
        protected void onPostExecute(Void result) {
            if (mSuccess) {
                mAdapter.remove(mDeleted);
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), getString(R.string.backup_deleted_successfully), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Overwrites the app's work.db with the chosen backup, then reopens the database so later
     * reads use the restored data.
     */
    private class RestoreFile extends AsyncTask<File, Void, Void> {

        private boolean mSuccess;

        @SuppressLint("SdCardPath")
        @SuppressWarnings("resource")
        @Override
        protected Void doInBackground(File... params) {
            try {
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                File toRestore = params[0];
                // The backup is copied straight onto the path given by getDatabasePath for
                // work.db, replacing the live database file byte for byte.
                try (FileChannel src = new FileInputStream(toRestore).getChannel();
                     FileChannel dst = new FileOutputStream(getApplicationContext().getDatabasePath("work.db")).getChannel()) {
                    if (toRestore.exists()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }

                // Closing the shared helper and asking for a writable database again makes it open
                // the newly copied file instead of keeping the old connection.
                WorkTrackdb.getInstance(getApplicationContext()).close();
                WorkTrackdb.getInstance(getApplicationContext()).getWritableDatabase();
                // Only reached when the copy and reopen finish without throwing; any exception
                // leaves this false and no toast is shown.
                mSuccess = true;
            } catch (Exception e) {
            }

            return null;
        }

        protected void onProgressUpdate(Void values) {

        }

        @Override
        protected void onPostExecute(Void result) {
            if (mSuccess) {
                Toast.makeText(getApplicationContext(), getString(R.string.done), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView title;
        ImageButton delete;
        ImageButton restore;
        ImageButton upload;
    }

    /**
     * Shows each backup as a row with its modification time and delete, restore and share buttons.
     */
    public class FilesAdapter extends ArrayAdapter<File> {

        private Context mCon;

        public FilesAdapter(Context context, int textViewResourceId, List<File> objects) {
            super(context, textViewResourceId, objects);
            mCon = context;
        }

        @SuppressLint("SdCardPath")
        @SuppressWarnings("all")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view to reuse; otherwise its
            // cached holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mCon).inflate(R.layout.list_item_backup, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.restore = (ImageButton) convertView.findViewById(R.id.restore);
                holder.delete = (ImageButton) convertView.findViewById(R.id.delete);
                holder.upload = (ImageButton) convertView.findViewById(R.id.upload);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The title shows the file's last-modified time rather than its file name.
            DateTime modify = new DateTime(getItem(position).lastModified());
            holder.title.setText(modify.toString(" yyyy-MM-dd , HH:mm:ss"));
            holder.delete.setOnClickListener(null);
            // The row's current File is stored on the button itself, so the click handler reads
            // the right file even after this view is recycled for another position.
            holder.delete.setTag(getItem(position));
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    File selected = (File) v.getTag();
                    deleteDialog = DeleteAlertDialog.newInstance(selected);
                    deleteDialog.show(getSupportFragmentManager(), "deleteAlert");
                }
            });

            holder.restore.setOnClickListener(null);
            holder.restore.setTag(getItem(position));
            holder.restore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    File selected = (File) v.getTag();
                    restoreDialog = RestoreAlertDialog.newInstance(selected);
                    restoreDialog.show(getSupportFragmentManager(), "restoreAlert");
                }
            });

            holder.upload.setOnClickListener(null);
            holder.upload.setTag(getItem(position));
            holder.upload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shares the backup as a generic binary stream through a FileProvider content
                    // URI, granting the receiving app read access to that one URI.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Unlike the other buttons, this reads mFiles by the captured position,
                        // which matches getItem because the adapter was built on mFiles.
                        Uri uri = FileProvider.getUriForFile(BackupRestoreActivity.this, FileProviderAuthorities.authority, mFiles.get(position));
                        intent.setType("application/octet-stream");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "PelriVel " + mFiles.get(position).getName());
                        startActivity(intent);
                    }
                    catch (RuntimeException e){
                        Toast.makeText(BackupRestoreActivity.this, getString(R.string.could_not_find_app), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Asks before deleting; mFile is set in newInstance and passed to the activity when the delete
     * button is pressed.
     */
    public static class DeleteAlertDialog extends DialogFragment {

        File mFile;

        public static DeleteAlertDialog newInstance(File file) {
            DeleteAlertDialog dialog = new DeleteAlertDialog();
            dialog.mFile = file;
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.delete_backup)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Assumes the dialog is hosted by BackupRestoreActivity, since it was
                            // shown through that activity's fragment manager.
                            BackupRestoreActivity activity = (BackupRestoreActivity) getActivity();
                            activity.deleteBackupFile(mFile);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
            return builder.create();
        }
    }

    /**
     * Asks before restoring; confirming hands mFile to the activity's restoreFile, which
     * overwrites the current database.
     */
    public static class RestoreAlertDialog extends DialogFragment {

        File mFile;

        public static RestoreAlertDialog newInstance(File file) {
            RestoreAlertDialog dialog = new RestoreAlertDialog();
            dialog.mFile = file;
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.restore_backup)
                    .setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            BackupRestoreActivity activity = (BackupRestoreActivity) getActivity();
                            activity.restoreFile(mFile);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
            return builder.create();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (deleteDialog != null && deleteDialog.isAdded()) {
            deleteDialog.dismiss();
        }
        if (restoreDialog != null && restoreDialog.isAdded()) {
            restoreDialog.dismiss();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ((WTApplication) getApplication()).sendScreen("Backup Restore");
    }
}
