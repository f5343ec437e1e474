/*
 * Exposes the app's SQLite tables to other components as an Android content provider, with the
 * database reached through the shared DbHelper. A static UriMatcher turns each request path into
 * an int code. query maps that code to one table, or to an inner join built from a table list plus
 * a join condition. insert, update and delete all send the code through writeTarget to pick one
 * table, and where and args add the row id from a "/#" path as the first bound argument. Every
 * write also notifies the worktracks URI, because the day list watches only that URI. The static
 * putValue helpers turn form input into ContentValues, storing NULL for empty text or a zero
 * number.
 */
package com.normenix.pelrivel.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import app.parse.DbHelper;

/**
 * Serves the app's tables under AUTHORITY. Each matched path maps to one table or an inner join
 * for reads, and to one table for writes.
 */
public class ShiftProvider extends ContentProvider {

    // All URI's start with "content://".  Including our authority.
    private static final String CONTENT = "content://";
    /**
     * Every URI below and every matcher pattern is built from this authority, so changing it moves
     * all of them together.
     */
    private static final String AUTHORITY = "com.normenix.pelrivel.provider";

    /**
     * Some of these are private; callers reach all of them through the uppercase names below,
     * which refer to the same Uri objects.
     */
    private static final Uri shiftsUri = Uri.parse(CONTENT + AUTHORITY + "/shifts");
    public static final Uri worksUri = Uri.parse(CONTENT + AUTHORITY + "/works");
    private static final Uri worksExtrasUri = Uri.parse(CONTENT + AUTHORITY + "/works_extras");
    public static final Uri addonsUri = Uri.parse(CONTENT + AUTHORITY + "/addons");
    private static final Uri deductionsUri = Uri.parse(CONTENT + AUTHORITY + "/deductions");
    public static final Uri worktracksUri = Uri.parse(CONTENT + AUTHORITY + "/worktracks");
    private static final Uri worktracksExtrasUri = Uri.parse(CONTENT + AUTHORITY + "/worktracks_extras");
    private static final Uri addonsTypesUri = Uri.parse(CONTENT + AUTHORITY + "/addons_types");
    private static final Uri deductionsTypesUri = Uri.parse(CONTENT + AUTHORITY + "/deductions_types");
    /**
     * This path is read-only: writeTarget has no case for it, so any insert, update or delete on
     * it throws IllegalArgumentException.
     */
    public static final Uri worktrackslistUri = Uri.parse(CONTENT + AUTHORITY + "/worktrackslist");
    public static final Uri addTemplatesUri = Uri.parse(CONTENT + AUTHORITY + "/add_templates");

    // The names the callers use for the URIs above.
    public static final Uri SHIFTS_CONTENT_URI = shiftsUri;
    public static final Uri WORKS_CONTENT_URI = worksUri;
    public static final Uri WORKS_EXTRAS_CONTENT_URI = worksExtrasUri;
    public static final Uri ADDONS_CONTENT_URI = addonsUri;
    public static final Uri DEDUCTION_CONTENT_URI = deductionsUri;
    public static final Uri WORKTRACKS_CONTENT_URI = worktracksUri;
    public static final Uri WORKTRACKS_EXTRAS_CONTENT_URI = worktracksExtrasUri;
    public static final Uri ADDONS_TYPES_CONTENT_URI = addonsTypesUri;
    public static final Uri DEDUCTIONS_TYPES_CONTENT_URI = deductionsTypesUri;
    public static final Uri WORKTRACKS_LIST_CONTENT_URI = worktrackslistUri;
    public static final Uri ADD_TEMPLATES_CONTENT_URI = addTemplatesUri;


