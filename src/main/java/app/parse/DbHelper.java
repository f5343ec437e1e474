package app.parse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.normenix.pelrivel.db.WorkTrackdb;

/**
 * The older version's database (work.db) as the provider and the migration reach it. It holds no
 * helper of its own: every call goes to the one WorkTrackdb instance, so only one helper is open on
 * work.db (BackupRestoreActivity closes and reopens that one).
 */
public class DbHelper {
	private final Context context;

	public DbHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static DbHelper getInstance(Context context) {
		return new DbHelper(context);
	}

	public SQLiteDatabase getWritableDatabase() {
		return WorkTrackdb.getInstance(context).getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	/** Whether the older version ever created its database on this device. */
	public boolean exists() {
		return context.getDatabasePath(WorkTrackdb.DATABASE_NAME).exists();
	}

}
