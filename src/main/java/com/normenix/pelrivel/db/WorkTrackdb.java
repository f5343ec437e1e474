/*
 * Builds and upgrades the app's SQLite work-tracking database through one SQLiteOpenHelper
 * instance. Its application Context is also used to read string resources and preferences while
 * tables are created and migrated. onCreate creates the nine current tables directly. onUpgrade
 * runs numbered migration steps in ascending order, each gated on the stored version, and moves
 * data from the legacy pelrivel and mywork tables into worktracks, worktracks_extras, works,
 * works_extras and addons. The nested interfaces hold the table and column names that the create
 * methods and the step 10 copy share. renameAddons and createDefaultWork open the database through
 * getInstance and rely on the row order and the id 0 that the create methods set up.
 */
package com.normenix.pelrivel.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.wt.ExtraHours;
import com.normenix.pelrivel.wt.PelriVelBreak;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.LocalTime;

/**
 * SQLiteOpenHelper runs onCreate or onUpgrade lazily, on the first getWritableDatabase or
 * getReadableDatabase call, and wraps it in a single transaction. An exception that escapes either
 * method rolls back the whole create or upgrade and leaves the stored version unchanged.
 */
public class WorkTrackdb extends SQLiteOpenHelper {

	/**
	 * Application Context read by onUpgrade, createAddonsTypeTable and the static helpers for
	 * resources and preferences. getInstance assigns it only after the constructor returns. That
	 * works because the file is not opened until the first getWritableDatabase or
	 * getReadableDatabase call, and con must be set before that call.
	 */
	private Context con;

	// If you change the database schema, you must increment the database version.
	private static final int DATABASE_VERSION = 11;

	// DB name
	public static final String DATABASE_NAME = "work.db";

	// Singelton
	private static WorkTrackdb mInstance = null;

	// Singelton constructor
	public static WorkTrackdb getInstance(Context ctx) {
		// Only the first caller's application context is stored in con. The helper itself is built with the
		// application context.
		if (mInstance == null) {
			mInstance = new WorkTrackdb(ctx.getApplicationContext());
			mInstance.con = ctx.getApplicationContext();
		}
		return mInstance;
	}

	/**
	 * Private constructor to aid with singelton
	 * @param ctx
	 */
	private WorkTrackdb(Context ctx) {
		// The null factory selects the default cursor factory. Nothing is opened here, so onCreate
		// and onUpgrade, which dereference con, run only later.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the version 11 schema in one pass; onUpgrade is not called for a new file, so
		// none of the legacy tables it reads exist. createAddonsTypeTable seeds seven addon types
		// and createWorksExtrasTable seeds one works_extras row for work 0, while works itself
		// stays empty until createDefaultWork inserts the default work.
		createPelriVelTable(db);
		createExtrasTable(db);
		createWorksTable(db);
		createWorksExtrasTable(db);
		createShiftTable(db);
		createSpecialTable(db);
		createAddonsTable(db);
		createAddonsTypeTable(db);
		createAddTemplatesTable(db);
	}

	// Interface variables
	public static interface PelriVelColumns {
		/**
		 * Column names of worktracks, one row per worked day. Its _id is the day_id key used by
		 * worktracks_extras and addons rows.
		 */
		public static final String ID = "_id";
		public static final String WORK_ID = "work_id";
		public static final String DATE = "date";
		public static final String START = "start";
		public static final String END = "end";
		/**
		 * Declared INTEGER. Step 10 fills it from UpgradeHelper.getTotalHours, and for global-pay
		 * days it then subtracts the break length, computed as the legacy interval times 3600.
		 */
		public static final String TOTAL = "total";
		public static final String BASE_SAL = "base_salary";
		public static final String COMMENTS = "comments";
		/**
		 * Integer flags read as booleans. Step 10 copies them from the legacy use* columns, then
		 * sets use_extra or use_night back to 0 when the legacy text for that day cannot be
		 * converted.
		 */
		public static final String USE_BASE = "use_base";
		public static final String USE_EXTRA = "use_extra";
		public static final String USE_NIGHT = "use_night";
		public static final String USE_SHABAT = "use_shabat";
		public static final String USE_HAG = "use_hag";
		public static final String TOTAL_MONEY = "money";
	}

	public static interface PelriVelExtrasColumns {
		/**
		 * Not a primary key. Step 10 inserts exactly one row per legacy day with this value, and
		 * every later update in that step matches rows on this column.
		 */
		public static final String DAY_ID = "day_id";
		public static final String AFKADA = "afkada";
		public static final String TIP_A = "tip_a";
		public static final String TIP_B = "tip_b";
		public static final String DAILY = "daily";
		public static final String EXTRA = "extra";
		public static final String NIGHT = "night";
		public static final String SHABAT = "shabat";
		public static final String HAG = "hag";
		/**
		 * Holds the text returned by PelriVelBreak.toDb(). Step 10 writes it only for days whose
		 * mapped salary type is 5.
		 */
		public static final String BREAK = "break";
		public static final String GLOBAL = "global";
		public static final String SPECIAL = "special";
	}

	/**
	 * Class for holding the table & columns for the works saved in the app
	 */
	public static interface WorkColumns {
		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String ICON = "icon";
		public static final String COLOR = "color";
		public static final String SAL_TYPE = "sal_type";
		public static final String BASE_SALARY = "base_salary";
		public static final String IS_DEFAULT = "is_default";
	}

	public static interface WorksExtrasColumns {
		/**
		 * createWorksExtrasTable declares this column TEXT even though it holds work ids, so
		 * SQLite's text affinity stores a number such as 0 as text.
		 */
		public static final String WORK_ID = "work_id";
		public static final String AFKADA = "afkada";
		public static final String EXTRA_HOURS = "extra";
		public static final String NIGHT_HOURS = "night";
		public static final String SHABAT_PRE = "shabat_pre";
		public static final String HAG_PRE = "hag_pre";
		public static final String GLOBAL = "global";
	}

	public static interface ShiftColumns {
		public static final String ID = "_id";
		public static final String WORK_ID = "work_id";
		public static final String NAME = "name";
		public static final String START = "start";
		public static final String END = "end";
		public static final String INTERVAL = "interval";
		public static final String ALERT = "alert";
	}

	/**
	 * Special types of days.
	 */
	public static interface SpecialDayColumns {
		public static final String ID = "_id";
		public static final String NAME = "name";
	}

	public static interface AddonsColumns {
		/**
		 * One row per addon or deduction amount. ADDON_ID refers to an addons_type _id. Step 10
		 * fills only day_id, addon_id and amount, and leaves work_id and date null.
		 */
		public static final String DAY_ID = "day_id";
		public static final String WORK_ID = "work_id";
		public static final String ADDON_ID = "addon_id";
		public static final String DATE = "date";
		public static final String AMOUNT = "amount";
	}

	public static interface AddonsTypeColumns {
		/**
		 * Ids 1 to 7 come from the insertion order in createAddonsTypeTable. Step 10 writes
		 * addon_id 2 and renameAddons maps names by position, so both depend on that order.
		 */
		public static final String ID = "_id";
		/**
		 * Type = 1 -> Add, Type = -1 -> Deduct
		 */
		public static final String TYPE = "type";
		public static final String NAME = "name";
	}

	public static interface AddTemplateColumns {
		/**
		 * The table is created by onCreate and by step 11. No method in this class reads or writes
		 * its rows.
		 */
		public static final String ID = "_id";
		public static final String AUTO_INSERT = "auto_insert";
		/**
		 * Name of the template.
		 */
		public static final String NAME = "name";
		public static final String START = "start";
		public static final String END = "end";
		public static final String TOTAL = "total";
		public static final String BREAK_START = "break_start";
		public static final String BREAK_END = "break_end";
		public static final String BREAK_TOTAL = "break_total";
		public static final String SHABAT_START = "shabat_start";
		public static final String SHABAT_END = "shabat_end";
		public static final String SHABAT_AUTO = "shabat_auto";
		public static final String ADDONS = "addons";
		public static final String DEDUCTIONS = "deductions";
	}

	public static interface Tables {
		/**
		 * worktracks and works are the current names. The legacy pelrivel, mywork, backup and
		 * t_new tables that onUpgrade uses are written as literals in the SQL instead.
		 */
		public static final String WORK_TRACK = "worktracks";
		public static final String WORK_TRACK_EXTRAS = "worktracks_extras";
		public static final String WORKS = "works";
		public static final String WORKS_EXTRAS = "works_extras";
		public static final String SHIFTS = "shifts";
		public static final String SPECIAL = "special";
		public static final String ADDONS = "addons";
		public static final String ADDONS_TYPE = "addons_type";
		public static final String ADD_TEMPLATES = "add_templates";
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Assigned only in step 6, where it names the default work inserted with _ID 0.
		String REGULAR_WORK;

