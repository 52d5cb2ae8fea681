/*
 * Exercises the chart screen BzShowForm under Robolectric with a birth chart the test fills in
 * itself. chart(mode) seeds the static AlmanacOutput input and swaps the form's handler so the
 * computation's closing message only sets a flag. It waits for that flag, then writes pillars,
 * luck periods and flow years by hand and calls onChartLoaded to render them. Each test then
 * clicks views, menu items or dialog buttons and checks texts, visibilities, toasts, static state
 * and started activities. tearDown destroys every activity the tests started.
 */
package com.example.mls.mdspaipan.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.TestSupport;
import com.example.mls.mdspaipan.Us.ArticInput;
import com.example.mls.mdspaipan.Us.EditableUserNote;
import com.example.mls.mdspaipan.cg.CgShowView;
import com.example.mls.mdspaipan.cs.AnalysizeTimeNote;

import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.almanac.ChartInput;
import app.almanac.DayAdapter;
import app.almanac.MonthAdapter;
import app.almanac.TimeAdapter;
import app.almanac.ChartPart;
import app.almanac.FlowYear;
import app.almanac.LuckItem;
import app.almanac.MonthStep;
import app.almanac.SolarTermRange;
import app.common.core.bazi.analysis.AnalysisState;
import app.common.core.bazi.data.AlmanacOutput;
import app.common.core.bazi.support.NoteState;
import code.base.app.lib.support.AuthChecker;
import core.base.app.main.data.ExportFile;

