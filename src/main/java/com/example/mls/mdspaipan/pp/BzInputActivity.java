/*
 * Reads a birth entry from the form, checks it and charts it. onCreate finds the views, fills the
 * mode and city spinners and wires the buttons. The mode spinner's listener calls
 * selectSpinnerItem, which sets solar and shows the leap box only for lunar input. onChart reads
 * the fields through readTime, copies the options into the static AlmanacOutput fields and hands
 * the date to chart, which fills the date fields and opens BzShowForm. BzReConInput reuses
 * readTime and chart, so both entry screens share one checking and charting path.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import app.almanac.InputModeSpinnerListener;
import app.almanac.NoteHelper;
import app.common.core.bazi.data.AlmanacOutput;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.TkNote;
import com.example.mls.mdspaipan.Us.StudyMain;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;

import java.util.Calendar;

//出生资料输入界面，排盘入口
public class BzInputActivity extends Activity {
    public EditText nameEdit, yearEdit, monthEdit, dayEdit, hourEdit, minuteEdit, longitudeEdit, placeEdit;
    public RadioButton maleButton;
    public CheckBox timeUnknownBox, leapBox, trueSolarBox, summerBox, lateZiBox;
    public Spinner modeSpinner, citySpinner;
    /**
     * Stays true until the mode spinner picks lunar; it matches position 0, 公历, the spinner's
     * first item.
     */
    public boolean solar = true;

    /**
     * Selector 2 is the mode spinner: position 0 enters a solar date, 1 a lunar one.
     */
    public static void selectSpinnerItem(BzInputActivity activity, int position, int selector) {
        // Other selector values are ignored here.
        if (selector == 2) {
            activity.solar = position == 0;
            activity.leapBox.setVisibility(activity.solar ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Charts a birth entered as solar or lunar date: the date goes to the matching AlmanacOutput
     * fields, the clock time to solarHour and solarMinute, and BzShowForm opens as a new chart.
     */
    public static void chart(Activity from, boolean solar, int[] time, boolean leap) {
        // Only the chosen calendar's date fields are written; the other calendar's fields keep
        // their earlier values, and solarInput tells which set is current.
        AlmanacOutput.solarInput = solar;
        if (solar) {
            AlmanacOutput.solarYear = time[0];
            AlmanacOutput.solarMonth = time[1];
            AlmanacOutput.solarDay = time[2];
        } else {
            AlmanacOutput.lunarYear = time[0];
            AlmanacOutput.lunarMonth = time[1];
            AlmanacOutput.lunarDay = time[2];
        }
        // Leap applies only to lunar input, so a solar entry with the leap box checked still gives
        // false.
        AlmanacOutput.leapMonth = !solar && leap;
        AlmanacOutput.solarHour = time[3];
        AlmanacOutput.solarMinute = time[4];
        // Both values are set on every new chart, whatever an earlier chart left there.
        AlmanacOutput.fromCollection = false;
        AlmanacOutput.showMode = 0;
        from.startActivity(new Intent(from, BzShowForm.class));
    }

    /**
     * year, month, day, hour and minute as entered; null when one is missing or out of range (a
     * solar date must exist, a lunar one is checked when charting).
     */
    public static int[] readTime(boolean solar, String... texts) {
        // The order is year, month, day, hour, minute. Any text that is not an integer after
        // trimming, including an empty field, makes the whole result null.
        int[] time = new int[5];
        try {
            for (int i = 0; i < 5; i++) {
                time[i] = Integer.parseInt(texts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // These checks apply to both calendars. For example, hour 24 or minute 60 is rejected
        // here, while month 2 with day 31 still passes.
        if (time[3] < 0 || time[3] > 23 || time[4] < 0 || time[4] > 59 || time[1] < 1 || time[1] > 12
                || time[2] < 1 || time[2] > 31) {
            return null;
        }
        // A non-lenient Calendar throws on getTime for a day the month lacks, so solar month 2
        // with day 30 returns null; lunar dates skip this step.
        if (solar) {
            Calendar calendar = Calendar.getInstance();
            calendar.setLenient(false);
            // Calendar months are 0-based, hence time[1] - 1.
            calendar.set(time[0], time[1] - 1, time[2]);
            try {
                calendar.getTime();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return time;
    }

    public void onChart() {
        // With the time unknown, hour and minute are sent as 0, so the chart uses 00:00 and the
        // hour and minute fields are never checked.
        boolean unknown = timeUnknownBox.isChecked();
        int[] time = readTime(solar, yearEdit.getText().toString(), monthEdit.getText().toString(),
                dayEdit.getText().toString(), unknown ? "0" : hourEdit.getText().toString(),
                unknown ? "0" : minuteEdit.getText().toString());
        if (time == null) {
            Toast.makeText(this, "出生时间有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Options are copied only after the time is valid, so a rejected entry leaves
        // AlmanacOutput as it was.
        AlmanacOutput.name = nameEdit.getText().toString().trim();
        AlmanacOutput.sex = maleButton.isChecked() ? 1 : 0;
        AlmanacOutput.timeUnknown = unknown;
        AlmanacOutput.trueSolarTime = trueSolarBox.isChecked();
        AlmanacOutput.longitude = longitudeEdit.getText().toString().trim();
        // Longitude counts as used only when its trimmed text is non-empty.
        AlmanacOutput.useLongitude = AlmanacOutput.longitude.length() > 0;
        // The city name is read from NoteHelper.fields straight after parsing the selected entry.
        // Spinner positions match NoteHelper.cities indexes because onCreate built the names in
        // that order.
        new NoteHelper().parse(NoteHelper.cities[citySpinner.getSelectedItemPosition()]);
        AlmanacOutput.cityName = NoteHelper.fields[0];
        AlmanacOutput.summerTime = summerBox.isChecked();
        AlmanacOutput.lateZiHour = lateZiBox.isChecked();
        AlmanacOutput.birthPlace = placeEdit.getText().toString().trim();
        chart(this, solar, time, leapBox.isChecked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_input);
        nameEdit = (EditText) findViewById(R.id.bz_input_name_et);
        maleButton = (RadioButton) findViewById(R.id.bz_input_male_rb);
        yearEdit = (EditText) findViewById(R.id.bz_input_year_et);
        monthEdit = (EditText) findViewById(R.id.bz_input_month_et);
        dayEdit = (EditText) findViewById(R.id.bz_input_day_et);
        hourEdit = (EditText) findViewById(R.id.bz_input_hour_et);
        minuteEdit = (EditText) findViewById(R.id.bz_input_minute_et);
        timeUnknownBox = (CheckBox) findViewById(R.id.bz_input_time_unknown_cb);
        leapBox = (CheckBox) findViewById(R.id.bz_input_leap_cb);
        trueSolarBox = (CheckBox) findViewById(R.id.bz_input_true_solar_cb);
        longitudeEdit = (EditText) findViewById(R.id.bz_input_longitude_et);
        summerBox = (CheckBox) findViewById(R.id.bz_input_summer_cb);
        lateZiBox = (CheckBox) findViewById(R.id.bz_input_late_zi_cb);
        placeEdit = (EditText) findViewById(R.id.bz_input_place_et);

        modeSpinner = (Spinner) findViewById(R.id.bz_input_mode_sp);
        modeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[] {"公历", "农历"}));
        modeSpinner.setOnItemSelectedListener(new InputModeSpinnerListener(this));
        // The leap box is hidden at start because solar defaults to true.
        leapBox.setVisibility(View.GONE);

        // Builds one name per NoteHelper.cities entry, in the same order, each read right after
        // its parse.
        String[] names = new String[NoteHelper.cities.length];
        NoteHelper helper = new NoteHelper();
        for (int i = 0; i < names.length; i++) {
            helper.parse(NoteHelper.cities[i]);
            names[i] = NoteHelper.fields[0];
        }
        citySpinner = (Spinner) findViewById(R.id.bz_input_city_sp);
        citySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));

        findViewById(R.id.bz_input_chart_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChart();
            }
        });
        // Each of these buttons starts its screen with an empty intent.
        open(R.id.bz_input_collection_btn, UserCollectionListForm.class);
        open(R.id.bz_input_study_btn, StudyMain.class);
        open(R.id.bz_input_set_btn, SetForm.class);
        open(R.id.bz_input_tk_btn, TkNote.class);
        open(R.id.bz_input_recon_btn, BzReConInput.class);
    }

    public final void open(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BzInputActivity.this, screen));
            }
        });
    }
}