		// newVersion always equals DATABASE_VERSION (11) when the helper calls this method, so
		// each step in practice runs whenever oldVersion is below its number, in ascending order.
		// For example, an upgrade from 7 runs steps 8, 9, 10 and 11, and one from 3 runs all
		// eight. Each step reads the tables the previous one left behind, so the steps cannot be
		// reordered.
		if(newVersion == 4 || oldVersion < 4) {
			// A SQLiteException anywhere inside a step's try is caught and ignored. The remaining
			// statements of that step are skipped, and the later steps still run.
			try {
				// t_new is the scratch table name that every step reuses, so any copy left over is
				// dropped before it is created again.
				db.execSQL("DROP TABLE IF EXISTS t_new");

				// Create temporary table first
				String CREATE_TEMP_TABLE = "CREATE TABLE t_new(" +
						" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"year INTEGER, " +
						"month INTEGER, " +
						"day INTEGER, " +
						"hours REAL, " +
						"hour_tip REAL, " +
						"has_base BOOLEAN, " +
						"base_sal REAL, " +
						"has_afkada BOOLEAN, " +
						"afkada REAL , " +
						"gen_tip REAL, " +
						"gen_tip2 REAL, " +
						" hour_sal REAL, " +
						"work_type INTEGER, " +
						"sal_type INTEGER, " +
						"total_money REAL, " +
						"has_extra BOOLEAN, " +
						"extra_from INTEGER, " +
						"extra_pre INTEGER" +
						");";
				// Rebuilds pelrivel with three extra-hours columns. The INSERT below copies only
				// the columns that already existed, so has_extra, extra_from and extra_pre stay
				// null until the updates at the end of the step.
				db.execSQL(CREATE_TEMP_TABLE);

				// Fill temp_table with old data
				db.execSQL("INSERT INTO t_new (" +
						"_ID," +
						"year," +
						"month," +
						"day," +
						"hours," +
						"hour_tip," +
						"base_sal," +
						"has_base," +
						"gen_tip," +
						"work_type," +
						"sal_type," +
						"hour_sal," +
						"has_afkada," +
						"afkada," +
						"gen_tip2," +
						"total_money" +
						") SELECT " +
						"_ID," +
						"year," +
						"month," +
						"day," +
						"hours," +
						"hour_tip," +
						"base_sal," +
						"has_base," +
						"gen_tip," +
						"work_type," +
						"sal_type," +
						"hour_sal," +
						"has_afkada," +
						"afkada," +
						"gen_tip2," +
						"total_money FROM pelrivel");

				// Drop old table
				String DROP_TABLE = "DROP TABLE IF EXISTS pelrivel";
				String UPDATE_TEMP_TABLE = "ALTER TABLE t_new RENAME TO pelrivel";
				db.execSQL(DROP_TABLE);
				db.execSQL(UPDATE_TEMP_TABLE);

				// Every row gets the same values, has_extra 'False', extra_from 8 and extra_pre
				// 150, whatever the row held. The 'False' text goes into a BOOLEAN-declared column
				// unchanged.
				db.execSQL("UPDATE pelrivel set has_extra = 'False'");
				db.execSQL("UPDATE pelrivel set extra_from = 8");
				db.execSQL("UPDATE pelrivel set extra_pre = 150");

			} catch (SQLiteException e) {

			}
		}


		// Same rebuild as step 4, except that extra_from becomes REAL. The copy again leaves out
		// the three extra columns, so the updates at the end reset them on every row and overwrite
		// whatever step 4 stored.
		if(newVersion == 5 || oldVersion < 5) {
			try {

				db.execSQL("DROP TABLE IF EXISTS t_new");

				// Create temporary table first
				String CREATE_TEMP_TABLE = "CREATE TABLE t_new(" +
						" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"year INTEGER, " +
						"month INTEGER, " +
						"day INTEGER, " +
						"hours REAL, " +
						"hour_tip REAL, " +
						"has_base BOOLEAN, " +
						"base_sal REAL, " +
						"has_afkada BOOLEAN, " +
						"afkada REAL , " +
						"gen_tip REAL, " +
						"gen_tip2 REAL, " +
						" hour_sal REAL, " +
						"work_type INTEGER, " +
						"sal_type INTEGER, " +
						"total_money REAL, " +
						"has_extra BOOLEAN, " +
						"extra_from REAL, " +
						"extra_pre INTEGER" +
						");";
				db.execSQL(CREATE_TEMP_TABLE);

				// Fill temp_table with old data
				db.execSQL("INSERT INTO t_new (" +
						"_ID," +
						"year," +
						"month," +
						"day," +
						"hours," +
						"hour_tip," +
						"base_sal," +
						"has_base," +
						"gen_tip," +
						"work_type," +
						"sal_type," +
						"hour_sal," +
						"has_afkada," +
						"afkada," +
						"gen_tip2," +
						"total_money" +
						") SELECT " +
						"_ID," +
						"year," +
						"month," +
						"day," +
						"hours," +
						"hour_tip," +
						"base_sal," +
						"has_base," +
						"gen_tip," +
						"work_type," +
						"sal_type," +
						"hour_sal," +
						"has_afkada," +
						"afkada," +
						"gen_tip2," +
						"total_money FROM pelrivel");

				// Drop old table
				String DROP_TABLE = "DROP TABLE IF EXISTS pelrivel";
				String UPDATE_TEMP_TABLE = "ALTER TABLE t_new RENAME TO pelrivel";
				db.execSQL(DROP_TABLE);
				db.execSQL(UPDATE_TEMP_TABLE);

				db.execSQL("UPDATE pelrivel set has_extra = 'False'");
				db.execSQL("UPDATE pelrivel set extra_from = 8");
				db.execSQL("UPDATE pelrivel set extra_pre = 150");

			} catch (SQLiteException e) {

			}
		}


