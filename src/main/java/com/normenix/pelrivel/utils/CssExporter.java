/*
 * Writes an HTML report of work entries to "<fileName>.html" inside the given directory. A raw
 * template resource, with an RTL variant when PreferenceUtils.isRTL says so, is copied first, line
 * by line. Then come a header row, one row per entry, a table close, the money and hour totals, a
 * footer and the closing body and html tags. exportFile drives that fixed order, and the optional
 * columns come from getExportPref, which both createColumnsList and addTitles use so that header
 * cells and data cells line up. The template stream is opened in the constructor and used up by
 * the first export.
 */
package com.normenix.pelrivel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.normenix.pelrivel.R;
import com.normenix.pelrivel.wt.PelriVel;
import com.normenix.pelrivel.wt.PelriVelGenTip;
import com.normenix.pelrivel.wt.PelriVelGlobal;
import com.normenix.pelrivel.wt.PelriVelHourTip;
import com.normenix.pelrivel.wt.Work;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.Period;
import org.joda.time.PeriodType;

public class CssExporter {
    private File mFile;
    private String mFileName;
	private BufferedReader mBufferedReader;
	private Context mCon;
	
	private BufferedWriter mBufferedWriter;
	private ArrayList<PelriVel> mData;
	/**
	 * Running sum of each entry's money, added to in addColumns and printed by addTotals.
	 */
	private double totalMoney;
	private Period totalHours;
	/**
	 * Filled by getExportPref: slot s is true when some entry's work has salary type s.
	 */
	private boolean[] usesSalType;
	/**
	 * Optional columns in header order, built by createColumnsList before any row is written.
	 */
	private ArrayList<Column> mColumns;

    /**
     * Template stream opened in the constructor; applyCss reads it once, to the end.
     */
    private InputStream mFileReader;

	public CssExporter(Context con, File file, String fileName) {
        mFile = file;
        mCon = con;
        mFileName = fileName;
        if (PreferenceUtils.isRTL(con)) {
            mFileReader = con.getResources().openRawResource(R.raw.cssrtl);
        }
        else {
            mFileReader = con.getResources().openRawResource(R.raw.css);
        }
	}
	
	private void applyCss() throws IOException {
		InputStreamReader reader = new InputStreamReader(mFileReader);
        mBufferedReader = new BufferedReader(reader);
        String n = mFileName + ".html";
        File toWriteFile = new File(mFile, n);
        // The directory is created before FileWriter opens the file inside it, which would fail if
        // the directory were missing.
        mFile.mkdirs();
        FileWriter tmp = new FileWriter(toWriteFile);
        mBufferedWriter = new BufferedWriter(tmp);
        
		// Copies the template verbatim; readLine drops line terminators, so newLine puts the
		// platform separator back.
		String line = mBufferedReader.readLine();
		while (line != null) {
			mBufferedWriter.write(line);
			mBufferedWriter.newLine();
            line = mBufferedReader.readLine();
		}
	}
	
	public boolean exportFile(ArrayList<PelriVel> data) throws IOException {
		mData = data;
		// The steps depend on order: rows need mColumns from createColumnsList, and addTotals
		// needs the sums gathered by addColumns.
		try {
			applyCss();
			createColumnsList();
			addTitles();
			addColumns();
			closeTable();
			addTotals();
			addSignature();
			closeFile();
		} finally {
			mBufferedReader.close();
			if (mBufferedWriter != null)
				mBufferedWriter.close();
		}
		return false;
	}

    private void closeFile() throws IOException {
        mBufferedWriter.write("</body>");
        mBufferedWriter.newLine();
        mBufferedWriter.write("</html>");
        mBufferedWriter.newLine();
        // Closing a BufferedWriter a second time has no effect, so the close in exportFile's
        // finally block is harmless.
        mBufferedWriter.close();
    }

    private void closeTable() throws IOException {
		mBufferedWriter.write("</table>");
		mBufferedWriter.newLine();
	}

	/**
	 * These public tag helpers write straight to the current writer, so they work only while an
	 * export has the file open.
	 */
	public void openRow() throws IOException {
		mBufferedWriter.write("<tr>");
		mBufferedWriter.newLine();
	}
	
	public void closeRow() throws IOException {
		mBufferedWriter.write("</tr>");
		mBufferedWriter.newLine();		
	}
	
	public void openTitleCol() throws IOException {
		mBufferedWriter.write("<th>");
	}

	public void openCol() throws IOException {
		mBufferedWriter.write("<td>");		
	}

	public void closeCol() throws IOException {
		mBufferedWriter.write("</td>");		
	}
	
	public void closeTitleCol() throws IOException {
		mBufferedWriter.write("</th>");		
	}
	
