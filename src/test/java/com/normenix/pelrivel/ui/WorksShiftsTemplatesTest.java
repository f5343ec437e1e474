/*
 * Exercises works, their shifts with alerts, and add templates through the activities.
 * CRUDWorkActivity creates works of each salary type. WorkDetailedActivity opens the editor and
 * the shift screen, and CRUDShiftActivity schedules alarms that are checked through
 * ShadowAlarmManager. A template built from CRUDTemplateActivity fills AddActivity. The tests
 * reuse OldScreensTest's at, idle, await and texts and read values back through ProviderQueries
 * and ShiftProvider. setUp freezes the clock at a Thursday noon, and tearDown restores the system
 * clock and the default Locale, which one test switches to German.
 */
package com.normenix.pelrivel.ui;

import static com.normenix.pelrivel.ui.OldScreensTest.at;
import static com.normenix.pelrivel.ui.OldScreensTest.await;
import static com.normenix.pelrivel.ui.OldScreensTest.idle;
import static com.normenix.pelrivel.ui.OldScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.fragment.app.DialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.OldDatabaseRule;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.BreakFormView;
import com.normenix.pelrivel.utils.ExtrasFormView;
import com.normenix.pelrivel.utils.FormLayout;
import com.normenix.pelrivel.utils.GlobalFormView;
import com.normenix.pelrivel.utils.NightFormView;
import com.normenix.pelrivel.wt.Work;
import com.normenix.pelrivel.wt.WorkGlobal;
import java.util.Locale;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;

