/*
 * Shows a fixed help page with the palace-placement rule the app uses. It fills three text views
 * with a title, the month-by-month rule and a closing tip. The back arrow gets a
 * MingGongNoteListener bound to this activity, and closeNote finishes a given instance.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.almanac.MingGongNoteListener;

import com.example.mls.mdspaipan.R;

public class MingGongNote extends Activity{
    /**
     * Public, and assigned only in onCreate, so they are null until that method has run.
     */
    public TextView titleText,ruleText,tipText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_gong_note);
        ImageView back = (ImageView) findViewById(R.id.ming_gong_note_back_iv);
        // The listener is given this activity, which it can pass to closeNote.
        back.setOnClickListener(new MingGongNoteListener(this));
        titleText = (TextView) findViewById(R.id.ming_gong_note1_tv);
        ruleText = (TextView) findViewById(R.id.ming_gong_note2_tv);
        tipText = (TextView) findViewById(R.id.ming_gong_note3_tv);

        String title = "软件所用安命规则如下：";
        titleText.setText(title);

        // Display text only, with nothing computed here. Each line gives a month's solar palace
        // and how many days after that month's solar term the sun moves on. For example, in the
        // first month the sun is in Zi and enters Hai on the fifth day after Yushui, after which
        // the second month is used.
        String mgRule = "正月太阳在子宫，雨水后第五天进入亥宫，以二月安命;\n" +
                "二月太阳在亥宫，春分后第七天进入戌宫，以三月安命;\n" +
                "三月太阳在戌宫，谷雨后第九天进入酉宫，以四月安命;\n" +
                "四月太阳在酉宫，小满后第十天进入申宫，以五月安命;\n" +
                "五月太阳在申宫，夏至后第九天进入未宫，以六月安命;\n" +
                "六月太阳在未宫，大暑后第八天进入午宫，以七月安命;\n" +
                "七月太阳在午宫，处暑后第九天进入巳宫，以八月安命;\n" +
                "八月太阳在巳宫，秋分后第11天进入辰宫，以九月安命;\n" +
                "九月太阳在辰宫，霜降后第13天进入卯宫，以十月安命;\n" +
                "十月太阳在卯宫，小雪后第12天进入寅宫，以冬月安命;\n" +
                "冬月太阳在寅宫，冬至后第八天进入丑宫，以腊月安命;\n" +
                "腊月太阳在丑宫，大寒后第五天进入子宫，以正月安命。\n";
        ruleText.setText(mgRule);

        String tip = "注：以上规则仅作参考，用户可根据命主出生时间在中气后的天数，结合自己的方法手工排命宫";
        tipText.setText(tip);
    }

    /**
     * Static helper that finishes the instance passed in, closing this page.
     */
    public static void closeNote(MingGongNote instance) {
        instance.finish();
    }
}