	/**
	 * Six fixed titles come first, then one title per true flag in key order. For example, with
	 * flags true only at positions 0 and 3, the row has 8 cells: the fixed six, then the titles
	 * for keys[0] and keys[3].
	 */
	private void addTitles() throws IOException {
		HashMap<String, Integer> map = PreferenceUtils.getExportTitlesMap();
		String[] keys = PreferenceUtils.getAllExportKeys();
		ArrayList<Boolean> bool = getExportPref();
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(mCon.getResources().getString(R.string.work));
		titles.add(mCon.getResources().getString(R.string.date));
		titles.add(mCon.getResources().getString(R.string.start));
		titles.add(mCon.getResources().getString(R.string.end));
		titles.add(mCon.getResources().getString(R.string.duration));
		titles.add(mCon.getResources().getString(R.string.total));
		int stringId;
		// bool may be longer than getExportKeys because getExportPref appends derived flags, so
		// keys here must come from getAllExportKeys to stay aligned.
		for (int i = 0; i < bool.size(); i++)
			if (bool.get(i)) {
				stringId = map.get(keys[i]);
				titles.add(mCon.getResources().getString(stringId));
			}
		openRow();
		for (String s : titles) {
			openTitleCol();
			mBufferedWriter.write(s);
			closeTitleCol();
			mBufferedWriter.newLine();
		}
		closeRow();
	}

	private void addColumns() throws IOException {
		// Starts from a zero period with the time type, and each addition is forced back to hours,
		// minutes, seconds and millis so the sum can be normalized at the end.
		totalHours = new Period(0).withPeriodType(PeriodType.time());
        for (PelriVel wt : mData) {
			openRow();
			totalMoney += wt.getTotalMoney();
			totalHours = totalHours.plus(wt.getTotalHours()).withPeriodType(PeriodType.time());
			// Only the work name and the comments are HTML-escaped; the other cells are written as
			// they are.
			addColoumn(TextUtils.htmlEncode(wt.getWork().getName()));
			addColoumn(wt.getDate().toString(PreferenceUtils.getDateFormat(mCon)));
			// An empty start or end time shows the localized placeholder string instead of a blank
			// cell.
			addColoumn(TextUtils.isEmpty(wt.getStart()) ? mCon.getResources().getString(R.string.empty) : wt.getStart());
			addColoumn(TextUtils.isEmpty(wt.getEnd()) ? mCon.getResources().getString(R.string.empty) : wt.getEnd());
			addColoumn(wt.getTotalHours().toString(DateUtils.getPeriodFormatter()));
			addColoumn(Utils.moneyFormatter(wt.getTotalMoney(), mCon));
			// Optional cells follow the same order as the optional header titles.
			for (Column col : mColumns)
				addColoumn(col.getValue(wt, mCon));
			closeRow();
		}
    }

    private void addColoumn(String string) throws IOException {
        openCol();
        mBufferedWriter.write(string);
        closeCol();
    }

	/**
	 * Builds one Column per true flag, keyed by getAllExportKeys at the same index, so cells match
	 * addTitles.
	 */
	private void createColumnsList() {
		mColumns = new ArrayList<Column>();
		String[] keys = PreferenceUtils.getAllExportKeys();
		ArrayList<Boolean> bool = getExportPref();
		for (int i = 0; i < bool.size(); i++)
			if (bool.get(i))
				mColumns.add(new Column(keys[i]));
	}
	private void addSignature() throws IOException {
		mBufferedWriter.write("</br>");
		mBufferedWriter.newLine();
		String appAddress = "https://play.google.com/store/apps/details?id=com.example.pelrivel";
		String appName = "PelriVel at Google Play";
		mBufferedWriter.write("<a href=\"" + appAddress + "\" target=\"_blank\">" + appName + "</a>");
        mBufferedWriter.newLine();
        mBufferedWriter.write("</br>");
        mBufferedWriter.newLine();
        mBufferedWriter.write("<p> &copy;" + " ExampleApp " + " </p> ");
        mBufferedWriter.newLine();
		mBufferedWriter.write("<a href=\"mailto:contact@pelrivel.example\">Contact me</a>");
		mBufferedWriter.newLine();
	}

	/**
	 * Turns one export key into the cell text for an entry; a key with no matching branch, or an
	 * entry of the wrong subtype, gives an empty cell.
	 */
	private static class Column {
		
		private String key;
		
		public Column (String key) {
			this.key = key;
		}
		
