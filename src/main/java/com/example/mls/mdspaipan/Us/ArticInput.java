/*
 * An activity where a logged-in user writes and submits an article, or a case study with a
 * birth-time string, to the server. onCreate wires the back button, the confirm button and the
 * birth-time row, reads the article type and any shared case data from the launching intent, and
 * quietly asks the server for the user's state (request id 1), which is stored in
 * AlmanacOutput.userState. The confirm dialog carries SubmitConfirmListener and
 * SubmitCancelListener. submitArticle checks login, authorization and user state, validates and
 * trims the fields, then sends request id 0. The birth-time string comes back from BzTimeInput
 * through onActivityResult.
 */
package com.example.mls.mdspaipan.Us;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.core.bazi.data.AlmanacOutput;
import app.ui.base.util.dialog.Notices;
import code.base.app.lib.common.SubmitCancelListener;
import code.base.app.lib.common.SubmitConfirmListener;
import code.base.app.lib.support.AuthChecker;
import code.base.app.lib.support.LoginChecker;
import code.base.app.lib.support.NetworkActivity;

import com.example.mls.mdspaipan.R;

import org.json.JSONObject;

public class ArticInput extends NetworkActivity {

    //供点击监听器调用的静态方法
    public static void showConfirmDialogFor(ArticInput articInput ){
        articInput.showConfirmDialog();
    }
    /**
     * Each of these static helpers only forwards to the matching instance method or finish() on
     * the given activity.
     */
    public static void submitArticleFor(ArticInput articInput){
        articInput.submitArticle();
    }
    public static void closeArticle(ArticInput articInput){
        articInput.finish();
    }
    public static void launchBzTimeInput(ArticInput articInput){
        articInput.openBzTimeInput();
    }

    public EditText titleEdit;
    public String title = "";
    public EditText contentEdit;
    public String content= "";

    /**
     * The sample type is the default, so without an a_type extra the birth-time row stays visible
     * and submit requires a birth-time string.
     */
    public int articType = StudyMain.sampleType;

    //以下t 五柱时间模块
    public RelativeLayout bzInputLayout = null;
    public TextView bzInputText = null;
    /**
     * Filled from the share intent or from BzTimeInput and shown in bzInputText. Submit sends it
     * as bz_str for sample articles; for any other type submit overwrites it with "bzs".
     */
    public String bzStr = "";

    public final void openBzTimeInput(){
        Intent intent = new Intent(this, BzTimeInput.class);
        // Request code 99 is the one onActivityResult checks; results for any other code are only
        // logged.
        startActivityForResult(intent, 99);
    }

