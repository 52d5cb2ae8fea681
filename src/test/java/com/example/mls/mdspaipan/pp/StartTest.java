/*
 * Drives the input screens (the start screen, the re-entry form, settings and the note pages) and
 * checks what they write into the static AlmanacOutput and AppSettings before BzShowForm opens.
 * The engine's tables are hidden, so every chart opened here finishes itself with the toast
 * 输入数据有误. The tests then read the values the chart worked out before that point, such as the
 * summer-time hour and the lunar or solar date.
 */
package com.example.mls.mdspaipan.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.TestSupport;
import com.example.mls.mdspaipan.TkNote;
import com.example.mls.mdspaipan.Us.StudyMain;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.core.bazi.data.AlmanacOutput;
import app.common.core.bazi.support.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Collects the activities the tests start, so that tearDown can destroy them all.
     */
    final TestSupport app = new TestSupport();

    @After
    public void tearDown() {
        app.destroyAll();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the five birth fields in order: year, month, day, hour, minute. An empty string leaves
     * a field blank.
     */
    static void typeBirth(Activity a, String y, String m, String d, String h, String mi) {
        type(a, R.id.bz_input_year_et, y);
        type(a, R.id.bz_input_month_et, m);
        type(a, R.id.bz_input_day_et, d);
        type(a, R.id.bz_input_hour_et, h);
        type(a, R.id.bz_input_minute_et, mi);
    }

    /** The chart's own end for data it can't chart (the engine's tables are hidden). */
    void assertChartEndsInToast(BzShowForm form) throws Exception {
        // Waits until the form has finished itself, then checks that its last toast is the data
        // error.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("输入数据有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startScreenOpensEachScreen() {
        BzInputActivity start = app.start(BzInputActivity.class);
        // The two arrays are parallel, so button i must open screens[i].
        int[] buttons = {R.id.bz_input_collection_btn, R.id.bz_input_study_btn, R.id.bz_input_set_btn,
                R.id.bz_input_tk_btn, R.id.bz_input_recon_btn};
        Class<?>[] screens = {UserCollectionListForm.class, StudyMain.class, SetForm.class, TkNote.class,
                BzReConInput.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            app.follow(start, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void solarBirthReachesTheChartAsEntered() throws Exception {
        BzInputActivity start = app.start(BzInputActivity.class);
        type(start, R.id.bz_input_name_et, "张三");
        start.findViewById(R.id.bz_input_female_rb).performClick();
        typeBirth(start, "1988", "6", "1", "10", "5");
        ((CheckBox) start.findViewById(R.id.bz_input_summer_cb)).setChecked(true);
        ((CheckBox) start.findViewById(R.id.bz_input_true_solar_cb)).setChecked(true);
        ((Spinner) start.findViewById(R.id.bz_input_city_sp)).setSelection(30);
        type(start, R.id.bz_input_place_et, "乌鲁木齐");
        // Set beforehand, so the assertion below shows that charting clears it.
        AlmanacOutput.fromCollection = true;
        start.findViewById(R.id.bz_input_chart_btn).performClick();
        BzShowForm form = app.follow(start, BzShowForm.class);

        assertEquals("张三", AlmanacOutput.name);
        // Choosing the female button gives sex 0, and the chart opens in mode 0.
        assertEquals(0, AlmanacOutput.sex);
        assertTrue(AlmanacOutput.solarInput);
        assertEquals(1988, AlmanacOutput.solarYear);
        assertEquals(6, AlmanacOutput.solarMonth);
        assertEquals(1, AlmanacOutput.solarDay);
        assertTrue(AlmanacOutput.summerTime);
        assertTrue(AlmanacOutput.trueSolarTime);
        assertFalse(AlmanacOutput.useLongitude);
        assertEquals("乌鲁木齐", AlmanacOutput.cityName);
        assertEquals("乌鲁木齐", AlmanacOutput.birthPlace);
        assertFalse(AlmanacOutput.fromCollection);
        assertEquals(0, AlmanacOutput.showMode);
        assertChartEndsInToast(form);
        // the chart removed the summer hour and found the lunar date before the engine stopped
        assertEquals(9, AlmanacOutput.solarHour);
        assertEquals(4, AlmanacOutput.lunarMonth);
        assertEquals(17, AlmanacOutput.lunarDay);
        assertEquals(6, form.solarHour); // true solar time in Urumqi: 9:05 less about two hours ten minutes
        assertTrue(form.solarMinute > 50);
    }

    @Test
    public void lunarBirthIsConvertedByTheChart() throws Exception {
        BzInputActivity start = app.start(BzInputActivity.class);
        ((Spinner) start.findViewById(R.id.bz_input_mode_sp)).setSelection(1);
        TestSupport.waitFor(() -> start.findViewById(R.id.bz_input_leap_cb).getVisibility() == View.VISIBLE);
        typeBirth(start, "2023", "2", "1", "8", "0");
        ((CheckBox) start.findViewById(R.id.bz_input_leap_cb)).setChecked(true);
        start.findViewById(R.id.bz_input_chart_btn).performClick();
        BzShowForm form = app.follow(start, BzShowForm.class);
        // Lunar input leaves solarInput false and keeps the lunar year and leap flag as entered.
        assertFalse(AlmanacOutput.solarInput);
        assertEquals(2023, AlmanacOutput.lunarYear);
        assertTrue(AlmanacOutput.leapMonth);
        assertChartEndsInToast(form);
        assertEquals(3, AlmanacOutput.solarMonth); // leap 2-1 of 2023 is 2023-03-22
        assertEquals(22, AlmanacOutput.solarDay);
    }

    @Test
    public void impossibleOrIncompleteBirthsAreRefused() throws Exception {
        BzInputActivity start = app.start(BzInputActivity.class);
        // The solar day 2023-02-30 does not exist, so the screen toasts 出生时间有误 and opens no chart.
        typeBirth(start, "2023", "2", "30", "8", "0"); // no such solar day
        start.findViewById(R.id.bz_input_chart_btn).performClick();
        assertEquals("出生时间有误", ShadowToast.getTextOfLatestToast());
        // With the hour left blank, no chart opens and no toast is checked.
        typeBirth(start, "2023", "2", "3", "", "0");
        start.findViewById(R.id.bz_input_chart_btn).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        // an unknown time needs no hour
        ((CheckBox) start.findViewById(R.id.bz_input_time_unknown_cb)).setChecked(true);
        start.findViewById(R.id.bz_input_chart_btn).performClick();
        assertTrue(AlmanacOutput.timeUnknown);
        app.follow(start, BzShowForm.class);

        ((Spinner) start.findViewById(R.id.bz_input_mode_sp)).setSelection(1);
        // Waits for the screen to switch to lunar input.
        TestSupport.waitFor(() -> !start.solar);
        typeBirth(start, "2024", "2", "1", "8", "0");
        ((CheckBox) start.findViewById(R.id.bz_input_leap_cb)).setChecked(true); // 2024 has no leap month
        // Zeroed first, so its staying 0 shows that no solar date was found for the impossible
        // leap month, though the chart still opened.
        AlmanacOutput.solarYear = 0;
        start.findViewById(R.id.bz_input_chart_btn).performClick();
        assertChartEndsInToast(app.follow(start, BzShowForm.class));
        assertEquals(0, AlmanacOutput.solarYear);
    }

    @Test
    public void settingsAreKeptAndReadByTheChart() throws Exception {
        SetForm set = app.start(SetForm.class);
        // Defaults: nayin checked and cuncolor unchecked. Saving both changes finishes the screen.
        assertTrue(((CheckBox) set.findViewById(R.id.set_nayin_cb)).isChecked());
        assertFalse(((CheckBox) set.findViewById(R.id.set_cuncolor_cb)).isChecked());
        ((CheckBox) set.findViewById(R.id.set_nayin_cb)).setChecked(false);
        ((CheckBox) set.findViewById(R.id.set_cuncolor_cb)).setChecked(true);
        set.findViewById(R.id.set_form_save_tv).performClick();
        assertTrue(set.isFinishing());

        SetForm again = app.start(SetForm.class);
        assertFalse(((CheckBox) again.findViewById(R.id.set_nayin_cb)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.set_cuncolor_cb)).isChecked());
        // shisui is not touched here, and it still reads checked when the screen reopens.
        assertTrue(((CheckBox) again.findViewById(R.id.set_shisui_cb)).isChecked());

        // Just enough solar input for BzShowForm to start. Its load reads the saved settings into
        // AppSettings.
        AlmanacOutput.solarInput = true;
        AlmanacOutput.solarYear = 2000;
        AlmanacOutput.solarMonth = 1;
        AlmanacOutput.solarDay = 1;
        assertChartEndsInToast(app.start(BzShowForm.class));
        assertFalse(AppSettings.showNaYin);
        assertTrue(AppSettings.plainColor);
    }

    @Test
    public void reEntryFormChartsTheChosenFields() throws Exception {
        BzReConInput input = app.start(BzReConInput.class);
        ((Spinner) input.findViewById(R.id.bz_recon_field_sp)).setSelection(0);
        ((Spinner) input.findViewById(R.id.bz_recon_field_sp)).setSelection(1);
        // Choosing field 1 opens a month dialog. Item 7 is 8月, and the negative button that
        // follows leaves values[1] at 8.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog months = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(months).clickOnItem(7); // 8月
        BzReConInput.onDialogChoice(input, DialogInterface.BUTTON_NEGATIVE); // cancel changes nothing
        assertEquals(8, input.values[1]);
        // Saving charts the re-entered data as solar input: year 1990, the chosen month 8, and
        // hour 12.
        input.findViewById(R.id.bz_recon_save_tv).performClick();
        app.follow(input, BzShowForm.class);
        assertTrue(AlmanacOutput.solarInput);
        assertEquals(1990, AlmanacOutput.solarYear);
        assertEquals(8, AlmanacOutput.solarMonth);
        assertEquals(12, AlmanacOutput.solarHour);

        // The finish icon closes the re-entry form.
        input.findViewById(R.id.bz_recon_finish_iv).performClick();
        assertTrue(input.isFinishing());
    }

    @Test
    public void pagesOpenAndTheirBackIconCloses() {
        // Each page class is paired with the id of its back icon. Clicking that icon must finish
        // the page.
        Object[][] pages = {{TkNote.class, R.id.activity_tk_note_view_title_back_iv},
                {MingGongNote.class, R.id.ming_gong_note_back_iv}, {RenYuanSiLingNote.class, R.id.page_back_iv},
                {CollectionNote.class, R.id.collection_note_title_back_iv}};
        for (Object[] page : pages) {
            Activity shown = app.start(((Class<?>) page[0]).asSubclass(Activity.class));
            shown.findViewById((Integer) page[1]).performClick();
            assertTrue(page[0] + "", shown.isFinishing());
        }
    }
}