		public String getValue(PelriVel wt, Context context) {
			String ans = "";
			if (key.equals("export_interval"))
				ans = wt.getBreak().getReadableText(context);
			if (key.equals("export_comments") && wt.getComments() != null)
				ans = TextUtils.htmlEncode(wt.getComments());
			if (key.equals("export_deductions"))
				ans = wt.getDeductionsText();
			if (key.equals("export_addons"))
				ans = wt.getAddonsText();
			if (key.equals("export_shift_details"))
				ans = wt.getShiftDetailsText();
			if (key.equals("export_afkada")) {
				if (wt instanceof PelriVelHourTip) {
					PelriVelHourTip ht = (PelriVelHourTip) wt;
					if (ht.isAfkada())
						ans = ht.getAfkada() + "";
				}
			}
			if (key.equals("export_tip")) {
				if (wt instanceof PelriVelHourTip) {
					PelriVelHourTip ht = (PelriVelHourTip) wt;
					ans = ht.getHourTip() + "";
				}
				if (wt instanceof PelriVelGenTip) {
					PelriVelGenTip gt = (PelriVelGenTip) wt;
					ans = gt.getGenTip() + "";
				}
			}
			if (key.equals("export_tipb")) {
				if (wt instanceof PelriVelGenTip) {
					PelriVelGenTip gt = (PelriVelGenTip) wt;
					if (gt.isGenTipb())
						ans = gt.getGenTipb() + "";
				}
			}
			// The desired hours are appended to the empty starting text with the "HH:mm" pattern,
			// for example "07:30".
			if (key.equals("export_desired_hours")) {
				if (wt instanceof PelriVelGlobal) {
					PelriVelGlobal g = (PelriVelGlobal) wt;
					if (g.getDesitredHours() != null)
						ans += g.getDesitredHours().toString("HH:mm");
				}
			}
			if (key.equals("export_total_tip")) {
				if (wt instanceof PelriVelHourTip) {
					PelriVelHourTip ht = (PelriVelHourTip) wt;
					ans = ht.getTotalHourTip() + "";
				}
			}
			if (key.equals("export_total_afkada")) {
				if (wt instanceof PelriVelHourTip) {
					PelriVelHourTip ht = (PelriVelHourTip) wt;
					if (ht.isAfkada())
						ans = ht.getTotalAfkada() + "";
				}
			}
			// Some getters may return null; mapping null to "" keeps "null" out of the HTML.
			if (ans == null)
				ans = "";
			return ans;
		}
	}
	
	private void addTotals() throws IOException {
		mBufferedWriter.write("</br>");
		mBufferedWriter.newLine();
		// "#.##" keeps at most two decimals and drops trailing zeros: 1234.5 prints as "1234.5"
		// and 10.0 as "10".
		DecimalFormat df = new DecimalFormat("#.##");
		mBufferedWriter.write(mCon.getResources().getString(R.string.salary));
		mBufferedWriter.write(" - " + df.format(totalMoney));
		mBufferedWriter.write("</br>");
		mBufferedWriter.write(mCon.getResources().getString(R.string.hours));
		// normalizedStandard carries overflow upward, so entries of 50 and 40 minutes total "1
		// hour 30 minutes" rather than 90 minutes.
		mBufferedWriter.write(" - " + DateUtils.getPeriodFormatter().print(totalHours.normalizedStandard(PeriodType.time())));
		mBufferedWriter.newLine();
	}

	/**
	 * Besides returning flags, this sets usesSalType, one slot per salary type up to the daily one.
	 */
	private ArrayList<Boolean> getExportPref() {
		// A preference that was never set counts as false, so that column is left out.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mCon.getApplicationContext());
		String[] keys = PreferenceUtils.getExportKeys();
		ArrayList<Boolean> bool = new ArrayList<Boolean>();
		for (String key : keys)
			bool.add(sp.getBoolean(key, false));
		// Indexed directly by salary type, so a type outside 0 to Work.DAILY_SAL_TYPE throws
		// ArrayIndexOutOfBoundsException.
		usesSalType = new boolean[Work.DAILY_SAL_TYPE + 1];
		int salType;
		for (PelriVel wt : mData) {
			salType = wt.getWork().getSalType();
			if (!usesSalType[salType])
				usesSalType[salType] = true;
		}

        // The remaining columns depend on the salary types present in the data
		if (usesSalType[4] || usesSalType[3] || usesSalType[2] || usesSalType[1])
			bool.add(true);
		else
			bool.add(false);

		// Six derived flags are appended after the preference flags, each true only when the
		// listed salary-type slots occur in mData.
		if (usesSalType[4])
			bool.add(true);
		else
			bool.add(false);

		if (usesSalType[2])
			bool.add(true);
		else
			bool.add(false);

		if (usesSalType[2] || usesSalType[1])
			bool.add(true);
		else
			bool.add(false);

		if (usesSalType[2])
			bool.add(true);
		else
			bool.add(false);

		if (usesSalType[5])
			bool.add(true);
		else
			bool.add(false);

		// For data whose only salary type is 2, the appended flags are true, false, true, true,
		// true, false.
		return bool;
	}
}
