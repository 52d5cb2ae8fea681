/*
 * Takes a sample's bz text and returns it to the calling screen as the bz_str extra with result
 * code 3.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import code.base.app.lib.common.PageBackListener;

import com.example.mls.mdspaipan.R;

/**
 * 案例八字输入: the bz text of a sample goes back to the caller with result code 3.
 */
public class BzTimeInput extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_time_input);
        final EditText bzEdit = (EditText) findViewById(R.id.bz_time_input_et);
        findViewById(R.id.bz_time_input_back_iv).setOnClickListener(new PageBackListener(this));
        findViewById(R.id.bz_time_input_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("bz_str", bzEdit.getText().toString().trim());
                // Result code 3, not RESULT_OK; the text is trimmed and may be empty. Leaving
                // through the back icon finishes without a result, so the caller receives
                // RESULT_CANCELED and no data.
                setResult(3, data);
                finish();
            }
        });
    }
}
