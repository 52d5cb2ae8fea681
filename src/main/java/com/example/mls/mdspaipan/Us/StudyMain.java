/*
 * Shows the study menu and opens ArticListView for the chosen article type. onCreate wires the
 * back icon and three text views, and open gives each view a listener that starts ArticListView
 * carrying that view's type number.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import code.base.app.lib.common.PageBackListener;

import com.example.mls.mdspaipan.R;

/**
 * 学习交流: one entry per article type, each opening its list.
 */
public class StudyMain extends Activity {
    public static int baseType = 1;
    public static int skillType = 2;
    public static int sampleType = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_main);
        findViewById(R.id.study_back_iv).setOnClickListener(new PageBackListener(this));
        open(R.id.study_base_tv, baseType);
        open(R.id.study_skill_tv, skillType);
        open(R.id.study_sample_tv, sampleType);
    }

    /**
     * type is final so the anonymous listener can keep it; each call makes its own listener, so
     * the views never share a type.
     */
    public final void open(int viewId, final int type) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudyMain.this, ArticListView.class);
                // ArticListView receives the type under the key a_type, as 1, 2 or 3 from the
                // fields above.
                intent.putExtra("a_type", type);
                startActivity(intent);
            }
        });
    }
}
