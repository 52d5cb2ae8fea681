/*
 * Shows a fixed text page titled 人元司令. Its back icon goes through RenYuanSiLingNoteListener, and
 * closeNote, which finishes the given instance, is a static entry point that such a listener can
 * call.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.almanac.RenYuanSiLingNoteListener;

import com.example.mls.mdspaipan.R;

/**
 * Static page on how the 人元司令 is read.
 */
public class RenYuanSiLingNote extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        findViewById(R.id.page_back_iv).setOnClickListener(new RenYuanSiLingNoteListener(this));
        ((TextView) findViewById(R.id.page_title_tv)).setText("人元司令");
        ((TextView) findViewById(R.id.page_text_tv)).setText("人元司令按出生所在的节，以及生于节后第几天取值：" +
                "每个月令中藏有数个天干，节后的天数落在哪一段，就由哪一个天干司令。\n\n" +
                "软件先确定出生前的节(见排盘中的节气)，再数出生于节后第几天，查表得出司令的天干，显示在命宫一行。\n\n" +
                "注：各家分日之说不尽相同，以上结果仅作参考。");
    }

    /**
     * Static, so a listener that holds only the instance can close the page.
     */
    public static void closeNote(RenYuanSiLingNote instance) {
        instance.finish();
    }
}
