/*
 * Edits display options as checkboxes stored in the app_set preferences. onCreate checks each box
 * from its saved value or its default, and onButtonClick writes every box back under its key,
 * commits and closes the screen. KEYS, DEFAULTS and BOXES are parallel arrays: index i ties a key
 * to its default and its checkbox, so a new option must go into all three at the same index.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import app.almanac.SetFormListener;
import code.base.app.lib.common.PageBackListener;

import com.example.mls.mdspaipan.R;

//显示设置，保存在 "app_set"，排盘界面打开时读取
public class SetForm extends Activity {
    public static final String[] KEYS = {"set_canggan", "set_nayin", "set_minggong", "set_shensha", "set_cuncolor",
            "set_jingdu", "set_shangyun", "set_shisui"};
    // the defaults BzShowForm reads with
    public static final boolean[] DEFAULTS = {true, true, true, true, false, true, true, true};
    public static final int[] BOXES = {R.id.set_canggan_cb, R.id.set_nayin_cb, R.id.set_minggong_cb, R.id.set_shensha_cb,
            R.id.set_cuncolor_cb, R.id.set_jingdu_cb, R.id.set_shangyun_cb, R.id.set_shisui_cb};

    public static void onButtonClick(SetForm form) {
        SharedPreferences.Editor editor = form.getSharedPreferences("app_set", MODE_PRIVATE).edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putBoolean(KEYS[i], ((CheckBox) form.findViewById(BOXES[i])).isChecked());
        }
        // commit writes synchronously, so the values are stored before the screen finishes and the
        // next reader sees them.
        editor.commit();
        Toast.makeText(form, "设置已保存", Toast.LENGTH_SHORT).show();
        form.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_form);
        SharedPreferences settings = getSharedPreferences("app_set", MODE_PRIVATE);
        for (int i = 0; i < KEYS.length; i++) {
            ((CheckBox) findViewById(BOXES[i])).setChecked(settings.getBoolean(KEYS[i], DEFAULTS[i]));
        }
        findViewById(R.id.set_form_save_tv).setOnClickListener(new SetFormListener(this));
        findViewById(R.id.set_form_back_iv).setOnClickListener(new PageBackListener(this));
    }
}
