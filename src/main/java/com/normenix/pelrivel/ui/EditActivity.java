/*
 * Edits one stored shift, loaded by the row id passed in the intent, through buttons, pickers and
 * sub-forms, then writes the changes back through the content provider. onCreate runs initViews,
 * populateViews and setTotal in that order, because the forms need the loaded shift's work
 * settings before they are filled. The picker callbacks share the fields inputDate, inputStart and
 * inputEnd, and setTotal derives shiftStart, shiftEnd and the total text from them. done saves the
 * main row, the extras row and the addon and deduction rows, then reloads the shift to store its
 * money total.
 */
package com.normenix.pelrivel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment;
import com.normenix.pelrivel.R;
import com.normenix.pelrivel.db.ProviderQueries;
import com.normenix.pelrivel.db.ShiftProvider;
import com.normenix.pelrivel.utils.AddonFormView;
import com.normenix.pelrivel.utils.BreakFormView;
import com.normenix.pelrivel.utils.DateUtils;
import com.normenix.pelrivel.utils.DoneDiscardActivity;
import com.normenix.pelrivel.utils.ExtrasFormView;
import com.normenix.pelrivel.utils.NightFormView;
import com.normenix.pelrivel.utils.PreferenceUtils;
import com.normenix.pelrivel.utils.ShabatHagFormView;
import com.normenix.pelrivel.utils.Utils;
import com.normenix.pelrivel.utils.WTApplication;
import com.normenix.pelrivel.wt.Addons;
import com.normenix.pelrivel.wt.ShabatHagHours;
import com.normenix.pelrivel.wt.PelriVel;
import com.normenix.pelrivel.wt.PelriVelBreak;
import com.normenix.pelrivel.wt.PelriVelDialy;
import com.normenix.pelrivel.wt.PelriVelGenTip;
import com.normenix.pelrivel.wt.PelriVelGlobal;
import com.normenix.pelrivel.wt.PelriVelHourTip;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Every picker callback finds its target button by view id, carried either as a picker reference
 * or in the dialog's argument bundle, so one handler serves several buttons.
 */
