/*
 * Shows one article on a screen that sends three kinds of request, told apart by id: CONTENT when
 * the screen opens, LIKE for the like button, and COMMENT for the send button. The author line and
 * counts are first filled from the intent extras the list passed, then every successful answer
 * refreshes the counts and the full comment list. Like and comment successes raise counters in
 * AppState, which the list reads to update its own counts. A nonzero r_code is first offered to
 * LoginChecker, which signs the user out on code 11.
 */
package com.example.mls.mdspaipan.Us;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import code.base.app.lib.common.PageBackListener;
import code.base.app.lib.support.LoginChecker;
import code.base.app.lib.support.NetworkActivity;
import core.base.app.main.data.AppState;

import com.example.mls.mdspaipan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One article: what the list handed over, and its content and comments asked from the server by
 * a_id. A signed-in user can like it (赞) and comment on it; the list applies those counts from
 * AppState when it resumes.
 */
public class ArticShowNoEdit extends NetworkActivity {
    /**
     * Request ids passed to sendRequest and returned in onRequestSuccess and onRequestFail.
     */
    public static final int CONTENT = 0, LIKE = 1, COMMENT = 2;
    public TextView titleText, infoText, contentText, commentsText;
    public EditText commentEdit;
    public String infoPrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artic_show);
        findViewById(R.id.artic_show_back_iv).setOnClickListener(new PageBackListener(this));
        titleText = (TextView) findViewById(R.id.artic_show_title_tv);
        infoText = (TextView) findViewById(R.id.artic_show_info_tv);
        contentText = (TextView) findViewById(R.id.artic_show_content_tv);
        commentsText = (TextView) findViewById(R.id.artic_show_comments_tv);
        commentEdit = (EditText) findViewById(R.id.artic_show_comment_et);
        findViewById(R.id.artic_show_zan_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        findViewById(R.id.artic_show_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        Intent intent = getIntent();
        // up_t is read as epoch milliseconds; a missing extra gives 0, the start of the epoch in
        // local time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(intent.getLongExtra("up_t", 0)));
        // Kept apart from the counts so showCounts can rebuild the whole line whenever the counts
        // change.
        infoPrefix = intent.getStringExtra("u_name") + "  " + time;
        // The list's counts are shown at once and replaced when the server answers.
        showCounts(intent.getIntExtra("a_zan", 0), intent.getIntExtra("a_pl", 0));
        sendRequest(CONTENT, ServerApi.articleContentUrl(), articleParam(), "正在加载...");
    }

    public String articleParam() {
        // A missing a_id extra sends a_id=0.
        return "a_id=" + getIntent().getIntExtra("a_id", 0);
    }

    public void showCounts(int likes, int comments) {
        // For example, 3 likes and 5 comments append "  赞3  评论5" after the author and time.
        infoText.setText(infoPrefix + "  赞" + likes + "  评论" + comments);
    }

    public final void like() {
        // When nobody is signed in, checkLogin already told the user, so the method just returns.
        if (!LoginChecker.checkLogin(this)) return;
        sendRequest(LIKE, ServerApi.likeUrl(), articleParam(), "正在提交...");
    }

    public final void sendComment() {
        if (!LoginChecker.checkLogin(this)) return;
        // Trimmed, so a comment of only spaces counts as empty and is not sent.
        String comment = commentEdit.getText().toString().trim();
        if (comment.length() == 0) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comment is URL-encoded so that an '&' or '=' in it stays inside pl_content.
        sendRequest(COMMENT, ServerApi.commentUrl(), articleParam() + "&pl_content="
                + ServerApi.escape(comment), "正在提交...");
    }

    @Override
    public void onRequestFail(int id) {
        Toast.makeText(this, "网络故障", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(int id) {
        // Failure message chosen up front so both the error-code path and the catch use the same
        // text for this request.
        String failure = id == CONTENT ? "无法显示内容" : "操作失败";
        try {
            JSONObject answer = new JSONObject(getResponse());
            int rCode = answer.getInt("r_code");
            if (rCode != 0) {
                // On code 11 LoginChecker shows its own notice, so the general failure toast is
                // skipped.
                if (!LoginChecker.handleErrorCode(rCode, this)) {
                    Toast.makeText(this, failure, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Every successful answer, whichever request it answers, carries the current counts
            // and all comments, so the screen is refreshed from each one.
            showCounts(answer.getInt("a_zan"), answer.getInt("a_pl"));
            JSONArray comments = answer.getJSONArray("a_comments");
            StringBuilder lines = new StringBuilder();
            // One comment per line, in the order the server sent them.
            for (int i = 0; i < comments.length(); i++) {
                lines.append(comments.getString(i)).append("\n");
            }
            commentsText.setText(lines.toString());
            if (id == LIKE) {
                // The list screen applies these counters when it resumes.
                AppState.likeAdded++;
                Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
            } else if (id == COMMENT) {
                AppState.commentsAdded++;
                // The input is cleared only after the server accepts the comment, so a failed send
                // keeps the typed text.
                commentEdit.setText("");
                Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
            } else {
                // Title and content are set only for the CONTENT request; like and comment answers
                // leave them as they are.
                titleText.setText(answer.getString("a_title"));
                // only samples carry a bz text
                boolean sample = getIntent().getIntExtra("a_type", 0) == StudyMain.sampleType;
                // optString gives an empty string when bz_str is missing, while a missing
                // a_content throws and ends in the catch.
                contentText.setText(sample ? answer.optString("bz_str") + "\n\n" + answer.getString("a_content")
                        : answer.getString("a_content"));
            }
        } catch (Exception e) {
            // A non-JSON answer or any missing required key lands here and shows the failure
            // message.
            e.printStackTrace();
            Toast.makeText(this, failure, Toast.LENGTH_SHORT).show();
        }
    }
}