/** The older version's works (with their shifts and alerts) and add templates, from MainActivity's flows. */
@RunWith(RobolectricTestRunner.class)
public class WorksShiftsTemplatesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Saved because a test sets the default to Germany. tearDown puts this one back.
   */
  private final Locale locale = Locale.getDefault();

  @Before
  public void setUp() throws Exception {
    OldDatabaseRule.forgetOpenHelper();
    at("2024-03-14T12:00"); // a Thursday
  }

  @After
  public void tearDown() {
    DateTimeUtils.setCurrentMillisSystem();
    Locale.setDefault(locale);
  }

  /** A button of the form's first row. */
  private static Button child(FormLayout form, int child) {
    return (Button) ((ViewGroup) form.getRowsContainer().getChildAt(0)).getChildAt(child);
  }

  /** Fills a work of the salary type on CRUDWorkActivity, with 125 % after 08:00 and 150 % 22:00-06:00. */
  private static void fillWork(CRUDWorkActivity crud, int type) {
    ((EditText) crud.findViewById(R.id.name)).setText("Work " + type);
    ((Spinner) crud.findViewById(R.id.sal_type)).setSelection(Work.salTypeToSpinnerPosition(type));
    // Lets the spinner's listener show that salary type's fields, such as the afkada toggle or the
    // tip button, before they are clicked.
    idle();
    crud.onDialogNumberSet(R.id.base_salary, 40, 0, false, 40);
    // Only these two types have an extra control, so only they get the click.
    if (type == Work.HOURTIP_AFKADA_SAL_TYPE) crud.findViewById(R.id.afkada_toggle).performClick();
    if (type == Work.GENTIP2_SAL_TYPE) crud.findViewById(R.id.gen_tipb_rbutton).performClick();
    // Only the beginning day of the global form: its desired hours keep their default.
    GlobalFormView global = crud.findViewById(R.id.global_form);
    global.onDialogNumberSet(R.id.beginning_day, 15, 0, false, 15);
    ExtrasFormView extra = crud.findViewById(R.id.extra_form);
    // The time button is clicked before onTimeSet, so 08:00 fills the threshold. The percentage is
    // then given to the button's own id.
    child(extra, 0).performClick();
    extra.onTimeSet(null, 8, 0);
    extra.onDialogNumberSet(child(extra, 1).getId(), 125, 0, false, 125);
    // The night form is added through the menu item before it can be found and filled.
    crud.onMenuItemClick(new RoboMenuItem(R.id.night_form));
    NightFormView night = crud.findViewById(R.id.night_form);
    child(night, 0).performClick();
    night.onTimeSet(null, 22, 0);
    child(night, 1).performClick();
    night.onTimeSet(null, 6, 0);
    night.onDialogNumberSet(child(night, 2).getId(), 150, 0, false, 150);
    crud.done();
    assertTrue(crud.isFinishing());
  }

  @Test
  public void worksOfEachSalaryTypeAreCreatedShownAndEdited() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The no-works button starts CRUDWorkActivity, and the same intent is reused for every new
    // work.
    main.findViewById(R.id.no_works).performClick();
    Intent create = shadowOf(main).getNextStartedActivity();
    // Works are created in type order, so ids 1 to 7 checked below carry types 0 upward.
    for (int type = 0; type <= Work.DAILY_SAL_TYPE; type++)
      fillWork(Robolectric.buildActivity(CRUDWorkActivity.class, create).setup().get(), type);

    ProviderQueries pq = new ProviderQueries(context);
    for (long id = 1; id <= 7; id++) {
      Work w = pq.workById(id);
      assertEquals("Work " + (id - 1), w.getName());
      assertEquals(id - 1, w.getSalType());
      // The extra and night forms filled above must store exactly OldDatabaseRule's EXTRA and
      // NIGHT text.
      assertEquals(OldDatabaseRule.EXTRA, w.getExtraHours().toDB());
      assertEquals(OldDatabaseRule.NIGHT, w.getNightHours().toDB());
    }
    // The global work keeps the day it was given though its hours were left empty.
    WorkGlobal global = (WorkGlobal) pq.workById(Work.GLOBAL_SAL_TYPE + 1);
    // 08:00 is the desired time left at its default. 15 is the beginning day given in fillWork.
    assertEquals("08:00|15", global.getDesiredTime().toString("HH:mm") + "|" + global.getBeginningDay());

    ActivityController<WorkDetailedActivity> controller = Robolectric.buildActivity(
        WorkDetailedActivity.class, new Intent().putExtra("id", 3L)).setup();
    WorkDetailedActivity detail = controller.get();
    String shown = texts(detail.findViewById(R.id.root_container));
    assertTrue(shown, shown.startsWith("Work 2|") && shown.contains("|125% after 8 hours")
        && shown.contains(context.getString(R.string.shifts) + "|"));

    shadowOf(detail).clickMenuItem(R.id.edit);
    Intent editWork = shadowOf(detail).getNextStartedActivity();
    // Under the German locale numbers are written with a decimal comma. The edited 45.5 must still
    // be parsed and stored as 45.5.
    Locale.setDefault(Locale.GERMANY); // a decimal comma
    CRUDWorkActivity edit = Robolectric.buildActivity(CRUDWorkActivity.class, editWork).setup().get();
    assertEquals("Work 2", ((EditText) edit.findViewById(R.id.name)).getText().toString());
    ((EditText) edit.findViewById(R.id.name)).setText("Bar");
    edit.onDialogNumberSet(R.id.base_salary, 45, 0.5, false, 45.5);
    edit.done();
    assertTrue(edit.isFinishing());
    // Opening the editor again and saving unchanged must keep every value, including the base
    // salary shown with a comma.
    Robolectric.buildActivity(CRUDWorkActivity.class, editWork).setup().get().done();
    Work edited = pq.workById(3);
    assertEquals("Bar|45.5|2|" + OldDatabaseRule.EXTRA + OldDatabaseRule.NIGHT, edited.getName() + "|"
        + edited.getBaseSalary() + "|" + edited.getSalType() + "|" + edited.getExtraHours().toDB()
        + edited.getNightHours().toDB());
    // Resuming makes the detail screen reload, so the new name leads its texts.
    controller.pause().resume();
    assertTrue(texts(detail.findViewById(R.id.root_container)).startsWith("Bar|"));
  }

  @Test
  public void aGlobalWorkFromThe31stCountsItsPeriodUpToToday() {
    // Desired 8 hours a day from the 31st, clamped in shorter months: a 10-hour day today is 2 over.
    ContentValues work = new ContentValues();
    work.put("name", "Office");
    work.put("sal_type", Work.GLOBAL_SAL_TYPE);
    long workId = ContentUris.parseId(context.getContentResolver().insert(ShiftProvider.WORKS_CONTENT_URI, work));
    ContentValues extras = new ContentValues();
    extras.put("work_id", workId);
    // Desired hours 08:00 and beginning day 31, in the same form as the global form's values.
    extras.put("global", "08:00,31");
    context.getContentResolver().insert(ShiftProvider.WORKS_EXTRAS_CONTENT_URI, extras);
    for (String today : new String[] {"2023-03-30", "2023-04-30"}) {
      ContentValues day = new ContentValues();
      day.put("work_id", workId);
      day.put("date", today);
      // 36000 s is 10 hours, 2 over the desired 8.
      day.put("total", 36000);
      long dayId = ContentUris.parseId(context.getContentResolver().insert(ShiftProvider.WORKTRACKS_CONTENT_URI, day));
      ContentValues dayExtras = new ContentValues();
      dayExtras.put("day_id", dayId);
      dayExtras.put("global", "08:00");
      context.getContentResolver().insert(ShiftProvider.WORKTRACKS_EXTRAS_CONTENT_URI, dayExtras);
      // The clock moves to that day before the work is read, so the period runs up to it. In the
      // second round the 30 March day falls before the period start of 31 March, so only the new
      // day's 2 hours count.
      at(today + "T12:00");
      WorkGlobal global = (WorkGlobal) new ProviderQueries(context).workById(workId);
      assertEquals(today, 2, global.getCurrentMonthDevation().getHours());
    }
  }

  @Test
  public void aShiftAlertIsScheduledPostsItsNotificationOnceAndOpensAdd() {
    long workId = OldDatabaseRule.insertWork(context.getContentResolver());
    ActivityController<WorkDetailedActivity> controller = Robolectric.buildActivity(WorkDetailedActivity.class,
        new Intent().putExtra("id", workId)).setup();
    WorkDetailedActivity detail = controller.get();
    // Add new opens CRUDShiftActivity for this work.
    detail.findViewById(R.id.add_new).performClick();
    CRUDShiftActivity crud = Robolectric.buildActivity(CRUDShiftActivity.class,
        shadowOf(detail).getNextStartedActivity()).setup().get();
    ((EditText) crud.findViewById(R.id.name)).setText("Evening");
    crud.onTimeClick(crud.findViewById(R.id.start));
    crud.onTimeSet(null, 18, 0);
    crud.onTimeClick(crud.findViewById(R.id.end));
    crud.onTimeSet(null, 23, 0);
    ((Spinner) crud.findViewById(R.id.notification_spinner)).setSelection(3); // 15 minutes before
    ((ViewGroup) crud.findViewById(R.id.day_buttons)).getChildAt(4).performClick(); // Thursdays
    crud.done();
    assertTrue(crud.isFinishing());

    ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    // 18:00 less the 15 minutes is 17:45, on this Thursday.
    assertEquals(DateTime.parse("2024-03-14T17:45").getMillis(), alarm.getTriggerAtMs());
    at("2024-03-14T17:45");
    // Firing delivers the alarm's pending intent. Idling lets the receiver post the notification
    // and schedule the next alert.
    alarms.fireAlarm(alarm);
    idle();

    Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications().get(0);
    assertEquals("Bar|Shift Evening is about to begin", shadowOf(posted).getContentTitle() + "|"
        + shadowOf(posted).getContentText());
    // The next alert is next Thursday's, not the one that just fired.
    assertEquals(DateTime.parse("2024-03-21T17:45").getMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

    // The content intent may carry several intents. The last one is used to open AddActivity.
    Intent[] opened = shadowOf(posted.contentIntent).getSavedIntents();
    AddActivity add = Robolectric.buildActivity(AddActivity.class, opened[opened.length - 1]).setup().get();
    idle();
    // The shift's start and end fill AddActivity.
    assertEquals("18:00|23:00", ((Button) add.findViewById(R.id.start)).getText() + "|"
        + ((Button) add.findViewById(R.id.end)).getText());
    // Opened without a shift, the shifts spinner's placeholder fills nothing.
    add = Robolectric.buildActivity(AddActivity.class).setup().get();
    idle();
    assertEquals("", ((Button) add.findViewById(R.id.start)).getText().toString());

    // Switched off in the work's shift list, the alert is stored off and its alarm cancelled.
    controller.pause().resume();
    // The alert toggle in the shift's row of the work screen.
    detail.findViewById(R.id.alert).performClick();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    assertFalse(new ProviderQueries(context).getShifts(workId).get(0).getRepeatAlert().isActive());
    // Switched on again, then deleted: its row and its alarm go.
    idle();
    detail.findViewById(R.id.alert).performClick();
    assertFalse(alarms.getScheduledAlarms().isEmpty());
    idle();
    detail.findViewById(R.id.del).performClick();
    idle();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    // After the delete no shift row is left, so its delete button is gone as well.
    assertEquals(null, detail.findViewById(R.id.del));
  }

  @Test
  public void aTemplateMadeFromAddFillsIt() throws Exception {
    OldDatabaseRule.insertWork(context.getContentResolver());
    AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
    // Called with a null view, it shows the template dialog under the tag add_template_dialog.
    add.onTemplateClick(null);
    idle();
    DialogFragment dialog = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("add_template_dialog");
    // The dialog's footer starts CRUDTemplateActivity.
    dialog.getView().findViewById(R.id.footer).performClick();
    CRUDTemplateActivity crud = Robolectric.buildActivity(CRUDTemplateActivity.class,
        shadowOf(add).getNextStartedActivity()).setup().get();
    ((EditText) crud.findViewById(R.id.name)).setText("Morning");
    crud.onTimeClick(crud.findViewById(R.id.start));
    crud.onTimeSet(null, 6, 0);
    crud.onTimeClick(crud.findViewById(R.id.end));
    crud.onTimeSet(null, 14, 0);
    BreakFormView breakForm = crud.findViewById(R.id.interval_form);
    breakForm.findViewById(R.id.interval_start).performClick();
    breakForm.onTimeSet(null, 10, 0);
    breakForm.findViewById(R.id.interval_end).performClick();
    breakForm.onTimeSet(null, 10, 30);
    crud.done();
    assertTrue(crud.isFinishing());

    // The dialog's list reloads off the main thread after the template is saved.
    await(dialog.getView(), "Morning");
    ListView list = dialog.getView().findViewById(R.id.list);
    ((ViewGroup) list.getChildAt(0).findViewById(R.id.title).getParent()).performClick();
    add.done();
    assertTrue(add.isFinishing());
    try (Cursor c = context.getContentResolver().query(ShiftProvider.WORKTRACKS_CONTENT_URI,
        new String[] {"start", "end", "total"}, null, null, null)) {
      assertTrue(c.moveToFirst());
      // 06:00 to 14:00 less the 30 minute break is 7.5 hours: 27000 s.
      assertEquals("06:00|14:00|27000", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2));
    }
  }
}
