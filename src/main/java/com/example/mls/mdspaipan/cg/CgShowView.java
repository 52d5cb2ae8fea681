/*
 * Shows, as a text page titled 称骨, the lunar birth date and hour held in the static AlmanacOutput
 * fields, so a chart must be set there before this screen opens.
 */
package com.example.mls.mdspaipan.cg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.common.core.bazi.data.AlmanacOutput;
import code.base.app.lib.common.PageBackListener;

import com.example.mls.mdspaipan.R;

/**
 * 称骨: shows the lunar birth year, month, day and hour of the chart that it weighs.
 */
public class CgShowView extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        findViewById(R.id.page_back_iv).setOnClickListener(new PageBackListener(this));
        ((TextView) findViewById(R.id.page_title_tv)).setText("称骨");
        // When the time is unknown, timePillar is not read at all; otherwise its second character
        // followed by 时 names the hour.
        String hour = AlmanacOutput.timeUnknown ? "时辰不详" : AlmanacOutput.timePillar.substring(1, 2) + "时";
        ((TextView) findViewById(R.id.page_text_tv)).setText("农历" + AlmanacOutput.lunarYear + "年"
                + (AlmanacOutput.leapMonth ? "闰" : "") + AlmanacOutput.lunarMonthName + "月"
                + AlmanacOutput.lunarDayName + "，" + hour);
    }
}