    /**
     * Filled once in the static block below. Each list code has its single-row code one higher,
     * e.g. WORKS 11 and WORKS_ID 12; the matcher only needs the codes to be distinct.
     */
    private static final UriMatcher uriMatcher;
    private static final int WORKTRACKS     = 51;
    private static final int WORKTRACKS_ID  = 52;
    private static final int WORKTRACKSLIST = 53;
    private static final int WORKTRACKSEXTRA    = 61;
    private static final int WORKTRACKSEXTRA_ID = 62;
    private static final int WORKS          = 11;
    private static final int WORKS_ID       = 12;
    private static final int WORKSEXTRA     = 41;
    private static final int WORKSEXTRA_ID  = 42;
    private static final int ADD_TYPES      = 31;
    private static final int ADD_TYPES_ID   = 32;
    private static final int DED_TYPES      = 21;
    private static final int DED_TYPES_ID   = 22;
    private static final int ADDONS         = 71;
    private static final int ADDONS_ID      = 72;
    private static final int DEDUCTIONS     = 81;
    private static final int SHIFTS         = 1;
    private static final int SHIFTS_ID      = 2;
    private static final int WORKTEMPLATE   = 91;
    private static final int WORKTEMPLATE_ID= 92;
    /**
     * Set in onCreate and used by every query and write; the provider never closes it.
     */
    private DbHelper dbHelper;
    static {
        // With NO_MATCH, any unregistered path matches as -1, which reaches the default branch of
        // every switch and throws.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "shifts", SHIFTS);
        // "#" matches only a numeric segment, so "shifts/abc" does not match, and the id
        // concatenated in query is always digits.
        uriMatcher.addURI(AUTHORITY, "shifts/#", SHIFTS_ID);

        uriMatcher.addURI(AUTHORITY, "works", WORKS);
        uriMatcher.addURI(AUTHORITY, "works/#", WORKS_ID);

        uriMatcher.addURI(AUTHORITY, "works_extras", WORKSEXTRA);
        uriMatcher.addURI(AUTHORITY, "works_extras/#", WORKSEXTRA_ID);

        uriMatcher.addURI(AUTHORITY, "addons_types", ADD_TYPES);
        uriMatcher.addURI(AUTHORITY, "addons_types/#", ADD_TYPES_ID);

        uriMatcher.addURI(AUTHORITY, "deductions_types", DED_TYPES);
        uriMatcher.addURI(AUTHORITY, "deductions_types/#", DED_TYPES_ID);

        uriMatcher.addURI(AUTHORITY, "worktracks", WORKTRACKS);
        uriMatcher.addURI(AUTHORITY, "worktracks/#", WORKTRACKS_ID);

        uriMatcher.addURI(AUTHORITY, "worktracks_extras", WORKTRACKSEXTRA);
        uriMatcher.addURI(AUTHORITY, "worktracks_extras/#", WORKTRACKSEXTRA_ID);

        uriMatcher.addURI(AUTHORITY, "addons", ADDONS);
        uriMatcher.addURI(AUTHORITY, "addons/#", ADDONS_ID);

        // Deductions have no "/#" form; callers narrow rows with a selection instead.
        uriMatcher.addURI(AUTHORITY, "deductions", DEDUCTIONS);

        uriMatcher.addURI(AUTHORITY, "worktrackslist", WORKTRACKSLIST);

        uriMatcher.addURI(AUTHORITY, "add_templates", WORKTEMPLATE);
        uriMatcher.addURI(AUTHORITY, "add_templates/#", WORKTEMPLATE_ID);
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded; the database itself opens lazily on
        // the first getWritableDatabase call.
        dbHelper = DbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads also use the writable database, so a first query can create or upgrade the schema.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case SHIFTS_ID:
                qb.setTables("shifts");
                qb.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case SHIFTS:
                qb.setTables("shifts");
                break;
            case WORKS:
                // Listing two tables with a WHERE condition forms an inner join, so a work without
                // an extras row is left out. The unqualified names only resolve while each column
                // exists in just one of the two tables.
                qb.setTables("works,works_extras");
                qb.appendWhere("_id = work_id");
                break;
            case WORKS_ID:
                qb.setTables("works,works_extras");
                qb.appendWhere("_id=" + uri.getLastPathSegment() + " AND _id = work_id");
                break;
            case ADD_TYPES:
                qb.setTables("addons_type");
                // Addon and deduction types share the addons_type table and differ by the type
                // column: 1 for addons, -1 for deductions.
                qb.appendWhere("type = 1");
                break;
            case DED_TYPES:
                qb.setTables("addons_type");
                qb.appendWhere("type = -1");
                break;
            case ADD_TYPES_ID:
            // Both id paths use the same lookup with no type filter, so deductions_types/5 returns
            // row 5 even if it is an addon type.
            case DED_TYPES_ID:
                qb.setTables("addons_type");
                qb.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case WORKTRACKSLIST:
                qb.setTables("worktracks,worktracks_extras,works");
                // _id exists in more than one of these tables, hence the qualified names. A row
                // appears only when a pelrivel has an extras row and that row's work_id matches a
                // work.
                qb.appendWhere("worktracks._id = day_id AND works._id = work_id");
                break;
            case WORKTRACKS:
                qb.setTables("worktracks,worktracks_extras");
                qb.appendWhere("worktracks._id = day_id");
                break;
            case ADDONS:
            case DEDUCTIONS:
                // Both paths return the whole addons table with no type filter, so callers
                // separate addons from deductions through their own selection.
                qb.setTables("addons");
                break;
            case WORKTEMPLATE:
                qb.setTables("add_templates");
                break;
            case WORKTEMPLATE_ID:
                qb.setTables("add_templates");
                qb.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case WORKTRACKS_ID:
                qb.setTables("worktracks,worktracks_extras");
                qb.appendWhere("_id = day_id AND _id = "+uri.getLastPathSegment());
                break;
            // Registered paths with no case here, such as works_extras, worktracks_extras and
            // addons/#, cannot be queried and throw like unknown paths.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // SQLiteQueryBuilder combines the appended condition and the caller's selection with AND.
        // No grouping or having clause is used.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Make sure that potential listeners are getting notified
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // The list joins worktracks, so it follows changes to worktracks instead
        if (uri.equals(worktrackslistUri))
            c.setNotificationUri(getContext().getContentResolver(), worktracksUri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every path registered in the static block has a MIME type here: "dir" for a list path
        // and "item" for a "/#" path.
        switch (uriMatcher.match(uri)) {
            case SHIFTS: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.shifts";
            case SHIFTS_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.shifts";
            case WORKS: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.works";
            case WORKS_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.works";
            case ADDONS: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.addons";
            case ADDONS_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.addons";
            case DEDUCTIONS: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.deductions";
            case ADD_TYPES_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.addons_type";
            case ADD_TYPES: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.addons_type";
            case DED_TYPES_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.deductions_type";
            case DED_TYPES: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.deductions_type";
            case WORKSEXTRA: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.works_extras";
            case WORKSEXTRA_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.works_extras";
            case WORKTRACKS: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.worktracks";
            case WORKTRACKS_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.worktracks";
            case WORKTRACKSEXTRA: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.pelrivel_extras";
            case WORKTRACKSEXTRA_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.worktracks_extras";
            case WORKTRACKSLIST: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.worktrackslist";
            case WORKTEMPLATE: return "vnd.android.cursor.dir/vnd.com.normenix.pelrivel.provider.add_templates";
            case WORKTEMPLATE_ID: return "vnd.android.cursor.item/vnd.com.normenix.pelrivel.provider.add_templates";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * The table a write goes to, and for a path ending in "/#" the column that number names:
     * {table, key column}. The extras rows are keyed by their day or work, the addon rows by their
     * day.
     */
    private static String[] writeTarget(Uri uri) {
        // The second element is null for list paths, which makes where and args pass the caller's
        // selection through unchanged. Type tables and the day list are absent, so they cannot be
        // written.
        switch (uriMatcher.match(uri)) {
            case SHIFTS: return new String[]{"shifts", null};
            case SHIFTS_ID: return new String[]{"shifts", "_id"};
            case WORKS: return new String[]{"works", null};
            case WORKS_ID: return new String[]{"works", "_id"};
            case WORKSEXTRA: return new String[]{"works_extras", null};
            case WORKSEXTRA_ID: return new String[]{"works_extras", "work_id"};
            case WORKTRACKS: return new String[]{"worktracks", null};
            case WORKTRACKS_ID: return new String[]{"worktracks", "_id"};
            case WORKTRACKSEXTRA: return new String[]{"worktracks_extras", null};
            case WORKTRACKSEXTRA_ID: return new String[]{"worktracks_extras", "day_id"};
            case ADDONS:
            case DEDUCTIONS: return new String[]{"addons", null};
            // The number here is a day id, so addons/5 addresses every addon row of day 5, not the
            // addon whose _id is 5.
            case ADDONS_ID: return new String[]{"addons", "day_id"};
            case WORKTEMPLATE: return new String[]{"add_templates", null};
            case WORKTEMPLATE_ID: return new String[]{"add_templates", "_id"};
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /** The caller's selection, narrowed to the row a "/#" path names (its id is the first argument). */
    private static String where(Uri uri, String key, String selection) {
        // Example: key "_id" and selection "type = ?" give "_id = ? AND (type = ?)". The
        // parentheses keep an OR in the caller's selection from escaping the id filter.
        if (key == null) return selection;
        String byId = key + " = ?";
        // An empty or null selection leaves only the id condition.
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    /** The caller's arguments, after the id of a "/#" path. */
    private static String[] args(Uri uri, String key, String[] selectionArgs) {
        if (key == null) return selectionArgs;
        // The id goes first because where puts its placeholder first. Example: shifts/12 with
        // arguments {"x"} gives {"12", "x"}; with null arguments it gives {"12"}.
        String[] all = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        // parseId reads the last path segment as a long; the matcher's "#" already guarantees it
        // is numeric.
        all[0] = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs != null) System.arraycopy(selectionArgs, 0, all, 1, selectionArgs.length);
        return all;
    }

    /**
     * Every table feeds the day list, whose loaders watch the worktracks URI only.
     */
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        // Skips a second notice when the write was on the worktracks list URI itself. worktracks/5
        // is a different URI, so it still triggers both notices.
        if (!uri.equals(worktracksUri))
            getContext().getContentResolver().notifyChange(worktracksUri, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table is used. The id of a "/#" path is ignored, and the returned URI is the
        // request URI with the new row id appended, e.g. works becomes works/<rowId>.
        String table = writeTarget(uri)[0];
        // insertOrThrow raises SQLException on a failed insert, so no change notice is sent for a
        // row that was not added.
        long rowId = dbHelper.getWritableDatabase().insertOrThrow(table, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * Deleting days also deletes their extras and addon rows, which nothing else removes.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] target = writeTarget(uri);
        String where = where(uri, target[1], selection);
        selectionArgs = args(uri, target[1], selectionArgs);
        // The child rows go first, because their subquery finds the days through the same
        // condition and would match nothing once the days were gone. Example: worktracks/4 gives
        // "day_id IN (SELECT _id FROM worktracks WHERE _id = ?)" with arguments {"4"}.
        if (target[0].equals("worktracks")) {
            String days = "day_id IN (SELECT _id FROM worktracks"
                    + (TextUtils.isEmpty(where) ? "" : " WHERE " + where) + ")";
            // The same argument array binds here because the subquery holds the placeholders in
            // the same order as where.
            db.delete("worktracks_extras", days, selectionArgs);
            db.delete("addons", days, selectionArgs);
        }
        // The returned count covers only the target table; the extras and addon rows removed above
        // are not counted.
        int count = db.delete(target[0], where, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = writeTarget(uri);
        // The count is the number of rows SQLite reports as changed. Paths not covered by
        // writeTarget throw before the update runs.
        int count = dbHelper.getWritableDatabase().update(target[0], values, where(uri, target[1], selection),
                args(uri, target[1], selectionArgs));
        notifyChange(uri);
        return count;
    }

    public static void putValue(ContentValues values, String str, String col) {
        // Null or empty text is stored as SQL NULL, not as an empty string.
        if (TextUtils.isEmpty(str)) values.putNull(col);
        else values.put(col, str);
    }

    public static void putValue(ContentValues values, TextView v, String col) {
        // Stores the text the view currently shows, so a blank field becomes NULL.
        putValue(values, v.getText().toString(), col);
    }

    public static void putValue(ContentValues values, double val, String col) {
        // Zero is stored as NULL, so a saved 0 reads back as NULL; -0.0 also equals 0 and is
        // stored as NULL.
        if (val == 0) values.putNull(col);
        else values.put(col, val);
    }

    public static void putValue(ContentValues values, boolean val, String col) {
        // SQLite has no boolean type, so the value is bound as 1 or 0.
        values.put(col, val);
    }

    /**
     * Stores true exactly when the string (a form's stored text) is not empty.
     */
    public static void putValueBoolean(ContentValues values, String str, String col) {
        // A null string counts as empty, so it stores false.
        values.put(col, !TextUtils.isEmpty(str));
    }
}
