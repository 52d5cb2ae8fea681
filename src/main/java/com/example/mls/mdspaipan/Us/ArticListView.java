/*
 * A list screen of articles of one type, built on ListActivityBase. initList reads the type from
 * the intent, picks a cache key and title, and starts the list request with an a_type parameter.
 * parseItems turns the reply's r_page array into Article objects, and createItemView renders each
 * one as a row. Tapping a row records its index in AppState and opens ArticShowNoEdit with the
 * article's fields; onResume later applies comment and like increments from AppState to that item
 * and refreshes. showMenu opens an ArticMenuPopup, and openArticInput and openMyArticList open the
 * input and my-articles screens for the same type after login checks.
 */
package com.example.mls.mdspaipan.Us;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import code.base.app.lib.common.ArticMenuClickListener;
import code.base.app.lib.common.ArticMenuPopup;
import code.base.app.lib.common.Article;
import core.base.app.main.data.AppState;
import code.base.app.lib.support.AuthChecker;
import code.base.app.lib.support.ListActivityBase;
import code.base.app.lib.support.LoginChecker;

import com.example.mls.mdspaipan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticListView extends ListActivityBase {


    /**
     * -1 means no type yet; initList stops with an error toast when the extra is missing or
     * negative, before any request is made.
     */
    public int articType = -1;



    @Override
    public View createItemView( Object obj, int position){
        final LayoutInflater inflater = getLayoutInflater();
        // A new row is inflated on every call; no view is reused.
        LinearLayout StuffLinearLayout2 = (LinearLayout) (inflater.inflate(R.layout.artic_list_item, null));
        TextView bzTimeTv = (TextView)  StuffLinearLayout2.findViewById(R.id.artic_list_item_bz_tv);
        TextView artic_list_item_title_tv = (TextView)  StuffLinearLayout2.findViewById(R.id.artic_list_item_title_tv);
        TextView artic_list_item_time_tv = (TextView)  StuffLinearLayout2.findViewById(R.id.artic_list_item_time_tv);
        TextView artic_list_item_uname_tv = (TextView)  StuffLinearLayout2.findViewById(R.id.artic_list_item_uname_tv);
        TextView artic_list_item_zan_tv = (TextView)  StuffLinearLayout2.findViewById(R.id.artic_list_item_zan_tv);
        TextView artic_list_item_pl_tv = (TextView)  StuffLinearLayout2.findViewById(R.id.artic_list_item_pl_tv);

        Article article = (Article) obj;

        String articTitle = article.title;
        String uName = article.userName;

        // The birth-time line is made visible only for the sample type; for other types it keeps
        // the layout's own visibility.
        if (articType == StudyMain.sampleType) {
            String bzTime = article.bzStr;
            bzTimeTv.setText(bzTime);
            bzTimeTv.setVisibility(View.VISIBLE);
        }
        // A 25-character title shows as its first 19 characters plus "..."; a name longer than 6
        // characters shows as its first 5 plus "...".
        if (articTitle.length() > 20) articTitle = articTitle.substring(0, 19) + "...";
        if (uName.length() > 6) uName = uName.substring(0, 5) + "...";

        String uNameStr =uName;
        // A sex value of 0 gives the female label; any other value gives the male label.
        if (article.userSex == 0) {
            uNameStr = uNameStr + " ,女";

        } else {
            uNameStr = uNameStr + " ,男";
        }

        artic_list_item_title_tv.setText(articTitle);
        artic_list_item_uname_tv.setText(uNameStr);
        artic_list_item_zan_tv.setText(article.likeCount+"");
        artic_list_item_pl_tv.setText(article.commentCount+"");

        // updateTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone.
        Date date = new Date(article.updateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String p_timeStr =  "";
        p_timeStr += format.format(date);
        artic_list_item_time_tv.setText(p_timeStr);

        return StuffLinearLayout2;
    }

    @Override
    public ArrayList<Object> parseItems( String FeedBackMsg){
        Log.v("test","initViewByString:" + FeedBackMsg);
        ArrayList<Object> itemArrayList = new ArrayList<Object>();
        try {
            // 用JSONObject这个内置函数，把字符串包装起来
            JSONObject FeedBack = new JSONObject(FeedBackMsg);
            int rCode = FeedBack.getInt("r_code");
            // Any nonzero r_code yields null, whether or not handleErrorCode dealt with it; parse
            // errors also yield null.
            if(rCode!=0){
                if (LoginChecker.handleErrorCode(rCode, ArticListView.this))return null;
                //无法显示内容。
                return null;
            }
            JSONArray items = FeedBack.getJSONArray("r_page");
            for (int i = 0; i < items.length(); i++) {

                // Every field except bz_str is read with a get method, so one missing field fails
                // the whole page. optString gives an empty string when bz_str is absent.
                JSONObject optJSONObject = (JSONObject) items.get(i);

                Article  article = new Article();

                article.articleId = optJSONObject.getInt("a_id");
                article.userId = optJSONObject.getString("u_id");
                article.title = optJSONObject.getString("a_title");
                article.updateTime = optJSONObject.getLong("a_u_t");
                article.likeCount = optJSONObject.getInt("a_zan");
                article.commentCount = optJSONObject.getInt("a_pl");
                article.bzStr = optJSONObject.optString("bz_str");

                article.userName = optJSONObject.getString("u_name");
                article.userPhotoId = optJSONObject.getString("u_p_id");
                article.userSex = optJSONObject.getInt("u_sex");

                itemArrayList.add(article);
            }

            return itemArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void initList(){
        Intent intent = getIntent();
        if(intent == null) {Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();return;}
        articType = intent.getIntExtra("a_type", -1);
        if(articType<0) {Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();return;}

        String titleS="";
        // Each known type maps to its own cache key and title. A non-negative type that matches
        // none keeps an empty title and sets no cache key here, but the request is still sent.
        if(articType==StudyMain.baseType){setCacheKey("allartic_base");titleS="基础理论";}
        if(articType==StudyMain.skillType){setCacheKey("allartic_skil");titleS="易理杂谈";}
        if(articType==StudyMain.sampleType){setCacheKey("allartic_sample");titleS="案例交流";}
        setTitleText(titleS);

        prepareRequest();
        setRequestParams("a_type=" + articType);

        // 初始化url
        startRequest(ServerApi.articleListUrl());



    }



    @Override
    public void showMenu(){
        // A new popup is built on each call and kept in sharePopup.
        this.sharePopup = new ArticMenuPopup(this, popupClickListener);

        //显示窗口
        ArticMenuPopup pop = this.sharePopup;
        // Anchored to the first child of the activity's content view, at the bottom centre.
        pop.popupWindow.showAtLocation(((ViewGroup) pop.activity.findViewById(android.R.id.content))
                .getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    //保存变量==============================================================================


    public ArticMenuPopup sharePopup;


    //供菜单点击监听器调用的静态方法
    public static void openArticInputFor(ArticListView articListView){
        articListView.openArticInput();
    }
    public final void openArticInput(){
        // Login is checked first, then authorization; either failing returns without opening the
        // editor.
        if (!LoginChecker.checkLogin( this)) return;
        if (!AuthChecker.check( this)) return;

        Intent intent = new Intent(this, ArticInput.class);
        intent.putExtra("a_type", articType);
        startActivity(intent);
    }

    public static void openMyArticListFor(ArticListView articListView){
        articListView. openMyArticList();
    }
    public final void openMyArticList(){
        if (!LoginChecker.checkLogin( this)) return;

        // The user's own list needs only login, not authorization.
        startActivity(new Intent(this, MyArticListView.class).putExtra("a_type", articType));
    }


    /**
     * Built in a field initializer, so the listener receives this activity during construction.
     */
    public View.OnClickListener popupClickListener = new ArticMenuClickListener(this);

    @Override
    public void onResume() {
        super.onResume();

        // The counters are applied to the item at AppState.articleIndex, set in onItemClick, and
        // then reset to 0 so they are applied only once.
        if(AppState.commentsAdded>0 ||
                AppState.likeAdded>0  ){

            Article   article = (Article) getItem(AppState.articleIndex);

            if(AppState.commentsAdded>0 ){//评论数增加
                // If getItem returns null, the counter is still reset and the increment is
                // dropped.
                if(article!=null)    article.commentCount+=AppState.commentsAdded;

                AppState.commentsAdded=0;
            }

            if(AppState.likeAdded>0 ){//点赞数增加
                // Likes grow by exactly one whatever likeAdded holds, e.g. likeAdded 3 still adds
                // 1, while comments add the full count.
                if(article!=null)    article.likeCount++;
                AppState.likeAdded=0;
            }

            refreshList();
        }

    }

    @Override
    public void onItemClick(Object obj, int index){
        // Stored so onResume can update this same row after the detail screen.
        AppState.articleIndex = index;

        Article  article = (Article) obj;

        Intent intent = new Intent(ArticListView.this, ArticShowNoEdit.class);
        intent.putExtra("a_index", index);
        intent.putExtra("a_id", article.articleId);
        intent.putExtra("up_t", article.updateTime);
        intent.putExtra("u_name", article.userName);
        intent.putExtra("u_p_id",article.userPhotoId);
        intent.putExtra("u_id",article.userId);
        intent.putExtra("a_type", articType);

        // The current counts go with the intent so the detail screen starts from the values shown
        // in the list.
        intent.putExtra("a_zan", article.likeCount);
        intent.putExtra("a_pl", article.commentCount);

        startActivity(intent);
    }
}
