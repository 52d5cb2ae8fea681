/*
 * Covers the article feature end to end against a local article server on port 8765: listing by
 * type, writing with an optional chart string for cases, opening, liking, commenting and the
 * user's own list. It also covers the member and sign-in checks, local input validation, and
 * server refusals and outages. Helpers open the study screen, follow it into the list for a type,
 * open the editor through the list's menu popup and submit through the confirm dialog, waiting for
 * background requests through TestSupport.waitFor.
 */
package com.example.mls.mdspaipan.Us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.core.bazi.data.AlmanacOutput;
import code.base.app.lib.common.Article;
import code.base.app.lib.support.ListActivityBase;
import server.stub.ArticleServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    final TestSupport app = new TestSupport();
    /**
     * Not final, because the outage test stops it and sets it to null.
     */
    ArticleServer server = new ArticleServer();

    @Before
    public void startServer() throws Exception {
        server.start(8765);
        // Clearing the shared list cache makes each list fetch afresh from this server.
        ListActivityBase.cache.clear();
        AlmanacOutput.solarYear = 1990;
    }

    @After
    public void tearDown() {
        app.destroyAll();
        // Skips the stop when a test has already stopped the server and dropped it.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Type 1 opens the base-article list; any other value opens the case list, which the tests use
     * as type 3. A list is ready once its progress indicator is cleared.
     */
    ArticListView list(int type) throws Exception {
        StudyMain study = app.start(StudyMain.class);
        study.findViewById(type == 1 ? R.id.study_base_tv : R.id.study_sample_tv).performClick();
        ArticListView list = app.follow(study, ArticListView.class);
        TestSupport.waitFor(() -> list.progress == null);
        return list;
    }

    ArticInput write(ArticListView list, String title, String content) {
        list.findViewById(R.id.list_base_menu_iv).performClick();
        list.sharePopup.popupWindow.getContentView().findViewById(R.id.artic_menu_new_tv).performClick();
        ArticInput input = app.follow(list, ArticInput.class);
        ((EditText) input.findViewById(R.id.artic_input_title_et)).setText(title);
        ((EditText) input.findViewById(R.id.artic_input_content_et)).setText(content);
        return input;
    }

    /**
     * Idling first lets the editor finish any pending setup before the OK click; the dialog's
     * positive button then confirms the submit.
     */
    static void submit(ArticInput input) {
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.activity_artic_input_title_ok_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void submittedArticlesAreListedUnderTheirTypeNewestFirstAndOpen() throws Exception {
        TestSupport.signIn(true);
        ArticListView base = list(1);
        for (String title : new String[] {"五行", "十神"}) {
            // The surrounding spaces and the '&', '=' and '%' characters check that content is
            // trimmed and survives the form encoding, as the text compared when the article is
            // opened shows.
            ArticInput input = write(base, title, "  一篇讲" + title + "的文章，A&B=C，100%  ");
            // Base articles hide the chart-string row; only case articles use it.
            assertEquals(View.GONE, input.findViewById(R.id.practice_input_bz_input_rl).getVisibility());
            submit(input);
            TestSupport.waitFor(input::isFinishing);
            assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        }
        ArticListView sample = list(3);
        ArticInput input = write(sample, "一个案例", "此造财多身弱，运行比劫而发。");
        input.findViewById(R.id.practice_input_bz_input_rl).performClick();
        BzTimeInput bz = app.follow(input, BzTimeInput.class);
        ((EditText) bz.findViewById(R.id.bz_time_input_et)).setText("甲 乙 丙 丁\n子 丑 寅 卯 男");
        bz.findViewById(R.id.bz_time_input_ok_tv).performClick();
        // The chart input returns result code 3. Separate controllers do not pass results between
        // them, so the result is handed to the editor by hand.
        assertEquals(3, shadowOf(bz).getResultCode());
        shadowOf(input).receiveResult(new Intent(input, BzTimeInput.class), 3, shadowOf(bz).getResultIntent());
        assertEquals("甲 乙 丙 丁\n子 丑 寅 卯 男", ((TextView) input.findViewById(R.id.practice_input_bz_input_tv)).getText().toString());
        submit(input);
        TestSupport.waitFor(input::isFinishing);

        ArticListView bases = list(1);
        // Newest first: the later 十神 is row 0 and 五行 is row 1.
        assertEquals(2, bases.items.size());
        assertEquals("十神", ((Article) bases.getItem(0)).title);
        assertEquals("五行", ((Article) bases.getItem(1)).title);
        ArticListView samples = list(3);
        assertEquals(1, samples.items.size());
        View row = ((ListView) samples.findViewById(R.id.list_base_lv)).getAdapter().getView(0, null, null);
        assertEquals("甲 乙 丙 丁\n子 丑 寅 卯 男", ((TextView) row.findViewById(R.id.artic_list_item_bz_tv)).getText().toString());
        // Index 2 is the third article stored, the case; it carries the signed-in user's id.
        assertTrue(server.articles.get(2).getString("a_content").startsWith("此造财多身弱"));
        assertTrue(server.articles.get(2).getString("u_id").equals("tester"));

        ((ListView) bases.findViewById(R.id.list_base_lv)).performItemClick(null, 1, 0);
        ArticShowNoEdit shown = app.follow(bases, ArticShowNoEdit.class);
        TestSupport.waitFor(() -> shown.titleText.getText().length() > 0);
        assertEquals("五行", shown.titleText.getText().toString());
        assertEquals("一篇讲五行的文章，A&B=C，100%", shown.contentText.getText().toString());

        bases.findViewById(R.id.list_base_menu_iv).performClick();
        bases.sharePopup.popupWindow.getContentView().findViewById(R.id.artic_menu_mine_tv).performClick();
        MyArticListView mine = app.follow(bases, MyArticListView.class);
        // The own list holds all three articles of both types, and the case written last comes
        // first.
        TestSupport.waitFor(() -> mine.items.size() == 3);
        assertEquals("一个案例", ((Article) mine.getItem(0)).title);
    }

    @Test
    public void writingNeedsAMemberAndTheOwnListASignedInUser() throws Exception {
        // Without signIn(true) the user is not a paid member, so the new-article item shows the
        // member toast instead of opening the editor.
        ArticListView base = list(1);
        base.findViewById(R.id.list_base_menu_iv).performClick();
        base.sharePopup.popupWindow.getContentView().findViewById(R.id.artic_menu_new_tv).performClick();
        assertEquals("会员可使用此功能", ShadowToast.getTextOfLatestToast());
        TestSupport.signOut();
        ArticListView.openArticInputFor(base);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ArticListView.openMyArticListFor(base);
        // With no user signed in, the own-list entry starts nothing.
        assertNull(shadowOf(base).getNextStartedActivity());
    }

    @Test
    public void theLocalUserListsOwnArticlesLikesAndComments() throws Exception {
        // Stores two articles directly on the server under two users. Going by the comment text
        // checked below, the default user is "local", so only 五行 belongs to it.
        server.answer("/artic/submit", ServerApi.encode("style=1&title=五行&content=一篇讲五行的文章&bz_str=&bz_param="), "local");
        server.answer("/artic/submit", ServerApi.encode("style=1&title=十神&content=一篇讲十神的文章&bz_str=&bz_param="), "other");
        ArticListView base = list(1);
        base.findViewById(R.id.list_base_menu_iv).performClick();
        base.sharePopup.popupWindow.getContentView().findViewById(R.id.artic_menu_mine_tv).performClick();
        MyArticListView mine = app.follow(base, MyArticListView.class);
        TestSupport.waitFor(() -> mine.progress == null);
        assertEquals(1, mine.items.size());
        assertEquals("五行", ((Article) mine.getItem(0)).title);
        // The own list opens with the type of the list it came from.
        assertEquals(1, mine.articType);

        ((ListView) base.findViewById(R.id.list_base_lv)).performItemClick(null, 0, 0);
        ArticShowNoEdit shown = app.follow(base, ArticShowNoEdit.class);
        TestSupport.waitFor(() -> shown.progress == null);
        // An empty comment is refused locally with a toast.
        shown.findViewById(R.id.artic_show_send_tv).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        shown.findViewById(R.id.artic_show_zan_tv).performClick();
        waitForToast("点赞成功");
        shown.commentEdit.setText(" 说得好 ");
        shown.findViewById(R.id.artic_show_send_tv).performClick();
        waitForToast("评论成功");
        // The comment is trimmed and shown as "user：text" with a trailing newline.
        assertEquals("local：说得好\n", shown.commentsText.getText().toString());
        assertTrue(shown.infoText.getText().toString().endsWith("赞1  评论1"));
        // Index 1 is 十神, the article stored second and opened from row 0.
        assertEquals(1, server.articles.get(1).getInt("a_zan"));

        // Resuming the list reloads it, so the like and comment just made appear in the counts.
        base.onResume(); // back on the list
        assertEquals("十神", ((Article) base.getItem(0)).title);
        assertEquals(1, ((Article) base.getItem(0)).likeCount);
        assertEquals(1, ((Article) base.getItem(0)).commentCount);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: a blank title, then content under
     * 10 characters after trimming ("太短的内容" is 5), then a case with no chart string. Nothing
     * reaches the server, so there is no progress indicator and no stored article.
     */
    @Test
    public void badInputIsRefusedBeforeAnyRequest() throws Exception {
        TestSupport.signIn(true);
        ArticInput input = write(list(3), "   ", "足够长的一段文章内容呢");
        submit(input);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.artic_input_title_et)).setText("标题");
        ((EditText) input.findViewById(R.id.artic_input_content_et)).setText("  太短的内容  ");
        submit(input);
        assertEquals("文章(或案例论断)信息不能少于10个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.artic_input_content_et)).setText("足够长的一段文章内容呢");
        submit(input);
        assertEquals("请输入案例的八字信息", ShadowToast.getTextOfLatestToast());
        assertNull(input.progress);
        assertEquals(0, server.articles.size());
    }

    @Test
    public void serverRefusalsAndOutagesGiveTheirMessages() throws Exception {
        TestSupport.signIn(true);
        ArticListView base = list(1);
        // The user state is read when the editor starts, so setting it beforehand makes the submit
        // fail at once with "操作失败".
        server.userStates.put("tester", 2); // blocked: known from the user state asked at start
        ArticInput blocked = write(base, "标题", "足够长的一段文章内容呢");
        TestSupport.waitFor(() -> AlmanacOutput.userState == 2);
        submit(blocked);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());

        server.userStates.put("tester", 0);
        ArticInput refused = write(base, "标题", "足够长的一段文章内容呢");
        // Waits until the editor's own user-state request has come back with state 0, so that
        // check passes and the submit goes to the server.
        TestSupport.waitFor(() -> refused.response.contains("u_state"));
        server.userStates.put("tester", 2); // blocked only after the screen asked
        submit(refused);
        TestSupport.waitFor(() -> refused.progress == null);
        // The server's refusal message is shown first, then the generic failure toast. The editor
        // stays open, so the text can be sent again.
        assertTrue(ShadowToast.showedToast("只有授权用户，或上月排行的用户才能发表文章"));
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!refused.isFinishing());

        server.userStates.put("tester", 0);
        // With the server gone the submit fails with "提交失败", and opening a list fails with "网络故障".
        server.stop();
        server = null;
        submit(refused);
        waitForToast("提交失败");
        list(1);
        waitForToast("网络故障");
    }
}
