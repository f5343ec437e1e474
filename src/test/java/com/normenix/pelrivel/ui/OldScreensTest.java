/*
 * Drives the app's activities end to end under Robolectric. Days are added through AddActivity,
 * then shown, edited, deleted, charted, exported, backed up and restored through MainActivity's
 * sections and the screens they open. Results are read back through ShiftProvider cursors and
 * ProviderQueries. setUp freezes Joda's clock at noon on 14 March 2024, and tearDown restores the
 * system clock and the default time zone. Loaders and AsyncTasks work off the main thread, so
 * await and until alternate looper idling with short sleeps. The package-visible at, idle, texts
 * and await are reused by WorksShiftsTemplatesTest.
 */
package com.normenix.pelrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.OldDatabaseRule;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.BreakFormView;
import com.normenix.pelrivel.utils.ShabatHagFormView;
import com.squareup.timessquare.CalendarPickerView;
import android.app.AlertDialog;
import android.content.ContentUris;
import org.robolectric.shadows.ShadowAlertDialog;
import androidx.appcompat.view.ActionMode;
import java.lang.reflect.Field;
import java.util.TimeZone;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older version's screens, driven through MainActivity and its children over ShiftProvider. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
  /**
   * Captured when the test object is built, so tearDown can put the default zone back.
   */
  private final TimeZone zone = TimeZone.getDefault();
  private Context context;
  private ContentResolver resolver;

  @Before
  public void setUp() throws Exception {
    // Forgotten before any database use, so each test starts from its own fresh database instead
    // of a helper cached by an earlier test.
    OldDatabaseRule.forgetOpenHelper();
    context = RuntimeEnvironment.getApplication();
    resolver = context.getContentResolver();
    at("2024-03-14T12:00");
  }

  @After
  public void tearDown() {
    DateTimeUtils.setCurrentMillisSystem();
    TimeZone.setDefault(zone);
  }

  /**
   * DateTime.parse reads an ISO date-time without an offset in the default zone. The parsed
   * instant is frozen as Joda's current time until tearDown releases it.
   */
  static void at(String time) {
    DateTimeUtils.setCurrentMillisFixed(DateTime.parse(time).getMillis());
  }

  /**
   * Advances the paused main looper's clock by 50 ms, which runs every task due by then.
   */
  static void idle() {
    // Past a frame, so that layout (and the pager's primary page with its menu) happens.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
  }

  /**
   * Walks the view tree depth first and appends each shown TextView's text followed by '|', in
   * child order. Buttons and EditTexts count because they extend TextView. Views that are hidden,
   * or sit under a hidden parent, fail isShown and are left out. Tests match substrings such as
   * "|Salary|$75|" against the result.
   */
  static String texts(View v) {
    StringBuilder b = new StringBuilder();
    if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
    return b.toString();
  }

  /** The texts under root once they hold expected; the loaders read on a background thread. */
  static String await(View root, String expected) throws InterruptedException {
    String shown = "";
    // At most 200 rounds of idle plus a 10 ms sleep. The last snapshot is returned even when
    // expected never appeared, so the caller's assertion message shows what was on screen.
    for (int i = 0; i < 200; i++) {
      idle();
      if ((shown = texts(root)).contains(expected)) break;
      Thread.sleep(10);
    }
    return shown;
  }

  /** Idles until the condition holds (AsyncTasks run on a background thread). */
  private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // The same 200-round budget as await. The final assert fails the test if the condition still
    // does not hold after it.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * The tests read columns by position: 0 id, 1 date, 2 start, 3 end, 4 total in seconds, 5
   * comments, 6 money. Ordering by _id puts the most recent insert last.
   */
  private Cursor days() {
    return resolver.query(ShiftProvider.WORKTRACKS_CONTENT_URI,
        new String[] {"_id", "date", "start", "end", "total", "comments", "money"}, null, null, "_id");
  }

  /**
   * Clicks the time button first, as a user would, then passes the chosen hour and minute to
   * onTimeSet directly, with no picker dialog.
   */
  private static void pickTime(AddActivity add, int id, int hour, int minute) {
    add.onTimeClick(add.findViewById(id));
    add.onTimeSet(null, hour, minute);
  }

  /**
   * The break form's buttons are clicked through their listeners rather than through an activity
   * callback, then the form receives the time itself.
   */
  private static void pickTime(BreakFormView form, int id, int hour, int minute) {
    form.findViewById(id).performClick();
    form.onTimeSet(null, hour, minute);
  }

  /** Adds a day of the default work on March day, 09:00-end with a 12:00-12:30 break, through AddActivity. */
  private long addDay(int day, int endHour) {
    return addDay(day, endHour, -1);
  }

  /** As addDay, for the work at that position of the works spinner (-1: the default work). */
  private long addDay(int day, int endHour, int work) {
    // setup() takes the activity through create, start and resume, so its views and spinners
    // exist.
    AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
    if (work >= 0) ((Spinner) add.findViewById(R.id.works)).setSelection(work);
    // Lets a spinner selection made above reach its listener before the date and times are set.
    idle();
    add.onDateClick(add.findViewById(R.id.date));
    // The month follows DatePicker's zero-based numbering, so 2 is March.
    add.onDateSet(null, 2024, 2, day);
    pickTime(add, R.id.start, 9, 0);
    pickTime(add, R.id.end, endHour, 0);
    BreakFormView breakForm = add.findViewById(R.id.interval_form);
    pickTime(breakForm, R.id.interval_start, 12, 0);
    pickTime(breakForm, R.id.interval_end, 12, 30);
    // done() must accept the form. The isFinishing check turns a refused save into a test failure
    // instead of a missing row.
    add.done();
    assertTrue(add.isFinishing());
    try (Cursor c = days()) {
      // Rows come ordered by _id, so the last one is the day just saved.
      c.moveToLast();
      return c.getLong(0);
    }
  }

  private double money(long id) {
    return new ProviderQueries(context).pelriVelById(id).getTotalMoney();
  }

  @Test
  public void firstRunStoresLanguageAndCurrencyCreatesTheWorkAndOpensMain() {
    // Kept as a controller so the activity can be paused, stopped and destroyed after it finishes.
    ActivityController<FirstRunActivity> controller = Robolectric.buildActivity(FirstRunActivity.class).setup();
    FirstRunActivity first = controller.get();
    ((Spinner) first.findViewById(R.id.language)).setSelection(2);
    idle();
    ((Spinner) first.findViewById(R.id.curreuncy)).setSelection(3);
    idle();
    // The create-work button opens CRUDWorkActivity, which is checked as the next started
    // activity.
    first.findViewById(R.id.create_work).performClick();
    assertEquals(CRUDWorkActivity.class.getName(),
        shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    first.findViewById(R.id.finish).performClick();
    Intent next = shadowOf(first).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // Main stays in the history, so back from the screens it opens returns to it.
    assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
    assertTrue(first.isFinishing());
    // The preferences are read only after the first-run screen is torn down.
    controller.pause().stop().destroy();

    assertEquals("es", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_language", null));
    assertEquals(context.getString(R.string.currency_pounds),
        PreferenceManager.getDefaultSharedPreferences(context).getString("pref_currency", null));
    // The settings read that symbol as its currency and store its code; the older screens show its symbol.
    Robolectric.buildActivity(com.normenix.pelrivel.ui.settings.SettingsActivity.class).setup();
    // Joined into one string, so a single assertion reports both the stored code and the symbol
    // the screens use.
    assertEquals("GBP|£", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_currency", null)
        + "|" + com.normenix.pelrivel.utils.PreferenceUtils.getCurrencyChar(context));
    // The default work (10 an hour) is there, so main offers to add the first day.
    assertEquals(10, new ProviderQueries(context).workById(0).getBaseSalary(), 0.001);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Only the no-days label is shown, followed by texts' separator.
    assertEquals(context.getString(R.string.label_no_worktracks) + "|", texts(main.findViewById(R.id.content_frame)));
  }

  @Test
  public void shiftTimerFillsANewDayAndMainShowsItWithTheMonthTotals() throws Exception {
    // The default work is made directly, since this test skips the first-run screen that would
    // create it.
    com.normenix.pelrivel.db.WorkTrackdb.createDefaultWork(context);
    // Selects the main screen that has the action_1 and action_2 buttons this test uses to start,
    // pause and end a shift.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_main_screen", "2").commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // A night shift: started on the 13th, a break 02:00-02:30, ended on the 14th.
    at("2024-03-13T22:00");
    main.findViewById(R.id.action_1).performClick();
    at("2024-03-14T02:00");
    main.findViewById(R.id.action_2).performClick();
    at("2024-03-14T02:30");
    main.findViewById(R.id.action_1).performClick();
    // The screen is built again after the break, which keeps the break's end.
    at("2024-03-14T04:00");
    // A fresh MainActivity must still know about the running shift. Otherwise the action_1 click
    // at 06:00 would not end it and open AddActivity.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    at("2024-03-14T06:00");
    main.findViewById(R.id.action_1).performClick();
    // Ending the shift does not save a day. It starts AddActivity with the fromSwift flag, and
    // that same intent is fed to AddActivity below.
    Intent fromSwift = shadowOf(main).getNextStartedActivity();
    assertTrue(fromSwift.getBooleanExtra("fromSwift", false));

    AddActivity add = Robolectric.buildActivity(AddActivity.class, fromSwift).setup().get();
    // The total button shows 22:00 to 06:00 as eight hours. The stored total checked below is
    // 27000 s = 7.5 hours, the 30 minute break taken off.
    assertEquals("08:00", ((Button) add.findViewById(R.id.total)).getText().toString());
    add.done();
    assertTrue(add.isFinishing());
    try (Cursor c = days()) {
      assertTrue(c.moveToFirst());
      // Saved on the day it started, as the date button showed.
      assertEquals("2024-03-13|22:00|06:00|27000", c.getString(1) + "|" + c.getString(2) + "|"
          + c.getString(3) + "|" + c.getInt(4));
      assertEquals(75, c.getDouble(6), 0.001); // 7.5 worked hours at 10
    }

    main.selectItem(MainActivity.SECTION_MAIN);
    // Returning to the main section reloads its data on a background loader, so the test waits for
    // the month's money text.
    String shown = await(main.findViewById(R.id.content_frame), "$75|");
    assertTrue(shown, shown.contains("22:00|06:00|"));
    assertTrue(shown, shown.contains(context.getString(R.string.monthly_salary) + "|$75|"));
  }

  @Test
  public void addingADayTakesTheTemplateShabatAddonsAndCommentAndRefusesABreakOutsideTheShift() {
    OldDatabaseRule.insertWork(resolver);
    // Stored with auto_insert 1, which AddActivity applies on opening: the total button then reads
    // 10:00, from 14:00 to midnight.
    ContentValues template = new ContentValues();
    template.put("name", "Evening");
    template.put("start", "14:00");
    template.put("end", "00:00");
    template.put("break_start", "18:00");
    template.put("break_end", "18:30");
    template.put("addons", "1;1,20;");
    template.put("deductions", "-1;2,5;");
    template.put("auto_insert", 1);
    resolver.insert(ShiftProvider.ADD_TEMPLATES_CONTENT_URI, template);

    AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
    assertEquals("10:00", ((Button) add.findViewById(R.id.total)).getText().toString());
    add.onDateClick(add.findViewById(R.id.date));
    // The 13th of March 2024 falls on a Wednesday.
    add.onDateSet(null, 2024, 2, 13);
    ((EditText) add.findViewById(R.id.comments)).setText("stock count");
    // Each Shabat field's button is clicked before its onDateSet or onTimeSet, in the order a user
    // would pick them. The window set is from the 15th at 18:00 to the 16th at 19:00.
    ShabatHagFormView shabat = add.findViewById(R.id.shabat_form);
    shabat.findViewById(R.id.start_date).performClick();
    shabat.onDateSet(null, 2024, 2, 15);
    shabat.findViewById(R.id.start_time).performClick();
    shabat.onTimeSet(null, 18, 0);
    shabat.findViewById(R.id.end_date).performClick();
    shabat.onDateSet(null, 2024, 2, 16);
    shabat.findViewById(R.id.end_time).performClick();
    shabat.onTimeSet(null, 19, 0);

    // A break before the shift starts is refused: nothing is saved and the screen stays.
    BreakFormView breakForm = add.findViewById(R.id.interval_form);
    // Only the break start moves, to 13:00, before the 14:00 shift start. The break end keeps the
    // template's 18:30.
    pickTime(breakForm, R.id.interval_start, 13, 0);
    add.done();
    assertFalse(add.isFinishing());
    assertEquals(context.getString(R.string.interval_isnot_inside_error),
        ((TextView) breakForm.findViewById(R.id.error)).getText().toString());
    try (Cursor c = days()) {
      assertEquals(0, c.getCount());
    }

    // Moved back to the template's 18:00, the break lies inside the shift and the same form saves.
    pickTime(breakForm, R.id.interval_start, 18, 0);
    add.done();
    assertTrue(add.isFinishing());
    try (Cursor c = days()) {
      assertTrue(c.moveToFirst());
      // 34200 s is 9.5 hours: ten hours from 14:00 to midnight less the 30 minute break.
      assertEquals("2024-03-13|14:00|00:00|34200|stock count", c.getString(1) + "|" + c.getString(2) + "|"
          + c.getString(3) + "|" + c.getInt(4) + "|" + c.getString(5));
      // 442.5 for the hours (as in ShiftProviderTest: 14-18 and 18:30-22 at 40, 22-22:30 at 150 %,
      // 22:30-00 at 125 % x 150 %), + 20 addon - 5 deduction; the Shabat window (Friday 18:00 to
      // Saturday 19:00) misses this Wednesday.
      assertEquals(457.5, c.getDouble(6), 0.001);
      // The Shabat window is stored with the day even though it adds no pay here.
      assertEquals("2024-03-15,18:00,2024-03-16,19:00,150",
          new ProviderQueries(context).pelriVelById(c.getLong(0)).getShabatHours().toDb());
    }
  }

  @Test
  public void aDayIsShownEditedWithItsBreakKeptAndDeleted() throws Exception {
    com.normenix.pelrivel.db.WorkTrackdb.createDefaultWork(context);
    // 09:00 to 17:00 less the 30 minute break is 7.5 hours, at the default work's 10 an hour: 75.
    long id = addDay(14, 17);
    assertEquals(75, money(id), 0.001);
    ActivityController<PelriVelDetailedActivity> controller = Robolectric.buildActivity(
        PelriVelDetailedActivity.class, new Intent().putExtra("id", id)).setup();
    PelriVelDetailedActivity detail = controller.get();
    idle();
    // The detail screen loads its day off the main thread, so the test waits for the money text.
    String shown = await(detail.findViewById(R.id.root_container), "$75");
    assertTrue(shown, shown.contains("$75"));

    shadowOf(detail).clickMenuItem(R.id.edit);
    Intent edit = shadowOf(detail).getNextStartedActivity();
    assertEquals(id, edit.getLongExtra("id", -1));
    EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
    // Only the end time changes. The break stored with the day must be kept through the edit.
    editor.onTimeClick(editor.findViewById(R.id.end));
    editor.onTimeSet(null, 18, 0);
    editor.done();
    assertTrue(editor.isFinishing());
    // 09:00-18:00 less the 30 minute break: 8.5 hours stored and paid.
    try (Cursor c = days()) {
      assertTrue(c.moveToFirst());
      // 30600 s = 8.5 × 3600.
      assertEquals(30600, c.getInt(4));
      assertEquals(85, c.getDouble(6), 0.001);
    }
    // Pausing and resuming makes the detail screen reload. The check then also rules out the old
    // $75 still being on screen.
    controller.pause().resume();
    idle();
    shown = await(detail.findViewById(R.id.root_container), "$85");
    assertTrue(shown, shown.contains("$85") && !shown.contains("$75"));

    // Delete asks for confirmation first. The positive button removes the row and closes the
    // detail screen.
    shadowOf(detail).clickMenuItem(R.id.delete);
    idle();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(detail.isFinishing());
    try (Cursor c = days()) {
      assertEquals(0, c.getCount());
    }
  }

  /**
   * Depth-first search for a clickable ViewGroup whose first child is a TextView holding the day
   * number. Requiring click listeners skips labels with the same text that are not calendar cells.
   * Returns null when no cell matches.
   */
  private static View dayCell(ViewGroup v, String day) {
    for (int i = 0; i < v.getChildCount(); i++) {
      View child = v.getChildAt(i);
      if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
          && ((ViewGroup) child).getChildAt(0) instanceof TextView
          && day.equals(((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString())
          && child.hasOnClickListeners()) return child;
      if (child instanceof ViewGroup) {
        View found = dayCell((ViewGroup) child, day);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void daysAreListedByMonthAndDeletedTogetherFromTheCalendar() throws Exception {
    com.normenix.pelrivel.db.WorkTrackdb.createDefaultWork(context);
    // The 12th is 7.5 hours and $75. The 14th is 09:00 to 18:00 less the break, 8.5 hours and $85.
    addDay(12, 17);
    addDay(14, 18);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.selectItem(MainActivity.SECTION_SHOW);
    String shown = await(main.findViewById(R.id.content_frame), "$85|");
    assertTrue(shown, shown.contains("09:00|17:00|") && shown.contains("$75|"));

    shadowOf(main).clickMenuItem(R.id.show_as_calendar);
    idle();
    CalendarPickerView calendar = main.findViewById(R.id.calendar_view);
    assertNotNull(calendar);
    // Each day with work shows its hours.
    assertTrue(await(calendar, "|14|8:30|").contains("|12|7:30|"));
    // The long press opens the selection action mode that is read by reflection below. After the
    // clicks on the 12th and the 14th, exactly two dates are selected.
    dayCell(calendar, "12").performLongClick();
    idle();
    dayCell(calendar, "12").performClick();
    dayCell(calendar, "14").performClick();
    assertEquals(2, calendar.getSelectedDates().size());
    // The calendar fragment is the first child fragment of the section fragment held in
    // content_frame.
    ShowAsCalendarFragment month = (ShowAsCalendarFragment) main.getSupportFragmentManager()
        .findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments().get(0);
    // mActionMode is private, so reflection reaches its menu. Delete is then triggered the way a
    // tap in the action bar would trigger it.
    Field mode = ShowAsCalendarFragment.class.getDeclaredField("mActionMode");
    mode.setAccessible(true);
    ((ActionMode) mode.get(month)).getMenu().performIdentifierAction(R.id.delete, 0);
    idle();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    try (Cursor c = days()) {
      assertEquals(0, c.getCount());
    }
    // The emptied month gives way to the Shifts section again, now without days.
    String empty = context.getString(R.string.label_no_works) + "|" + context.getString(R.string.label_no_worktracks) + "|";
    assertEquals(empty, await(main.findViewById(R.id.content_frame), empty));
  }

  @Test
  public void statisticsShowTheMonthPerWorkAndItsCharts() throws Exception {
    com.normenix.pelrivel.db.WorkTrackdb.createDefaultWork(context);
    addDay(12, 17); // the default work: 7.5 hours, $75
    OldDatabaseRule.insertWork(resolver);
    addDay(14, 18, 1); // Bar: 8 hours at 40 and 30 minutes at 125 %, $345
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.selectItem(MainActivity.SECTION_STATS);
    View frame = main.findViewById(R.id.content_frame);
    // 75 + 345 = 420, the month's salary over both works.
    String shown = await(frame, "$420|");
    // Hours 16:00 is 7:30 + 8:30. Extra hours 00:30 comes only from Bar's half hour past eight.
    assertTrue(shown, shown.contains("|Shifts|2|Salary|$420|hours|16:00|Extra hours|00:30|"));
    // All works: a pie of salary and one of hours, each work with its value.
    assertTrue(shown, shown.contains("|Salary 2024|My work|$75|Bar|$345|hours 2024|My work|07:30|Bar|08:30|"));
    // Navigation item 1 narrows the statistics to the default work alone: one shift, $75 and 7:30.
    main.getSupportActionBar().setSelectedNavigationItem(1);
    shown = await(frame, "|Shifts|1|Salary|$75|hours|07:30|");
    assertTrue(shown, shown.contains("|Shifts|1|Salary|$75|hours|07:30|"));
    // The work's salary and hours bars.
    assertEquals(2, ((ViewGroup) main.findViewById(R.id.chart_container)).getChildCount());
  }

  @Test
  public void aMonthOfTwoWorksIsExportedListedOpenedSharedAndDeleted() throws Exception {
    com.normenix.pelrivel.db.WorkTrackdb.createDefaultWork(context);
    addDay(12, 17);
    OldDatabaseRule.insertWork(resolver);
    addDay(14, 18, 1);
    // FileProvider keeps the roots it read for the process; each test has its own external storage.
    Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((java.util.Map<?, ?>) roots.get(null)).clear();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.selectItem(MainActivity.SECTION_EXPORT);
    idle();
    ((Spinner) main.findViewById(R.id.values)).setSelection(2); // this month
    idle();
    // The export file is named from the all-works label and the month's first and last dates,
    // under PelriVel on external storage.
    shadowOf(main).clickMenuItem(R.id.export);
    java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
        "PelriVel/" + context.getString(R.string.all_works) + "_20240301_20240331.html");
    // The export runs in the background, and its toast marks the end.
    until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    assertEquals(context.getString(R.string.exported_successfully), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    String html = new String(java.nio.file.Files.readAllBytes(file.toPath()));
    // The HTML writes dates as dd/MM/yyyy, hours as H:mm and money with its symbol, and the
    // summary line gives the salary without it.
    assertTrue(html, html.contains("<td>My work</td><td>12/03/2024</td><td>09:00</td><td>17:00</td><td>07:30</td><td>$75</td>")
        && html.contains("<td>Bar</td><td>14/03/2024</td><td>09:00</td><td>18:00</td><td>08:30</td><td>$345</td>")
        && html.contains("Salary - 420</br>hours - 16:00"));

    shadowOf(main).clickMenuItem(R.id.view_files);
    Intent view = shadowOf(main).getNextStartedActivity();
    ExportedFilesActivity files = Robolectric.buildActivity(ExportedFilesActivity.class, view).setup().get();
    idle();
    android.widget.ListView list = files.findViewById(android.R.id.list);
    assertEquals(1, list.getCount());
    assertTrue(texts(list).contains("All works_20240301_20240331"));
    // Tapping a file opens it with ACTION_VIEW on a content URI. Its last path segment names a
    // file in the export folder whose bytes must equal the export.
    list.performItemClick(list.getChildAt(0), 0, 0);
    // Opened through the provider: a copy, readable by the viewer.
    Intent open = shadowOf(files).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + "|text/html|content", open.getAction() + "|" + open.getType() + "|" + open.getData().getScheme());
    assertEquals(html, new String(java.nio.file.Files.readAllBytes(
        new java.io.File(file.getParentFile(), open.getData().getLastPathSegment()).toPath())));
    androidx.fragment.app.Fragment pane = files.getSupportFragmentManager().getFragments().get(0);
    pane.onCreateContextMenu(null, list, null);
    list.setItemChecked(0, true);
    idle();
    // The action mode sits in the AppCompat delegate's private mActionMode field, read from the
    // delegate's runtime class.
    Field mode = files.getDelegate().getClass().getDeclaredField("mActionMode");
    mode.setAccessible(true);
    ActionMode actions = (ActionMode) mode.get(files.getDelegate());
    // Upload shares the file with ACTION_SEND, carrying a content URI ending in the file's name as
    // EXTRA_STREAM.
    actions.getMenu().performIdentifierAction(R.id.upload, 0);
    Intent share = shadowOf(files).getNextStartedActivity();
    android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(Intent.ACTION_SEND + "|content|" + file.getName(),
        share.getAction() + "|" + stream.getScheme() + "|" + stream.getLastPathSegment());
    // Delete, once confirmed, removes the file and its list entry asynchronously, so until waits
    // for both.
    actions.getMenu().performIdentifierAction(R.id.delete, 0);
    idle();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    until(() -> !file.exists() && list.getCount() == 0);
    assertEquals(0, list.getCount());
  }

  @Test
  public void aBackupRestoresADayDeletedAfterIt() throws Exception {
    com.normenix.pelrivel.db.WorkTrackdb.createDefaultWork(context);
    addDay(12, 17);
    // Kept so the deleted day can be checked to return under the same id. The two days give 75 +
    // 85 = 160.
    long later = addDay(14, 18);
    // The statistics visited first: their loaders go with the section, and stop with the screen.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    main.get().selectItem(MainActivity.SECTION_STATS);
    await(main.get().findViewById(R.id.content_frame), "$160|");
    main.get().selectItem(MainActivity.SECTION_MAIN);
    idle();
    // After leaving statistics, no observer whose class name contains PelriVelLoader is left on
    // the days URI.
    assertTrue(shadowOf(resolver).getContentObservers(ShiftProvider.WORKTRACKS_CONTENT_URI).stream()
        .noneMatch(o -> o.getClass().getName().contains("PelriVelLoader")));
    main.get().selectItem(MainActivity.SECTION_STATS);
    await(main.get().findViewById(R.id.content_frame), "$160|");
    main.pause().stop();
    // Background failures during backup and restore would not fail the test by themselves. They
    // are collected here and asserted at the end, and the previous handler is kept for restoring.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    BackupRestoreActivity backups = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
    android.widget.ListView list = backups.findViewById(R.id.list);
    // The backup is written off the main thread. The list shows its single entry once it is done.
    shadowOf(backups).clickMenuItem(R.id.backup);
    until(() -> list.getCount() == 1);
    // Deleted straight through the provider after the backup, so only a restore can bring the day
    // back.
    resolver.delete(ContentUris.withAppendedId(ShiftProvider.WORKTRACKS_CONTENT_URI, later), null, null);
    try (Cursor c = days()) {
      assertEquals(1, c.getCount());
    }
    idle();
    list.getChildAt(0).findViewById(R.id.restore).performClick();
    idle();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The done toast marks the end of the restore.
    until(() -> context.getString(R.string.done).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    try (Cursor c = days()) {
      assertEquals(2, c.getCount());
      c.moveToLast();
      // The restored row keeps its original id, its date and its money of 85.
      assertEquals(later + "|2024-03-14|85.0", c.getLong(0) + "|" + c.getString(1) + "|" + c.getDouble(6));
    }
    // Restored before the assertion, so a failure does not leave the collecting handler installed
    // for later tests.
    Thread.setDefaultUncaughtExceptionHandler(handler);
    assertTrue(uncaught.toString(), uncaught.isEmpty());
  }

  @Test
  public void theRatingPromptCountsLaunchesAndItsRateButtonOpensTheStore() {
    // Mode 0 is MODE_PRIVATE.
    android.content.SharedPreferences rater = context.getSharedPreferences("apprater", 0);
    // A first launch counts one and shows no dialog.
    Robolectric.buildActivity(MainActivity.class).setup();
    assertEquals(1, rater.getLong("launch_count", 0));
    assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    // The 100th launch, 100 days after the first: the like dialog, then the rate dialog.
    rater.edit().putLong("launch_count", 99).putLong("date_firstlaunch", 1).commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(100, rater.getLong("launch_count", 0));
    android.app.Dialog rate = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    // Rate now starts the store view, sets dontshowagain so the prompt stays away, and closes the
    // dialog.
    rate.findViewById(R.id.rate_now).performClick();
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + "|market://details?id=com.normenix.pelrivel", store.getAction() + "|" + store.getData());
    assertTrue(rater.getBoolean("dontshowagain", false));
    assertFalse(rate.isShowing());
  }
}