		// Moves to the per-date track schema. t_new first receives only the _ID values, then each
		// column is filled by a correlated subquery on the same _ID. The old table is kept as
		// backup, mywork is created with a default work plus one work per distinct salary type,
		// and each track is pointed at its work.
		if (newVersion == 6 || oldVersion < 6) {
			try {
				// Read through con, so con must already be set when the upgrade runs.
				REGULAR_WORK = con.getResources().getString(R.string.regular);

				db.execSQL("DROP TABLE IF EXISTS t_new");

				String CREATE_TEMP_TABLE =
						"CREATE TABLE t_new(" +
								" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
								"workID INTEGER, " +
								"date TEXT, " +
								"startHour TEXT, " +
								"endHour TEXT, " +
								"totalHours TEXT, " +
								"salType INTEGER, " +
								"useBase BOOLEAN, " +
								"baseSal REAL, " +
								"afkada REAL, " +
								"genTip REAL, " +
								"genTip2 REAL , " +
								"hourTip REAL, " +
								"extraHours TEXT, " +
								" useExtra BOOLEAN, " +
								"nightHours TEXT, " +
								"useNight BOOLEAN, " +
								"shabatPre INTEGER, " +
								"shabatStart TEXT, " +
								"shabatEnd TEXT, " +
								"useShabat BOOLEAN, " +
								"hagPre INTEGER, " +
								"hagStart TEXT, " +
								"hagEnd TEXT, " +
								"useHag BOOLEAN, " +
								"deduction REAL, " +
								"totalMoney REAL" +
								");";

				// Create temporary table first
				db.execSQL(CREATE_TEMP_TABLE);

				// Fill temp_table with old data
				db.execSQL("INSERT INTO t_new (" +
						"_ID" +
						") SELECT " +
						"_ID" +
						" FROM pelrivel");

				// workID 0 is the default work inserted further down. Rows with salary types 1 to
				// 4 are repointed to their own works at the end of this step.
				db.execSQL("UPDATE t_new set workID = 0");
				// Zero-pads month and day by concatenation. For example, year 2015, month 3 and
				// day 7 give '2015-03-07': 0||3 yields '03', while values of 10 or more are used
				// as they are.
				db.execSQL("UPDATE t_new set date = " +
						"(select year||'-'||CASE WHEN (month<10) THEN 0||month ELSE month END||'-'||CASE WHEN (day<10) THEN 0||day ELSE day END " +
						"from pelrivel where t_new._ID = pelrivel._ID)");
				// Packs the old settings into one text part that ends with a dot. For example,
				// extra_from 8 and extra_pre 150 give '1,8,150.', which step 7 splits on the dots.
				// The CAST drops the fractional part of the REAL extra_from.
				db.execSQL("UPDATE t_new set extraHours = (select '1,'||CAST(extra_from as INTEGER)||','||extra_pre||'.' from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set useExtra = (select has_extra from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set totalHours = (select hours from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set salType = (select sal_type from pelrivel where t_new._ID = pelrivel._ID)");
				// Must run after the salType update just above, because the CASE reads
				// t_new.salType. Type 1 keeps hour_tip, type 2 takes hour_sal, and any other type
				// gets 0.
				db.execSQL("UPDATE t_new set hourTip = (select CASE WHEN t_new.salType = 1 THEN hour_tip WHEN t_new.salType = 2 THEN hour_sal ELSE 0 END from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set afkada = (select afkada from pelrivel where t_new._ID = pelrivel._ID)");

				db.execSQL("UPDATE t_new set genTip = (select gen_tip from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set genTip2 = (select gen_tip2 from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set baseSal = (select base_sal from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set useBase = (select has_base from pelrivel where t_new._ID = pelrivel._ID)");
				db.execSQL("UPDATE t_new set totalMoney = (select total_money from pelrivel where t_new._ID = pelrivel._ID)");

				// Insert default values
				db.execSQL("UPDATE t_new set startHour = '" + con.getResources().getString(R.string.empty) + "'");
				db.execSQL("UPDATE t_new set endHour = '" + con.getResources().getString(R.string.empty) + "'");
				db.execSQL("UPDATE t_new set nightHours = 0");
				db.execSQL("UPDATE t_new set useNight = 0");
				// Shabat and hag fields get fixed defaults, with useShabat and useHag both set to
				// 0. Step 10 converts these fields only for days whose flag is above 0.
				db.execSQL("UPDATE t_new set shabatPre = 200");
				db.execSQL("UPDATE t_new set shabatStart = '18:00'");
				db.execSQL("UPDATE t_new set shabatEnd = '18:00'");
				db.execSQL("UPDATE t_new set hagPre = 200");
				db.execSQL("UPDATE t_new set hagStart = '18:00'");
				db.execSQL("UPDATE t_new set hagEnd = '18:00'");
				db.execSQL("UPDATE t_new set useShabat = 0");
				db.execSQL("UPDATE t_new set useHag = 0");
				db.execSQL("UPDATE t_new set deduction = 0");

				// Keep the old pelrivel table as backup
				db.execSQL("DROP TABLE IF EXISTS backup");
				// The pre-step-6 table survives under the name backup. Step 7 looks for it in
				// sqlite_master and reads extra_from and extra_pre from it by _ID.
				db.execSQL("ALTER TABLE pelrivel RENAME TO backup");
				db.execSQL("DROP TABLE IF EXISTS pelrivel");

				// Create new worktable
				db.execSQL("ALTER TABLE t_new RENAME TO pelrivel");

				// Create works Table
				final String CREATE_WORK_TABLE =
						"CREATE TABLE mywork(" +
								" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
								"name TEXT, " +
								"icon INTEGER, " +
								"extraHours TEXT, " +
								"nightHours TEXT, " +
								"baseSalary REAL, " +
								"salType INTEGER, " +
								" afkada REAL, " +
								"shabatPre INTEGER, " +
								"hagPre INTEGER, " +
								"isDefault BOOLEAN" +
								");";
				db.execSQL(CREATE_WORK_TABLE);
				// The default work gets _ID 0, salType 5 and isDefault 1. With AUTOINCREMENT, the
				// works added per salary type below receive ids from 1 upward.
				final String FILL_WORK_TABLE = "insert into mywork (_ID,name,icon,baseSalary,salType,afkada,shabatPre,hagPre,isDefault,extraHours,nightHours) VALUES (0,'" + REGULAR_WORK + "',1,25,5,25,200,200,1,'0','0')";
				db.execSQL(FILL_WORK_TABLE);

				// Reset the icon of the default work
				final String UPDATE_ICONS = "update mywork set icon = 0 where _ID = 0";
				// Replaces the icon value 1 just inserted, so the default work ends up with icon
				// 0.
				db.execSQL(UPDATE_ICONS);

				// Adds one work per distinct salType found in the tracks, including 5 if any track
				// uses it. Only salType is set here; the name and the remaining columns are filled
				// by the updates that follow.
				String FILL_TEMP_TABLE = "INSERT INTO mywork (salType) select salType from pelrivel group by salType";
				db.execSQL(FILL_TEMP_TABLE);

				// Fixed literal names are assigned by salary type. The type 5 update excludes _ID
				// 0, so the default work keeps the name read from resources.
				final String UPDATE_NAME1 = "update mywork set name = '\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd' where salType = 1";
				final String UPDATE_NAME2 = "update mywork set name = '\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd' where salType = 2";
				final String UPDATE_NAME3 = "update mywork set name = '\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd' where salType = 3";
				final String UPDATE_NAME4 = "update mywork set name = '2 \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd' where salType = 4";
				final String UPDATE_NAME5 = "update mywork set name = '2 \u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd\u05df\u00bf\u00bd' where salType = 5 AND _ID != 0";

				db.execSQL(UPDATE_NAME1);
				db.execSQL(UPDATE_NAME2);
				db.execSQL(UPDATE_NAME3);
				db.execSQL(UPDATE_NAME4);
				db.execSQL(UPDATE_NAME5);

				// Every work except _ID 0 gets the same settings, including isDefault 0, so only
				// the default work stays marked as default.
				final String UPDATE_DEFAULT_VALUES = "update mywork set icon = 0 , baseSalary = 25, nightHours = 0 , extraHours = 0 , shabatPre = 200, hagPre = 200,afkada = 25,isDefault = 0 where _ID != 0";
				db.execSQL(UPDATE_DEFAULT_VALUES);

				// Each subquery returns a single row because the insert above grouped by salType.
				// Type 5 tracks are not remapped and stay on workID 0, the default work, which
				// itself has salType 5.
				db.execSQL("update pelrivel set workID = (select _ID from mywork where salType = 1) where salType = 1");
				db.execSQL("update pelrivel set workID = (select _ID from mywork where salType = 2) where salType = 2");
				db.execSQL("update pelrivel set workID = (select _ID from mywork where salType = 3) where salType = 3");
				db.execSQL("update pelrivel set workID = (select _ID from mywork where salType = 4) where salType = 4");
			} catch (SQLiteException e) {

			}
		}

