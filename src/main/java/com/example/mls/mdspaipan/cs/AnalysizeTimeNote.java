/*
 * Shows, as a text page titled 测算, the luck values kept in the static AnalysisState fields; they
 * are read once in onCreate, so later changes appear only when the screen opens again.
 */
package com.example.mls.mdspaipan.cs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.common.core.bazi.analysis.AnalysisState;
import code.base.app.lib.common.PageBackListener;

import com.example.mls.mdspaipan.R;

/**
 * 测算: shows the current luck period and the year it starts.
 */
public class AnalysizeTimeNote extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        findViewById(R.id.page_back_iv).setOnClickListener(new PageBackListener(this));
        ((TextView) findViewById(R.id.page_title_tv)).setText("测算");
        ((TextView) findViewById(R.id.page_text_tv)).setText("当前大运：" + AnalysisState.luckGanZhi + "\n起运年份："
                + AnalysisState.luckStartAge);
    }
}
