package com.example.mls.mdspaipan.Us;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import code.base.app.lib.support.NetworkActivity;

import com.example.mls.mdspaipan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * One article: what the list handed over, and its content asked from the server by a_id.
 */
public class ArticShowNoEdit extends NetworkActivity {
    public TextView titleText, infoText, contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artic_show);
        findViewById(R.id.artic_show_back_iv).setOnClickListener(v -> finish());
        titleText = (TextView) findViewById(R.id.artic_show_title_tv);
        infoText = (TextView) findViewById(R.id.artic_show_info_tv);
        contentText = (TextView) findViewById(R.id.artic_show_content_tv);
        Intent intent = getIntent();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(intent.getLongExtra("up_t", 0)));
        infoText.setText(intent.getStringExtra("u_name") + "  " + time + "  赞" + intent.getIntExtra("a_zan", 0)
                + "  评论" + intent.getIntExtra("a_pl", 0));
        sendRequest(0, ServerApi.articleContentUrl(), "a_id=" + intent.getIntExtra("a_id", 0), "正在加载...");
    }

    @Override
    public void onRequestFail(int id) {
        Toast.makeText(this, "网络故障", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(int id) {
        try {
            JSONObject answer = new JSONObject(getResponse());
            if (answer.getInt("r_code") != 0) {
                Toast.makeText(this, "无法显示内容", Toast.LENGTH_SHORT).show();
                return;
            }
            titleText.setText(answer.getString("a_title"));
            // only samples carry a bz text
            boolean sample = getIntent().getIntExtra("a_type", 0) == StudyMain.sampleType;
            contentText.setText(sample ? answer.optString("bz_str") + "\n\n" + answer.getString("a_content")
                    : answer.getString("a_content"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无法显示内容", Toast.LENGTH_SHORT).show();
        }
    }
}
