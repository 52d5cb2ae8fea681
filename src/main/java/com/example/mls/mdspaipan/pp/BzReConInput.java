/*
 * Builds a birth time by picking each field from a list instead of typing it. The field spinner
 * sets field and, through selectSpinnerItem, opens showChoices. The dialog's choice comes back to
 * onDialogChoice, which stores it in values at that field and redraws the summary. saveInput
 * passes values through BzInputActivity.readTime and chart, the same path the typed form uses.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.almanac.InputDialogListener;
import app.almanac.InputFinishListener;
import app.almanac.InputSaveListener;
import app.almanac.ReConFieldSpinnerListener;
import app.almanac.ReConModeSpinnerListener;
import app.common.core.bazi.data.AlmanacOutput;

import com.example.mls.mdspaipan.R;

//快速排盘：逐项选择出生年、月、日、时、分
public class BzReConInput extends Activity {
    public static final String[] FIELD_NAMES = {"年", "月", "日", "时", "分"};
    // first value and number of choices of each field
    public static final int[][] FIELD_RANGES = {{1900, 201}, {1, 12}, {1, 31}, {0, 24}, {0, 60}};
    /**
     * Starting values in FIELD_NAMES order, shown by showValues in onCreate.
     */
    public int[] values = {1990, 1, 1, 12, 0};
    public boolean solar = true;
    /**
     * Index into FIELD_NAMES and FIELD_RANGES. It is set before the dialog opens, so
     * onDialogChoice writes to the field the dialog was built for.
     */
    public int field = 0;
    public TextView valuesText;
    public Spinner fieldSpinner;

    /**
     * Selector 2 is the mode spinner (solar or lunar), selector 3 the field spinner: it opens the
     * choice dialog of that field.
     */
    public static void selectSpinnerItem(BzReConInput input, int position, int selector) {
        if (selector == 2) {
            input.solar = position == 0;
        } else if (selector == 3) {
            input.field = position;
            input.showChoices();
        }
    }

    public static void onDialogChoice(BzReConInput input, int which) {
        // Dialog buttons report negative which values, so only list items (0 and up) change a
        // value.
        if (which == DialogInterface.BUTTON_NEGATIVE || which < 0) {
            return;
        }
        // The item index is an offset from the field's first value; for example, year item 90
        // gives 1900 + 90 = 1990.
        input.values[input.field] = FIELD_RANGES[input.field][0] + which;
        input.showValues();
    }

    public static void saveInput(BzReConInput input) {
        int[] time = BzInputActivity.readTime(input.solar, "" + input.values[0], "" + input.values[1],
                "" + input.values[2], "" + input.values[3], "" + input.values[4]);
        if (time == null) {
            Toast.makeText(input, "出生时间有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Name, place and the time-unknown, true-solar and summer-time flags are cleared. Fields
        // not set here, such as longitude and lateZiHour, keep their current values, and leap is
        // always passed as false.
        AlmanacOutput.name = "";
        AlmanacOutput.birthPlace = "";
        AlmanacOutput.timeUnknown = false;
        AlmanacOutput.trueSolarTime = false;
        AlmanacOutput.summerTime = false;
        BzInputActivity.chart(input, input.solar, time, false);
    }

    public final void showChoices() {
        // Makes one item per choice, labelled with the value and its unit; for example, the hour
        // field lists 0时 to 23时.
        String[] items = new String[FIELD_RANGES[field][1]];
        for (int i = 0; i < items.length; i++) {
            items[i] = (FIELD_RANGES[field][0] + i) + FIELD_NAMES[field];
        }
        new AlertDialog.Builder(this).setTitle("选择" + FIELD_NAMES[field])
                .setItems(items, new InputDialogListener(this))
                .setNegativeButton("取消", new InputDialogListener(this)).show();
    }

    public final void showValues() {
        valuesText.setText(values[0] + "年" + values[1] + "月" + values[2] + "日" + values[3] + "时" + values[4] + "分");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_re_con_input);
        valuesText = (TextView) findViewById(R.id.bz_recon_values_tv);
        Spinner modeSpinner = (Spinner) findViewById(R.id.bz_recon_mode_sp);
        modeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[] {"公历", "农历"}));
        modeSpinner.setOnItemSelectedListener(new ReConModeSpinnerListener(this));
        fieldSpinner = (Spinner) findViewById(R.id.bz_recon_field_sp);
        fieldSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, FIELD_NAMES));
        findViewById(R.id.bz_recon_save_tv).setOnClickListener(new InputSaveListener(this));
        findViewById(R.id.bz_recon_finish_iv).setOnClickListener(new InputFinishListener(this));
        showValues();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // set after the first layout pass, so the spinner's initial selection opens no dialog
        fieldSpinner.post(new Runnable() {
            @Override
            public void run() {
                fieldSpinner.setOnItemSelectedListener(new ReConFieldSpinnerListener(BzReConInput.this));
            }
        });
    }
}