    /**
     * Nothing is submitted here; both buttons get listeners built with this activity.
     */
    public final void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("文章提交")//标题
                .setMessage("文章提交后将不可修改其内容，是否提交？")//内容
                .setPositiveButton("提交", new SubmitConfirmListener(this))//设置确定按钮
                .setNegativeButton("取消", new SubmitCancelListener(this))
                .create();//创建
        dialog.show();//显示

    }


    public final void submitArticle() {
        //如果 没有登录， 直接返回
        if (!LoginChecker.checkLogin( this)) return;
        if (!AuthChecker.check( this)) return;

        //如果不能提交文章----------------
        if (AlmanacOutput.userState==2){
            Notices.show(this, "操作失败");
            return;
        }

        //接下来，获得文章标题，获得文章内容，并且判断是否合法:
        //输入不合法，给客户警告。-------==--------------------------------==
        //记载标题
        this.title = titleEdit.getEditableText().toString();
        if (this.title == null) return;
        this.title = this.title.trim();
        // Trimming comes first, so a title of only spaces counts as empty and shows the toast.
        if (this.title.length() < 1) {
            Toast toast = Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        //记载内容
        this.content = contentEdit.getEditableText().toString();
        if (this.content == null) return;
        this.content = this.content.trim();

        // Length is counted after trimming, e.g. "  abc  " becomes "abc" (3 characters) and is
        // rejected.
        if (this.content.length() < 10) {
            Toast toast = Toast.makeText(this
                    , "文章(或案例论断)信息不能少于10个字符", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // Truncation runs after validation: a 25-character title is sent as its first 20
        // characters, and content is capped at 2000.
        if (this.title.length() > 20) this.title = this.title.substring(0, 20);
        if (this.content.length() > 2000) this.content = this.content.substring(0, 2000);

        //得到bzs， bzp
        String bzsStr ;
        String bzpStr ;
        //如果是案例，那么提交的时候要保存bzs bzp
        if (articType == StudyMain.sampleType) {
            bzsStr = this.bzStr;
            if (bzsStr == null || bzsStr.length() < 1) {
                Toast.makeText(this, "请输入案例的八字信息", Toast.LENGTH_SHORT).show();
                return;
            }

            bzpStr = AlmanacOutput.getBzParam();
            if (bzpStr.length() < 1) {
                Notices.show(ArticInput.this, "数据错误");
                return;
            }
        } else {
            this.bzStr = "bzs";
            bzsStr = this.bzStr;
            bzpStr = "bzp";
        }


        // Example: type 1 with title "T" builds
        // "style=1&title=T&content=...&bz_str=...&bz_param=..." before escaping of each value.
        String content4code = "style=" + this.articType
                + "&title=" + ServerApi.escape(this.title)
                + "&content=" + ServerApi.escape(this.content)
                + "&bz_str=" + ServerApi.escape(bzsStr)
                + "&bz_param=" + ServerApi.escape(bzpStr);
        // Each value is escaped, then the whole query string is encoded at once. Request id 0
        // sends the reply to the submit branch of onRequestSuccess.
        content4code = ServerApi.encode(content4code);

        //网络连接正式开始！
        sendRequest(  0, ServerApi.submitArticleUrl(), content4code, "正在提交...");
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artic_input);

        //默认五柱时间无
        bzStr = "";

        //共有的变量==============================
        titleEdit = (EditText) findViewById(R.id.artic_input_title_et);
        contentEdit = (EditText) findViewById(R.id.artic_input_content_et) ;

        ImageView titleOkIv = (ImageView) findViewById( R.id.activity_artic_input_title_ok_iv);
        ImageView titleBackIv = (ImageView) findViewById( R.id.activity_artic_input_title_back_iv);

        bzInputLayout = (RelativeLayout)
                findViewById(R.id.practice_input_bz_input_rl);
        bzInputText = (TextView)
                findViewById(R.id.practice_input_bz_input_tv);
        LinearLayout titleLL = (LinearLayout) findViewById(R.id.artic_input_title_ll);
        LinearLayout contentLL = (LinearLayout) findViewById(R.id.artic_input_content_ll);

        //设置按钮的响应函数==============================================================
        //设置 五柱输入的点击响应函数
        bzInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticInput.launchBzTimeInput(ArticInput.this) ;
            }
        });

        titleBackIv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                ArticInput.closeArticle(ArticInput.this) ;
            }
        });

        titleOkIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArticInput.showConfirmDialogFor(ArticInput.this) ;
            }
        });

        //==============================================================



        Intent intent = getIntent();
        // Without an intent only a toast shows; setup continues with the default sample type.
        if (intent == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        } else {
            this.articType = intent.getIntExtra("a_type", StudyMain.sampleType);
            Log.v("test", "artic input a_style "+articType);
            // Shared case data is read only when b_share is true and AlmanacOutput.shareEnabled is
            // set.
            boolean bShared = intent.getBooleanExtra("b_share", false);

            //如果是案例分享
            if (articType == StudyMain.sampleType) {

                if (AlmanacOutput.shareEnabled&&bShared) {
                    //接收待保存的信息
                    String savedContent = intent.getStringExtra("saved_content");
                    bzStr = intent.getStringExtra("bz_str");

                    // getStringExtra gives null when the extra is absent; bzStr then stays null
                    // and submit rejects it as missing birth-time data.
                    if (bzStr != null) {
                        if (bzStr.length() > 0) {
                            bzInputText.setText(bzStr);
                        }
                    }
                    if (savedContent != null) {
                        // Only saved text longer than one character is prefilled, with a marker
                        // line saying it is editable.
                        if (savedContent.length() > 1) {
                            contentEdit.setText("(可编辑)\n" + savedContent);
                        }
                    }
                }
            }else {
                // Non-sample articles hide the birth-time row, so bzStr stays empty until submit
                // replaces it.
                bzInputLayout.setVisibility(View.GONE);
            }
        }

        //如果登录了，那么查看它是否允许提交文章。
        if (LoginChecker.isLoggedIn( this)) {
            // Reset before querying, so if the query fails or returns a nonzero r_code the state
            // stays 0 and submit is not blocked by it.
            AlmanacOutput.userState = 0;
            String content = "u_id=" + LoginChecker.userId;

            // Quiet request with no progress message; onRequestFail ignores its failure.
            sendRequestQuietly(  1, ServerApi.userStateUrl(), content);
        }
    }

    @Override
    public void onRequestStart(int ActOption) {

    }

    @Override
    public void onRequestCancel(int ActOption) {

    }

    @Override
    public void onRequestFail(int ActOption) {
        // Only the submit says it failed; the quiet user-state query fails silently.
        if (ActOption != 0) return;
        String toast = "提交失败";
        Toast.makeText(ArticInput.this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(int ActOption) {
        String FeedBackMsg = getResponse();
        Log.v("test", FeedBackMsg);
        if (ActOption == 0) {
            try {
                JSONObject feedback = new JSONObject(FeedBackMsg);
                int rCode = feedback.getInt("r_code");
                // handleErrorCode gets the first chance; if it returns true nothing else is shown.
                // For code 14 the permission toast appears and is followed by the general failure
                // toast.
                if (rCode != 0) {
                    if (LoginChecker.handleErrorCode(rCode, this)) return;
                    if (rCode == 14) {
                        Toast toast = Toast.makeText(ArticInput.this
                                , "只有授权用户，或上月排行的用户才能发表文章"
                                , Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    String toast = "提交失败";
                    Toast.makeText(ArticInput.this, toast, Toast.LENGTH_SHORT).show();
                } else {
                    Toast toast = Toast.makeText(ArticInput.this
                            , "发表成功", Toast.LENGTH_SHORT);
                    toast.show();
                    // Only a zero r_code closes the editor.
                    this.finish();
                }
            } catch (Exception e) {
                String toast = "提交失败";
                e.printStackTrace();
                Toast.makeText(ArticInput.this, toast, Toast.LENGTH_SHORT).show();
            }
        }
        if (ActOption == 1) {
            try {
                JSONObject feedback = new JSONObject(FeedBackMsg);
                int rCode = feedback.getInt("r_code");
                // u_state is read only on a zero r_code; otherwise userState keeps the 0 set in
                // onCreate.
                if (rCode == 0) {
                    AlmanacOutput.userState = feedback.getInt("u_state");
                }

            } catch (Exception e) {
                String toast = "网络故障";
                e.printStackTrace();
                Toast.makeText(ArticInput.this, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.v("test", "p i onActivityResult");


        // Only result code 3 is handled; any other result leaves bzStr and the label unchanged.
        if(resultCode == 3) {
            if (requestCode == 99) {

                // bzStr takes the returned value as is, even null, while the label changes only
                // for a non-empty value.
                bzStr = data.getStringExtra("bz_str");
                Log.v("test", "p i bz_time_input:\n" + bzStr );
                if (bzStr != null) {
                    if (bzStr.length() > 0) {
                        bzInputText.setText(bzStr);
                    }
                }

            }else  {
                Log.v("test", "p i bz_time_input:" + requestCode );
            }
        }
    }
}