public class EditActivity extends DoneDiscardActivity implements NumberPickerDialogFragment.NumberPickerDialogHandler,PopupMenu.OnMenuItemClickListener,
        CalendarDatePickerDialog.OnDateSetListener, RadialTimePickerDialog.OnTimeSetListener,TimePickerDialogFragment.TimePickerDialogHandler {
    /**
     * Row id of the shift being edited; -1 means the intent carried no id.
     */
    private long id;
    private PelriVel wt;
    private ProviderQueries pq;

    /**
     * The date and radial time dialogs are kept in fields because their callbacks read the target
     * view id back from the arguments of the most recently shown dialog.
     */
    private CalendarDatePickerDialog calendarDatePickerDialog;
    private RadialTimePickerDialog timePickerDialog;

    /**
     * Date and times as the user last picked them; the picker callbacks write these and setTotal
     * reads them.
     */
    private LocalDate inputDate;
    private LocalTime inputStart;
    private LocalTime inputEnd;

    private Button date;
    private Button start;
    private Button end;
    private Button total;
    private EditText comments;
    private Button baseSal;
    private Button genTip;
    private Button genTipb;
    private Button hourTip;
    private Button daily;
    private Button afkada;
    private Button desiredTime;
    private AddonFormView addonForm;
    private AddonFormView deductionForm;
    private BreakFormView intervalForm;
    private ExtrasFormView extraForm;
    private NightFormView nightForm;
    private ShabatHagFormView shabatForm;
    private ShabatHagFormView hagForm;



    /**
     * Derived from inputDate plus the picked times; setTotal moves shiftEnd a day forward for
     * shifts that cross midnight.
     */
    private DateTime shiftStart;
    private DateTime shiftEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
        // With no "id" extra the default -1 is returned and the activity refuses to start.
        this.id = getIntent().getLongExtra("id", -1);
        if(id==-1) throw new RuntimeException("no pelrivel with such id");
        setContentView(R.layout.edit);


        pq = new ProviderQueries(this);
        // Must be loaded before initViews, which reads wt.getWork() to set up the hag and shabat
        // forms.
        wt = pq.pelriVelById(id);

        initViews();
        populateViews();
        setTotal();
    }

    private void initViews() {
        date = (Button) findViewById(R.id.date);
        start = (Button) findViewById(R.id.start);
        end = (Button) findViewById(R.id.end);
        total = (Button) findViewById(R.id.total);
        comments = (EditText) findViewById(R.id.comments);
        baseSal = (Button)findViewById(R.id.base_salary);
        genTip = (Button)findViewById(R.id.gen_tipa);
        genTipb = (Button)findViewById(R.id.gen_tipb);
        hourTip = (Button)findViewById(R.id.hour_tip);
        daily = (Button)findViewById(R.id.daily);
        afkada = (Button)findViewById(R.id.afkada);
        desiredTime = (Button)findViewById(R.id.desired_hours);
        addonForm = (AddonFormView)findViewById(R.id.addom_form);
        deductionForm = (AddonFormView)findViewById(R.id.deduction_form);
        intervalForm = (BreakFormView)findViewById(R.id.interval_form);
        intervalForm.setFragmentManager(getSupportFragmentManager());
        hagForm = (ShabatHagFormView)findViewById(R.id.hag_form);
        shabatForm = (ShabatHagFormView)findViewById(R.id.shabat_form);
        // Each of the two forms gets its own premium value from the work and a type constant that
        // tells it which hours it holds.
        hagForm.init(getSupportFragmentManager(), wt.getWork().getHagPre(), ShabatHagHours.HAG);
        shabatForm.init(getSupportFragmentManager(), wt.getWork().getShabatPre(), ShabatHagHours.SHABAT);

        addonForm.setData(this,R.layout.addon_form, getSupportFragmentManager());
        deductionForm.setData(this,R.layout.deduction_form, getSupportFragmentManager());
        nightForm = (NightFormView)findViewById(R.id.night_form);
        nightForm.setData(this,R.layout.night_hours_form, getSupportFragmentManager());
        extraForm = (ExtrasFormView)findViewById(R.id.extra_form);
        extraForm.setData(this,R.layout.extra_hours_form, getSupportFragmentManager());

        // One shared listener for the six amount buttons; setReference passes the tapped button's
        // id, so onDialogNumberSet writes the number back into that same button.
        View.OnClickListener decimalPicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light).setPlusMinusVisibility(View.INVISIBLE).setReference(v.getId());
                // A String tag on the button, if present, becomes the picker's label text.
                if(v.getTag()!=null && v.getTag() instanceof String){
                    String tag = (String)v.getTag();
                    npb.setLabelText(tag);
                }
            npb.show();
            }
        };
        baseSal.setOnClickListener(decimalPicker);
        afkada.setOnClickListener(decimalPicker);
        hourTip.setOnClickListener(decimalPicker);
        daily.setOnClickListener(decimalPicker);
        genTip.setOnClickListener(decimalPicker);
        genTipb.setOnClickListener(decimalPicker);

        // Here inputStart and inputEnd are still null, so the call sets nothing; populateViews
        // calls it again once they are filled.
        setPelriVelStartEnd();
    }

    private void populateViews() {
        comments.setText(wt.getComments());
        // The button shows the date in the user's preferred format, while inputDate keeps the
        // LocalDate value that is actually saved.
        date.setText(wt.getDate().toString(PreferenceUtils.getDateFormat(this)));
        this.inputDate =  wt.getDate();
        this.inputStart = DateUtils.LocalTime(wt.getStart());
        this.inputEnd = DateUtils.LocalTime(wt.getEnd());
        setPelriVelStartEnd();
        start.setText(wt.getStart());
        end.setText(wt.getEnd());
        total.setText(wt.getTotalHoursString(true));
        // Zero amounts leave the button empty, so they read as unset and done later stores NULL
        // for them.
        if(wt.getBaseSal()>0) baseSal.setText(""+wt.getBaseSal());
        addonForm.insertForm(wt.getAddons());
        // Optional sections are shown only when the shift already holds data for them: parts for
        // addons, deductions, extra and night hours, a non-empty stored string for shabat and hag,
        // and a non-null total for the break.
        if(wt.getAddons().getParts().size()>0)addonForm.setVisibility(View.VISIBLE);
        deductionForm.insertForm(wt.getDeductions());
        if(wt.getDeductions().getParts().size()>0) deductionForm.setVisibility(View.VISIBLE);
        extraForm.insertForm(wt.getExtraHours());
        if(wt.getExtraHours().getParts().size()>0) extraForm.setVisibility(View.VISIBLE);
        nightForm.insertForm(wt.getNightHours());
        if(wt.getNightHours().getParts().size()>0) nightForm.setVisibility(View.VISIBLE);
        shabatForm.populate(wt.getShabatHours());
        if(wt.getShabatHours().toDb().length()>0) shabatForm.setVisibility(View.VISIBLE);
        hagForm.populate(wt.getHagHours());
        if(wt.getHagHours().toDb().length()>0) hagForm.setVisibility(View.VISIBLE);
        intervalForm.populate(wt.getBreak());
        if(wt.getBreak().getTotal()!=null) intervalForm.setVisibility(View.VISIBLE);
        // The base salary row is toggled through its parent view; for salary types 5 and 6 it is
        // hidden even when a value exists.
        if(wt.getBaseSal()>0) ((View) baseSal.getParent()).setVisibility(View.VISIBLE);
        else ((View)baseSal.getParent()).setVisibility(View.GONE);
        if(globalOrDaily()) ((View) baseSal.getParent()).setVisibility(View.GONE);
        // Salary type picks which tip, daily or global fields appear, and the shift object is cast
        // to the matching subclass: types 1 and 2 use PelriVelHourTip, 3 and 4 PelriVelGenTip, 6
        // PelriVelDialy and 5 PelriVelGlobal.
        int salType = wt.getWork().getSalType();
        if(salType ==2){
            PelriVelHourTip wtht = (PelriVelHourTip)wt;
            if(wtht.getAfkada()>0) afkada.setText(""+wtht.getAfkada());
            if(wtht.getHourTip()>0) hourTip.setText(""+wtht.getHourTip());
            ((View)hourTip.getParent()).setVisibility(View.VISIBLE);
            ((View)afkada.getParent()).setVisibility(View.VISIBLE);
        }
        if(salType ==1){
            PelriVelHourTip wtht = (PelriVelHourTip)wt;
            if(wtht.getHourTip()>0) hourTip.setText(""+wtht.getHourTip());
            ((View)hourTip.getParent()).setVisibility(View.VISIBLE);
        }
        if(salType ==3){
            PelriVelGenTip wtgt = (PelriVelGenTip)wt;
            if(wtgt.getGenTip()>0) genTip.setText(""+wtgt.getGenTip());
            ((View)genTip.getParent()).setVisibility(View.VISIBLE);
        }
        if(salType ==4){
            PelriVelGenTip wtgt = (PelriVelGenTip)wt;
            if(wtgt.getGenTip()>0) genTip.setText(""+wtgt.getGenTip());
            if(wtgt.getGenTipb()>0) genTipb.setText(""+wtgt.getGenTipb());
            ((View)genTip.getParent()).setVisibility(View.VISIBLE);
            ((View)genTipb.getParent()).setVisibility(View.VISIBLE);
        }
        if(salType ==6){
            PelriVelDialy wtd = (PelriVelDialy)wt;
            if(wtd.getDaily()>0) daily.setText(""+wtd.getDaily());
            ((View)daily.getParent()).setVisibility(View.VISIBLE);
        }
        if(salType ==5){
            PelriVelGlobal wtg = (PelriVelGlobal)wt;
            // Global shifts show their desired hours as HH:mm, and done saves that same text to
            // the "global" column.
            this.desiredTime.setText(wtg.getDesitredHours().toString("HH:mm"));
            ((View)desiredTime.getParent()).setVisibility(View.VISIBLE);
        }
    }



    /**
     * When either time is empty the total text is left unchanged, which keeps a total picked by
     * hand, and the break form cannot take start and end times.
     */
    private void setTotal() {
        if (TextUtils.isEmpty(start.getText())
                || TextUtils.isEmpty(end.getText())) {
            intervalForm.setStartEndEnabled(false);
        } else {
            shiftStart = inputDate.toDateTime(inputStart);
            shiftEnd = inputDate.toDateTime(inputEnd);
            intervalForm.setStartEndEnabled(true);

            // a shift ending at or before its start runs past midnight
            if (!shiftStart.isBefore(shiftEnd)) {
                // Example: start 22:00 and end 06:00 on the same date give an end before the
                // start, so the end moves to the next day and the total becomes 8 hours; equal
                // times give 24 hours.
                shiftEnd = shiftEnd.plusDays(1);
            }
            Interval it = new Interval(shiftStart, shiftEnd);
            // PeriodType.time() has no day field, so a 24-hour shift prints as 24 hours instead of
            // one day.
            Period p = it.toPeriod(PeriodType.time());
            total.setText(DateUtils.getPeriodFormatter().print(p));
        }
    }

    @Override
    public void done() {
        // Nothing is written and the screen stays open when validation fails.
        if(validInput()) {
            ContentValues values = new ContentValues();
            // values fills the main shift row, and extraValues fills the separate extras row under
            // the same id.
            ContentValues extraValues = new ContentValues();

            // The date is stored as ISO yyyy-MM-dd whatever the display format is.
            values.put("date", inputDate.toString("yyyy-MM-dd"));
            values.put("start", start.getText().toString());
            values.put("end", end.getText().toString());
            // The displayed total includes the break; the break is taken off below, as AddActivity
            // stores it.
            values.put("total", DateUtils.LocalTimeToSeconds(total.getText().toString()));
            // The String and TextView overloads store NULL for empty text, so a cleared field
            // wipes the stored value.
            putValue(values,baseSal.getText().toString(),"base_salary");
            putValue(values,comments.getText().toString(),"comments");
            // Tips share columns by salary type: hourly tip and gen tip both go to tip_a, and only
            // type 4 also writes tip_b.
            int salType = wt.getWork().getSalType();
            if(salType ==2 ) putValue(extraValues,afkada,"afkada");
            if(salType ==1 || salType ==2 ) putValue(extraValues,hourTip,"tip_a");
            if(salType ==3) putValue(extraValues,genTip,"tip_a");
            if(salType ==4){
                putValue(extraValues,genTip,"tip_a");
                putValue(extraValues, genTipb, "tip_b");
            }
            if(salType ==6) putValue(extraValues,daily,"daily");
            if(salType ==5) putValue(extraValues,desiredTime.getText().toString(),"global");

            PelriVelBreak wtInterval = intervalForm.getPelriVelBreak();
            putValue(extraValues,wtInterval.toDb(),"break");
            // Example: a total of 08:30 is 30600 seconds; a 30-minute break gives 30600 - 1800 =
            // 28800 seconds stored.
            if (wtInterval.getTotal() != null) values.put("total", values.getAsInteger("total") - wtInterval.getTotal().toStandardSeconds().getSeconds());

            // Each use_ flag is true exactly when its form produced a non-empty stored string.
            putValueBoolean(values,extraForm.toDb(), "use_extra");
            putValueBoolean(values,nightForm.toDb(), "use_night");
            putValueBoolean(values,shabatForm.toDb(), "use_shabat");
            putValueBoolean(values,hagForm.toDb(), "use_hag");

            putValue(extraValues,extraForm.toDb(),"extra");
            putValue(extraValues,nightForm.toDb(),"night");
            putValue(extraValues,shabatForm.toDb(),"shabat");
            putValue(extraValues,hagForm.toDb(),"hag");


            // Every existing addon row for this shift is deleted first, so the loop below leaves
            // exactly the parts now in the form.
            getContentResolver().delete(ShiftProvider.ADDONS_CONTENT_URI, "day_id=?", new String[]{"" + wt.getId()});
            for(Addons.AddonPart part:addonForm.getAddons()){
                ContentValues partValues = new ContentValues();
                partValues.put("addon_id",part.getId());
                partValues.put("amount",part.getAmount());
                partValues.put("day_id",this.id);
                getContentResolver().insert(ShiftProvider.ADDONS_CONTENT_URI,partValues);
            }

            for(Addons.AddonPart part:deductionForm.getAddons()){
                ContentValues partValues = new ContentValues();
                partValues.put("addon_id",part.getId());
                partValues.put("amount",part.getAmount());
                partValues.put("day_id",this.id);
                getContentResolver().insert(ShiftProvider.DEDUCTION_CONTENT_URI,partValues);
            }

            // The main row and the extras row are updated before the money is computed, so the
            // reload below reads the new values.
            getContentResolver().update(ContentUris.withAppendedId(ShiftProvider.WORKTRACKS_CONTENT_URI, id), values,null,null);
            getContentResolver().update(ContentUris.withAppendedId(ShiftProvider.WORKTRACKS_EXTRAS_CONTENT_URI, id), extraValues,null,null);
            // reload the saved shift to recompute its money total
            PelriVel moneyCalc = pq.pelriVelById(id);
            ContentValues values1 = new ContentValues();
            values1.put("money", moneyCalc.getTotalMoney());
            getContentResolver().update(ContentUris.withAppendedId(ShiftProvider.WORKTRACKS_CONTENT_URI, id), values1,null,null);

            finish();
        }
    }

    public void onDateClick(View b) {
        DateTime now = DateTime.now();
        FragmentManager fm = getSupportFragmentManager();
        // The dialog opens on today's date, not the shift's; the month is decreased by one because
        // the picker counts months from zero, and onDateSet adds it back.
        calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(this, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth(),
                Utils.getDatePickerLocale(getApplicationContext()));
        Bundle ref = new Bundle();
        // The tapped view's id rides in the argument bundle, and onDateSet reads it back to find
        // the button.
        ref.putInt("id",b.getId());
        calendarDatePickerDialog.setArguments(ref);
        calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
    }

    public void onTimeClick(View b) {
        FragmentManager fm = getSupportFragmentManager();
        DateTime now = DateTime.now();
        // A preference picks the radial dialog or the keypad picker; both open on the current
        // time.
        if(PreferenceUtils.usingRdialPicker(this)){
            timePickerDialog = RadialTimePickerDialog.newInstance(this, now.getHourOfDay(), now.getMinuteOfHour(), DateFormat.is24HourFormat(this));
            Bundle ref = new Bundle();
            ref.putInt("id",b.getId());
            // For the total button the radial dialog gets mode 1, and the keypad picker gets HH:MM
            // mode.
            if(b.getId() == R.id.total)
                ref.putInt("mode", 1);
            timePickerDialog.setArguments(ref);
            timePickerDialog.show(fm, "fragment_time_picker_name");
        }else{
            TimePickerBuilder tpb = new TimePickerBuilder().setFragmentManager(getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light).setReference(b.getId());
            if(b.getId() == R.id.total)
                tpb.setHHMMMode(true);
            tpb.show();
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // The target id comes from timePickerDialog, the radial dialog most recently shown by
        // onTimeClick.
        int id = timePickerDialog.getArguments().getInt("id");
        Button b = (Button) findViewById(id);
        b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
        updateTimesAndTotal(b, hourOfDay, minute);

    }

    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear,
            int dayOfMonth) {
        int id = calendarDatePickerDialog.getArguments().getInt("id");
        Button b = (Button) findViewById(id);
        // monthOfYear is zero-based, hence the +1, so a picked month value of 0 becomes January.
        b.setText(new LocalDate(year,monthOfYear+1,dayOfMonth).toString(PreferenceUtils.getDateFormat(this)));
        // Only the date button updates inputDate; shiftStart and shiftEnd move with it, and the
        // total is not recomputed because it depends only on the times.
        if (b.getId() == R.id.date) {
            this.inputDate = new LocalDate(year,monthOfYear+1,dayOfMonth);
            if(inputEnd!=null) this.shiftEnd = this.inputDate.toDateTime(inputEnd);
            if(inputStart!=null) this.shiftStart = this.inputDate.toDateTime(inputStart);
        }
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal,
            boolean isNegative, double fullNumber) {
        TextView tv = (TextView) findViewById(reference);
        // US symbols force '.' as the decimal separator in every locale, and at most three
        // decimals are kept: 30.0 shows "30", 12.5 shows "12.5", 1.23456 shows "1.235".
        DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
        tv.setText(df.format(fullNumber));
    }


    /**
     * Each time is combined with inputDate only when it is set; the overnight shift is handled in
     * setTotal, not here.
     */
    private void setPelriVelStartEnd() {
        if (this.inputStart != null){
            this.shiftStart = this.inputDate.toDateTime(inputStart);
        }
        if (this.inputEnd != null){
            this.shiftEnd = this.inputDate.toDateTime(inputEnd);
        }

    }

    /**
     * Empty text becomes NULL, so optional columns are cleared rather than set to an empty string.
     */
    public static void putValue(ContentValues values,TextView v,String col){
        if (TextUtils.isEmpty(v.getText().toString()))  values.putNull(col);
        else values.put(col, v.getText().toString());
    }

    public static void putValue(ContentValues values,String str,String col){
        if (TextUtils.isEmpty(str))  values.putNull(col);
        else values.put(col,str);
    }

    /**
     * Stores a flag: false for null or empty text, true otherwise.
     */
    public static void putValueBoolean(ContentValues values,String str,String col){
        if (TextUtils.isEmpty(str))  values.put(col,false);
        else values.put(col,true);
    }

    /**
     * Zero is treated as no value and stored as NULL; the int overload below follows the same
     * rule.
     */
    public static void putValue(ContentValues values,double val,String col){
        if (val==0)  values.putNull(col);
        else values.put(col, val);
    }

    public static void putValue(ContentValues values,int val,String col){
        if (val==0)  values.putNull(col);
        else values.put(col, val);
    }

    /**
     * The menu lists only sections that are still hidden, each item using the section's view id so
     * onMenuItemClick can find it again.
     */
    public void onExtraFieldsClick(View v){
        PopupMenu pop = new PopupMenu(this,v);
        if(addonForm.getVisibility()== View.GONE) pop.getMenu().add(0,addonForm.getId(),0,getResources().getString(R.string.addons));
        if(deductionForm.getVisibility()==View.GONE) pop.getMenu().add(0,deductionForm.getId(),0,getResources().getString(R.string.deduction));
        if(intervalForm.getVisibility()==View.GONE) pop.getMenu().add(0,intervalForm.getId(),0,getResources().getString(R.string.interval));
        // Salary types 5 and 6 are offered only addons, deductions and the break.
        if(!globalOrDaily()){
            // Base salary counts as hidden by its parent's visibility, since populateViews shows
            // and hides that row through its parent.
            if(((View) baseSal.getParent()).getVisibility()==View.GONE) pop.getMenu().add(0,baseSal.getId(),0,getResources().getString(R.string.base_salary));
            if(extraForm.getVisibility()==View.GONE) pop.getMenu().add(0,extraForm.getId(),0,getResources().getString(R.string.extra_hours));
            if(nightForm.getVisibility()==View.GONE) pop.getMenu().add(0,nightForm.getId(),0,getResources().getString(R.string.night_hours));
            if(shabatForm.getVisibility()==View.GONE) pop.getMenu().add(0,shabatForm.getId(),0,getResources().getString(R.string.shabat_hours));
            if(hagForm.getVisibility()==View.GONE) pop.getMenu().add(0,hagForm.getId(),0,getResources().getString(R.string.hag_hours));
        }
        pop.setOnMenuItemClickListener(this);
        pop.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The item id is the view id set in onExtraFieldsClick; the parent is shown too when it is
        // a FrameLayout, which reveals rows like base salary.
        View clicked = findViewById(menuItem.getItemId());
        if(clicked!=null) {
            clicked.setVisibility(View.VISIBLE);
            if(clicked.getParent() instanceof FrameLayout)((View)clicked.getParent()).setVisibility(View.VISIBLE);
        }
        // Once every section that type can offer is visible, the add-fields button is hidden. Base
        // salary is not part of the check, so the button can disappear while base salary is still
        // hidden.
        if(!globalOrDaily()) {
            if (addonForm.getVisibility() == View.VISIBLE &&
                    deductionForm.getVisibility() == View.VISIBLE &&
                    intervalForm.getVisibility() == View.VISIBLE &&
                    extraForm.getVisibility() == View.VISIBLE &&
                    nightForm.getVisibility() == View.VISIBLE &&
                    shabatForm.getVisibility() == View.VISIBLE &&
                    hagForm.getVisibility() == View.VISIBLE)
                findViewById(R.id.add_extra_fields).setVisibility(View.GONE);
        }
        else{
            if (addonForm.getVisibility() == View.VISIBLE &&
                    deductionForm.getVisibility() == View.VISIBLE &&
                    intervalForm.getVisibility() == View.VISIBLE)
                findViewById(R.id.add_extra_fields).setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * True for salary types 5 and 6, the two types populateViews handles through PelriVelGlobal
     * and PelriVelDialy.
     */
    private boolean globalOrDaily() {
        return wt.getWork().getSalType()==5 || wt.getWork().getSalType()==6;
    }

    private boolean validInput() {
        // The break form checks itself against the total in seconds and the start-end interval on
        // inputDate; && stops at the first failing check, so later forms are not checked then.
        return  intervalForm.isValid(DateUtils.LocalTimeToSeconds(total.getText().toString())
                ,DateUtils.Interval(start.getText().toString(),end.getText().toString(),inputDate)) &&
                hagForm.validInput() && shabatForm.validInput();
    }

    @Override
    protected void onStart(){
        super.onStart();
        ((WTApplication) getApplication()).sendScreen("Edit");
    }


    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
        // reference is the view id given to setReference in onTimeClick.
        Button b = (Button) findViewById(reference);
        b.setText(new LocalTime(hourOfDay, minute).toString("HH:mm"));
        updateTimesAndTotal(b, hourOfDay, minute);
    }

    /**
     * Start and end update the stored times, and setTotal then recomputes the total.
     */
    private void updateTimesAndTotal(View b, int hourOfDay, int minute) {
        if (b.getId() == R.id.start){
            inputStart = new LocalTime(hourOfDay, minute);
        }
        if (b.getId() == R.id.end){
            inputEnd = new LocalTime(hourOfDay, minute);
        }
        // a manually entered total replaces the start/end times
        if (b.getId() == R.id.total){
            start.setText("");
            end.setText("");
        }
        setTotal();
    }
}
