/*
 * Covers the saved-case collection on the local table: saving cases through the note editor,
 * paging the list, querying by name and date, deleting, exporting to a file, transferring out and
 * back in, and opening a case as a chart whose notes can be edited or which can be deleted. Each
 * test starts from an empty table. saveCase fills the shared chart statics the editor reads. The
 * list screen publishes its rows through the static collections list, which the tests read, and
 * some statics it sets are reset by hand at the end of a test.
 */
package com.example.mls.mdspaipan.Us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.TestSupport;
import com.example.mls.mdspaipan.pp.BzShowForm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.core.bazi.data.AlmanacOutput;
import app.common.core.bazi.support.CollectState;
import app.common.core.bazi.support.NoteState;
import core.base.app.main.data.AppState;
import core.base.app.main.data.CollectionDatabase;
import core.base.app.main.ui.EndDateListener;
import core.base.app.main.ui.StartDateListener;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    final TestSupport app = new TestSupport();

    /**
     * Deletes every row with a null where-clause. The transfer test calls it again to empty the
     * table before reading the file back in.
     */
    @Before
    public void emptyTable() {
        CollectionDatabase db = new CollectionDatabase();
        db.openDatabase();
        db.database.delete(db.tableName, null, null);
        db.closeDatabase();
    }

    @After
    public void tearDown() {
        app.destroyAll();
    }

    /** Saves the chart's birth data as a new case through the note editor, as collecting does. */
    void saveCase(String name, int day) throws Exception {
        AlmanacOutput.name = name;
        AlmanacOutput.sex = 1;
        AlmanacOutput.solarInput = true;
        AlmanacOutput.solarYear = 1980;
        AlmanacOutput.solarMonth = 3;
        AlmanacOutput.solarDay = day;
        AlmanacOutput.solarHour = 9;
        AlmanacOutput.solarMinute = 15;
        AlmanacOutput.lunarYear = 1980;
        AlmanacOutput.lunarMonth = 1;
        AlmanacOutput.lunarDay = day;
        AlmanacOutput.trueSolarTime = true;
        AlmanacOutput.useLongitude = false;
        AlmanacOutput.cityName = "成都";
        AlmanacOutput.birthPlace = "青羊";
        NoteState.editMode = 2;
        EditableUserNote note = app.start(EditableUserNote.class);
        ((EditText) note.findViewById(R.id.note_judgment_et)).setText("论断" + name);
        note.findViewById(R.id.note_save_tv).performClick();
        assertTrue(note.isFinishing());
        Thread.sleep(2); // each case its own save time
    }

    /**
     * Opens its own database handle so it counts what is stored, independent of any screen.
     */
    static int rows() {
        CollectionDatabase db = new CollectionDatabase();
        Cursor cursor = db.queryAll();
        int count = cursor.getCount();
        cursor.close();
        db.closeDatabase();
        return count;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Picks the calendar's day in a query date dialog. */
    static void pick(DatePickerDialog.OnDateSetListener listener, Calendar day) {
        listener.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The adapter count includes the extra 更多 row when more pages remain.
     */
    static int count(UserCollectionListForm list) {
        return ((ListView) list.findViewById(R.id.userlist_userlist_lv)).getAdapter().getCount();
    }

    @Test
    public void savedCasesAreListedNewestFirstTwentyAPage() throws Exception {
        for (int i = 0; i < 25; i++) {
            saveCase("case" + i, 1 + i);
        }
        assertTrue(CollectState.collected);
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        // The first page shows 20 cases plus the 更多 row.
        assertEquals(21, count(list)); // 20 and the 更多 row
        assertEquals("case24", UserCollectionListForm.collections.get(0).name);
        assertEquals(25, UserCollectionListForm.collections.get(0).solarDay);
        assertEquals("成都", UserCollectionListForm.collections.get(0).city);
        assertEquals("青羊", UserCollectionListForm.collections.get(0).birthPlace);
        ListView view = (ListView) list.findViewById(R.id.userlist_userlist_lv);
        // Position 20 is the 更多 row; clicking it loads the remaining five, leaving 25 rows and no
        // more-row.
        view.performItemClick(null, 20, 0);
        assertEquals(25, count(list));
        assertEquals("case0", UserCollectionListForm.collections.get(24).name);
    }

    @Test
    public void queryByNameAndDateNarrowsTheList() throws Exception {
        for (int i = 0; i < 12; i++) {
            saveCase("case" + i, 1 + i);
        }
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        list.findViewById(R.id.user_collection_query_note_tv).performClick();
        ((EditText) list.findViewById(R.id.user_collection_query_name_et)).setText("se1");
        list.findViewById(R.id.user_collection_query_go_tv).performClick();
        // "se1" matches as a substring: among case0 to case11 that is case1, case10 and case11.
        assertEquals(3, UserCollectionListForm.collections.size()); // case1, case10, case11

        // The date query filters on when a case was saved, not its 1980 birth date, so a range
        // from today to tomorrow keeps all twelve.
        Calendar today = Calendar.getInstance();
        ((EditText) list.findViewById(R.id.user_collection_query_name_et)).setText("");
        pick(new StartDateListener(list), today);
        today.add(Calendar.DAY_OF_MONTH, 1);
        pick(new EndDateListener(list), today);
        list.findViewById(R.id.user_collection_query_go_tv).performClick();
        assertEquals(12, UserCollectionListForm.collections.size());

        // Month 11 is December, which the end-date label shows as 2001-12-31; no case was saved
        // that year.
        new StartDateListener(list).onDateSet(null, 2001, 0, 1);
        new EndDateListener(list).onDateSet(null, 2001, 11, 31);
        assertEquals("2001-12-31", ((TextView) list.findViewById(R.id.user_collection_query_end_t_tv)).getText().toString());
        list.findViewById(R.id.user_collection_query_go_tv).performClick();
        assertEquals(0, UserCollectionListForm.collections.size());
        assertEquals("无符合条件的收藏案例", ShadowToast.getTextOfLatestToast());
        // An empty result shows a toast and leaves no rows, not even a more-row.
        assertEquals(0, count(list));

        // Closing the query panel and opening it again starts with an empty query, which lists
        // everything.
        list.findViewById(R.id.user_collection_query_note_tv).performClick(); // closes
        list.findViewById(R.id.user_collection_query_note_tv).performClick(); // opens with an empty query
        list.findViewById(R.id.user_collection_query_go_tv).performClick();
        assertEquals(12, UserCollectionListForm.collections.size());
    }

    @Test
    public void queryDaysAreThePhonesAndEachDateBoundWorksAlone() throws Exception {
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        // An empty table gives the "no data" toast as soon as the list opens.
        assertEquals("暂无收藏数据", ShadowToast.getTextOfLatestToast());
        TimeZone phone = TimeZone.getDefault();
        try {
            // a zone whose day differs from GMT's at this moment
            boolean pm = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) >= 12;
            TimeZone.setDefault(TimeZone.getTimeZone(pm ? "Etc/GMT-14" : "Etc/GMT+12"));
            saveCase("甲", 1);
            saveCase("乙", 2);
            Calendar day = Calendar.getInstance();
            list.findViewById(R.id.user_collection_query_note_tv).performClick();
            pick(new StartDateListener(list), day);
            list.findViewById(R.id.user_collection_query_go_tv).performClick();
            // With only a start bound, cases saved today count.
            assertEquals(2, count(list)); // from today on

            list.findViewById(R.id.user_collection_query_note_tv).performClick(); // closes
            list.findViewById(R.id.user_collection_query_note_tv).performClick(); // opens with no dates
            pick(new EndDateListener(list), day);
            list.findViewById(R.id.user_collection_query_go_tv).performClick();
            // With only an end bound, today is included, so the end bound covers the whole day.
            assertEquals(2, count(list)); // up to today
            day.add(Calendar.DAY_OF_MONTH, -1);
            pick(new EndDateListener(list), day);
            list.findViewById(R.id.user_collection_query_go_tv).performClick();
            // An end bound of yesterday excludes both cases.
            assertEquals(0, count(list)); // up to yesterday
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            TimeZone.setDefault(phone);
        }
    }

    @Test
    public void deleteRemovesOneCaseFromListAndTable() throws Exception {
        saveCase("keep", 1);
        saveCase("drop", 2);
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        ListView view = (ListView) list.findViewById(R.id.userlist_userlist_lv);
        // Long-pressing row 0 targets "drop", the newest case. Menu item 0 and the positive
        // confirm button then delete it.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserCollectionListForm.collections.size());
        assertEquals("keep", UserCollectionListForm.collections.get(0).name);
        // The row is gone from the table as well as from the list.
        assertEquals(1, rows());
    }

    @Test
    public void exportWritesEveryCaseToAFile() throws Exception {
        saveCase("甲", 1);
        saveCase("乙", 2);
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        list.findViewById(R.id.userlist_title_more_iv).performClick();
        list.menuPopup.popupWindow.getContentView().findViewById(R.id.menu_export_tv).performClick();
        // After the export is confirmed, a second dialog reports the file; its message text after
        // the first ':' is taken as the path.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        String path = message.substring(message.indexOf(':') + 1);
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("姓名:甲,性别:男,出生地:青羊"));
        assertTrue(text, text.contains("姓名:乙"));
        // Sex 1 is written as 男, and the solar birth time reads 1980年3月2日9时15分.
        assertTrue(text, text.contains("阳历:1980年3月2日9时15分"));
        assertTrue(text, text.contains("论断:论断甲"));
    }

    @Test
    public void transferOutAndInSavesEveryCaseOfTheFile() throws Exception {
        saveCase("甲", 1);
        // A tab inside the name and the judgment checks that the transfer file keeps fields apart
        // and restores them intact.
        saveCase("乙\t二", 2);
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        list.findViewById(R.id.userlist_title_more_iv).performClick();
        list.menuPopup.popupWindow.getContentView().findViewById(R.id.menu_output_tv).performClick();
        CollectionOutput out = app.follow(list, CollectionOutput.class);
        out.findViewById(R.id.transfer_go_tv).performClick();
        assertTrue(out.noteText.getText().toString().startsWith("已转出2个案例"));

        // The table is emptied so that everything read back comes from the transfer file.
        emptyTable();
        list.findViewById(R.id.userlist_title_more_iv).performClick();
        list.menuPopup.popupWindow.getContentView().findViewById(R.id.menu_move_tv).performClick();
        CollectionMove move = app.follow(list, CollectionMove.class);
        move.findViewById(R.id.transfer_go_tv).performClick();
        assertEquals("已转入2个案例", move.noteText.getText().toString());
        // A second transfer in adds the same two cases again, so the table ends with four rows.
        move.findViewById(R.id.transfer_go_tv).performClick();
        assertEquals("已转入2个案例", move.noteText.getText().toString());
        assertEquals(4, rows()); // repeated cases are not told apart (CollectionNote)
        // Transferring in sets the shared close request to 10; it is reset at the end so later
        // tests start from 0.
        assertEquals(10, AppState.closeRequest);

        UserCollectionListForm again = app.start(UserCollectionListForm.class);
        // The tab survives the round trip, and 乙, saved later, is still listed first.
        assertEquals("乙\t二", UserCollectionListForm.collections.get(0).name);
        assertEquals("论断乙\t二", UserCollectionListForm.collections.get(0).judgment);
        assertEquals(2, UserCollectionListForm.collections.get(0).solarDay);
        AppState.closeRequest = 0;
    }

    @Test
    public void openingACaseChartsItsBirthDataAndItsNotesCanBeEdited() throws Exception {
        saveCase("丙", 7);
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        // Zeroing the year first proves the case's birth data is loaded into the chart statics
        // when it is opened.
        AlmanacOutput.solarYear = 0;
        ((ListView) list.findViewById(R.id.userlist_userlist_lv)).performItemClick(null, 0, 0);
        assertTrue(AlmanacOutput.fromCollection);
        assertEquals(1980, AlmanacOutput.solarYear);
        assertEquals(7, AlmanacOutput.solarDay);
        assertEquals(9, AlmanacOutput.solarHour);
        assertEquals(15, AlmanacOutput.solarMinute);
        assertEquals("成都", AlmanacOutput.cityName);
        assertTrue(AlmanacOutput.trueSolarTime);
        // The opened case's position in the list is kept for later saves of its notes.
        assertEquals(0, AlmanacOutput.collectionIndex);
        BzShowForm form = app.follow(list, BzShowForm.class);
        assertTrue(CollectState.collected);

        // Edit mode 0 opens the note editor on the existing case, so saving updates it instead of
        // adding a row.
        NoteState.editMode = 0;
        BzShowForm.onEditNote(form);
        EditableUserNote note = app.follow(form, EditableUserNote.class);
        assertEquals("论断丙", ((EditText) note.findViewById(R.id.note_judgment_et)).getText().toString());
        ((EditText) note.findViewById(R.id.note_name_et)).setText("丙二");
        ((EditText) note.findViewById(R.id.note_career_et)).setText("教师");
        note.findViewById(R.id.note_save_tv).performClick();
        // A changed name is flagged with 1; the flag is static and reset at the end of the test.
        assertEquals(1, AlmanacOutput.nameChanged);
        assertEquals("教师", UserCollectionListForm.collections.get(0).career);
        // The career shows in the list at once, and the table still has one row, so the edit was
        // made in place.
        assertEquals(1, rows());
        UserCollectionListForm reread = app.start(UserCollectionListForm.class);
        assertEquals("丙二", UserCollectionListForm.collections.get(0).name);
        AlmanacOutput.nameChanged = 0;
    }

    @Test
    public void aSavedCaseShowsItsNotesAndCanBeDeletedFromTheChart() throws Exception {
        saveCase("丁", 3);
        UserCollectionListForm list = app.start(UserCollectionListForm.class);
        ((ListView) list.findViewById(R.id.userlist_userlist_lv)).performItemClick(null, 0, 0);
        BzShowForm form = app.follow(list, BzShowForm.class);
        BzShowForm.onCollectionMenu(form);
        // The notes popup lists each filled field as "label:value" with a newline after it.
        assertEquals("论断:论断丁\n", ((TextView) form.collectionMenu.popup.getContentView()
                .findViewById(R.id.pp_collection_note_tv)).getText().toString());
        // Deleting from the chart removes the row, finishes the chart and sets the close request
        // to 10. When the list resumes it sees the request, finishes itself and clears it.
        BzShowForm.onDeleteCase(form);
        assertEquals(0, rows());
        assertTrue(form.isFinishing());
        assertEquals(10, AppState.closeRequest);
        list.onResume();
        assertTrue(list.isFinishing());
        // The close request is consumed once, so it no longer reads 10.
        assertFalse(AppState.closeRequest == 10);
    }
}