		/**
		 * Create a temporary table, grab the info from the old one.
		 * Make the extra hours column in the worktable temporary table in the the right format = in the format of the new db
		 * Replace the old pelrivel table with the temporary one
		 */
		if (newVersion == 7 || oldVersion < 7) {
			try {
				db.execSQL("DROP TABLE IF EXISTS t_new");
				String CREATE_TEMP_TABLE =
						"CREATE TABLE t_new(" +
								" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
								"workID INTEGER, " +
								"date TEXT, " +
								"startHour TEXT, " +
								"endHour TEXT, " +
								"totalHours TEXT, " +
								"salType INTEGER, " +
								"useBase BOOLEAN, " +
								"baseSal REAL, " +
								"afkada REAL, " +
								"genTip REAL, " +
								"genTip2 REAL , " +
								"hourTip REAL, " +
								"extraHours TEXT, " +
								" useExtra BOOLEAN, " +
								"nightHours TEXT, " +
								"useNight BOOLEAN, " +
								"shabatPre INTEGER, " +
								"shabatStart TEXT, " +
								"shabatEnd TEXT, " +
								"useShabat BOOLEAN, " +
								"hagPre INTEGER, " +
								"hagStart TEXT, " +
								"hagEnd TEXT, " +
								"useHag BOOLEAN, " +
								"deduction REAL, " +
								"totalMoney REAL" +
								");";

				db.execSQL(CREATE_TEMP_TABLE);
				// Fill temp_table with old data
				db.execSQL("INSERT INTO t_new (" +
						"_ID," +
						"workID," +
						"date," +
						"startHour," +
						"endHour," +
						"totalHours," +
						"salType," +
						"useBase," +
						"baseSal," +
						"afkada," +
						"genTip," +
						"genTip2," +
						"hourTip," +
						"extraHours," +
						"useExtra," +
						"nightHours," +
						"useNight," +
						"shabatPre," +
						"shabatStart," +
						"shabatEnd," +
						"useShabat," +
						"hagPre," +
						"hagStart," +
						"hagEnd," +
						"useHag," +
						"deduction," +
						"totalMoney" +
						") SELECT " +
						"_ID," +
						"workID," +
						"date," +
						"startHour," +
						"endHour," +
						"totalHours," +
						"salType," +
						"useBase," +
						"baseSal," +
						"afkada," +
						"genTip," +
						"genTip2," +
						"hourTip," +
						"extraHours," +
						"useExtra," +
						"nightHours," +
						"useNight," +
						"shabatPre," +
						"shabatStart," +
						"shabatEnd," +
						"useShabat," +
						"hagPre," +
						"hagStart," +
						"hagEnd," +
						"useHag," +
						"deduction," +
						"totalMoney FROM pelrivel");
				// Reads from the old pelrivel table while writing to t_new. The old table is
				// dropped only after both passes are done.
				Cursor cursor = db.rawQuery("SELECT _ID,extraHours from pelrivel", null);
				// moveToFirst returns false on an empty table, in which case no track is updated.
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					do {
						ArrayList<String> dots = new ArrayList<>();
						ArrayList<ExtraHours.ExtraPart> parts = new ArrayList<ExtraHours.ExtraPart>();

						int id = cursor.getInt(0);
						// s is the extraHours text that step 6 built, for example '1,8,150.',
						// possibly holding several dot-terminated parts.
						String s = cursor.getString(1);

						String tmp = "";

						// Split the stored value into the parts separated by dots
						dots.add("0");
						for (int i = 0; i < s.length(); i++) {
							if (s.charAt(i) == '.') {
								dots.add(Integer.toString(i));
							}
						}

						// Each pair of neighbouring entries bounds one part. For
						// '1,8,150.2,10,175.' dots is [0, 7, 16], which gives substring(0,7) =
						// '1,8,150' and substring(8,16) = '2,10,175'. The +1 skips the dot that
						// ends the previous part. Text after the last dot is dropped, and a string
						// with no dot yields no parts.
						for (int i = 0; i <= dots.size() - 2; i++) {
							if (i == 0) {
								tmp = s.substring(Integer.parseInt(dots.get(i)), Integer.parseInt(dots.get(i + 1)));
							} else {
								tmp = s.substring(Integer.parseInt(dots.get(i)) + 1, Integer.parseInt(dots.get(i + 1)));
							}

							// Each part is parsed by ExtraHours.ExtraPart and serialized again
							// with toDB(). The loop below concatenates the results in order and
							// adds no separator of its own.
							ExtraHours.ExtraPart p = new ExtraHours.ExtraPart(tmp);
							parts.add(p);
						}

						String js = "";
						for (int i = 0; i < parts.size(); i++) {
							js += parts.get(i).toDB();
						}

						// When there are no parts, js is empty and the row stores '0', the same
						// sentinel the works use. Step 10 treats any text of length 1 or less as
						// meaning no extra hours.
						if (js.compareTo("") != 0)
							db.execSQL("UPDATE t_new set extraHours = '" + js + "'" + " WHERE _ID = " + Integer.toString(id));
						else
							db.execSQL("UPDATE t_new set extraHours = '0'" + " WHERE _ID = " + Integer.toString(id));
					} while (cursor.moveToNext());
				}
				cursor.close();
				// Looks in sqlite_master for the backup table created in step 6. The cursor must
				// be moved to its first row before the count can be read.
				cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE name='backup'", null);
				cursor.moveToFirst();
				if (cursor.getInt(0) != 0) {
					// For tracks with a matching _ID in backup, this replaces the value the loop
					// wrote with '1,' + extra_from + ',' + extra_pre + ':'. The WHERE IN leaves
					// tracks that have no backup row with the loop's value.
					db.execSQL("UPDATE t_new SET extrahours = (select '1,'||extra_from||','||extra_pre||':' from backup where t_new._ID = backup._ID) " +
							"WHERE _ID IN (SELECT w._id FROM t_new w, backup b WHERE w._ID = b._ID)");
				}
				cursor.close();

				final String DROP_WORKTABLE = "DROP TABLE IF EXISTS pelrivel";
				String UPDATE_WORKTABLE = "ALTER TABLE t_new RENAME TO pelrivel";
				db.execSQL(DROP_WORKTABLE);
				db.execSQL(UPDATE_WORKTABLE);


			} catch (SQLiteException e) {

			}
		}


		// Adds a comments column. The copy does not list it, so it stays null for every existing
		// row.
		if (newVersion == 8 || oldVersion < 8) {
			try {
				db.execSQL("DROP TABLE IF EXISTS t_new");
				String CREATE_TEMP_TABLE =
						"CREATE TABLE t_new(" +
								" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
								"workID INTEGER, " +
								"date TEXT, " +
								"startHour TEXT, " +
								"endHour TEXT, " +
								"totalHours TEXT, " +
								"salType INTEGER, " +
								"useBase BOOLEAN, " +
								"baseSal REAL, " +
								"afkada REAL, " +
								"genTip REAL, " +
								"genTip2 REAL , " +
								"hourTip REAL, " +
								"extraHours TEXT, " +
								" useExtra BOOLEAN, " +
								"nightHours TEXT, " +
								"useNight BOOLEAN, " +
								"shabatPre INTEGER, " +
								"shabatStart TEXT, " +
								"shabatEnd TEXT, " +
								"useShabat BOOLEAN, " +
								"hagPre INTEGER, " +
								"hagStart TEXT, " +
								"hagEnd TEXT, " +
								"useHag BOOLEAN, " +
								"deduction REAL, " +
								"comments TEXT," +
								"totalMoney REAL" +
								");";

				db.execSQL(CREATE_TEMP_TABLE);
				// Fill temp_table with old data
				db.execSQL("INSERT INTO t_new (" +
						"_ID," +
						"workID," +
						"date," +
						"startHour," +
						"endHour," +
						"totalHours," +
						"salType," +
						"useBase," +
						"baseSal," +
						"afkada," +
						"genTip," +
						"genTip2," +
						"hourTip," +
						"extraHours," +
						"useExtra," +
						"nightHours," +
						"useNight," +
						"shabatPre," +
						"shabatStart," +
						"shabatEnd," +
						"useShabat," +
						"hagPre," +
						"hagStart," +
						"hagEnd," +
						"useHag," +
						"deduction," +
						"totalMoney" +
						") SELECT " +
						"_ID," +
						"workID," +
						"date," +
						"startHour," +
						"endHour," +
						"totalHours," +
						"salType," +
						"useBase," +
						"baseSal," +
						"afkada," +
						"genTip," +
						"genTip2," +
						"hourTip," +
						"extraHours," +
						"useExtra," +
						"nightHours," +
						"useNight," +
						"shabatPre," +
						"shabatStart," +
						"shabatEnd," +
						"useShabat," +
						"hagPre," +
						"hagStart," +
						"hagEnd," +
						"useHag," +
						"deduction," +
						"totalMoney FROM pelrivel");

				final String DROP_WORKTABLE = "DROP TABLE IF EXISTS pelrivel";
				String UPDATE_WORKTABLE = "ALTER TABLE t_new RENAME TO pelrivel";
				db.execSQL(DROP_WORKTABLE);
				db.execSQL(UPDATE_WORKTABLE);
			} catch (SQLiteException e) {

			}
		}

		// Adds global-pay columns to both legacy tables, mywork first and then pelrivel, and sets
		// them to 0 on existing rows. comments is now copied over as well.
		if(newVersion == 9 || oldVersion < 9){
			try{

				db.execSQL("DROP TABLE IF EXISTS t_new");

				String CREATE_TEMP_TABLE = "CREATE TABLE t_new(" +
						" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"icon INTEGER, " +
						"extraHours TEXT, " +
						"nightHours TEXT, " +
						"baseSalary REAL, " +
						"salType INTEGER, " +
						" afkada REAL, " +
						"shabatPre INTEGER, " +
						"hagPre INTEGER, " +
						"isDefault BOOLEAN, " +
						"globalStart INTEGER, " +
						"globalEnd INTEGER, " +
						"globalHours REAL, " +
						"globalInterval REAL" +
						");";

				db.execSQL(CREATE_TEMP_TABLE);

				final String COLS = "_ID,name,icon,extraHours,nightHours,baseSalary,salType,afkada,shabatPre,hagPre,isDefault";
				String FILL_TEMP_TABLE = "INSERT INTO t_new (" + COLS + ") SELECT " + COLS + " FROM mywork";
				db.execSQL(FILL_TEMP_TABLE);

				db.execSQL("UPDATE t_new set globalHours = 0");
				db.execSQL("UPDATE t_new set globalInterval = 0");
				db.execSQL("UPDATE t_new set globalStart = 0");
				db.execSQL("UPDATE t_new set globalEnd = 0");

				// mywork has to be swapped in before t_new is created again for the track table,
				// because both rebuilds use that same scratch name.
				db.execSQL("DROP TABLE IF EXISTS mywork");
				db.execSQL("ALTER TABLE t_new RENAME TO mywork");
				db.execSQL("DROP TABLE IF EXISTS t_new");

				String CREATE_TEMP_TABLE_TRACK = "CREATE TABLE t_new(" +
						" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"workID INTEGER, " +
						"date TEXT, " +
						"startHour TEXT, " +
						"endHour TEXT, " +
						"totalHours TEXT, " +
						"salType INTEGER, " +
						"useBase BOOLEAN, " +
						"baseSal REAL, " +
						"afkada REAL, " +
						"genTip REAL, " +
						"genTip2 REAL , " +
						"hourTip REAL, " +
						"extraHours TEXT, " +
						" useExtra BOOLEAN, " +
						"nightHours TEXT, " +
						"useNight BOOLEAN, " +
						"shabatPre INTEGER, " +
						"shabatStart TEXT, " +
						"shabatEnd TEXT, " +
						"useShabat BOOLEAN, " +
						"hagPre INTEGER, " +
						"hagStart TEXT, " +
						"hagEnd TEXT, " +
						"useHag BOOLEAN, " +
						"deduction REAL, " +
						"comments TEXT," +
						"totalMoney REAL," +
						"globalHours REAL," +
						"globalInterval REAL" +
						");";

				db.execSQL(CREATE_TEMP_TABLE_TRACK);

				final String COLS_TRACK = "_ID,workID,date,startHour,endHour,totalHours,salType,useBase,baseSal," +
						"afkada,genTip,genTip2,hourTip,extraHours,useExtra,nightHours,useNight,shabatPre," +
						"shabatStart,shabatEnd,useShabat,hagPre,hagStart,hagEnd,useHag,deduction,comments,totalMoney";
				FILL_TEMP_TABLE = "INSERT INTO t_new (" + COLS_TRACK + ") SELECT " + COLS_TRACK + " FROM pelrivel";
				db.execSQL(FILL_TEMP_TABLE);

				db.execSQL("UPDATE t_new set globalHours = 0");
				db.execSQL("UPDATE t_new set globalInterval = 0");

				db.execSQL("DROP TABLE IF EXISTS pelrivel");
				db.execSQL("ALTER TABLE t_new RENAME TO pelrivel");

			}catch (SQLiteException e){
				e.printStackTrace();
			}
		}