/**
 * The chart's jobs, driven through BzShowForm with a chart the test makes: the engine's own
 * tables are hidden, so its computation ends in the load error that the test takes off the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    /**
     * Nine luck names. Period i is LUCKS[i], and its flow year k is named LUCKS[(i + k) % 9], so
     * the names wrap around: period 1, year 2 is LUCKS[3], and period 8, year 3 is LUCKS[2].
     */
    static final String[] LUCKS = {"丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未", "壬申", "癸酉", "甲戌"};
    /**
     * Collects the controllers the tests start, so that tearDown can destroy them all.
     */
    final TestSupport app = new TestSupport();

    @After
    public void tearDown() {
        app.destroyAll();
    }

    /**
     * Builds a BzShowForm in the given showMode and returns it fully rendered. The static input is
     * set before setup(), which starts the computation from it.
     */
    BzShowForm chart(int mode) throws Exception {
        AlmanacOutput.showMode = mode;
        AlmanacOutput.name = "李四";
        AlmanacOutput.sex = 1;
        AlmanacOutput.solarInput = true;
        AlmanacOutput.solarYear = 1990;
        AlmanacOutput.solarMonth = 2;
        AlmanacOutput.solarDay = 20;
        AlmanacOutput.solarHour = 11;
        AlmanacOutput.timeUnknown = false;
        AlmanacOutput.trueSolarTime = false;
        AlmanacOutput.summerTime = false;
        ActivityController<BzShowForm> controller = Robolectric.buildActivity(BzShowForm.class);
        BzShowForm form = controller.get();
        AtomicBoolean computed = new AtomicBoolean();
        // Swapped in before setup(), so the first message the computation posts is caught here
        // rather than by the form's own handler.
        form.handler = new BzShowForm.FormHandler(form) {
            @Override
            public void handleMessage(Message msg) {
                computed.set(true); // the load error is not shown: the test charts its own values
            }
        };
        controller.setup();
        // Registered so tearDown destroys this activity even though it was not started through
        // TestSupport.start.
        app.started.add(controller);
        // Blocks until the handler has run, so every value below is written after the computation
        // has finished.
        TestSupport.waitFor(computed::get);
        AlmanacOutput.yearPillar = "庚午";
        AlmanacOutput.monthPillar = "戊寅";
        AlmanacOutput.dayPillar = "甲子";
        AlmanacOutput.timePillar = "庚午";
        AlmanacOutput.dayStemText = "甲";
        AlmanacOutput.jieqiName = "立春";
        form.almanac.prevTermName = "立春";
        form.almanac.startYears = 3;
        form.almanac.startDays = 5;
        // Period i starts in 1993 + 10 * i, so the active period 4 starts in 2033. That is the
        // start year the analysis note reports later. Each period holds ten consecutive flow
        // years.
        for (int i = 0; i < LUCKS.length; i++) {
            LuckItem luck = new LuckItem();
            luck.ganZhi = LUCKS[i];
            luck.startAge = 1993 + 10 * i;
            luck.year = 1993 + 10 * i;
            for (int k = 0; k < 10; k++) {
                FlowYear year = new FlowYear();
                year.name = LUCKS[(i + k) % LUCKS.length];
                year.year = luck.year + k;
                luck.subItems.add(year);
            }
            form.almanac.periods.add(luck);
        }
        // A single small-luck step, so the small-luck grid opened later shows exactly one cell.
        MonthStep step = new MonthStep();
        step.ganZhi = "辛巳";
        step.age = 1;
        form.almanac.smallLucks.add(step);
        // activeIdx 4 makes LUCKS[4] the current period, both on the traditional chart and as the
        // period whose years the analysis grid lists first.
        form.almanac.activeIdx = 4;
        form.almanac.activeName = LUCKS[4];
        form.almanac.currentYearCycle = 0; // no flow year is current: the grids below stay closed
        // Renders the chart from AlmanacOutput and form.almanac as they now stand.
        BzShowForm.onChartLoaded(form);
        return form;
    }

    static String text(BzShowForm form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * The menu items live in bottomMenu.root, which the title's collection icon opens, so the icon
     * is clicked before each item.
     */
    static void clickMenu(BzShowForm form, int id) {
        form.findViewById(R.id.bz_show_form_title_collection_iv).performClick();
        form.bottomMenu.root.findViewById(id).performClick();
    }

    /**
     * Idling the main looper after the click lets the work the button posts run, such as toasts or
     * activity starts, before the caller asserts.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mode 0 is the traditional layout. The loading overlay is gone, and sex 1 gives the 乾造 label.
     */
    @Test
    public void traditionalChartShowsPillarsTermsAndLuck() throws Exception {
        BzShowForm form = chart(0);
        assertEquals(View.GONE, form.findViewById(R.id.bz_show_form_load_buffing_rl).getVisibility());
        assertEquals("李四", text(form, R.id.bz_show_form_mzname_tv));
        assertEquals("乾造:", text(form, R.id.bz_show_form_bz_note_sex_tv));
        assertEquals("甲", text(form, R.id.bz_show_form_bz_daygan_tv));
        assertEquals("午", text(form, R.id.bz_show_form_bz_timezhi_tv));
        assertEquals("出生于立春后第1日", text(form, R.id.bz_show_form_jqbothday_tv));
        assertEquals("己", form.renyuanStem); // 立春, day 1: the first band
        // startYears 3 and startDays 5 become 约3年零5日后上运.
        assertEquals("约3年零5日后上运", text(form, R.id.bz_show_form_yearmonthdaytochangeluck_tv));
        assertEquals(LUCKS[4], text(form, R.id.bz_show_form_current_luckname_tv));
        // One grid cell per period added in chart(), nine in all.
        assertEquals(LUCKS.length, ((GridView) form.findViewById(R.id.bz_show_form_luckname_list_gv)).getAdapter().getCount());

        // The term button toggles the birth-term panel open and relabels itself 收起. The small-luck
        // note opens a grid with the one step added in chart().
        form.findViewById(R.id.bz_show_form_nlbothday_jq_btn_tv).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.bz_show_form_bothdayjieqi_ll).getVisibility());
        assertEquals("[收起]", text(form, R.id.bz_show_form_nlbothday_jq_btn_tv));
        form.findViewById(R.id.bz_show_form_small_wholeluck_note_tv).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.bz_show_form_small_wholeluck_ll).getVisibility());
        assertEquals(1, ((GridView) form.findViewById(R.id.bz_show_form_small_luckname_list_gv)).getAdapter().getCount());
    }

    /**
     * Signed out, the screenshot-mode button refuses with 请先登录, and the analysis note leaves its
     * panel closed.
     */
    @Test
    public void membershipGatesRefuseSignedOutAndUnpaidUsers() throws Exception {
        TestSupport.signOut();
        BzShowForm form = chart(0);
        form.findViewById(R.id.bz_show_form_title_cutimg_tv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.bz_show_form_fx_note_tv).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.bz_show_form_bz_fx_ll).getVisibility());

        // Signed in without membership, the same button sets AuthChecker.authState to 2 and opens
        // the renew dialog that confirm() accepts.
        TestSupport.signIn(false);
        form.findViewById(R.id.bz_show_form_title_cutimg_tv).performClick();
        assertEquals(2, AuthChecker.authState);
        confirm(); // renew: the membership service answers unpaid
        assertEquals("续费未成功，会员未开通", ShadowToast.getTextOfLatestToast());
        // Without membership, collect starts no activity, and the cg item toasts 会员可使用此功能 instead
        // of opening its screen.
        clickMenu(form, R.id.pp_collect_btn_ll);
        assertNull(shadowOf(form).getNextStartedActivity());
        clickMenu(form, R.id.pp_cg_btn_ll);
        assertEquals("会员可使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /**
     * The chart built here was never saved, so delete toasts 删除失败 and the form stays open.
     */
    @Test
    public void deletingAChartThatIsNotASavedCaseFails() throws Exception {
        BzShowForm form = chart(0);
        clickMenu(form, R.id.pp_delete_btn_ll);
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /**
     * A member walks through the show modes. Dialog item 2 sets showMode 2 and hides the nayin
     * text. onModeChosen(form, 1) swaps the full title for the simple one. The analysis switch
     * sets mode 3 and shows the flow-year grid, and the tradition switch returns to mode 0.
     */
    @Test
    public void modeDialogSwitchesViews() throws Exception {
        TestSupport.signIn(true);
        BzShowForm form = chart(0);
        form.findViewById(R.id.bz_show_form_title_cutimg_tv).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // 精简
        assertEquals(2, AlmanacOutput.showMode);
        assertEquals(View.GONE, form.findViewById(R.id.bz_show_form_bz_year_nayin_tv).getVisibility());
        BzShowForm.onModeChosen(form, 1); // 全屏
        assertEquals(View.GONE, form.findViewById(R.id.bz_show_form_title_rl).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.bz_show_form_simple_title_rl).getVisibility());
        form.findViewById(R.id.bz_show_form_switch_to_analysis_tv).performClick();
        assertEquals(3, AlmanacOutput.showMode);
        assertNotNull(form.findViewById(R.id.bz_show_form_flowyear_list_gv));
        assertEquals("庚", text(form, R.id.bz_show_form_bz_yeargan_tv));
        form.findViewById(R.id.bz_show_form_switch_to_tradition_tv).performClick();
        assertEquals(0, AlmanacOutput.showMode);
        assertEquals(View.VISIBLE, form.findViewById(R.id.bz_show_form_title_rl).getVisibility());

        // After returning to mode 0, a member's analysis note opens the panel that stayed closed
        // when signed out.
        form.findViewById(R.id.bz_show_form_fx_note_tv).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.bz_show_form_bz_fx_ll).getVisibility());
    }

    @Test
    public void analysisGridsFollowTheChosenLuckYearMonthDayAndHour() throws Exception {
        // In mode 3 the year grid holds the active period's ten years, and the first is named
        // LUCKS[(4 + 0) % 9] = LUCKS[4].
        BzShowForm form = chart(3);
        assertEquals(LUCKS[4], text(form, R.id.bz_show_form_bz_current_flowluck_note_tv));
        assertEquals(10, form.yearAdapter.getCount());
        assertEquals(LUCKS[4], form.luckYears.get(0).name);

        // Choosing period 1 reloads the years, so the first becomes LUCKS[(1 + 0) % 9] = LUCKS[1].
        BzShowForm.onLuckItemClick(form, 1);
        assertEquals(LUCKS[1], text(form, R.id.bz_show_form_bz_current_flowluck_note_tv));
        assertEquals(LUCKS[1], form.luckYears.get(0).name);

        // Year 2 of period 1 is named LUCKS[3]. Its twelve months are added before the click so
        // that the click copies them into monthList.
        FlowYear year = form.almanac.periods.get(1).subItems.get(2);
        for (int m = 1; m <= 12; m++) {
            SolarTermRange month = new SolarTermRange();
            month.month = m;
            month.ganZhi = LUCKS[m % LUCKS.length];
            year.months.add(month);
        }
        ((GridView) form.findViewById(R.id.bz_show_form_flowyear_list_gv)).performItemClick(null, 2, 0);
        assertEquals(year.name, text(form, R.id.bz_show_form_bz_current_flowyear_note_tv));
        assertTrue(year.selected);
        assertEquals(12, form.monthList.size());
        // Fresh adapters are built over the same lists that the click handlers below fill.
        form.monthAdapter = new MonthAdapter(form, form.monthList, 3);

        ChartInput day = new ChartInput();
        day.ganZhi = "乙丑";
        for (int h = 0; h < 12; h++) {
            ChartPart part = new ChartPart();
            part.ganZhi = LUCKS[h % LUCKS.length];
            day.times.add(part);
        }
        // Only the month at index 2, month 3, gets a day, and that day holds twelve hours.
        year.months.get(2).days = new ArrayList<>(Collections.singletonList(day));
        form.dayAdapter = new DayAdapter(form, form.dayList);
        form.timeAdapter = new TimeAdapter(form, form.timeList);
        BzShowForm.onFlowMonthClick(form, 2);
        // The month at index 2 is named LUCKS[3 % 9] = LUCKS[3], and its one day fills dayList.
        assertEquals(LUCKS[3], text(form, R.id.bz_show_form_bz_current_flowmonth_note_tv));
        assertEquals(1, form.dayList.size());
        BzShowForm.onFlowDayClick(form, 0);
        assertEquals("乙丑", text(form, R.id.bz_show_form_bz_current_flowday_note_tv));
        assertEquals(12, form.timeList.size());
        // Hour 4 is named LUCKS[4 % 9]. Its first character is shown as the hour stem, and the
        // cell is marked selected.
        BzShowForm.onFlowTimeClick(form, 4);
        assertEquals(LUCKS[4].substring(0, 1), text(form, R.id.bz_show_form_bz_flowtime_gan_tv));
        assertTrue(form.timeList.get(4).selected);
    }

    /**
     * Copy puts the chart text on the clipboard. It opens with the stem row and the branch row
     * followed by 乾, lists LUCKS[1] and LUCKS[2] side by side, and ends with 2003年 plus
     * form.termText.
     */
    @Test
    public void copyAndScreenshot() throws Exception {
        BzShowForm form = chart(0);
        clickMenu(form, R.id.pp_cut_copy_btn_ll);
        ClipboardManager clipboard = (ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("庚  戊  甲  庚\n午  寅  子  午   乾"));
        assertTrue(copied, copied.contains(LUCKS[1] + "   " + LUCKS[2]));
        assertTrue(copied, copied.endsWith("2003年" + form.termText));

        // The screenshot note saves a file named mds_*.jpg into ExportFile's folder and toasts
        // that folder's path.
        form.findViewById(R.id.bz_show_form_bz_note_jp_tv).performClick();
        String dir = new ExportFile().dirPath;
        assertEquals("已经截屏保存在到" + dir + "文件夹下", ShadowToast.getTextOfLatestToast());
        String[] shots = new File(dir).list((d, name) -> name.startsWith("mds_") && name.endsWith(".jpg"));
        assertTrue(shots.length > 0);
    }

    /**
     * Signed out, sharing is refused with 请先登录. Signed in, it starts ArticInput with the pillars
     * and sex as bz_str and with b_share set. A second share of the same chart toasts 此案例刚刚分享过了
     * instead.
     */
    @Test
    public void shareOpensTheArticleInputOnce() throws Exception {
        TestSupport.signOut();
        BzShowForm form = chart(0);
        clickMenu(form, R.id.pp_share_btn_ll);
        confirm();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TestSupport.signIn(true);
        clickMenu(form, R.id.pp_share_btn_ll);
        confirm();
        Intent shared = shadowOf(form).getNextStartedActivity();
        assertEquals(ArticInput.class.getName(), shared.getComponent().getClassName());
        assertEquals("庚 戊 甲 庚\n午 寅 子 午 男", shared.getStringExtra("bz_str"));
        assertTrue(shared.getBooleanExtra("b_share", false));
        clickMenu(form, R.id.pp_share_btn_ll);
        confirm();
        assertEquals("此案例刚刚分享过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectAndPagesOpenTheirScreens() throws Exception {
        TestSupport.signIn(true);
        BzShowForm form = chart(0);
        // Collect sets NoteState.editMode to 2 and then opens EditableUserNote.
        clickMenu(form, R.id.pp_collect_btn_ll);
        assertEquals(2, NoteState.editMode);
        app.follow(form, EditableUserNote.class);

        form.findViewById(R.id.bz_show_form_bz_minggong_note_tv).performClick();
        app.follow(form, MingGongNote.class);
        form.findViewById(R.id.bz_show_form_bz_renyuan_note_tv).performClick();
        app.follow(form, RenYuanSiLingNote.class);
        // The cs note stores the current period in AnalysisState before opening AnalysizeTimeNote.
        // That screen shows the period and its start year, 1993 + 10 * 4 = 2033.
        form.findViewById(R.id.bz_show_form_cs_tv).performClick();
        assertEquals(LUCKS[4], AnalysisState.luckGanZhi);
        AnalysizeTimeNote note = app.follow(form, AnalysizeTimeNote.class);
        assertEquals("当前大运：" + LUCKS[4] + "\n起运年份：2033", ((TextView) note.findViewById(R.id.page_text_tv)).getText().toString());
        clickMenu(form, R.id.pp_cg_btn_ll);
        CgShowView cg = app.follow(form, CgShowView.class);
        // The cg screen shows the lunar date and hour branch that stand for the solar input set in
        // chart(): 1990-02-20 at hour 11.
        assertEquals("农历1990年正月廿五，午时", ((TextView) cg.findViewById(R.id.page_text_tv)).getText().toString());
    }
}