		// This step is not inside a try, so a SQLiteException here leaves onUpgrade. The file
		// backup is taken before anything is touched. fixOldVersion then brings pelrivel to the
		// version 9 columns that the queries below read.
		if (newVersion == 10 || oldVersion < 10) {
			// Backup old db file before running the code
			UpgradeHelper.backupFile(con);
			// Update old version (<9) tables to version 9 to make it sane.
			fixOldVersion(db);
			// The new track table is worktracks, which differs from the old pelrivel by its final
			// s. The old table stays readable as the source for the copy, and step 11 reads it
			// again.
			createPelriVelTable(db);
			createExtrasTable(db);
			createWorksTable(db);
			createWorksExtrasTable(db);
			createShiftTable(db);
			createSpecialTable(db);
			createAddonsTable(db);
			// Requires that none of these tables exist yet, because the CREATE statements have no
			// IF NOT EXISTS. add_templates is not created here; step 11 creates it.
			createAddonsTypeTable(db);

			// Copy info to the new tables

			db.execSQL("DELETE FROM " + Tables.WORKS);
			db.execSQL("DELETE FROM " + Tables.WORKS_EXTRAS);

			// Insert the current works into the new works table
			db.execSQL("INSERT INTO " + Tables.WORKS + " (" + WorkColumns.ID + "," + WorkColumns.NAME
					+ "," + WorkColumns.BASE_SALARY + "," + WorkColumns.IS_DEFAULT
					+ "," + WorkColumns.ICON + ")" + " SELECT _ID,name,baseSalary,isDefault,icon FROM mywork");

			// Only the shabat and hag percentages are copied here. afkada, extra, night and global
			// are filled per work in the second mywork loop.
			db.execSQL("INSERT INTO "
					+ Tables.WORKS_EXTRAS + " (" + WorksExtrasColumns.WORK_ID + "," + WorksExtrasColumns.SHABAT_PRE
					+ "," + WorksExtrasColumns.HAG_PRE + ")" + " SELECT _ID,shabatPre,hagPre from mywork");

			// Each colorPicker entry is parsed into an int by Color.parseColor. The int is written
			// into the color column as a signed decimal.
			String[] allColors = con.getResources().getStringArray(R.array.colorPicker);
			int[] colors = new int[allColors.length];
			for (int i = 0; i < allColors.length; i++) {
				colors[i] = Color.parseColor(allColors[i]);
			}

			Cursor cursor = db.rawQuery("SELECT _ID,salType from mywork", null);

			int i = 0;
			while (cursor.moveToNext()) {
				int workId = cursor.getInt(0);
				int oldSalType = cursor.getInt(1);
				// Colors are assigned in turn over the first length minus one entries. With 5
				// entries, six works get indices 0, 1, 2, 3, 0 and 1.
				int color = colors[i % (colors.length-1)];
				i++;

				// UpgradeHelper.getSalType maps the legacy type code to the value stored in
				// works.sal_type. The track loop further down maps and compares the same way.
				int newSalType = UpgradeHelper.getSalType(oldSalType);
				db.execSQL("UPDATE " + Tables.WORKS + " set " + WorkColumns.SAL_TYPE + " = " + Integer.toString(newSalType)
						+ " , " + WorkColumns.COLOR + " = "  + Integer.toString(color)
						+ " WHERE " + WorkColumns.ID + " = " + Integer.toString(workId));
			}

			cursor.close();

			// Write works extras
			cursor = db.rawQuery("SELECT _ID,salType,afkada,globalStart,globalHours,extraHours,nightHours from mywork",
					null);
			while (cursor.moveToNext()) {
				int workId = cursor.getInt(0);
				int oldsalType = cursor.getInt(1);
				double afkada = cursor.getDouble(2);
				int globalStart = cursor.getInt(3);
				double globalHours = cursor.getDouble(4);
				String extraHours = cursor.getString(5);
				String nightHours = cursor.getString(6);

				// Extra hours
				if (extraHours.length() > 1) {
					String dbExtra = UpgradeHelper.getExtraHours(extraHours);
					if (!TextUtils.isEmpty(dbExtra)) {
						db.execSQL("UPDATE " + Tables.WORKS_EXTRAS + " set " + WorksExtrasColumns.EXTRA_HOURS + " = '" + dbExtra
								+ "'" + " WHERE " + WorksExtrasColumns.WORK_ID + " = "  + Integer.toString(workId));
					}
				}

				// Night hours
				if (nightHours.length() > 1) {
					String dbNight = UpgradeHelper.getNightHours(nightHours);
					if (!TextUtils.isEmpty(dbNight)) {
						db.execSQL("UPDATE " + Tables.WORKS_EXTRAS + " set " + WorksExtrasColumns.NIGHT_HOURS + " = '" + dbNight
								+ "'" + " WHERE " + WorksExtrasColumns.WORK_ID + " = "  + Integer.toString(workId));
					}
				}

				// Global hours from mywork to works_extras
				if (oldsalType == 6) {
					LocalTime globalDesired = DateUtils.decimalToLocalTime(globalHours);
					if (globalDesired == null) {
						globalDesired = new LocalTime("00:00");
					}
					String globalDb = globalDesired.toString("HH:mm") + "," + globalStart;
					db.execSQL("UPDATE " + Tables.WORKS_EXTRAS + " set " + WorksExtrasColumns.GLOBAL + " = '" + globalDb
							+ "'" + " WHERE " + WorksExtrasColumns.WORK_ID + " = "  + Integer.toString(workId));
				}

				// Works extras afkada
				if (oldsalType == 1) {
					db.execSQL("UPDATE " + Tables.WORKS_EXTRAS + " set " + WorksExtrasColumns.AFKADA + " = " + afkada
							+ " WHERE " + WorksExtrasColumns.WORK_ID + " = "  + Integer.toString(workId));
				}

			}

			cursor.close();

			// Tracks table
			String TRACKS_SQL = "INSERT INTO " + Tables.WORK_TRACK + " (" + PelriVelColumns.ID + ","
					+ PelriVelColumns.WORK_ID + "," + PelriVelColumns.DATE
					+ "," + PelriVelColumns.START + "," + PelriVelColumns.END
					+ "," + PelriVelColumns.USE_BASE + "," + PelriVelColumns.USE_EXTRA
					+ "," + PelriVelColumns.USE_NIGHT + "," + PelriVelColumns.USE_SHABAT
					+ "," + PelriVelColumns.USE_HAG + "," + PelriVelColumns.COMMENTS
					+ "," + PelriVelColumns.BASE_SAL + "," + PelriVelColumns.TOTAL_MONEY
					+ ") SELECT _ID,workID,date,startHour,endHour,useBase,useExtra,useNight,useShabat,useHag,comments,baseSal,totalMoney"
					+ " FROM pelrivel";
			db.execSQL(TRACKS_SQL);


			// Start and end values holding the placeholder become empty strings. This pair matches
			// a fixed literal, and the next pair matches the current resource text, bound as a
			// parameter.
			db.execSQL("UPDATE " + Tables.WORK_TRACK + " SET " + PelriVelColumns.START + " = ''" + " WHERE " + PelriVelColumns.START + " = 'ריק'");
			db.execSQL("UPDATE " + Tables.WORK_TRACK + " SET " + PelriVelColumns.END + " = ''" + " WHERE " + PelriVelColumns.END + " = 'ריק'");
			// Step 6 wrote the placeholder of the language in use then, not only the Hebrew one.
			db.execSQL("UPDATE " + Tables.WORK_TRACK + " SET " + PelriVelColumns.START + " = '' WHERE " + PelriVelColumns.START + " = ?", new Object[]{con.getString(R.string.empty)});
			db.execSQL("UPDATE " + Tables.WORK_TRACK + " SET " + PelriVelColumns.END + " = '' WHERE " + PelriVelColumns.END + " = ?", new Object[]{con.getString(R.string.empty)});

			// Creates exactly one extras row per legacy day, keyed by its _ID. It must run before
			// the loop, whose UPDATEs would otherwise match no rows.
			db.execSQL("INSERT INTO " + Tables.WORK_TRACK_EXTRAS + " (" + PelriVelExtrasColumns.DAY_ID + ") SELECT _ID from pelrivel");

			cursor = db.rawQuery("SELECT _ID,date,startHour,endHour,totalHours,afkada,genTip,genTip2,hourTip,extraHours,nightHours,"
							+ "globalhours,globalInterval,salType,deduction,useHag,hagPre,hagStart,hagEnd,useShabat,shabatPre,"
							+ "shabatStart,shabatEnd from pelrivel",
					null);
			while (cursor.moveToNext()) {
				// Despite its name, workId holds the day's _ID. It keys the worktracks row, the
				// worktracks_extras row and any addons row for that day.
				int workId = cursor.getInt(0);
				String dateString = cursor.getString(1);
				String startString = cursor.getString(2);
				String endString = cursor.getString(3);
				double totalHours = cursor.getDouble(4);
				// UpgradeHelper.getTotalHours derives the total from the date, start, end and
				// legacy totalHours. The result is stored in the INTEGER total column.
				int seconds = UpgradeHelper.getTotalHours(dateString, startString, endString, totalHours);
				db.execSQL("UPDATE " + Tables.WORK_TRACK + " set " + PelriVelColumns.TOTAL + " = " + Integer.toString(seconds)
						+ " WHERE " + PelriVelColumns.ID + " = " + Integer.toString(workId));

				double afkada = cursor.getDouble(5);
				double genTip = cursor.getDouble(6);
				double genTipb = cursor.getDouble(7);
				double hourTip = cursor.getDouble(8);
				String extraHours = cursor.getString(9);
				String nightHours = cursor.getString(10);
				double globalHours = cursor.getDouble(11);
				double globalInterval = cursor.getDouble(12);
				int salType = cursor.getInt(13);
				double deductions = cursor.getDouble(14);


				//Update hag
				boolean useHag = cursor.getInt(15) > 0;
				// Hag and then shabat are converted only when their legacy flag is above 0.
				// UpgradeHelper receives the percentage, start, end and the day's date, and the
				// returned text goes into the extras row.
				if (useHag) {
					int hagPre = cursor.getInt(16);
					String hagStart =  cursor.getString(17);
					String hagEnd =  cursor.getString(18);
					String hagDbStr = UpgradeHelper.getHag(hagPre, hagStart, hagEnd, dateString);
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.HAG + " = '"
							+ hagDbStr + "'" + " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
				}

				// Update shabat
				boolean useShabat = cursor.getInt(19) > 0;
				if (useShabat) {
					int shabatPre = cursor.getInt(20);
					String shabatStart =  cursor.getString(21);
					String shabatEnd =  cursor.getString(22);
					String shabatDbStr = UpgradeHelper.getShabat(shabatPre, shabatStart, shabatEnd, dateString);
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.SHABAT + " = '"
							+ shabatDbStr + "'" + " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
				}

				// Map the old salary type and move afkada and tips accordingly
				salType = UpgradeHelper.getSalType(salType);
				// From here salType holds the mapped code, so the branches test the new values.
				// Type 2 moves afkada and the hourly tip, 1 the hourly tip, 4 both general tips, 3
				// the first general tip, and 5 the global hours and break.
				if (salType == 2) {
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.AFKADA + " = " + Double.toString(afkada)
							+ " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.TIP_A + " = " + Double.toString(hourTip)
							+ " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
				}
				// Update tip a
				if (salType == 1) {
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.TIP_A + " = " + Double.toString(hourTip)
							+ " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
				}

				// Update gen tips
				if (salType == 4) {
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.TIP_A + " = " + Double.toString(genTip)
							+ " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.TIP_B + " = " + Double.toString(genTipb)
							+ " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
				}
				if (salType == 3) {
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.TIP_A + " = " + Double.toString(genTip)
							+ " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
				}

				// Global hours update
				if (salType == 5) {
					LocalTime lt = DateUtils.decimalToLocalTime(globalHours);
					if (lt == null) {
						lt = new LocalTime("00:00");
					}

					// The legacy interval is treated as hours and converted to seconds. For
					// example, 0.5 becomes 1800, which goes into the break and is subtracted from
					// total below. The int cast drops any fraction of a second.
					globalInterval = globalInterval * 60 * 60;
					// A break with null start and end that carries only its length. Its toDb()
					// text is written to the break column.
					PelriVelBreak wtb = new PelriVelBreak(null, null, (int) globalInterval);
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.GLOBAL + " = '" + lt.toString("HH:mm") + "'" +
							" WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
					db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.BREAK + " = '" + wtb.toDb() + "'" +
							" WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId));
					// The stored total is the worked time without the break, as AddActivity stores it.
					db.execSQL("UPDATE " + Tables.WORK_TRACK + " set " + PelriVelColumns.TOTAL + " = " + PelriVelColumns.TOTAL + " - ?"
							+ " WHERE " + PelriVelColumns.ID + " = ?", new Object[]{(int) globalInterval, workId});
				}


				// Extra hours
				if (extraHours.length() > 1) {
					String dbExtra = UpgradeHelper.getExtraHours(extraHours);

					if (!TextUtils.isEmpty(dbExtra)) {
						db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.EXTRA + " = '" + dbExtra
								+ "'" + " WHERE " + PelriVelExtrasColumns.DAY_ID + " = "  + Integer.toString(workId));
					} else {
						// When the legacy extra text converts to nothing, the day's use_extra flag
						// is cleared instead, so the day carries no extra-hours setting.
						db.execSQL("UPDATE " + Tables.WORK_TRACK + " set " + PelriVelColumns.USE_EXTRA + " = 0 WHERE "
								+ PelriVelColumns.ID + " = "  + Integer.toString(workId));
					}
				}

				// Night hours
				if (nightHours.length() > 1) {
					String dbNight = UpgradeHelper.getNightHours(nightHours);
					if (!TextUtils.isEmpty(dbNight)) {
						db.execSQL("UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.NIGHT + " = '" + dbNight
								+ "'" + " WHERE " + PelriVelExtrasColumns.DAY_ID + " = "  + Integer.toString(workId));
					} else {
						// Same rule as for extra hours: an empty conversion clears use_night for
						// that day.
						db.execSQL("UPDATE " + Tables.WORK_TRACK + " set " + PelriVelColumns.USE_NIGHT + " = 0 WHERE "
								+ PelriVelColumns.ID + " = "  + Integer.toString(workId));
					}
				}

				// Deductions
				if (deductions != 0.0) {
					// addon_id 2 is the second row createAddonsTypeTable inserts into the
					// addons_type table created earlier in this step: type -1 with the general
					// name. A legacy deduction therefore becomes a deduction of that type for the
					// same day.
					db.execSQL("INSERT INTO " + Tables.ADDONS + " ("
							+ AddonsColumns.DAY_ID + " , "
							+ AddonsColumns.ADDON_ID + " , "
							+ AddonsColumns.AMOUNT
							+ ")" + "VALUES (" + Integer.toString(workId) + "," + 2 + " , " + Double.toString(deductions) + " )");
				}
			}
			cursor.close();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
			// commit() writes the flag synchronously before onUpgrade returns. It is reached only
			// when every statement of this step has succeeded.
			pref.edit().putBoolean("needsMoneyUpdate", true).commit();
		}

		// Re-reads the old pelrivel table, which step 10 left in place, and rewrites the shabat
		// column in worktracks_extras.
		if (newVersion == 11 || oldVersion < 11) {
			// add_templates must not exist yet. This call sits outside the try, so a
			// SQLiteException here is not caught by that try.
			createAddTemplatesTable(db);

			try {
				// Relies on the pelrivel table that step 10 leaves in place. If no such table
				// exists, rawQuery throws SQLiteException, the catch swallows it, and both the
				// shabat rewrite and the preference flag are skipped.
				Cursor cursor = db.rawQuery("SELECT * from pelrivel", null);
				while (cursor.moveToNext()) {
					// SELECT * returns columns in table order, so each one is looked up by name
					// rather than by position.
					boolean useShabat = cursor.getInt(cursor.getColumnIndex("useShabat")) > 0;
					if (useShabat) {
						int workId = cursor.getInt(cursor.getColumnIndex("_ID"));
						String dateString = cursor.getString(cursor.getColumnIndex("date"));
						int shabatPre = cursor.getInt(cursor.getColumnIndex("shabatPre"));
						String shabatStart =  cursor.getString(cursor.getColumnIndex("shabatStart"));
						String shabatEnd =  cursor.getString(cursor.getColumnIndex("shabatEnd"));
						// Recomputes the shabat text with the same UpgradeHelper.getShabat call
						// that step 10 used, and overwrites the value stored then.
						String shabatDbStr = UpgradeHelper.getShabat(shabatPre, shabatStart, shabatEnd, dateString);

						String exec = "UPDATE " + Tables.WORK_TRACK_EXTRAS + " set " + PelriVelExtrasColumns.SHABAT + " = '"
								+ shabatDbStr + "'" + " WHERE " + PelriVelExtrasColumns.DAY_ID + " = " + Integer.toString(workId);
						db.execSQL(exec);

						// An empty result also clears use_shabat. The '0' text is stored as 0
						// because the column has INTEGER affinity.
						if (TextUtils.isEmpty(shabatDbStr)) {
							exec = "UPDATE " + Tables.WORK_TRACK + " set " + PelriVelColumns.USE_SHABAT + " = '" + "0" + "'"
									+ " WHERE " + PelriVelColumns.ID + " = " + Integer.toString(workId);
							db.execSQL(exec);
						}
					}
				}
				cursor.close();
				// Flag that the money totals need to be recalculated
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
				pref.edit().putBoolean("needsMoneyUpdate", true).commit();
			} catch (SQLiteException e) {

			}
		}
	}

	/**
	 * Handle fixing db columns and tables to a sane version.
	 * @param db
	 */
	private void fixOldVersion(SQLiteDatabase db) {
		try {
			// Compiling a query that names comments throws SQLiteException when the column is
			// absent. The probe only checks for the column and closes its cursor at once. No other
			// column is checked, so a table that has comments is left as it is.
			db.rawQuery("select comments from pelrivel", null).close();
		} catch (SQLiteException e) {
			// There's no comments column in the pelrivel table, create it
			db.execSQL("DROP TABLE IF EXISTS t_new");
			String CREATE_TEMP_TABLE =
					"CREATE TABLE t_new(" +
							" _ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"workID INTEGER, " +
							"date TEXT, " +
							"startHour TEXT, " +
							"endHour TEXT, " +
							"totalHours TEXT, " +
							"salType INTEGER, " +
							"useBase BOOLEAN, " +
							"baseSal REAL, " +
							"afkada REAL, " +
							"genTip REAL, " +
							"genTip2 REAL , " +
							"hourTip REAL, " +
							"extraHours TEXT, " +
							" useExtra BOOLEAN, " +
							"nightHours TEXT, " +
							"useNight BOOLEAN, " +
							"shabatPre INTEGER, " +
							"shabatStart TEXT, " +
							"shabatEnd TEXT, " +
							"useShabat BOOLEAN, " +
							"hagPre INTEGER, " +
							"hagStart TEXT, " +
							"hagEnd TEXT, " +
							"useHag BOOLEAN, " +
							"deduction REAL, " +
							"comments TEXT," +
							"totalMoney REAL," +
							"globalHours REAL," +
							"globalInterval REAL" +
							");";

			// The rebuilt table has the version 9 columns. comments stays null for copied rows,
			// and globalHours and globalInterval are set to 0 just below.
			db.execSQL(CREATE_TEMP_TABLE);
			// Fill temp_table with old data
			db.execSQL("INSERT INTO t_new (" +
					"_ID," +
					"workID," +
					"date," +
					"startHour," +
					"endHour," +
					"totalHours," +
					"salType," +
					"useBase," +
					"baseSal," +
					"afkada," +
					"genTip," +
					"genTip2," +
					"hourTip," +
					"extraHours," +
					"useExtra," +
					"nightHours," +
					"useNight," +
					"shabatPre," +
					"shabatStart," +
					"shabatEnd," +
					"useShabat," +
					"hagPre," +
					"hagStart," +
					"hagEnd," +
					"useHag," +
					"deduction," +
					"totalMoney" +
					") SELECT " +
					"_ID," +
					"workID," +
					"date," +
					"startHour," +
					"endHour," +
					"totalHours," +
					"salType," +
					"useBase," +
					"baseSal," +
					"afkada," +
					"genTip," +
					"genTip2," +
					"hourTip," +
					"extraHours," +
					"useExtra," +
					"nightHours," +
					"useNight," +
					"shabatPre," +
					"shabatStart," +
					"shabatEnd," +
					"useShabat," +
					"hagPre," +
					"hagStart," +
					"hagEnd," +
					"useHag," +
					"deduction," +
					"totalMoney FROM pelrivel");

			db.execSQL("UPDATE t_new set globalHours = 0");
			db.execSQL("UPDATE t_new set globalInterval = 0");

			db.execSQL("DROP TABLE IF EXISTS pelrivel");
			db.execSQL("ALTER TABLE t_new RENAME TO pelrivel");
		}
	}

	/**
	 * One row per worked day, linked to worktracks only through day_id, with no key constraint.
	 * Amounts are REAL and the structured settings are stored as TEXT.
	 */
	public void createExtrasTable(SQLiteDatabase db) {
		final String WORK_EXTRAS_TABLE =
				"CREATE TABLE " + Tables.WORK_TRACK_EXTRAS + " (" +
						PelriVelExtrasColumns.DAY_ID + " INTEGER, " +
						PelriVelExtrasColumns.AFKADA + " REAL, " +
						PelriVelExtrasColumns.TIP_A + " REAL, " +
						PelriVelExtrasColumns.TIP_B + " REAL, " +
						PelriVelExtrasColumns.DAILY + " REAL, " +
						PelriVelExtrasColumns.EXTRA + " TEXT, " +
						PelriVelExtrasColumns.NIGHT + " TEXT, " +
						PelriVelExtrasColumns.SHABAT + " TEXT, " +
						PelriVelExtrasColumns.HAG + " TEXT, " +
						PelriVelExtrasColumns.BREAK + " TEXT, " +
						PelriVelExtrasColumns.GLOBAL + " TEXT, " +
						PelriVelExtrasColumns.SPECIAL + " INTEGER" + ");";
		db.execSQL(WORK_EXTRAS_TABLE);
	}

	/**
	 * _id is AUTOINCREMENT, yet step 10 copies explicit ids from mywork and createDefaultWork
	 * inserts _id 0.
	 */
	public void createWorksTable(SQLiteDatabase db) {
		final String WORKS_TABLE =
				"CREATE TABLE " + Tables.WORKS + " (" +
						WorkColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						WorkColumns.NAME + " TEXT, " +
						WorkColumns.ICON + " INTEGER, " +
						WorkColumns.COLOR + " INTEGER, " +
						WorkColumns.SAL_TYPE + " INTEGER, " +
						WorkColumns.BASE_SALARY + " REAL, " +
						WorkColumns.IS_DEFAULT + " INTEGER" + ");";
		db.execSQL(WORKS_TABLE);
	}

	public void createWorksExtrasTable(SQLiteDatabase db) {
		final String WORKS_EXTRAS_TABLE =
				"CREATE TABLE " + Tables.WORKS_EXTRAS + " (" +
						WorksExtrasColumns.WORK_ID + " TEXT, " +
						WorksExtrasColumns.AFKADA + " REAL, " +
						WorksExtrasColumns.EXTRA_HOURS + " TEXT, " +
						WorksExtrasColumns.NIGHT_HOURS + " TEXT, " +
						WorksExtrasColumns.SHABAT_PRE + " INTEGER, " +
						WorksExtrasColumns.HAG_PRE + " INTEGER, " +
						WorksExtrasColumns.GLOBAL + " TEXT" + ");";
		db.execSQL(WORKS_EXTRAS_TABLE);
		// Seeds the settings row for work 0, the id createDefaultWork gives the default work. Step
		// 10 deletes this row before copying from mywork.
		db.execSQL("insert into works_extras (work_id) VALUES (0)");
	}

	/**
	 * Shift start, end, interval and alert are all stored as TEXT. No method in this class reads
	 * shift rows.
	 */
	public void createShiftTable(SQLiteDatabase db) {
		final String SHIFT_TABLE =
				"CREATE TABLE " + Tables.SHIFTS + " (" +
						ShiftColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						ShiftColumns.WORK_ID + " INTEGER , " +
						ShiftColumns.NAME + " TEXT, " +
						ShiftColumns.START + " TEXT, " +
						ShiftColumns.END + " TEXT, " +
						ShiftColumns.INTERVAL + " TEXT, " +
						ShiftColumns.ALERT + " TEXT" + ");";
		db.execSQL(SHIFT_TABLE);
	}

	/**
	 * Creates worktracks, not the legacy pelrivel that onUpgrade still reads. total is INTEGER
	 * while base_salary and money are REAL.
	 */
	public void createPelriVelTable(SQLiteDatabase db) {
		final String TRACK_TABLE =
				"CREATE TABLE " + Tables.WORK_TRACK + " (" +
						PelriVelColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						PelriVelColumns.WORK_ID + " INTEGER, " +
						PelriVelColumns.DATE + " TEXT, " +
						PelriVelColumns.START + " TEXT, " +
						PelriVelColumns.END + " TEXT, " +
						PelriVelColumns.TOTAL + " INTEGER, " +
						PelriVelColumns.BASE_SAL + " REAL, " +
						PelriVelColumns.COMMENTS + " TEXT, " +
						PelriVelColumns.USE_BASE + " INTEGER, " +
						PelriVelColumns.USE_EXTRA + " INTEGER, " +
						PelriVelColumns.USE_NIGHT + " INTEGER, " +
						PelriVelColumns.USE_SHABAT + " INTEGER, " +
						PelriVelColumns.USE_HAG + " INTEGER, " +
						PelriVelColumns.TOTAL_MONEY + " REAL" + ");";
		db.execSQL(TRACK_TABLE);
	}

	public void createAddonsTypeTable(SQLiteDatabase db) {
		// The general name is used for two rows, the first addition and the first deduction. con
		// must be set, since this method is reached from onCreate and from step 10.
		String regular = con.getResources().getString(R.string.general);

		final String ADDONS_TYPE_TABLE = "CREATE TABLE " + Tables.ADDONS_TYPE + " (" +
		                                     AddonsTypeColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		                                     AddonsTypeColumns.TYPE + " INTEGER, " +
		                                     AddonsTypeColumns.NAME + " TEXT" +  ");";
		db.execSQL(ADDONS_TYPE_TABLE);

		// On a new table the insertion order fixes the ids: 1 general add, 2 general deduct, 3
		// drivings deduct, 4 drivings add, 5 fuel deduct, 6 food deduct, 7 bonus add. Step 10 and
		// renameAddons both depend on this order.
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (1,'" + regular + "')");
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (-1,'" + regular + "')");
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (-1,'" + con.getResources().getString(R.string.drivings) + "')");
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (1,'" + con.getResources().getString(R.string.drivings) + "')");
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (-1,'" + con.getResources().getString(R.string.fuel) + "')");
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (-1,'" + con.getResources().getString(R.string.food) + "')");
		db.execSQL("insert into " + Tables.ADDONS_TYPE + " (" + AddonsTypeColumns.TYPE + "," + AddonsTypeColumns.NAME + ") VALUES (1,'" + con.getResources().getString(R.string.bonus) + "')");
	}

	public void createAddonsTable(SQLiteDatabase db) {
		final String ADDONS_TABLE =
				"CREATE TABLE " + Tables.ADDONS + " (" +
						AddonsColumns.DAY_ID + " INTEGER , " +
						AddonsColumns.WORK_ID + " INTEGER, " +
						AddonsColumns.ADDON_ID + " INTEGER, " +
						AddonsColumns.DATE + " TEXT, " +
						AddonsColumns.AMOUNT + " REAL" +  ");";
		db.execSQL(ADDONS_TABLE);
	}

	public void createSpecialTable(SQLiteDatabase db) {
		final String SPECIAL_TABLE =
				"CREATE TABLE " + Tables.SPECIAL + " (" +
						SpecialDayColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						SpecialDayColumns.NAME + " TEXT" + ");";
		db.execSQL(SPECIAL_TABLE);
	}

	public void createAddTemplatesTable(SQLiteDatabase db) {
		final String ADD_TEMPLATES_TABLE =
		      "CREATE TABLE " + Tables.ADD_TEMPLATES + " (" +
		            AddTemplateColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		            AddTemplateColumns.AUTO_INSERT + " INTEGER, " +
		            AddTemplateColumns.NAME + " TEXT, " +
		            AddTemplateColumns.START + " TEXT, " +
		            AddTemplateColumns.END + " TEXT, " +
		            AddTemplateColumns.TOTAL + " TEXT, " +
		            AddTemplateColumns.BREAK_START + " TEXT, " +
		            AddTemplateColumns.BREAK_END + " TEXT, " +
		            AddTemplateColumns.BREAK_TOTAL + " TEXT, " +
		            AddTemplateColumns.SHABAT_START + " TEXT, " +
		            AddTemplateColumns.SHABAT_END + " TEXT, " +
		            AddTemplateColumns.SHABAT_AUTO + " INTEGER, " +
		            AddTemplateColumns.ADDONS + " TEXT, " +
		            AddTemplateColumns.DEDUCTIONS + " TEXT" + ");";
		db.execSQL(ADD_TEMPLATES_TABLE);
	}

	/**
	 * Rename addons on language change
	 */
	public static void renameAddons(Locale locale, Context ctx) {
		WorkTrackdb wtdb = WorkTrackdb.getInstance(ctx);
		// getWritableDatabase runs onCreate or onUpgrade first when needed, so the addons_type
		// rows exist before they are read.
		SQLiteDatabase db = wtdb.getWritableDatabase();
		String[] addons = ctx.getResources().getStringArray(R.array.addons);
		String[] deductions = ctx.getResources().getStringArray(R.array.deductions);

		// Get the addon id's
		Cursor c = db.rawQuery("SELECT * FROM " + Tables.ADDONS_TYPE + " ORDER BY " + AddonsTypeColumns.ID + " LIMIT 7", null);
		// Only the seven lowest ids are read, in id order, so position i lines up with the i-th
		// seeded type. With fewer rows the array is shorter and the later positions are skipped.
		int[] ids = new int[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex(AddonsTypeColumns.ID));
			ids[i] = id;
			i++;
		}
		c.close();

		// Rename the values
		for (i = 0; i < ids.length; i++) {
			// Both general types get addons[0] and both drivings types get addons[1]. Position 4
			// (fuel) gets deductions[2], 5 (food) gets deductions[3] and 6 (bonus) gets addons[2].
			// The texts come from ctx's resources, so ctx's configuration decides the language.
			if (i == 0 || i == 1) {
				db.execSQL("UPDATE " + Tables.ADDONS_TYPE + " SET " + AddonsTypeColumns.NAME + " = '" + addons[0] + "'"
						+ "WHERE " + AddonsTypeColumns.ID + " = " + ids[i]);
			}
			if (i == 2 || i == 3) {
				db.execSQL("UPDATE " + Tables.ADDONS_TYPE + " SET " + AddonsTypeColumns.NAME + " = '" + addons[1] + "'"
						+ "WHERE " + AddonsTypeColumns.ID + " = " + ids[i]);
			}
			if (i == 4) {
				db.execSQL("UPDATE " + Tables.ADDONS_TYPE + " SET " + AddonsTypeColumns.NAME + " = '" + deductions[2] + "'"
						+ "WHERE " + AddonsTypeColumns.ID + " = " + ids[i]);
			}
			if (i == 5) {
				db.execSQL("UPDATE " + Tables.ADDONS_TYPE + " SET " + AddonsTypeColumns.NAME + " = '" + deductions[3] + "'"
						+ "WHERE " + AddonsTypeColumns.ID + " = " + ids[i]);
			}
			if (i == 6) {
				db.execSQL("UPDATE " + Tables.ADDONS_TYPE + " SET " + AddonsTypeColumns.NAME + " = '" + addons[2] + "' "
						+ "WHERE " + AddonsTypeColumns.ID + " = " + ids[i]);
			}
		}
	}

	/**
	 * Inserts a default work if the works table is empty
	 */
	public static void createDefaultWork(Context con) {
		WorkTrackdb wtdb = WorkTrackdb.getInstance(con);
		SQLiteDatabase db = wtdb.getWritableDatabase();

		// Only the row count matters here; the rows themselves are not read.
		Cursor tmp = db.rawQuery("SELECT * FROM " + Tables.WORKS, null);

		if (tmp == null || tmp.getCount() <= 0) {
			if (tmp != null) {
				tmp.close();
			}

			String regular = con.getResources().getString(R.string.my_work);
			// Takes the first colorPicker entry. Opaque colors parse to negative ints, so the
			// literal is written as a signed decimal.
			String defaultColor = String.valueOf(Color.parseColor(con.getResources().getStringArray(R.array.colorPicker)[0]));
			// Base salary is 25 when PreferenceUtils.isRTL returns true for this context, and 10
			// otherwise.
			int sal = PreferenceUtils.isRTL(con) ? 25 : 10;
			// The explicit _id 0 matches the works_extras row seeded for work 0. sal_type is 0 and
			// is_default is 1.
			final String FILL_WORK_TABLE = "insert into works (_id,name,icon,color,base_salary,sal_type,is_default) VALUES " +
					                               "(0,'" + regular + "',1," + defaultColor + "," + sal + ",0,1)";
			db.execSQL(FILL_WORK_TABLE);
		} else {
			tmp.close();
		}
	}

}
