/*
 * Shows a computed Four Pillars chart in one Activity that switches among four layouts:
 * traditional, full screen, simple and analysis. onCreate reads the display settings, refreshes
 * the note fields of a saved case opened from the collection list, inflates the traditional or the
 * analysis layout, binds its views and starts a LoadingTask behind a spinning image. loadChart
 * runs computeChart, which turns the inputs held in the static AlmanacOutput into an Almanac, and
 * posts a success or failure code to FormHandler; on success onChartLoaded fills the chosen
 * layout. In the analysis layout the luck, year, month, day and hour grids form a chain in which
 * each click rebuilds the lists below it and blanks their pillars. The static on* methods take the
 * form as a parameter and route menu, dialog and click actions to instance methods.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.core.bazi.CollectionMenuPopup;
import app.common.core.bazi.data.AlmanacOutput;
import app.common.core.bazi.data.CollectionItem;
import app.common.core.bazi.support.AppSettings;
import app.common.core.bazi.support.CollectState;
import app.common.core.bazi.support.NoteState;
import app.common.core.bazi.support.RenewCancelListener;
import app.common.core.bazi.support.RenewConfirmListener;
import app.common.core.bazi.analysis.AnalysisState;
import app.almanac.Almanac;
import app.almanac.AnalysisListener;
import app.common.core.bazi.chart.BackListener;
import app.almanac.BottomMenuPopup;
import app.almanac.CaseShareListener;
import app.almanac.ChartInput;
import app.almanac.ChartPart;
import app.almanac.CloseListener;
import app.common.core.bazi.chart.CollectionListener;
import app.common.core.bazi.chart.CopyListener;
import app.almanac.CsListener;
import app.almanac.DayAdapter;
import app.almanac.DefaultListener;
import app.almanac.FlowDayListener;
import app.almanac.FlowMonthListener;
import app.almanac.FlowTimeListener;
import app.almanac.FlowYear;
import app.almanac.FlowYearListener;
import app.almanac.JieqiListener;
import app.almanac.LoadingTask;
import app.almanac.Lookup;
import app.almanac.LuckAdapter;
import app.almanac.LuckGridListener;
import app.almanac.LuckItem;
import app.almanac.LuckListAdapter;
import app.almanac.LuckListener;
import app.almanac.LuckNameAdapter;
import app.almanac.LunarCalendarParser;
import app.almanac.LunarDate;
import app.almanac.MinggongNoteListener;
import app.almanac.ModeDialogListener;
import app.almanac.MonthAdapter;
import app.almanac.NoteFxClickListener;
import app.almanac.NoteFxListener;
import app.almanac.NoteHelper;
import app.almanac.NoteListener;
import app.almanac.RenyuanNoteListener;
import app.common.core.bazi.chart.ScreenshotListener;
import app.almanac.SolarTermRange;
import app.almanac.StemBranchCodec;
import app.almanac.TimeAdapter;
import app.almanac.TitleCutListener;
import app.almanac.TraditionListener;
import app.almanac.WholeLuckListener;
import app.almanac.WuxingCount;
import app.almanac.WuxingStat;
import app.almanac.YearAdapter;
import lib.app.tools.common.util.AppHelper;
import code.base.app.lib.support.AuthChecker;
import code.base.app.lib.support.LoginChecker;
import core.base.app.main.data.AppState;
import core.base.app.main.data.CollectionDatabase;
import core.base.app.main.data.ExportFile;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.ArticInput;
import com.example.mls.mdspaipan.Us.EditableUserNote;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;
import com.example.mls.mdspaipan.cg.CgShowView;
import com.example.mls.mdspaipan.cs.AnalysizeTimeNote;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//八字显示窗口，负责传统、全屏、精简、分析四种界面的切换

public class BzShowForm extends Activity {
    /**
     * Replaced by a new popup on every showBottomMenu call, so it only refers to the most recently
     * opened menu.
     */
    public BottomMenuPopup bottomMenu;//底部菜单
    public CollectionMenuPopup collectionMenu;//收藏菜单
    public TextView nameText;
    public TextView nameNoteText;
    public TextView locationText;
    public TextView wholeLuckNoteText;
    public GridView smallLuckGrid;
    public LinearLayout wholeLuckLayout;
    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity. It receives the result codes that loadChart posts, and it reaches the form only
     * through a weak reference.
     */
    public FormHandler handler = new FormHandler(this);
    public TextView sexText = null;
    public RelativeLayout loadingLayout = null;
    public ImageView loadingImage = null;
    public ImageView collectionIcon = null;
    public TextView cutImageText = null;
    public TextView showNoteText = null;
    public RelativeLayout titleLayout = null;
    public RelativeLayout simpleTitleLayout = null;
    public LinearLayout shensaLayout = null;
    public TextView yearNayinText = null;
    public TextView monthNayinText = null;
    public TextView dayNayinText = null;
    public TextView timeNayinText = null;

    public TextView yearGanShishenText = null;
    public TextView yearGanText = null;
    public TextView yearZhiText = null;
    public TextView yearZhiCang0Text = null;
    public TextView yearZhiCang1Text = null;
    public TextView yearZhiCang2Text = null;

    public TextView monthGanShishenText = null;
    public TextView monthGanText = null;
    public TextView monthZhiText = null;
    public TextView monthZhiCang0Text = null;
    public TextView monthZhiCang1Text = null;
    public TextView monthZhiCang2Text = null;

    public TextView dayGanShishenText = null;
    public TextView dayGanText = null;
    public TextView dayZhiText = null;
    public TextView dayZhiCang0Text = null;
    public TextView dayZhiCang1Text = null;
    public TextView dayZhiCang2Text = null;

    public TextView timeGanShishenText = null;
    public TextView timeGanText = null;
    public TextView timeZhiText = null;
    public TextView timeZhiCang0Text = null;
    public TextView timeZhiCang1Text = null;
    public TextView timeZhiCang2Text = null;
    public LinearLayout cangganLayout = null;

    public LinearLayout bzLayout = null;
    public LinearLayout ssLayout = null;

    //四柱干支十神
    public TextView ssYearGanText = null;
    public TextView ssMonthGanText = null;
    public TextView ssDayGanText = null;
    public TextView ssTimeGanText = null;
    public TextView ssYearZhiText = null;
    public TextView ssMonthZhiText = null;
    public TextView ssDayZhiText = null;
    public TextView ssTimeZhiText = null;
    public TextView ssSexText = null;
    public TextView ssKongWangText = null;
    public TextView ssLateZiText = null;

    public TextView kongWangText = null;
    public TextView lateZiText = null;
    public TextView solarBirthText = null;
    public TextView lunarBirthText = null;
    public TextView jqBothdayText = null;
    public TextView trueSolarText = null;
    public LinearLayout rstBothdayLayout = null;
    public TextView yearZsText = null;
    public TextView monthZsText = null;
    public TextView dayZsText = null;
    public TextView timeZsText = null;
    public LinearLayout minggongLayout = null;
    public TextView yearShensaText = null;
    public TextView monthShensaText = null;
    public TextView dayShensaText = null;
    public TextView timeShensaText = null;
    public TextView yearMonthDayChangeLuckText = null;
    public TextView dayChangeLuckText = null;
    public TextView currentLuckNameText = null;
    public TextView currentLuckNoteText = null;
    public LinearLayout luckNoteLayout = null;
    public LinearLayout luckNoteSepLayout = null;
    public GridView luckNameGrid = null;

    public TextView flowLuckGanText = null;
    public TextView flowLuckZhiText = null;
    public TextView flowYearGanText = null;
    public TextView flowYearZhiText = null;
    public TextView flowMonthGanText = null;
    public TextView flowMonthZhiText = null;
    public TextView flowDayGanText = null;
    public TextView flowDayZhiText = null;
    public TextView flowTimeGanText = null;
    public TextView flowTimeZhiText = null;

    public TextView curFlowLuckNoteText = null;
    public TextView curFlowYearNoteText = null;
    public TextView curFlowMonthNoteText = null;
    public TextView curFlowDayNoteText = null;

    public LinearLayout curFlowYearNoteLayout = null;
    public LinearLayout curFlowMonthNoteLayout = null;
    public LinearLayout curFlowDayNoteLayout = null;

    public LinearLayout bothdayJieqiLayout = null;
    public TextView bothdayJieqiText = null;
    public TextView nlBothdayJqBtnText = null;
    /**
     * Open state of the birth-term panel. onToggleJieqi flips it together with the panel's
     * visibility and its button label, so the flag and the panel must only be changed together.
     */
    public boolean jieqiExpanded = false;

    /**
     * Built by computeChart. Every show, select, find and copy method reads luck periods, current
     * indexes and term data from it, so none of them may run before a successful computeChart.
     */
    public Almanac almanac = null;

    //命宫参数
    public TextView minggongText = null;
    public TextView minggongNoteText = null;
    public TextView shengongText = null;
    public TextView taiyuanText = null;
    public TextView renyuanText = null;
    public TextView renyuanNoteText = null;

    //八字分析区域
    public LinearLayout analysisLayout = null;
    public TextView analysisNoteText = null;
    public TextView analysisNoteAltText = null;
    /**
     * noteExpanded mirrors the analysis panel, which showTraditionChart hides. luckExpanded
     * mirrors the small-luck panel, which initTraditionViews hides. Both start false to match
     * those starting states.
     */
    public boolean noteExpanded = false;
    public boolean luckExpanded = false;

    //流年列表Gridview
    public GridView yearGrid = null;
    public YearAdapter yearAdapter = null;
    //流月列表Gridview
    public GridView monthGrid = null;
    public MonthAdapter monthAdapter = null;
    //流日列表Gridview
    public GridView dayGrid = null;
    public DayAdapter dayAdapter = null;
    //十二个时辰流列表Gridview
    public GridView timeGrid = null;
    public TimeAdapter timeAdapter = null;

    /**
     * The four labels are in the same order as the showMode values 0 to 3 that onChartLoaded and
     * switchMode act on: 0 traditional, 1 full screen, 2 simple, 3 analysis.
     */
    public String[] menuItems = {"传统", "全屏", "精简", "分析"};

    /**
     * Chart time used for the calculation. With true solar time it holds the corrected time;
     * otherwise it is a copy of the AlmanacOutput birth time. computeChart forces solarHour to 1
     * when the hour is unknown.
     */
    public int solarYear = 0;
    public int solarMonth = 0;
    public int solarDay = 0;
    public int solarHour = 0;
    public int solarMinute = 0;
    /**
     * Longitude of the birth city, filled by computeChart only when true solar time is taken from
     * a city name; it stays empty when no city entry matches.
     */
    public String longitudeText = "";
    public LuckListAdapter luckListAdapter = null;
    /**
     * Short luck-change phrase of the form term name + 后 + day + 日交运. Both chart methods set it
     * and copyChart reads it, so the copied text only carries the phrase once a chart has been
     * shown.
     */
    public String termText = "";
    /**
     * Ruling stem picked from the birth term and the day after it in showTraditionChart; empty
     * when the term name is not one of the twelve listed there.
     */
    public String renyuanStem = "";

    //大运列表适配器
    public LuckAdapter luckAdapter = null;

    /**
     * Current selection in the analysis chain, from luck period down to day. Click handlers
     * compare a clicked item with these by reference and rebuild the lists below only when it
     * differs.
     */
    public ChartInput currentDay = null;
    public LuckItem currentLuck = null;
    public FlowYear currentYear = null;
    public SolarTermRange currentMonth = null;
    //流年列表数据数组
    public List<FlowYear> luckYears = new ArrayList<>();
    //流月列表数据数组
    public List<SolarTermRange> monthList = new ArrayList<>();
    //流日列表数据数组
    public List<ChartInput> dayList = new ArrayList<>();
    //十二个时辰流列表数据数组
    public List<ChartPart> timeList = new ArrayList<>();

    /**
     * Each view is inflated at most once and then kept. Switching back to a layout passes the same
     * view tree, with its filled widgets, to setContentView again instead of rebuilding it.
     */
    public View traditionView = null;
    public View analysisView = null;
    /**
     * Set in onCreate from UserCollectionListForm.collections when the chart is opened from the
     * collection list; otherwise null. deleteCase and shareCase read it.
     */
    public CollectionItem collectionItem = null;

    /**
     * onBottomMenuClick is handed to the bottom menu and onEditNoteClick to the collection menu.
     */
    public View.OnClickListener onBottomMenuClick = new DefaultListener(this);
    public View.OnClickListener onEditNoteClick = new LuckListener(this);

    /**
     * Set after shareCase starts the share screen. It blocks a second share for as long as this
     * activity instance lives.
     */
    public boolean shared = false;

    /*
    设备的默认字体比例设置后可能会改变，本应用的字体需要重新设置合适的比例
     */
    public int fontScaleSet = 0;
    /**
     * fontScaleSet and fontScaleLoaded act as once-only flags for getResources. The first saves
     * the device scale and the second loads the saved scale, each at most once per activity
     * instance even though getResources is called many times.
     */
    public int fontScaleLoaded = 0;
    /**
     * Saved scale read from preferences. A value of 0 means nothing was saved, because 0.0f is the
     * default passed to getFloat.
     */
    public float fontScale = 1.0f;

    /**
     * Static entry points like this one take the form as a parameter, so a listener object only
     * needs a reference to the form to act on it.
     */
    public static void closeForm(BzShowForm form) {
        form.finish();
    }

    public static void onCollectionMenu(BzShowForm form) {
        form.showCollectionMenu();
    }

    /**
     * The mode dialog only opens for users who pass checkAuth. The chosen item goes to
     * ModeDialogListener together with the menuItems labels.
     */
    public static void onModeSelect(BzShowForm form) {
        if (form.checkAuth()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(form);
            builder.setItems(form.menuItems, new ModeDialogListener(form));
            builder.show();
        }
    }

    /**
     * Opens the day level for month pos of the current year. It shows the month note and the day
     * grid, hides the day note and the hour grid, refreshes the day list, shows the month pillar,
     * blanks the day and hour pillars and marks the clicked month.
     */
    public static void onFlowMonthClick(BzShowForm form, int pos) {
        FlowYear year = form.currentYear;
        if (year != null) {
            String message;
            // A year with no months only logs and leaves the screen as it was.
            if (year.months.size() < 1) {
                message = "currentBzFlowYear.monthList.size() <1";
            } else {
                form.curFlowMonthNoteLayout.setVisibility(View.VISIBLE);
                form.dayGrid.setVisibility(View.VISIBLE);
                form.curFlowDayNoteLayout.setVisibility(View.GONE);
                form.timeGrid.setVisibility(View.GONE);
                SolarTermRange newMonth = form.currentYear.months.get(pos);
                if (newMonth != null) {
                    // Clicking the month that is already current keeps its day list. If buildDays
                    // fails, currentMonth and dayList stay on the previous month, and the pillar
                    // shown below is that previous month's.
                    if (form.currentMonth != newMonth && newMonth.buildDays(form.currentYear)) {
                        form.dayList.clear();
                        form.dayList.addAll(newMonth.days);
                        form.currentMonth = newMonth;
                    }
                    if (form.dayAdapter != null) {
                        form.dayAdapter.notifyDataSetChanged();
                    }
                    // clearFlowDay blanks both the day and the hour pillars, because a new month
                    // invalidates both lower levels.
                    form.showFlowMonth(form.currentMonth.ganZhi);
                    form.clearFlowDay();
                    form.selectMonth(pos);
                    return;
                }
                message = "newMonth == null";
            }
            Log.v("test", message);
        }
    }

    /**
     * Opens the hour level for day pos of the current month. It shows the day note and the hour
     * grid, rebuilds the hour list only for a different day whose times can be initialised, shows
     * the day pillar, blanks the hour pillar and marks the clicked day.
     */
    public static void onFlowDayClick(BzShowForm form, int pos) {
        SolarTermRange month = form.currentMonth;
        if (month != null) {
            String message;
            if (month.days.size() < 1) {
                message = "currentBzFlowMonth.dayList.size() <1";
            } else {
                ChartInput newDay = form.currentMonth.days.get(pos);
                if (newDay != null) {
                    form.curFlowDayNoteLayout.setVisibility(View.VISIBLE);
                    form.timeGrid.setVisibility(View.VISIBLE);
                    // As with months, a failed initTimes keeps currentDay and timeList on the
                    // previous day.
                    if (form.currentDay != newDay && newDay.initTimes()) {
                        form.timeList.clear();
                        form.timeList.addAll(newDay.times);
                        form.currentDay = newDay;
                    }
                    form.timeAdapter.notifyDataSetChanged();
                    form.showFlowDay(form.currentDay.ganZhi);
                    form.clearFlowTime();
                    List<ChartInput> list = form.dayList;
                    // The selection flags are only touched when pos lies inside dayList. Every
                    // flag is cleared first so exactly one day stays marked; an out-of-range pos
                    // leaves the old marks in place.
                    if (list != null && pos < list.size() && pos >= 0) {
                        for (int i = 0; i < form.dayList.size(); i++) {
                            form.dayList.get(i).selected = false;
                        }
                        form.dayList.get(pos).selected = true;
                    }
                    form.dayAdapter.notifyDataSetChanged();
                    return;
                }
                message = "newDay == null";
            }
            Log.v("test", message);
        }
    }

    /**
     * An already collected case only gets a toast. Otherwise the shared NoteState.editMode is set
     * to 2 before the note editor activity starts, so the value is in place when that screen
     * opens.
     */
    public static void onCollect(BzShowForm form) {
        if (form.checkAuth()) {
            if (CollectState.collected) {
                Toast.makeText(form, "此命例已经收藏", Toast.LENGTH_SHORT).show();
            } else {
                NoteState.editMode = 2;
                form.openNoteEditor();
            }
        }
    }

    /**
     * Does nothing until showTraditionChart has looked up analysisLayout, because the field is
     * null before that. The panel's visibility, noteExpanded and the label are always flipped
     * together.
     */
    public static void onToggleAnalysis(BzShowForm form) {
        if (form.analysisLayout != null && form.checkAuth()) {
            if (!form.noteExpanded) {
                form.analysisLayout.setVisibility(View.VISIBLE);
                form.noteExpanded = true;
                form.analysisNoteText.setText("[收起]");
            } else {
                form.analysisLayout.setVisibility(View.GONE);
                form.noteExpanded = false;
                form.analysisNoteText.setText("[分析]");
            }
        }
    }

    /**
     * Flips the birth-term panel and its label between [节气] when closed and [收起] when open.
     */
    public static void onToggleJieqi(BzShowForm form) {
        if (form.jieqiExpanded) {
            form.bothdayJieqiLayout.setVisibility(View.GONE);
            form.jieqiExpanded = false;
            form.nlBothdayJqBtnText.setText("[节气]");
        } else {
            form.bothdayJieqiLayout.setVisibility(View.VISIBLE);
            form.jieqiExpanded = true;
            form.nlBothdayJqBtnText.setText("[收起]");
        }
    }

    /**
     * Flips the small-luck panel and its label between [小运] when closed and [收起] when open.
     */
    public static void onToggleSmallLuck(BzShowForm form) {
        if (form.luckExpanded) {
            form.luckExpanded = false;
            form.wholeLuckNoteText.setText("[小运]");
            form.wholeLuckLayout.setVisibility(View.GONE);
        } else {
            form.luckExpanded = true;
            form.wholeLuckNoteText.setText("[收起]");
            form.wholeLuckLayout.setVisibility(View.VISIBLE);
        }
    }

    //分析界面
    public final void showAnalysisChart() {
        // Fills the analysis layout with the four pillars, their ten-god labels and element
        // colours, and the luck-change phrase. It then walks the chain luck, year, month, day,
        // hour, finding each level from the almanac's current position. Any failing step logs and
        // returns, which leaves the lower grids without adapters. A sex value of 1 prints 乾; any
        // other value prints 坤.
        if (AlmanacOutput.sex == 1) {
            sexText.setText("乾: ");
        } else {
            sexText.setText("坤: ");
        }
        // Each pillar string is read as the stem at index 0 and the branch at index 1, so every
        // pillar in AlmanacOutput must hold at least two characters.
        String dayGan = AlmanacOutput.dayPillar.substring(0, 1);
        String dayZhi = AlmanacOutput.dayPillar.substring(1, 2);
        String yearGan = AlmanacOutput.yearPillar.substring(0, 1);
        String yearZhi = AlmanacOutput.yearPillar.substring(1, 2);
        String monthGan = AlmanacOutput.monthPillar.substring(0, 1);
        String monthZhi = AlmanacOutput.monthPillar.substring(1, 2);
        String timeGan = AlmanacOutput.timePillar.substring(0, 1);
        String timeZhi = AlmanacOutput.timePillar.substring(1, 2);

        // Ten-god labels are always relative to the day stem. The day column itself shows the
        // fixed label 日干 further down.
        String yearGanShishen = StemBranchCodec.shiShen(dayGan, yearGan);
        String monthGanShishen = StemBranchCodec.shiShen(dayGan, monthGan);
        String timeGanShishen = StemBranchCodec.shiShen(dayGan, timeGan);

        String birthText;
        if (!AlmanacOutput.timeUnknown) {
            birthText = "阳历生日" + AlmanacOutput.solarYear + "年" + AlmanacOutput.solarMonth + "月"
                    + AlmanacOutput.solarDay + "日" + AlmanacOutput.solarHour + "时"
                    + AlmanacOutput.solarMinute + "分";
        } else {
            birthText = "阳历生日" + AlmanacOutput.solarYear + "年" + AlmanacOutput.solarMonth + "月"
                    + AlmanacOutput.solarDay + "日，时辰不详";
        }
        solarBirthText.setText(birthText);

        yearGanShishenText.setText(yearGanShishen);
        yearGanText.setText(yearGan);
        yearZhiText.setText(yearZhi);
        yearGanText.getPaint().setFakeBoldText(true);
        yearZhiText.getPaint().setFakeBoldText(true);
        setStemColor(yearGanText, yearGan);
        setBranchColor(yearZhiText, yearZhi);

        monthGanShishenText.setText(monthGanShishen);
        monthGanText.setText(monthGan);
        monthZhiText.setText(monthZhi);
        monthGanText.getPaint().setFakeBoldText(true);
        monthZhiText.getPaint().setFakeBoldText(true);
        setStemColor(monthGanText, monthGan);
        setBranchColor(monthZhiText, monthZhi);

        dayGanShishenText.setText("日干");
        dayGanText.setText(dayGan);
        dayZhiText.setText(dayZhi);
        dayGanText.getPaint().setFakeBoldText(true);
        dayZhiText.getPaint().setFakeBoldText(true);
        setStemColor(dayGanText, dayGan);
        setBranchColor(dayZhiText, dayZhi);

        timeGanShishenText.setText(timeGanShishen);
        timeGanText.setText(timeGan);
        timeZhiText.setText(timeZhi);
        // With an unknown hour the three time texts are blanked, but colours are still applied
        // from the stored time pillar; they have no visible effect on empty text.
        if (AlmanacOutput.timeUnknown) {
            timeGanShishenText.setText("");
            timeGanText.setText("");
            timeZhiText.setText("");
        }
        timeGanText.getPaint().setFakeBoldText(true);
        timeZhiText.getPaint().setFakeBoldText(true);
        setStemColor(timeGanText, timeGan);
        setBranchColor(timeZhiText, timeZhi);

        // dayInMonth is 0-based and is shown 1-based, so index 4 prints as 第5日.
        String todayPos = "" + (almanac.dayInMonth + 1);
        // The spans below assume the exact layout of termStr: 每逢 takes indexes 0 and 1, yearChar
        // starts at 2, one character 年 follows it, and two characters 后第 come before the day
        // number.
        String yearChar = almanac.luckYearChar;
        String monthChar = almanac.getLuckTermName();
        String termStr = "每逢" + yearChar + "年" + monthChar + "后第" + todayPos + "日交脱大运";
        termText = monthChar + "后" + todayPos + "日交运";
        // Worked example: a 1-char yearChar, a 2-char monthChar and todayPos "5" give yearEnd 3,
        // monthStart 4, monthEnd 6, todayStart 8 and todayEnd 9. That colours index 2 red, 4 and 5
        // green, and 8 red.
        int yearEnd = yearChar.length() + 2;
        int monthStart = yearEnd + 1;
        int monthEnd = monthChar.length() + monthStart;
        int todayStart = monthEnd + 2;
        int todayEnd = todayPos.length() + todayStart;
        SpannableStringBuilder builder = new SpannableStringBuilder(termStr);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 10, 10)), 2, yearEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(34, 180, 100)), monthStart, monthEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 10, 10)), todayStart, todayEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        dayChangeLuckText.setText(builder);

        // The luck grid gets one column per luck period, so all periods sit on a single row.
        luckAdapter = new LuckAdapter(this, almanac);
        luckNameGrid.setNumColumns(almanac.getPeriodCount());
        luckNameGrid.setAdapter(luckAdapter);
        luckNameGrid.setOnItemClickListener(new LuckGridListener(this));

        // The period at activeIdx is marked before findCurrentLuck reads the same index, so the
        // marked cell and the current luck agree.
        selectLuck(almanac.activeIdx);

        currentLuck = findCurrentLuck();
        if (currentLuck == null) {
            Log.v("test", "currentBzLuck == null");
            return;
        }

        showFlowLuck(currentLuck.ganZhi);

        luckYears.clear();
        luckYears.addAll(currentLuck.subItems);
        // currentYearCycle is matched against FlowYear.year inside findFlowYear, which also
        // records the match's position in the list for selectYear below.
        int yearIdx = almanac.currentYearCycle;
        yearAdapter = new YearAdapter(this, luckYears, yearIdx);
        yearGrid.setAdapter(yearAdapter);
        // Ten columns put all the flow years of one luck period on one row.
        yearGrid.setNumColumns(10);
        yearGrid.setOnItemClickListener(new FlowYearListener(this));

        currentYear = findFlowYear(currentLuck, yearIdx);
        if (currentYear == null) {
            Log.v("test", "currentBzFlowYear == null");
            return;
        }

        selectYear(currentYear.position);
        showFlowYear(currentYear.name);

        if (!currentYear.initMonths()) {
            Log.v("test", "!currentBzFlowYear.initYearMonth()");
            return;
        }

        monthList.clear();
        monthList.addAll(currentYear.months);
        // nextYearCycle is used as a 1-based month number. For a value of 3, selectMonth marks
        // index 2 and findFlowMonth returns months.get(2).
        monthAdapter = new MonthAdapter(this, monthList, almanac.nextYearCycle);
        monthGrid.setAdapter(monthAdapter);
        monthGrid.setNumColumns(12);
        monthGrid.setOnItemClickListener(new FlowMonthListener(this));
        selectMonth(almanac.nextYearCycle - 1);

        currentMonth = findFlowMonth(currentYear, almanac.nextYearCycle);
        if (currentMonth == null) {
            Log.v("test", "currentBzFlowMonth == null");
            return;
        }

        showFlowMonth(currentMonth.ganZhi);

        if (!currentMonth.buildDays(currentYear)) {
            Log.v("test", "!currentBzFlowMonth.constructMonthDayList");
            return;
        }

        dayList.clear();
        dayList.addAll(currentMonth.days);
        dayAdapter = new DayAdapter(this, dayList);
        dayGrid.setAdapter(dayAdapter);
        // Eleven columns match the row size fitGridHeight assumes. fitGridHeight must run after
        // setAdapter because it measures items through the grid's adapter.
        dayGrid.setNumColumns(11);
        fitGridHeight(dayGrid);
        dayGrid.setOnItemClickListener(new FlowDayListener(this));

        // The day is found by the almanac's current solar month and day; when none of the month's
        // days matches, the chain stops here.
        currentDay = findFlowDay(currentMonth);
        if (currentDay == null) {
            Log.v("test", "currentBzFlowDay  == null");
            return;
        }

        showFlowDay(currentDay.ganZhi);

        if (!currentDay.initTimes()) {
            Log.v("test", "!currentBzFlowDay.initTimeList()");
            return;
        }

        timeList.clear();
        timeList.addAll(currentDay.times);
        timeAdapter = new TimeAdapter(this, timeList);
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setNumColumns(12);
        timeGrid.setOnItemClickListener(new FlowTimeListener(this));

        // The hour pillar is computed from the almanac's current hour and minute rather than taken
        // from timeList, so no hour cell is marked at first.
        showFlowTime(almanac.timeGanZhi(currentDay.ganZhi, almanac.currentHour, almanac.currentMinute));

        // The lower levels start hidden, leaving only the luck and year rows visible until the
        // user clicks a year.
        curFlowMonthNoteLayout.setVisibility(View.GONE);
        dayGrid.setVisibility(View.GONE);
        curFlowDayNoteLayout.setVisibility(View.GONE);
        timeGrid.setVisibility(View.GONE);
    }

    //传统界面
    public final void showTraditionChart() {
        (AlmanacOutput.shiShenMode ? bzLayout : ssLayout).setVisibility(View.GONE);
        // Fills the traditional layout. It first hides whichever of bzLayout and ssLayout is not
        // used: bzLayout when shiShenMode is on, ssLayout when it is off. It then writes the birth
        // lines, the ruling-stem table, the pillars with hidden stems, the empty-branch and
        // late-zi marks, nayin, growth stages, the analysis rows, the palace pillars, the spirit
        // stars and the luck-change line. The ruling stem is computed before renyuanText is
        // filled, so that order must hold.
        String sexStr = "乾造:";
        if (AlmanacOutput.sex == 1) {
            sexText.setText("乾造:");
        } else {
            sexText.setText("坤造:");
            sexStr = "坤造:";
        }
        // The ten-god layout repeats the sex label, so both layouts show the same 乾造 or 坤造 text.
        ssSexText.setText(sexStr);

        String dayGan = AlmanacOutput.dayPillar.substring(0, 1);
        String dayZhi = AlmanacOutput.dayPillar.substring(1, 2);
        String yearGan = AlmanacOutput.yearPillar.substring(0, 1);
        String yearZhi = AlmanacOutput.yearPillar.substring(1, 2);
        String monthGan = AlmanacOutput.monthPillar.substring(0, 1);
        String monthZhi = AlmanacOutput.monthPillar.substring(1, 2);
        String timeGan = AlmanacOutput.timePillar.substring(0, 1);
        String timeZhi = AlmanacOutput.timePillar.substring(1, 2);

        String yearGanShishen = StemBranchCodec.shiShen(dayGan, yearGan);
        String monthGanShishen = StemBranchCodec.shiShen(dayGan, monthGan);
        String timeGanShishen = StemBranchCodec.shiShen(dayGan, timeGan);

        // hiddenStems returns three slots per branch. A slot holding "0" is skipped below, so its
        // text keeps the blank value set by initTraditionViews.
        String[] yearCang = StemBranchCodec.hiddenStems(yearZhi);
        String[] monthCang = StemBranchCodec.hiddenStems(monthZhi);
        String[] dayCang = StemBranchCodec.hiddenStems(dayZhi);
        String[] timeCang = StemBranchCodec.hiddenStems(timeZhi);

        String yearZs = StemBranchCodec.growthStage(dayGan, yearZhi);
        String monthZs = StemBranchCodec.growthStage(dayGan, monthZhi);
        String dayZs = StemBranchCodec.growthStage(dayGan, dayZhi);
        String timeZs = StemBranchCodec.growthStage(dayGan, timeZhi);

        String solarText;
        if (!AlmanacOutput.timeUnknown) {
            solarText = "出生时间: 阳历" + AlmanacOutput.solarYear + "年" + AlmanacOutput.solarMonth + "月"
                    + AlmanacOutput.solarDay + "日" + AlmanacOutput.solarHour + "时"
                    + AlmanacOutput.solarMinute + "分";
            // The summer-time note is only added when a full time is known; the hour-unknown line
            // never carries it.
            if (AlmanacOutput.summerTime) {
                solarText = solarText + "(夏令时校正)";
            }
        } else {
            solarText = "出生时间: 阳历" + AlmanacOutput.solarYear + "年" + AlmanacOutput.solarMonth + "月"
                    + AlmanacOutput.solarDay + "日，时辰不详";
        }
        solarBirthText.setText(solarText);

        String needYearStr;
        // A leap lunar month inserts 闰 between the year and the month name, for example year + 年闰
        // + month name + 月.
        if (AlmanacOutput.leapMonth) {
            needYearStr = "年闰";
        } else {
            needYearStr = "年";
        }
        String lunarText;
        if (!AlmanacOutput.timeUnknown) {
            lunarText = "出生时间: 农历" + AlmanacOutput.lunarYear + needYearStr + AlmanacOutput.lunarMonthName
                    + "月" + AlmanacOutput.lunarDayName + "," + AlmanacOutput.timePillar.substring(1, 2) + "时";
        } else {
            lunarText = "出生时间: 农历" + AlmanacOutput.lunarYear + needYearStr + AlmanacOutput.lunarMonthName
                    + "月" + AlmanacOutput.lunarDayName;
        }
        lunarBirthText.setText(lunarText);

        //真太阳时
        if (AlmanacOutput.trueSolarTime) {
            // This line prints the corrected chart time held in this form's solar fields, while
            // the two lines above print the AlmanacOutput time. The layout is only made visible
            // here; otherwise it stays hidden as initTraditionViews left it.
            rstBothdayLayout.setVisibility(View.VISIBLE);
            String trueText = "真太阳时:" + solarYear + "年" + solarMonth + "月" + solarDay + "日" + solarHour
                    + "时" + solarMinute + "分";
            String text;
            if (AlmanacOutput.useLongitude) {
                text = trueText + "(东经" + AlmanacOutput.longitude + ")";
            } else {
                text = trueText + "(" + AlmanacOutput.cityName + ")";
                // With a city instead of an explicit longitude, the looked-up longitude is
                // appended on its own line, but only when showLongitude is on and computeChart
                // found a value.
                if (AppSettings.showLongitude && longitudeText.length() > 0) {
                    text = text + "\n东经经度:" + longitudeText;
                }
            }
            trueSolarText.setText(text);
        }

        //出生前后节气
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting in the GMT zone means the device's time zone does not shift the printed term
        // times.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String jieqiText = almanac.prevJieName + " " + format.format(Long.valueOf(almanac.prevJieTime));
        // The count after the previous jie is only printed when it is positive; the same holds for
        // the qi count below.
        if (almanac.daysAfterJie > 0) {
            jieqiText = jieqiText + "，生于后第" + almanac.daysAfterJie + "天";
        }
        jieqiText = jieqiText + "\n" + almanac.nextJieName + " " + format.format(Long.valueOf(almanac.nextJieTime));
        jieqiText = jieqiText + "\n" + almanac.prevQiName + " " + format.format(Long.valueOf(almanac.prevQiTime));
        if (almanac.daysAfterQi > 0) {
            jieqiText = jieqiText + "，生于后第" + almanac.daysAfterQi + "天";
        }
        jieqiText = jieqiText + "\n" + almanac.nextQiName + " " + format.format(Long.valueOf(almanac.nextQiTime));
        bothdayJieqiText.setText(jieqiText);

        // dayPos is 1-based: zero days after the term gives 第1日.
        int dayPos = almanac.getDaysAfterJieqi() + 1;
        String dayPosText = "" + dayPos;
        String jqText = "出生于" + AlmanacOutput.jieqiName + "后第" + dayPos + "日";

        //人元司令：按所在节气及节后天数取值
        String jieqi = AlmanacOutput.jieqiName;
        // Ruling stem by birth term and dayPos, with inclusive bounds. Examples: 立春 with dayPos 8
        // gives 丙; 立秋 with dayPos 11 gives 壬; 白露 with dayPos 9 gives 丁. Any term name outside
        // these twelve leaves the stem empty.
        String stem;
        if (jieqi.equals("立春")) {
            if (dayPos <= 7) {
                stem = "己";
            } else if (dayPos <= 12) {
                stem = "丙";
            } else {
                stem = "甲";
            }
        } else if (jieqi.equals("惊蛰")) {
            if (dayPos <= 9) {
                stem = "甲";
            } else if (dayPos <= 12) {
                stem = "癸";
            } else {
                stem = "乙";
            }
        } else if (jieqi.equals("清明")) {
            if (dayPos <= 9) {
                stem = "乙";
            } else if (dayPos <= 12) {
                stem = "癸";
            } else {
                stem = "戊";
            }
        } else if (jieqi.equals("立夏")) {
            if (dayPos <= 7) {
                stem = "戊";
            } else if (dayPos > 12) {
                stem = "丙";
            } else {
                stem = "庚";
            }
        } else if (jieqi.equals("芒种")) {
            if (dayPos <= 9) {
                stem = "丙";
            } else if (dayPos > 12) {
                stem = "丁";
            } else {
                stem = "己";
            }
        } else if (jieqi.equals("小暑")) {
            if (dayPos <= 7) {
                stem = "丁";
            } else if (dayPos <= 12) {
                stem = "乙";
            } else {
                stem = "己";
            }
        } else if (jieqi.equals("立秋")) {
            if (dayPos <= 7) {
                stem = "己";
            } else if (dayPos <= 10) {
                stem = "戊";
            } else if (dayPos <= 13) {
                stem = "壬";
            } else {
                stem = "庚";
            }
        } else if (jieqi.equals("白露")) {
            if (dayPos <= 7) {
                stem = "庚";
            } else if (dayPos > 10) {
                stem = "辛";
            } else {
                stem = "丁";
            }
        } else if (jieqi.equals("寒露")) {
            if (dayPos <= 7) {
                stem = "辛";
            } else if (dayPos > 12) {
                stem = "戊";
            } else {
                stem = "丁";
            }
        } else if (jieqi.equals("立冬")) {
            if (dayPos <= 7) {
                stem = "戊";
            } else if (dayPos <= 12) {
                stem = "甲";
            } else {
                stem = "壬";
            }
        } else if (jieqi.equals("大雪")) {
            if (dayPos <= 9) {
                stem = "壬";
            } else if (dayPos > 12) {
                stem = "癸";
            } else {
                stem = "辛";
            }
        } else if (jieqi.equals("小寒")) {
            if (dayPos <= 7) {
                stem = "癸";
            } else if (dayPos <= 12) {
                stem = "辛";
            } else {
                stem = "己";
            }
        } else {
            stem = "";
        }
        renyuanStem = stem;

        // nameEnd is 3 characters of 出生于 plus the length of almanac.prevTermName, and dayStart
        // skips the two characters 后第. Example: a 2-char name with dayPos 12 gives nameEnd 5,
        // dayStart 7 and dayEnd 9, colouring indexes 3 to 4 and 7 to 8.
        int nameEnd = almanac.prevTermName.length() + 3;
        int dayStart = nameEnd + 2;
        int dayEnd = dayPosText.length() + dayStart;
        SpannableStringBuilder jqBuilder = new SpannableStringBuilder(jqText);
        // In plain-colour mode the same spans are still set, but with the single dark colour used
        // everywhere else in that mode.
        if (!AppSettings.plainColor) {
            jqBuilder.setSpan(new ForegroundColorSpan(Color.rgb(34, 180, 100)), 3, nameEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            jqBuilder.setSpan(new ForegroundColorSpan(Color.rgb(240, 10, 10)), dayStart, dayEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            jqBothdayText.setText(jqBuilder);
        } else {
            jqBuilder.setSpan(new ForegroundColorSpan(Color.rgb(8, 8, 8)), 3, nameEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            jqBuilder.setSpan(new ForegroundColorSpan(Color.rgb(8, 8, 8)), dayStart, dayEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            jqBothdayText.setText(jqBuilder);
        }

        //年柱
        yearGanShishenText.setText(yearGanShishen);
        yearGanText.setText(yearGan);
        yearZhiText.setText(yearZhi);
        yearGanText.getPaint().setFakeBoldText(true);
        yearZhiText.getPaint().setFakeBoldText(true);
        setStemColor(yearGanText, yearGan);
        setBranchColor(yearZhiText, yearZhi);
        // Each hidden stem is written as the stem, a space and its ten god relative to the day
        // stem, and is coloured by its element.
        String cang = yearCang[0];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(yearZhiCang0Text, cang);
            yearZhiCang0Text.setText(cang + " " + shiShen);
        }
        cang = yearCang[1];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(yearZhiCang1Text, cang);
            yearZhiCang1Text.setText(cang + " " + shiShen);
        }
        cang = yearCang[2];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(yearZhiCang2Text, cang);
            yearZhiCang2Text.setText(cang + " " + shiShen);
        }

        //月柱
        monthGanShishenText.setText(monthGanShishen);
        monthGanText.setText(monthGan);
        monthZhiText.setText(monthZhi);
        monthGanText.getPaint().setFakeBoldText(true);
        monthZhiText.getPaint().setFakeBoldText(true);
        setStemColor(monthGanText, monthGan);
        setBranchColor(monthZhiText, monthZhi);
        cang = monthCang[0];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(monthZhiCang0Text, cang);
            monthZhiCang0Text.setText(cang + " " + shiShen);
        }
        cang = monthCang[1];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(monthZhiCang1Text, cang);
            monthZhiCang1Text.setText(cang + " " + shiShen);
        }
        cang = monthCang[2];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(monthZhiCang2Text, cang);
            monthZhiCang2Text.setText(cang + " " + shiShen);
        }

        //日柱
        dayGanShishenText.setText("日干");
        dayGanText.setText(dayGan);
        dayZhiText.setText(dayZhi);
        dayGanText.getPaint().setFakeBoldText(true);
        dayZhiText.getPaint().setFakeBoldText(true);
        setStemColor(dayGanText, dayGan);
        setBranchColor(dayZhiText, dayZhi);
        cang = dayCang[0];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(dayZhiCang0Text, cang);
            dayZhiCang0Text.setText(cang + " " + shiShen);
        }
        cang = dayCang[1];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(dayZhiCang1Text, cang);
            dayZhiCang1Text.setText(cang + " " + shiShen);
        }
        cang = dayCang[2];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(dayZhiCang2Text, cang);
            dayZhiCang2Text.setText(cang + " " + shiShen);
        }

        //时柱
        timeGanShishenText.setText(timeGanShishen);
        timeGanText.setText(timeGan);
        timeZhiText.setText(timeZhi);
        if (AlmanacOutput.timeUnknown) {
            timeGanShishenText.setText("");
            timeGanText.setText("");
            timeZhiText.setText("");
        }
        timeGanText.getPaint().setFakeBoldText(true);
        timeZhiText.getPaint().setFakeBoldText(true);
        setStemColor(timeGanText, timeGan);
        setBranchColor(timeZhiText, timeZhi);
        cang = timeCang[0];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(timeZhiCang0Text, cang);
            timeZhiCang0Text.setText(cang + " " + shiShen);
        }
        cang = timeCang[1];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(timeZhiCang1Text, cang);
            timeZhiCang1Text.setText(cang + " " + shiShen);
        }
        cang = timeCang[2];
        if (!cang.equals("0")) {
            String shiShen = StemBranchCodec.shiShen(dayGan, cang);
            setStemColor(timeZhiCang2Text, cang);
            timeZhiCang2Text.setText(cang + " " + shiShen);
        }

        //空亡
        String kongWang = StemBranchCodec.kongWang(AlmanacOutput.dayPillar);
        // kongWang may be null; in that case both empty-branch labels keep the blank text from
        // initTraditionViews.
        if (kongWang != null) {
            kongWangText.setText("[" + kongWang + "空]");
            kongWangText.setTextColor(Color.rgb(230, 10, 10));
            ssKongWangText.setText("[" + kongWang + "空]");
            ssKongWangText.setTextColor(Color.rgb(230, 10, 10));
            if (AppSettings.plainColor) {
                kongWangText.setTextColor(Color.rgb(8, 8, 8));
                ssKongWangText.setTextColor(Color.rgb(8, 8, 8));
            }
        }

        //晚子时
        if (AlmanacOutput.lateZiHour && timeZhi.equals("子") && AlmanacOutput.solarHour == 23) {
            // The late-zi mark needs all three conditions: the late-zi option is on, the time
            // branch is 子 and the input hour in AlmanacOutput is 23.
            lateZiText.setText("[晚子时]");
            lateZiText.setTextColor(Color.rgb(230, 10, 10));
            ssLateZiText.setText("[晚子时]");
            ssLateZiText.setTextColor(Color.rgb(230, 10, 10));
            if (AppSettings.plainColor) {
                lateZiText.setTextColor(Color.rgb(8, 8, 8));
                ssLateZiText.setTextColor(Color.rgb(8, 8, 8));
            }
        }

        //十神界面四柱
        ssYearGanText.setText(yearGan);
        // The ten-god layout shows the same four pillars without hidden stems, so both layouts
        // stay filled whichever one shiShenMode hides.
        ssYearZhiText.setText(yearZhi);
        ssYearGanText.getPaint().setFakeBoldText(true);
        ssYearZhiText.getPaint().setFakeBoldText(true);
        setStemColor(ssYearGanText, yearGan);
        setBranchColor(ssYearZhiText, yearZhi);
        ssMonthGanText.setText(monthGan);
        ssMonthZhiText.setText(monthZhi);
        ssMonthGanText.getPaint().setFakeBoldText(true);
        ssMonthZhiText.getPaint().setFakeBoldText(true);
        setStemColor(ssMonthGanText, monthGan);
        setBranchColor(ssMonthZhiText, monthZhi);
        ssDayGanText.setText(dayGan);
        ssDayZhiText.setText(dayZhi);
        ssDayGanText.getPaint().setFakeBoldText(true);
        ssDayZhiText.getPaint().setFakeBoldText(true);
        setStemColor(ssDayGanText, dayGan);
        setBranchColor(ssDayZhiText, dayZhi);
        ssTimeGanText.setText(timeGan);
        ssTimeZhiText.setText(timeZhi);
        ssTimeGanText.getPaint().setFakeBoldText(true);
        ssTimeZhiText.getPaint().setFakeBoldText(true);
        setStemColor(ssTimeGanText, timeGan);
        setBranchColor(ssTimeZhiText, timeZhi);
        if (AlmanacOutput.timeUnknown) {
            timeGanShishenText.setText("");
            timeGanText.setText("");
            timeZhiText.setText("");
        }
        timeGanText.getPaint().setFakeBoldText(true);
        timeZhiText.getPaint().setFakeBoldText(true);
        setStemColor(timeGanText, timeGan);
        setBranchColor(timeZhiText, timeZhi);

        //纳音
        yearNayinText.setText(StemBranchCodec.naYin(AlmanacOutput.yearPillar));
        // Nayin is derived from each whole two-character pillar. The time nayin is blanked below
        // when the hour is unknown.
        monthNayinText.setText(StemBranchCodec.naYin(AlmanacOutput.monthPillar));
        dayNayinText.setText(StemBranchCodec.naYin(AlmanacOutput.dayPillar));
        timeNayinText.setText(StemBranchCodec.naYin(AlmanacOutput.timePillar));
        if (AlmanacOutput.timeUnknown) {
            timeNayinText.setText("");
        }

        //十二长生
        yearZsText.setText(yearZs);
        // Growth stages were computed from the day stem against each branch. The time stage is not
        // blanked for an unknown hour.
        monthZsText.setText(monthZs);
        dayZsText.setText(dayZs);
        timeZsText.setText(timeZs);

        // 八字格局分析区域
        analysisLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_fx_ll);
        // The analysis views are looked up here rather than in initTraditionViews, so
        // onToggleAnalysis has nothing to act on until this point has run.
        analysisNoteText = (TextView) findViewById(R.id.bz_show_form_fx_note_tv);
        analysisNoteAltText = (TextView) findViewById(R.id.bz_show_form_fx_note_tv1);
        analysisNoteText.setOnClickListener(new NoteFxClickListener(this));
        analysisNoteAltText.setOnClickListener(new NoteFxListener(this));
        if (AppSettings.plainColor) {
            analysisNoteText.setTextColor(Color.rgb(8, 8, 8));
            analysisNoteAltText.setTextColor(Color.rgb(8, 8, 8));
        }

        // Each relation has a row layout and a text. A row is hidden when its relation text is
        // empty.
        LinearLayout ganheLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_gan_he_ll);
        TextView ganheTV = (TextView) findViewById(R.id.bz_show_form_fx_gan_he_tv);
        LinearLayout zhiSanHuiLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_zhi_3hui_ll);
        TextView zhiSanHuiTV = (TextView) findViewById(R.id.bz_show_form_fx_zhi_3hui_tv);
        LinearLayout zhiSanhHeLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_zhi_3he_ll);
        TextView zhiSanHeTV = (TextView) findViewById(R.id.bz_show_form_fx_zhi_3he_tv);
        LinearLayout zhiLiuHeLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_zhi_6he_ll);
        TextView zhiLiuHeTV = (TextView) findViewById(R.id.bz_show_form_fx_zhi_6he_tv);
        LinearLayout zhiCongLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_zhi_cong_ll);
        TextView zhiCongTV = (TextView) findViewById(R.id.bz_show_form_fx_zhi_cong_tv);
        LinearLayout zhiXingLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_zhi_xing_ll);
        TextView zhiXingTV = (TextView) findViewById(R.id.bz_show_form_fx_zhi_xing_tv);
        LinearLayout zhiChuanLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_zhi_chuan_ll);
        TextView zhiChuanTV = (TextView) findViewById(R.id.bz_show_form_fx_zhi_chuan_tv);
        LinearLayout wuxingLL = (LinearLayout) findViewById(R.id.bz_show_form_fx_wx_ll);
        TextView wuxingTV = (TextView) findViewById(R.id.bz_show_form_fx_wx_tv);

        String gan1 = AlmanacOutput.yearPillar.substring(0, 1);
        String zhi1 = AlmanacOutput.yearPillar.substring(1, 2);
        String gan2 = AlmanacOutput.monthPillar.substring(0, 1);
        String zhi2 = AlmanacOutput.monthPillar.substring(1, 2);
        String gan3 = AlmanacOutput.dayPillar.substring(0, 1);
        String zhi3 = AlmanacOutput.dayPillar.substring(1, 2);
        String gan4 = AlmanacOutput.timePillar.substring(0, 1);
        String zhi4 = AlmanacOutput.timePillar.substring(1, 2);

        // The seven relation strings are trimmed so that a result made only of spaces counts as
        // empty and hides its row.
        String ganhe = StemBranchCodec.stemCombine(gan1, gan2, gan3, gan4);
        String zhisanhui = StemBranchCodec.branchTriMeet(zhi1, zhi2, zhi3, zhi4);
        String zhisanhe = StemBranchCodec.branchTriCombine(zhi1, zhi2, zhi3, zhi4);
        String liuhe = StemBranchCodec.branchSixCombine(zhi1, zhi2, zhi3, zhi4);
        String zhicong = StemBranchCodec.branchClash(zhi1, zhi2, zhi3, zhi4);
        String xing = StemBranchCodec.branchPunish(zhi1, zhi2, zhi3, zhi4);
        String chuan = StemBranchCodec.branchHarm(zhi1, zhi2, zhi3, zhi4);
        if (ganhe != null) {
            ganhe = ganhe.trim();
        }
        if (zhisanhui != null) {
            zhisanhui = zhisanhui.trim();
        }
        if (zhisanhe != null) {
            zhisanhe = zhisanhe.trim();
        }
        if (liuhe != null) {
            liuhe = liuhe.trim();
        }
        if (zhicong != null) {
            zhicong = zhicong.trim();
        }
        if (xing != null) {
            xing = xing.trim();
        }
        if (chuan != null) {
            chuan = chuan.trim();
        }

        // Rows are only hidden, never re-shown, so a relation row hidden on this screen stays
        // hidden.
        if (ganhe.length() > 0) {
            ganheTV.setText(ganhe);
        } else {
            ganheLL.setVisibility(View.GONE);
        }
        if (zhisanhui.length() > 0) {
            zhiSanHuiTV.setText(zhisanhui);
        } else {
            zhiSanHuiLL.setVisibility(View.GONE);
        }
        if (zhisanhe.length() > 0) {
            zhiSanHeTV.setText(zhisanhe);
        } else {
            zhiSanhHeLL.setVisibility(View.GONE);
        }
        if (liuhe.length() > 0) {
            zhiLiuHeTV.setText(liuhe);
        } else {
            zhiLiuHeLL.setVisibility(View.GONE);
        }
        if (zhicong.length() > 0) {
            zhiCongTV.setText(zhicong);
        } else {
            zhiCongLL.setVisibility(View.GONE);
        }
        if (xing.length() > 0) {
            zhiXingTV.setText(xing);
        } else {
            zhiXingLL.setVisibility(View.GONE);
        }
        if (chuan.length() > 0) {
            zhiChuanTV.setText(chuan);
        } else {
            zhiChuanLL.setVisibility(View.GONE);
        }

        // Element counts come from all four pillars. The text lists every element as name, count
        // and two spaces, and is only built when the total is positive; otherwise the row shows an
        // empty string.
        WuxingStat wuxing1 = new WuxingStat(AlmanacOutput.yearPillar, AlmanacOutput.monthPillar,
                AlmanacOutput.dayPillar, AlmanacOutput.timePillar);
        int totalCount = 0;
        for (int i = 0; i < wuxing1.counts.size(); i++) {
            totalCount += wuxing1.counts.get(i).count;
        }
        String wuxingStr = "";
        if (totalCount > 0) {
            for (int i = 0; i < wuxing1.counts.size(); i++) {
                WuxingCount count1 = wuxing1.counts.get(i);
                wuxingStr = wuxingStr + count1.name + " " + count1.count + "  ";
            }
        }
        wuxingTV.setText(wuxingStr);

        // The analysis panel starts collapsed, which matches noteExpanded starting false.
        analysisLayout.setVisibility(View.GONE);

        // With an unknown hour both analysis toggles are hidden, so the panel can never be opened
        // for such a chart.
        if (AlmanacOutput.timeUnknown) {
            analysisNoteText.setVisibility(View.GONE);
            analysisNoteAltText.setVisibility(View.GONE);
        }

        if (AppSettings.plainColor) {
            ganheTV.setTextColor(Color.rgb(8, 8, 8));
            zhiSanHuiTV.setTextColor(Color.rgb(8, 8, 8));
            zhiSanHeTV.setTextColor(Color.rgb(8, 8, 8));
            zhiLiuHeTV.setTextColor(Color.rgb(8, 8, 8));
            zhiCongTV.setTextColor(Color.rgb(8, 8, 8));
            zhiXingTV.setTextColor(Color.rgb(8, 8, 8));
            zhiChuanTV.setTextColor(Color.rgb(8, 8, 8));
            wuxingTV.setTextColor(Color.rgb(8, 8, 8));

            TextView labTv1 = (TextView) findViewById(R.id.bz_show_form_lab9_tv);
            TextView labTv2 = (TextView) findViewById(R.id.bz_show_form_lab10_tv);
            TextView labTv3 = (TextView) findViewById(R.id.bz_show_form_lab11_tv);
            TextView labHE = (TextView) findViewById(R.id.bz_show_form_lab12_tv);
            TextView labSH = (TextView) findViewById(R.id.bz_show_form_lab13_tv);
            TextView labSHP = (TextView) findViewById(R.id.bz_show_form_lab14_tv);
            TextView labX = (TextView) findViewById(R.id.bz_show_form_lab15_tv);
            TextView labC = (TextView) findViewById(R.id.bz_show_form_lab16_tv);

            labTv1.setTextColor(Color.rgb(8, 8, 8));
            labTv2.setTextColor(Color.rgb(8, 8, 8));
            labTv3.setTextColor(Color.rgb(8, 8, 8));
            labHE.setTextColor(Color.rgb(8, 8, 8));
            labSH.setTextColor(Color.rgb(8, 8, 8));
            labSHP.setTextColor(Color.rgb(8, 8, 8));
            labX.setTextColor(Color.rgb(8, 8, 8));
            labC.setTextColor(Color.rgb(8, 8, 8));
        }
        // 八字格局分析区域-END

        //胎元、命宫、身宫、人元
        taiyuanText.setText(almanac.taiyuanPillar + " (" + StemBranchCodec.naYin(almanac.taiyuanPillar) + ")");
        // Each palace pillar is shown with its nayin in brackets. The ruling stem below is the
        // renyuanStem chosen from the term table earlier in this method.
        minggongText.setText(almanac.minggongPillar + " (" + StemBranchCodec.naYin(almanac.minggongPillar) + ")");
        shengongText.setText(almanac.shengongPillar + " (" + StemBranchCodec.naYin(almanac.shengongPillar) + ")");
        renyuanText.setText(renyuanStem);

        if (AppSettings.plainColor) {
            int nightBlue = Color.rgb(8, 8, 8);
            taiyuanText.setTextColor(nightBlue);
            minggongText.setTextColor(nightBlue);
            shengongText.setTextColor(nightBlue);
            renyuanText.setTextColor(nightBlue);
            renyuanNoteText.setTextColor(nightBlue);
        }

        //神煞显示
        yearShensaText.setText(almanac.yearShensa);
        // Spirit-star texts come straight from the almanac and are drawn red, or dark in
        // plain-colour mode.
        monthShensaText.setText(almanac.monthShensa);
        dayShensaText.setText(almanac.dayShensa);
        timeShensaText.setText(almanac.timeShensa);
        yearShensaText.setTextColor(Color.rgb(240, 10, 10));
        monthShensaText.setTextColor(Color.rgb(240, 10, 10));
        dayShensaText.setTextColor(Color.rgb(240, 10, 10));
        timeShensaText.setTextColor(Color.rgb(240, 10, 10));

        if (AppSettings.plainColor) {
            int nightBlue = Color.rgb(8, 8, 8);
            yearShensaText.setTextColor(nightBlue);
            monthShensaText.setTextColor(nightBlue);
            dayShensaText.setTextColor(nightBlue);
            timeShensaText.setTextColor(nightBlue);

            TextView lab5 = (TextView) findViewById(R.id.bz_show_form_lab5_tv);
            TextView lab6 = (TextView) findViewById(R.id.bz_show_form_lab6_tv);
            TextView lab7 = (TextView) findViewById(R.id.bz_show_form_lab7_tv);
            TextView lab8 = (TextView) findViewById(R.id.bz_show_form_lab8_tv);
            lab5.setTextColor(nightBlue);
            lab6.setTextColor(nightBlue);
            lab7.setTextColor(nightBlue);
            lab8.setTextColor(nightBlue);
        }

        //上运时间
        String prefix;
        // With showShangYun on and a non-empty start text, the first line reads 约 + text + 后上运 and
        // the prefix becomes 即约每逢. An empty start text hides that line and uses 约每逢. With the
        // option off the line is hidden and the prefix is 出生于.
        if (AppSettings.showShangYun) {
            String change_luck_str = buildLuckText();
            if (change_luck_str.length() > 0) {
                yearMonthDayChangeLuckText.setText("约" + change_luck_str + "后上运");
                prefix = "即约每逢";
            } else {
                yearMonthDayChangeLuckText.setVisibility(View.GONE);
                prefix = "约每逢";
            }
        } else {
            yearMonthDayChangeLuckText.setVisibility(View.GONE);
            prefix = "出生于";
        }

        // Same 1-based day count as in showAnalysisChart, here read through the getter.
        String todayPos = "" + (almanac.getDayInMonth() + 1);
        String yearChar = almanac.getLuckYearChar();
        String monthChar = almanac.getLuckTermName();
        String termStr = prefix + yearChar + "年" + monthChar + "后第" + todayPos + "日交脱大运";
        termText = monthChar + "后" + todayPos + "日交运";

        // The spans start after the prefix. Example: prefix 即约每逢 (4 chars), a 1-char yearChar, a
        // 2-char monthChar and todayPos "5" give yearStart 4, yearEnd 5, monthStart 6, monthEnd 8,
        // todayStart 10 and todayEnd 11.
        int yearStart = prefix.length();
        int yearEnd = yearChar.length() + yearStart;
        int monthStart = yearEnd + 1;
        int monthEnd = monthChar.length() + monthStart;
        int todayStart = monthEnd + 2;
        int todayEnd = todayPos.length() + todayStart;

        SpannableStringBuilder builder = new SpannableStringBuilder(termStr);
        if (!AppSettings.plainColor) {
            builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 10, 10)), yearStart, yearEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.rgb(34, 180, 100)), monthStart, monthEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 10, 10)), todayStart, todayEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.rgb(8, 8, 8)), yearStart, yearEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.rgb(8, 8, 8)), monthStart, monthEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.rgb(8, 8, 8)), todayStart, todayEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        dayChangeLuckText.setText(builder);

        String curLuckName = almanac.getActiveName();
        int luckIdx = almanac.getActiveIndex();

        // The current-luck note and name are only filled when the almanac has an active name and a
        // non-negative active index; otherwise they keep their layout text.
        if (curLuckName != null && luckIdx >= 0) {
            currentLuckNoteText.setText(",当前: ");
            currentLuckNameText.setText(curLuckName);

            if (AppSettings.plainColor) {
                currentLuckNameText.setTextColor(Color.rgb(8, 8, 8));
            }
        }

        // The small-luck grid uses 13 columns. luckNameGrid is then given LuckListAdapter with one
        // more column than there are periods, which switchMode later refreshes through
        // luckListAdapter.
        LuckNameAdapter smallLuckAdapter = new LuckNameAdapter(this, almanac);
        smallLuckGrid.setNumColumns(13);
        smallLuckGrid.setAdapter(smallLuckAdapter);
        luckListAdapter = new LuckListAdapter(this, almanac);
        luckNameGrid.setNumColumns(almanac.getPeriodCount() + 1);
        luckNameGrid.setAdapter(luckListAdapter);
    }

    //精简模式
    public final void showSimpleMode() {
        // Hides nayin, growth stages, palaces, spirit stars and the birth-term line, and swaps the
        // luck note for its separator layout. It does not touch the title bars, so switchMode
        // calls showNormalMode first when leaving full screen.
        yearNayinText.setVisibility(View.GONE);
        monthNayinText.setVisibility(View.GONE);
        dayNayinText.setVisibility(View.GONE);
        timeNayinText.setVisibility(View.GONE);
        yearZsText.setVisibility(View.GONE);
        monthZsText.setVisibility(View.GONE);
        dayZsText.setVisibility(View.GONE);
        timeZsText.setVisibility(View.GONE);
        hideMingGong();
        shensaLayout.setVisibility(View.GONE);
        jqBothdayText.setVisibility(View.GONE);
        luckNoteSepLayout.setVisibility(View.VISIBLE);
        luckNoteLayout.setVisibility(View.GONE);
    }

    //恢复传统模式
    public final void showNormalMode() {
        // Undoes both full screen and simple mode: it restores the title bar, the lunar line,
        // nayin, growth stages, spirit stars, palaces and the luck note, and hides the simple
        // title and the separator.
        titleLayout.setVisibility(View.VISIBLE);
        lunarBirthText.setVisibility(View.VISIBLE);
        simpleTitleLayout.setVisibility(View.GONE);
        yearZsText.setVisibility(View.VISIBLE);
        monthZsText.setVisibility(View.VISIBLE);
        dayZsText.setVisibility(View.VISIBLE);
        timeZsText.setVisibility(View.VISIBLE);
        yearNayinText.setVisibility(View.VISIBLE);
        monthNayinText.setVisibility(View.VISIBLE);
        dayNayinText.setVisibility(View.VISIBLE);
        timeNayinText.setVisibility(View.VISIBLE);
        shensaLayout.setVisibility(View.VISIBLE);
        luckNoteLayout.setVisibility(View.VISIBLE);
        jqBothdayText.setVisibility(View.VISIBLE);
        luckNoteSepLayout.setVisibility(View.GONE);
        minggongLayout.setVisibility(View.VISIBLE);
    }

    public final void onLoadError() {
        // Called on the failure code: it tells the user the input was wrong, stops the spinner and
        // closes the screen.
        Toast.makeText(this, "输入数据有误", Toast.LENGTH_LONG).show();
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        finish();
    }

    //计算排盘所需的日期数据
    public boolean computeChart() {
        // Completes the missing calendar side of the input, removes summer time, derives the chart
        // time and builds the Almanac. It returns false when the lunar lookup fails, when the
        // true-solar conversion returns null, or when calculate fails. It writes into the shared
        // AlmanacOutput, so later screens see the corrected values.
        NoteHelper helper = new NoteHelper();
        String longitude = "";
        if (!AlmanacOutput.solarInput) {
            // Lunar input: the solar date and the display names come from the lookup, and a null
            // result stops the calculation.
            ChartInput di = Lookup.fromLunar(AlmanacOutput.lunarYear, AlmanacOutput.lunarMonth,
                    AlmanacOutput.lunarDay, AlmanacOutput.leapMonth);
            if (di == null) {
                return false;
            }
            AlmanacOutput.solarYear = di.solarYear;
            AlmanacOutput.solarMonth = di.solarMonth;
            AlmanacOutput.solarDay = di.solarDay;
            AlmanacOutput.lunarYearText = "" + di.lunarYear;
            AlmanacOutput.lunarMonthName = di.lunarMonthName;
            AlmanacOutput.lunarDayName = di.lunarDayName;
        } else {
            // Solar input: the lunar fields and the leap flag are filled from the lookup, which
            // must succeed for these fields to be read.
            ChartInput di = Lookup.fromSolar(AlmanacOutput.solarYear, AlmanacOutput.solarMonth,
                    AlmanacOutput.solarDay);
            AlmanacOutput.lunarYear = di.lunarYear;
            AlmanacOutput.lunarMonth = di.lunarMonth;
            AlmanacOutput.lunarDay = di.lunarDay;
            AlmanacOutput.lunarYearText = "" + di.lunarYear;
            AlmanacOutput.lunarMonthName = di.lunarMonthName;
            AlmanacOutput.lunarDayName = di.lunarDayName;
            AlmanacOutput.leapMonth = di.leap;
        }

        if (AlmanacOutput.summerTime) {
            LunarDate mLunarDateOld = new LunarDate(AlmanacOutput.solarYear, AlmanacOutput.solarMonth,
                    AlmanacOutput.solarDay, AlmanacOutput.solarHour, AlmanacOutput.solarMinute);
            // Summer time is only removed when the option is on and the helper reports that the
            // time falls in summer time. A null conversion only logs and keeps the original time.
            if (AppHelper.isSummerTime(mLunarDateOld)) {
                LunarDate tDate = AppHelper.removeSummerTime(mLunarDateOld);
                if (tDate != null) {
                    AlmanacOutput.solarYear = tDate.year;
                    AlmanacOutput.solarMonth = tDate.month;
                    AlmanacOutput.solarDay = tDate.day;
                    AlmanacOutput.solarHour = tDate.hour;
                    AlmanacOutput.solarMinute = tDate.minute;
                } else {
                    Log.v("test", "tDate!=null");
                }
            }
        }

        if (AlmanacOutput.trueSolarTime) {
            // Built without zero padding and with a fixed second of 01, for example 1990-5-3
            // 8:7:01 for 08:07 on 3 May 1990.
            String sourceTimeStr = "" + AlmanacOutput.solarYear + "-" + AlmanacOutput.solarMonth + "-"
                    + AlmanacOutput.solarDay + " " + AlmanacOutput.solarHour + ":" + AlmanacOutput.solarMinute
                    + ":01";

            if (!AlmanacOutput.useLongitude) {
                Calendar culCalendar = helper.toSolarTime(sourceTimeStr, AlmanacOutput.cityName);

                //查找出生城市的经度
                String namePos = AlmanacOutput.cityName;
                // Scans the city table for an entry whose first field equals the city name and
                // whose second field starts with a digit from 1 to 9; the first such match
                // supplies the longitude.
                for (int i = 0; i < NoteHelper.cities.length; i++) {
                    helper.parse(NoteHelper.cities[i]);
                    if (namePos.equals(NoteHelper.fields[0]) && NoteHelper.fields[1].length() > 0
                            && NoteHelper.fields[1].charAt(0) >= '1' && NoteHelper.fields[1].charAt(0) <= '9') {
                        longitude = NoteHelper.fields[1];
                        break;
                    }
                }
                longitudeText = longitude;

                // longitudeText is set before this check, so it keeps the looked-up value even
                // when the conversion fails.
                if (culCalendar == null) {
                    return false;
                }
                solarYear = culCalendar.get(Calendar.YEAR);
                solarMonth = culCalendar.get(Calendar.MONTH) + 1;
                solarDay = culCalendar.get(Calendar.DAY_OF_MONTH);
                solarHour = culCalendar.get(Calendar.HOUR_OF_DAY);
                solarMinute = culCalendar.get(Calendar.MINUTE);
                // The corrected time is rounded to the nearest minute: 10:15:45 becomes 10:16,
                // while 10:15:30 stays 10:15.
                if (culCalendar.get(Calendar.SECOND) > 30) {
                    solarMinute = solarMinute + 1;
                }
            } else {
                Calendar calendar = new LunarCalendarParser().toSolarTime(AlmanacOutput.longitude, sourceTimeStr);
                if (calendar == null) {
                    return false;
                }
                solarYear = calendar.get(Calendar.YEAR);
                solarMonth = calendar.get(Calendar.MONTH) + 1;
                solarDay = calendar.get(Calendar.DAY_OF_MONTH);
                solarHour = calendar.get(Calendar.HOUR_OF_DAY);
                solarMinute = calendar.get(Calendar.MINUTE);
                if (calendar.get(Calendar.SECOND) > 30) {
                    solarMinute = solarMinute + 1;
                }
            }
        } else {
            // Without true solar time the chart uses the birth time as it stands after any
            // summer-time correction.
            solarYear = AlmanacOutput.solarYear;
            solarMonth = AlmanacOutput.solarMonth;
            solarDay = AlmanacOutput.solarDay;
            solarHour = AlmanacOutput.solarHour;
            solarMinute = AlmanacOutput.solarMinute;
        }

        if (AlmanacOutput.timeUnknown) {
            // An unknown hour is replaced by hour 1, so the chart is still computed with a fixed
            // time.
            solarHour = 1;
        }

        // The calc fields hold the exact time passed to Almanac, kept apart from the solar fields
        // the user entered.
        AlmanacOutput.calcYear = solarYear;
        AlmanacOutput.calcMonth = solarMonth;
        AlmanacOutput.calcDay = solarDay;
        AlmanacOutput.calcHour = solarHour;
        AlmanacOutput.calcMinute = solarMinute;

        // The late-zi option must be set before calculate, since calculate produces the pillars
        // this screen shows.
        almanac = new Almanac(AlmanacOutput.calcYear, AlmanacOutput.calcMonth, AlmanacOutput.calcDay,
                AlmanacOutput.calcHour, AlmanacOutput.calcMinute, AlmanacOutput.sex);
        almanac.setLateZiHour(AlmanacOutput.lateZiHour);
        return almanac.calculate();
    }

    //防止设备所设的默认字体比例的影响
    @Override
    public Resources getResources() {
        // Called many times by the framework. With useDefaultFontScale on, it records the device
        // scale once and forces 1.0 on every call. Otherwise it loads the saved scale once and
        // applies it, leaving the resources unchanged when that value is 1.0 or 0.
        Resources resources = super.getResources();
        float scale = 1.0f;
        Configuration configuration;

        if (AlmanacOutput.useDefaultFontScale) {
            //记录设备的字体比例，本界面按1.0显示
            configuration = resources.getConfiguration();
            if (fontScaleSet == 0) {
                float currentScale = configuration.fontScale;
                // The device scale is only saved when it differs from 1.0, so a device already at
                // 1.0 leaves any earlier saved value as it was.
                if (currentScale != 1.0f) {
                    SharedPreferences.Editor editor = getSharedPreferences("app_font", MODE_PRIVATE).edit();
                    editor.putFloat("font_scale", currentScale);
                    editor.commit();
                }
                fontScaleSet = fontScaleSet + 1;
            }
        } else {
            if (fontScaleLoaded == 0) {
                fontScale = getSharedPreferences("app_font", MODE_PRIVATE).getFloat("font_scale", 0.0f);
                fontScaleLoaded = fontScaleLoaded + 1;
            }
            // A saved value of 0 means nothing was stored, so the resources are returned without
            // touching the configuration.
            if (fontScale == 1.0f || fontScale == 0) {
                return resources;
            }
            configuration = resources.getConfiguration();
            scale = fontScale;
        }
        // Reached by both branches: the first applies 1.0, the second the saved scale.
        configuration.fontScale = scale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public boolean checkAuth() {
        // authState 0 shows the login prompt and 2 shows the renewal dialog, whose buttons receive
        // the checker instance; only any other state returns true.
        AuthChecker au = new AuthChecker();
        AuthChecker.checkAuth(this);
        Log.v("test", "checkAuth " + AuthChecker.authState);
        int state = AuthChecker.authState;
        boolean b = false;
        if (state == 0) {
            AuthChecker.showLogin(this);
        } else if (state == 2) {
            new AlertDialog.Builder(this).setMessage("续费会员可使用此功能")
                    .setPositiveButton("确定", new RenewConfirmListener(au, this))
                    .setNegativeButton("取消", new RenewCancelListener(au)).create().show();
        } else {
            b = true;
        }
        return b;
    }

    public LuckItem findCurrentLuck() {
        // Returns null when activeIdx is negative or beyond the period list, and stores the result
        // in currentLuck as well.
        int luckPos = almanac.activeIdx;
        currentLuck = luckPos >= 0 && luckPos < almanac.periods.size() ? almanac.periods.get(almanac.activeIdx) : null;
        return currentLuck;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the display settings, resolves the case being opened, then inflates and binds
        // either the traditional layout (modes 0 to 2) or the analysis layout (mode 3) and starts
        // loading. It ends by setting CollectState.collected to true only for charts opened from
        // the collection list.
        super.onCreate(savedInstanceState);

        // Each flag reads its own key from the app_set preferences; plain colour defaults to off
        // and every other flag defaults to on.
        AppSettings.showCangGan = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_canggan", true);
        AppSettings.showNaYin = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_nayin", true);
        AppSettings.showMingGong = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_minggong", true);
        AppSettings.showShenSha = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_shensha", true);
        AppSettings.plainColor = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_cuncolor", false);
        AppSettings.showLongitude = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_jingdu", true);
        AppSettings.showShangYun = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_shangyun", true);
        AppSettings.showShiSui = getSharedPreferences("app_set", MODE_PRIVATE).getBoolean("set_shisui", true);

        // collectionIndex must point into UserCollectionListForm.collections, because the item is
        // taken from that shared list.
        if (AlmanacOutput.fromCollection) {//打开收藏界面
            collectionItem = UserCollectionListForm.collections.get(AlmanacOutput.collectionIndex);
            // For an item whose source is not 1, the note fields are re-read from the database by
            // id, so edits saved since the list was built show up here.
            if (collectionItem.source != 1) {
                //从数据库读取最新的收藏内容
                CollectionDatabase database = new CollectionDatabase();
                int id = collectionItem.id;
                CollectionItem tItem;
                if (!database.openDatabase()) {
                    tItem = null;
                } else {
                    // Columns are read by position, from 0 for the id to 21 for the save time, so
                    // the code depends on the table's column order.
                    Cursor cursor = database.rawQuery("select * from " + database.tableName + " where id=" + id,
                            null);
                    if (cursor == null) {
                        tItem = null;
                    } else {
                        if (cursor.getCount() == 0) {
                            tItem = null;
                        } else {
                            tItem = new CollectionItem();
                            cursor.moveToNext();
                            tItem.id = cursor.getInt(0);
                            tItem.name = cursor.getString(1);
                            tItem.gender = cursor.getInt(2);
                            tItem.solarDateText = cursor.getString(3);
                            tItem.lunarDateText = cursor.getString(4);
                            tItem.isSolar = cursor.getInt(5) == 1;
                            tItem.useTrueSolarTime = cursor.getInt(6) == 1;
                            tItem.longitude = cursor.getString(7);
                            tItem.isLeapMonth = cursor.getInt(8) == 1;
                            tItem.settingFlag = cursor.getInt(9) == 1;
                            tItem.extraSettingFlag = cursor.getInt(10) == 1;
                            tItem.relatives = cursor.getString(11);
                            tItem.study = cursor.getString(12);
                            tItem.career = cursor.getString(13);
                            tItem.marriage = cursor.getString(14);
                            tItem.wealth = cursor.getString(15);
                            tItem.majorLuck = cursor.getString(16);
                            tItem.yearlyLuck = cursor.getString(17);
                            tItem.other = cursor.getString(18);
                            tItem.judgment = cursor.getString(19);
                            tItem.caseType = cursor.getInt(20);
                            // The save time is stored as a long and formatted in the device's
                            // default time zone.
                            Date date = new Date(cursor.getLong(21));
                            tItem.saveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                        }
                        cursor.close();
                    }
                    // The database is closed whenever it was opened, including when the query
                    // returns null or no row.
                    database.database.close();
                }
                // Only the nine text note fields are copied back; the name, the dates and the
                // other fields keep the list's values.
                if (tItem != null) {
                    collectionItem.relatives = tItem.relatives;
                    collectionItem.study = tItem.study;
                    collectionItem.career = tItem.career;

                    collectionItem.marriage = tItem.marriage;
                    collectionItem.wealth = tItem.wealth;
                    collectionItem.majorLuck = tItem.majorLuck;

                    collectionItem.yearlyLuck = tItem.yearlyLuck;
                    collectionItem.other = tItem.other;
                    collectionItem.judgment = tItem.judgment;
                }
            }
        }

        int mode = AlmanacOutput.showMode;
        if (mode == 0 || mode == 1 || mode == 2) {
            if (traditionView == null) {
                traditionView = getLayoutInflater().inflate(R.layout.activity_bz_show_form, null);
                setContentView(traditionView);

                initTraditionViews();

                // The setting flags apply only to the traditional layout: hidden-stem row, nayin
                // texts, palace layout and spirit-star layout.
                if (AlmanacOutput.showMode != 3) {
                    if (AppSettings.showCangGan) {
                        cangganLayout.setVisibility(View.VISIBLE);
                    } else {
                        cangganLayout.setVisibility(View.GONE);
                    }

                    if (AppSettings.showNaYin) {
                        yearNayinText.setVisibility(View.VISIBLE);
                        monthNayinText.setVisibility(View.VISIBLE);
                        dayNayinText.setVisibility(View.VISIBLE);
                        timeNayinText.setVisibility(View.VISIBLE);
                    } else {
                        yearNayinText.setVisibility(View.GONE);
                        monthNayinText.setVisibility(View.GONE);
                        dayNayinText.setVisibility(View.GONE);
                        timeNayinText.setVisibility(View.GONE);
                    }
                    if (AppSettings.showMingGong) {
                        minggongLayout.setVisibility(View.VISIBLE);
                    } else {
                        hideMingGong();
                    }
                    if (AppSettings.showShenSha) {
                        shensaLayout.setVisibility(View.VISIBLE);
                    } else {
                        shensaLayout.setVisibility(View.GONE);
                    }
                }

                // The spinner starts before LoadingTask so it is visible while the chart is
                // computed; stopLoading or onLoadError clears it.
                loadingLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
                loadingImage.startAnimation(operatingAnim);

                // LoadingTask receives the form; loadChart is the step that computes the chart and
                // posts the result code to handler.
                new LoadingTask(this).start();
            } else {
                setContentView(traditionView);
            }
        }

        // Mode 3 goes through the same loading path with the analysis layout, and onChartLoaded
        // then fills it with showAnalysisChart.
        if (AlmanacOutput.showMode == 3) {
            if (analysisView == null) {
                analysisView = getLayoutInflater().inflate(R.layout.activity_bz_show_analysis_form, null);
                setContentView(analysisView);
                initAnalysisViews();

                loadingLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
                loadingImage.startAnimation(operatingAnim);

                new LoadingTask(this).start();
            } else {
                setContentView(analysisView);
            }
        }

        // Reset first so that a chart not opened from the collection list never inherits the
        // collected state of an earlier screen.
        CollectState.collected = false;
        if (AlmanacOutput.fromCollection) {
            CollectState.collected = true;
        }
    }

    public final void initAnalysisViews() {
        // Binds the analysis layout's views and blanks every flow pillar and note, so that only
        // pillars set by showAnalysisChart or the click handlers appear.
        initLoadingViews();
        initTitleButtons();
        initNameViews();
        solarBirthText = (TextView) findViewById(R.id.bz_show_form_yalbothday_tv);
        sexText = (TextView) findViewById(R.id.bz_show_form_bz_note_sex_tv);
        sexText.setText("");
        initShiShenViews();
        initPillarViews();
        flowLuckGanText = (TextView) findViewById(R.id.bz_show_form_bz_flowluck_gan_tv);
        flowLuckZhiText = (TextView) findViewById(R.id.bz_show_form_bz_flowluck_zhi_tv);
        flowYearGanText = (TextView) findViewById(R.id.bz_show_form_bz_flowyear_gan_tv);
        flowYearZhiText = (TextView) findViewById(R.id.bz_show_form_bz_flowyear_zhi_tv);
        flowMonthGanText = (TextView) findViewById(R.id.bz_show_form_bz_flowmonth_gan_tv);
        flowMonthZhiText = (TextView) findViewById(R.id.bz_show_form_bz_flowmonth_zhi_tv);
        flowDayGanText = (TextView) findViewById(R.id.bz_show_form_bz_flowday_gan_tv);
        flowDayZhiText = (TextView) findViewById(R.id.bz_show_form_bz_flowday_zhi_tv);
        flowTimeGanText = (TextView) findViewById(R.id.bz_show_form_bz_flowtime_gan_tv);
        flowTimeZhiText = (TextView) findViewById(R.id.bz_show_form_bz_flowtime_zhi_tv);
        curFlowLuckNoteText = (TextView) findViewById(R.id.bz_show_form_bz_current_flowluck_note_tv);
        curFlowYearNoteText = (TextView) findViewById(R.id.bz_show_form_bz_current_flowyear_note_tv);
        curFlowMonthNoteText = (TextView) findViewById(R.id.bz_show_form_bz_current_flowmonth_note_tv);
        curFlowDayNoteText = (TextView) findViewById(R.id.bz_show_form_bz_current_flowday_note_tv);
        curFlowYearNoteLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_current_flowyear_note_ll);
        curFlowMonthNoteLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_current_flowmonth_note_ll);
        curFlowDayNoteLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_current_flowday_note_ll);
        flowLuckGanText.setText("");
        flowLuckZhiText.setText("");
        flowYearGanText.setText("");
        flowYearZhiText.setText("");
        flowMonthGanText.setText("");
        flowMonthZhiText.setText("");
        flowDayGanText.setText("");
        flowDayZhiText.setText("");
        flowTimeGanText.setText("");
        flowTimeZhiText.setText("");
        curFlowLuckNoteText.setText("");
        curFlowYearNoteText.setText("");
        curFlowMonthNoteText.setText("");
        curFlowDayNoteText.setText("");
        initLuckViews();
        yearGrid = (GridView) findViewById(R.id.bz_show_form_flowyear_list_gv);
        monthGrid = (GridView) findViewById(R.id.bz_show_form_flowmonth_list_gv);
        dayGrid = (GridView) findViewById(R.id.bz_show_form_flowday_list_gv);
        timeGrid = (GridView) findViewById(R.id.bz_show_form_flowtime_list_gv);
        TextView switchText = (TextView) findViewById(R.id.bz_show_form_switch_to_tradition_tv);
        // The switch text moves back to the traditional layout through TraditionListener.
        switchText.setOnClickListener(new TraditionListener(this));
        if (AppSettings.plainColor) {
            switchText.setTextColor(Color.rgb(8, 8, 8));
        }
    }

    public final void shareCase() {
        // Needs both a login and a passing auth check, and shares at most once per activity
        // instance.
        if (!LoginChecker.checkLogin(this)) {
            return;
        }
        if (!AuthChecker.checkAuth(this)) {
            return;
        }
        if (shared) {
            AppHelper.showToast(this, "此案例刚刚分享过了");
            return;
        }

        // Sex 0 is written as 女; every other value as 男.
        String sex = AlmanacOutput.sex == 0 ? "女" : "男";

        StringBuilder temp = new StringBuilder();
        // The shared text is the four stems on one line and the four branches plus sex on the
        // next, each separated by a space.
        temp.append(AlmanacOutput.yearPillar.substring(0, 1)).append(" ");
        temp.append(AlmanacOutput.monthPillar.substring(0, 1)).append(" ");
        temp.append(AlmanacOutput.dayPillar.substring(0, 1)).append(" ");
        temp.append(AlmanacOutput.timePillar.substring(0, 1)).append("\n");
        temp.append(AlmanacOutput.yearPillar.substring(1, 2)).append(" ");
        temp.append(AlmanacOutput.monthPillar.substring(1, 2)).append(" ");
        temp.append(AlmanacOutput.dayPillar.substring(1, 2)).append(" ");
        temp.append(AlmanacOutput.timePillar.substring(1, 2)).append(" ").append(sex);

        Intent intent = new Intent(this, ArticInput.class);
        intent.putExtra("bz_str", temp.toString());
        // For saved cases the judgment note is passed along as saved_content.
        if (AlmanacOutput.fromCollection) {
            intent.putExtra("saved_content", AlmanacOutput.fromCollection ? collectionItem.judgment : "");
        }
        intent.putExtra("b_share", true);

        startActivity(intent);
        shared = true;
    }

    public final void saveScreenshot() {
        // Captures the whole window, cuts off the status bar and saves the result as a JPEG at
        // quality 90 under the export folder. The toast names the folder on success and reports
        // failure otherwise.
        ExportFile myExportFile = new ExportFile();

        // The file name is mds_ followed by the current time in milliseconds, so two screenshots
        // only share a name if taken in the same millisecond.
        String imgName = "mds_" + Long.valueOf(System.currentTimeMillis());
        String dirName = myExportFile.dirPath;
        String filePath = myExportFile.resolvePath(myExportFile.dirPath + imgName + ".jpg");
        boolean success = true;
        View view = getWindow().getDecorView();
        // The decor view's drawing cache supplies the bitmap. The crop below copies it into a new
        // bitmap, which is why the cache can be destroyed before compressing.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        //获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        //获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The crop starts at the top of the visible frame, which is the status bar height, and
        // spans the screen width and the remaining height.
        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                metrics.widthPixels, metrics.heightPixels - statusBarHeight);

        view.destroyDrawingCache();

        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        // Only a successfully written file is announced to the media scanner; on failure dirName
        // is cleared so the failure toast is chosen.
        if (success) {
            //通知媒体库扫描新图片
            Uri uri = Uri.fromFile(new File(filePath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } else {
            dirName = null;
        }

        String retStr = "截屏失败！";
        if (dirName != null) {
            retStr = "已经截屏保存在到" + dirName + "文件夹下";
        }

        Toast.makeText(this, retStr, Toast.LENGTH_SHORT).show();
    }

    public void showBottomMenu() {
        // The popup is anchored at the bottom centre of the first child of the content view, with
        // collection and edit flags taken from AlmanacOutput.
        bottomMenu = new BottomMenuPopup(this, onBottomMenuClick, AlmanacOutput.fromCollection, AlmanacOutput.editable);
        BottomMenuPopup menu = bottomMenu;
        View rootView = ((ViewGroup) menu.activity.findViewById(android.R.id.content)).getChildAt(0);
        menu.popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showCollectionMenu() {
        // Shows the collection popup for the current saved case in the same bottom-centre
        // position.
        collectionMenu = new CollectionMenuPopup(this, onEditNoteClick, collectionItem);
        CollectionMenuPopup menu = collectionMenu;
        View rootView = ((ViewGroup) menu.activity.findViewById(android.R.id.content)).getChildAt(0);
        menu.popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void onLuckItemClick(BzShowForm form, int pos) {
        // Switches the analysis chain to luck period pos. It hides every level below the year row,
        // replaces the year list only for a different period, shows the period pillar, blanks the
        // lower pillars and marks the clicked period.
        LuckItem oneLuck = form.almanac.getPeriod(pos);
        if (oneLuck == null) {
            Log.v("test", "OnLuckGvClick currentBzLuck == null");
        } else {
            form.curFlowYearNoteLayout.setVisibility(View.GONE);
            form.monthGrid.setVisibility(View.GONE);
            form.curFlowMonthNoteLayout.setVisibility(View.GONE);
            form.dayGrid.setVisibility(View.GONE);
            form.curFlowDayNoteLayout.setVisibility(View.GONE);
            form.timeGrid.setVisibility(View.GONE);
            // The year list is cleared and refilled in place rather than replaced, then the year
            // adapter is notified.
            if (form.currentLuck != oneLuck) {
                form.luckYears.clear();
                form.luckYears.addAll(oneLuck.subItems);
                form.currentLuck = oneLuck;
            } else {
                Log.v("test", "currentBzLuck==luck");
            }
            if (form.yearAdapter != null) {
                form.yearAdapter.notifyDataSetChanged();
            }
            form.showFlowLuck(form.currentLuck.ganZhi);
            form.clearFlowYear();
            form.selectLuck(pos);
        }
    }

    public static void onFlowYearClick(BzShowForm form, int pos) {
        // Opens the month level for year pos of the current period. It hides the day and hour
        // levels, shows the year note and the month grid, and replaces the month list only for a
        // different year.
        LuckItem luck = form.currentLuck;
        if (luck != null) {
            String message;
            if (luck.subItems.size() < 1) {
                message = "currentBzLuck.flowYearJzList.size()<1";
            } else {
                FlowYear oneYear = form.currentLuck.subItems.get(pos);
                form.hideFlowGrids();
                form.curFlowYearNoteLayout.setVisibility(View.VISIBLE);
                form.monthGrid.setVisibility(View.VISIBLE);
                if (oneYear != null) {
                    // initMonths is called for a new year without checking its result, and the
                    // month list is refilled from whatever months it holds.
                    if (form.currentYear != oneYear) {
                        oneYear.initMonths();
                        form.monthList.clear();
                        form.monthList.addAll(oneYear.months);
                        form.currentYear = oneYear;
                    }
                    if (form.monthAdapter != null) {
                        form.monthAdapter.notifyDataSetChanged();
                    }
                    form.showFlowYear(form.currentYear.name);
                    form.clearFlowMonth();
                    form.selectYear(pos);
                    return;
                }
                message = "newYear == null";
            }
            Log.v("test", message);
        }
    }

    public final void selectMonth(int pos) {
        // Clears every month's flag and marks pos, but only when pos lies in monthList; the
        // adapter is notified in either case.
        if (monthList != null && pos < monthList.size() && pos >= 0) {
            for (int i = 0; i < monthList.size(); i++) {
                monthList.get(i).selected = false;
            }
            monthList.get(pos).selected = true;
        }
        monthAdapter.notifyDataSetChanged();
    }

    public final void initTraditionViews() {
        // Binds the traditional layout's views, sets click listeners and the plain-colour
        // overrides, and blanks the texts that showTraditionChart fills, so that skipped values
        // such as "0" hidden stems stay empty.
        initLoadingViews();
        cutImageText = (TextView) findViewById(R.id.bz_show_form_title_cutimg_tv);
        TextView backText = (TextView) findViewById(R.id.bz_show_form_title_back_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.bz_show_form_title_rl);
        simpleTitleLayout = (RelativeLayout) findViewById(R.id.bz_show_form_simple_title_rl);
        shensaLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_shensa_ll);
        cutImageText.setOnClickListener(new TitleCutListener(this));
        backText.setOnClickListener(new CloseListener(this));
        // The simple title bar starts hidden and is only shown by showFullScreenMode.
        simpleTitleLayout.setVisibility(View.GONE);
        initTitleButtons();
        initNameViews();
        solarBirthText = (TextView) findViewById(R.id.bz_show_form_yalbothday_tv);
        lunarBirthText = (TextView) findViewById(R.id.bz_show_form_nlbothday_tv);
        jqBothdayText = (TextView) findViewById(R.id.bz_show_form_jqbothday_tv);
        trueSolarText = (TextView) findViewById(R.id.bz_show_form_rstbothday_tv);
        rstBothdayLayout = (LinearLayout) findViewById(R.id.bz_show_form_rstbothday_ll);
        // The true-solar line and the birth-term panel start hidden; showTraditionChart and
        // onToggleJieqi open them.
        rstBothdayLayout.setVisibility(View.GONE);
        bothdayJieqiLayout = (LinearLayout) findViewById(R.id.bz_show_form_bothdayjieqi_ll);
        bothdayJieqiText = (TextView) findViewById(R.id.bz_show_form_bothdayjieqi_tv);
        nlBothdayJqBtnText = (TextView) findViewById(R.id.bz_show_form_nlbothday_jq_btn_tv);
        nlBothdayJqBtnText.setOnClickListener(new JieqiListener(this));
        bothdayJieqiLayout.setVisibility(View.GONE);
        if (AppSettings.plainColor) {
            nlBothdayJqBtnText.setTextColor(Color.rgb(8, 8, 8));
        }
        sexText = (TextView) findViewById(R.id.bz_show_form_bz_note_sex_tv);
        sexText.setText("");
        yearZsText = (TextView) findViewById(R.id.bz_show_form_bz_year_zs_tv);
        monthZsText = (TextView) findViewById(R.id.bz_show_form_bz_month_zs_tv);
        dayZsText = (TextView) findViewById(R.id.bz_show_form_bz_day_zs_tv);
        timeZsText = (TextView) findViewById(R.id.bz_show_form_bz_time_zs_tv);
        yearZsText.setText("");
        monthZsText.setText("");
        dayZsText.setText("");
        timeZsText.setText("");
        yearNayinText = (TextView) findViewById(R.id.bz_show_form_bz_year_nayin_tv);
        monthNayinText = (TextView) findViewById(R.id.bz_show_form_bz_month_nayin_tv);
        dayNayinText = (TextView) findViewById(R.id.bz_show_form_bz_day_nayin_tv);
        timeNayinText = (TextView) findViewById(R.id.bz_show_form_bz_time_nayin_tv);
        yearNayinText.setText("");
        monthNayinText.setText("");
        dayNayinText.setText("");
        timeNayinText.setText("");
        minggongLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_minggong_ll);
        minggongText = (TextView) findViewById(R.id.bz_show_form_bz_minggong_tv);
        minggongNoteText = (TextView) findViewById(R.id.bz_show_form_bz_minggong_note_tv);
        shengongText = (TextView) findViewById(R.id.bz_show_form_bz_shengong_tv);
        taiyuanText = (TextView) findViewById(R.id.bz_show_form_bz_taiyuan_tv);
        renyuanText = (TextView) findViewById(R.id.bz_show_form_bz_renyuan_tv);
        renyuanNoteText = (TextView) findViewById(R.id.bz_show_form_bz_renyuan_note_tv);
        minggongText.setText("");
        taiyuanText.setText("");
        shengongText.setText("");
        renyuanText.setText("");
        // Palace texts default to red; in plain-colour mode showTraditionChart later overrides
        // these texts and the block below overrides the labels and the palace note.
        minggongText.setTextColor(Color.rgb(240, 10, 10));
        minggongNoteText.setTextColor(Color.rgb(240, 10, 10));
        taiyuanText.setTextColor(Color.rgb(240, 10, 10));
        shengongText.setTextColor(Color.rgb(240, 10, 10));
        renyuanText.setTextColor(Color.rgb(240, 10, 10));
        renyuanNoteText.setTextColor(Color.rgb(240, 10, 10));
        renyuanNoteText.setOnClickListener(new RenyuanNoteListener(this));
        minggongNoteText.setOnClickListener(new MinggongNoteListener(this));
        if (AppSettings.plainColor) {
            TextView lab1 = (TextView) findViewById(R.id.bz_show_form_lab1_tv);
            TextView lab2 = (TextView) findViewById(R.id.bz_show_form_lab2_tv);
            TextView lab3 = (TextView) findViewById(R.id.bz_show_form_lab3_tv);
            TextView lab4 = (TextView) findViewById(R.id.bz_show_form_lab4_tv);
            int nightBlue = Color.rgb(8, 8, 8);
            lab1.setTextColor(nightBlue);
            lab2.setTextColor(nightBlue);
            lab3.setTextColor(nightBlue);
            lab4.setTextColor(nightBlue);
            minggongNoteText.setTextColor(nightBlue);
        }
        initShiShenViews();
        initPillarViews();
        bzLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_ll);
        ssLayout = (LinearLayout) findViewById(R.id.bz_show_form_ss_ll);
        ssSexText = (TextView) findViewById(R.id.bz_show_form_bz_note_sex_ss_tv);
        ssKongWangText = (TextView) findViewById(R.id.bz_show_form_bz_kw_ss_tv);
        ssLateZiText = (TextView) findViewById(R.id.bz_show_form_bz_zwzishi_ss_tv);
        ssYearGanText = (TextView) findViewById(R.id.bz_ss_yeargan_tv);
        ssYearZhiText = (TextView) findViewById(R.id.bz_ss_yearzhi_tv);
        ssMonthGanText = (TextView) findViewById(R.id.bz_ss_monthgan_tv);
        ssMonthZhiText = (TextView) findViewById(R.id.bz_ss_monthzhi_tv);
        ssDayGanText = (TextView) findViewById(R.id.bz_ss_daygan_tv);
        ssDayZhiText = (TextView) findViewById(R.id.bz_ss_dayzhi_tv);
        ssTimeGanText = (TextView) findViewById(R.id.bz_ss_timegan_tv);
        ssTimeZhiText = (TextView) findViewById(R.id.bz_ss_timezhi_tv);
        ssYearGanText.setText("");
        ssYearZhiText.setText("");
        ssMonthGanText.setText("");
        ssMonthZhiText.setText("");
        ssDayGanText.setText("");
        ssDayZhiText.setText("");
        ssTimeGanText.setText("");
        ssTimeZhiText.setText("");
        ssKongWangText.setText("");
        ssLateZiText.setText("");
        kongWangText = (TextView) findViewById(R.id.bz_show_form_bz_kw_tv);
        lateZiText = (TextView) findViewById(R.id.bz_show_form_bz_zwzishi_tv);
        kongWangText.setText("");
        lateZiText.setText("");
        yearZhiCang0Text = (TextView) findViewById(R.id.bz_show_form_bz_yearzhi_cang0_tv);
        yearZhiCang1Text = (TextView) findViewById(R.id.bz_show_form_bz_yearzhi_cang1_tv);
        yearZhiCang2Text = (TextView) findViewById(R.id.bz_show_form_bz_yearzhi_cang2_tv);
        monthZhiCang0Text = (TextView) findViewById(R.id.bz_show_form_bz_monthzhi_cang0_tv);
        monthZhiCang1Text = (TextView) findViewById(R.id.bz_show_form_bz_monthzhi_cang1_tv);
        monthZhiCang2Text = (TextView) findViewById(R.id.bz_show_form_bz_monthzhi_cang2_tv);
        dayZhiCang0Text = (TextView) findViewById(R.id.bz_show_form_bz_dayzhi_cang0_tv);
        dayZhiCang1Text = (TextView) findViewById(R.id.bz_show_form_bz_dayzhi_cang1_tv);
        dayZhiCang2Text = (TextView) findViewById(R.id.bz_show_form_bz_dayzhi_cang2_tv);
        timeZhiCang0Text = (TextView) findViewById(R.id.bz_show_form_bz_timezhi_cang0_tv);
        timeZhiCang1Text = (TextView) findViewById(R.id.bz_show_form_bz_timezhi_cang1_tv);
        timeZhiCang2Text = (TextView) findViewById(R.id.bz_show_form_bz_timezhi_cang2_tv);
        cangganLayout = (LinearLayout) findViewById(R.id.bz_show_form_bz_canggan_ll);
        yearZhiCang0Text.setText("");
        yearZhiCang1Text.setText("");
        yearZhiCang2Text.setText("");
        monthZhiCang0Text.setText("");
        monthZhiCang1Text.setText("");
        monthZhiCang2Text.setText("");
        dayZhiCang0Text.setText("");
        dayZhiCang1Text.setText("");
        dayZhiCang2Text.setText("");
        timeZhiCang0Text.setText("");
        timeZhiCang1Text.setText("");
        timeZhiCang2Text.setText("");
        // The screenshot and copy buttons route to saveScreenshot and copyChart through their
        // listeners.
        TextView screenshotText = (TextView) findViewById(R.id.bz_show_form_bz_note_jp_tv);
        TextView copyText = (TextView) findViewById(R.id.bz_show_form_bz_note_copy_tv);
        if (AppSettings.plainColor) {
            screenshotText.setTextColor(Color.rgb(8, 8, 8));
            copyText.setTextColor(Color.rgb(8, 8, 8));
        }
        screenshotText.setOnClickListener(new ScreenshotListener(this));
        copyText.setOnClickListener(new CopyListener(this));
        yearShensaText = (TextView) findViewById(R.id.bz_show_form_bz_year_shensa_tv);
        monthShensaText = (TextView) findViewById(R.id.bz_show_form_bz_month_shensa_tv);
        dayShensaText = (TextView) findViewById(R.id.bz_show_form_bz_day_shensa_tv);
        timeShensaText = (TextView) findViewById(R.id.bz_show_form_bz_time_shensa_tv);
        TextView smallLuckTypeText = (TextView) findViewById(R.id.bz_show_form_small_luck_type_note_tv);
        wholeLuckNoteText = (TextView) findViewById(R.id.bz_show_form_small_wholeluck_note_tv);
        smallLuckGrid = (GridView) findViewById(R.id.bz_show_form_small_luckname_list_gv);
        wholeLuckLayout = (LinearLayout) findViewById(R.id.bz_show_form_small_wholeluck_ll);
        // The small-luck panel starts closed, which matches luckExpanded starting false.
        wholeLuckLayout.setVisibility(View.GONE);
        wholeLuckNoteText.setOnClickListener(new WholeLuckListener(this));
        if (AppSettings.plainColor) {
            wholeLuckNoteText.setTextColor(Color.rgb(8, 8, 8));
            smallLuckTypeText.setTextColor(Color.rgb(8, 8, 8));
        }
        // Scrollbar fading is switched off so the small-luck grid's scrollbar stays visible.
        smallLuckGrid.setScrollbarFadingEnabled(false);
        luckNoteLayout = (LinearLayout) findViewById(R.id.bz_show_form_luck_note_ll);
        luckNoteSepLayout = (LinearLayout) findViewById(R.id.bz_show_form_luck_note_sep_ll);
        luckNoteSepLayout.setVisibility(View.GONE);
        initLuckViews();
        TextView analysisSwitchText = (TextView) findViewById(R.id.bz_show_form_switch_to_analysis_tv);
        analysisSwitchText.setOnClickListener(new AnalysisListener(this));
        if (AppSettings.plainColor) {
            analysisSwitchText.setTextColor(Color.rgb(8, 8, 8));
        }
        TextView csText = (TextView) findViewById(R.id.bz_show_form_cs_tv);
        csText.setOnClickListener(new CsListener(this));
        if (AppSettings.plainColor) {
            csText.setTextColor(Color.rgb(8, 8, 8));
        }
    }

    public static void onFlowTimeClick(BzShowForm form, int pos) {
        // Shows the hour pillar for slot pos of the current day and marks that slot. A missing day
        // or an empty hour list only logs.
        ChartInput day = form.currentDay;
        String message;
        if (day == null) {
            message = "currentBzFlowDay == null";
        } else {
            if (day.times.size() >= 1) {
                // The pillar is read from the day's own times list at pos; the marking below only
                // touches timeList when pos is in range.
                form.showFlowTime(form.currentDay.times.get(pos).ganZhi);
                List<ChartPart> list = form.timeList;
                if (list != null && pos < list.size() && pos >= 0) {
                    for (int i = 0; i < form.timeList.size(); i++) {
                        form.timeList.get(i).selected = false;
                    }
                    form.timeList.get(pos).selected = true;
                }
                form.timeAdapter.notifyDataSetChanged();
                return;
            }
            message = "currentBzFlowDay.timeList.size()<1";
        }
        Log.v("test", message);
    }

    public static void loadChart(BzShowForm form) {
        // Runs computeChart on whatever thread calls it and reports only through handler, so the
        // UI work in onChartLoaded or onLoadError runs in handleMessage on the handler's thread.
        Handler handler;
        int what;
        if (form.computeChart()) {
            handler = form.handler;
            what = 1000111;
        } else {
            handler = form.handler;
            what = 1000222;
        }
        handler.sendEmptyMessage(what);
    }

    public final void selectYear(int pos) {
        // Clears every flag in luckYears and marks pos when it is in range, then notifies the
        // adapter both as changed and as invalidated, which makes the grid rebuild its cells.
        List<FlowYear> list = luckYears;
        if (list != null && pos < list.size() && pos >= 0) {
            for (int i = 0; i < luckYears.size(); i++) {
                luckYears.get(i).selected = false;
            }
            luckYears.get(pos).selected = true;
        }
        yearAdapter.notifyDataSetChanged();
        yearAdapter.notifyDataSetInvalidated();
    }

    public final void selectLuck(int pos) {
        // Marks period pos in the almanac's own period list. The luck adapter must already exist,
        // so this only works after showAnalysisChart has created it.
        List<LuckItem> periods = almanac.periods;
        if (periods != null && pos < periods.size() && pos >= 0) {
            for (int i = 0; i < almanac.periods.size(); i++) {
                almanac.periods.get(i).selected = false;
            }
            almanac.periods.get(pos).selected = true;
        }
        luckAdapter.notifyDataSetChanged();
    }

    public static void onChartLoaded(BzShowForm form) {
        // Stops the spinner, then fills the layout for the current mode: mode 3 or any value
        // outside 0 to 2 gets the analysis chart; 0, 1 and 2 get the traditional chart, with full
        // screen or simple mode applied on top.
        form.stopLoading();
        int mode = AlmanacOutput.showMode;
        if (mode != 0 && mode != 1 && mode != 2) {
            form.showAnalysisChart();
        } else {
            form.showTraditionChart();
            if (AlmanacOutput.showMode == 1) {
                form.showFullScreenMode();
            }
            if (AlmanacOutput.showMode == 2) {
                form.showSimpleMode();
            }
        }
    }

    //切换显示模式
    public final void switchMode(int newMode) {
        // Moves from the current mode to newMode and stores newMode at the end. Because showMode
        // only changes at the end, exactly one of the four blocks below runs. Each block first
        // undoes the old mode, then applies the new one; for example 1 to 2 runs showNormalMode,
        // then showSimpleMode, then refreshes the luck list.
        int currentMode = AlmanacOutput.showMode;
        if (newMode == currentMode) {
            return;
        }
        // From mode 0 no undo step is needed, since the traditional view is already in its normal
        // state.
        if (currentMode == 0) {
            if (newMode == 1) {
                showFullScreenMode();
            }
            if (newMode == 2) {
                showSimpleMode();
                luckListAdapter.notifyDataSetChanged();
            }
            if (newMode == 3) {
                showAnalysisView();
            }
        }
        // Leaving full screen or simple mode restores the normal layout before the new mode is
        // applied.
        if (AlmanacOutput.showMode == 1) {
            showNormalMode();
            if (newMode == 2) {
                showSimpleMode();
                luckListAdapter.notifyDataSetChanged();
            }
            if (newMode == 3) {
                showAnalysisView();
            }
        }
        if (AlmanacOutput.showMode == 2) {
            showNormalMode();
            luckListAdapter.notifyDataSetChanged();
            if (newMode == 1) {
                showFullScreenMode();
            }
            if (newMode == 3) {
                showAnalysisView();
            }
        }
        // Leaving analysis reuses the traditional view when it exists. Otherwise the view is
        // inflated, bound and filled here, which needs the almanac from the earlier load.
        if (AlmanacOutput.showMode == 3) {
            if (traditionView != null) {
                Log.v("test", "traditionView!=null");
                setContentView(traditionView);
            } else {
                traditionView = getLayoutInflater().inflate(R.layout.activity_bz_show_form, null);
                setContentView(traditionView);
                initTraditionViews();
                showTraditionChart();
            }
            showNormalMode();
            if (newMode == 1) {
                showFullScreenMode();
            }
            if (newMode == 2) {
                showSimpleMode();
                luckListAdapter.notifyDataSetChanged();
            }
        }
        // The name text is set again after any switch, since the analysis and traditional layouts
        // each have their own name view.
        AlmanacOutput.showMode = newMode;
        nameText.setText(AlmanacOutput.name);
    }

    public static void onModeChosen(BzShowForm form, int mode) {
        form.switchMode(mode);
    }

    public static void onLoadFailed(BzShowForm form) {
        form.onLoadError();
    }

    public static void onScreenshot(BzShowForm form) {
        form.saveScreenshot();
    }

    public static void onShowCg(BzShowForm form) {
        form.openCgView();
    }

    public static void onCopy(BzShowForm form) {
        form.copyChart();
    }

    public static void onShareDialog(BzShowForm form) {
        form.showShareDialog();
    }

    public static void onEditNote(BzShowForm form) {
        form.openNoteEditor();
    }

    public static void onShare(BzShowForm form) {
        form.shareCase();
    }

    public static void onRenYuanNote(BzShowForm form) {
        form.openRenYuanNote();
    }

    public static void onMingGongNote(BzShowForm form) {
        form.openMingGongNote();
    }

    public static void onAnalyzeTime(BzShowForm form) {
        form.openTimeAnalysis();
    }

    public static void onDeleteCase(BzShowForm form) {
        form.deleteCase();
    }

    /**
     * Deletes the saved case on screen from the table, as the collection list does, and closes
     * the chart; the list behind it closes too, since it still holds the case.
     */
    public final void deleteCase() {
        // The delete only runs when collectionItem is set and the database opens. closeDatabase is
        // called in every case, and a zero row count counts as failure.
        CollectionDatabase db = new CollectionDatabase();
        boolean deleted = collectionItem != null && db.openDatabase()
                && db.database.delete(db.tableName, "id=?", new String[]{"" + collectionItem.id}) > 0;
        db.closeDatabase();
        if (!deleted) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        // AppState.closeRequest is set to 10 before finishing, so the list screen can see the
        // request once it comes back into view.
        AppState.closeRequest = 10;
        finish();
    }

    public final void openNoteEditor() {
        startActivity(new Intent(this, EditableUserNote.class));
    }

    //全屏模式
    public final void showFullScreenMode() {
        // Hides the title bar, the lunar line, spirit stars and palaces, and shows the simple
        // title bar. It also forces the luck note and the birth-term line visible, because it can
        // follow simple mode.
        titleLayout.setVisibility(View.GONE);
        lunarBirthText.setVisibility(View.GONE);
        shensaLayout.setVisibility(View.GONE);
        simpleTitleLayout.setVisibility(View.VISIBLE);
        luckNoteLayout.setVisibility(View.VISIBLE);
        jqBothdayText.setVisibility(View.VISIBLE);
        luckNoteSepLayout.setVisibility(View.GONE);
        hideMingGong();
    }

    public final void openMingGongNote() {
        startActivity(new Intent(this, MingGongNote.class));
    }

    public final void openRenYuanNote() {
        startActivity(new Intent(this, RenYuanSiLingNote.class));
    }

    public final void openCgView() {
        // Members skip the checks; everyone else needs a login and a passing member check before
        // the view opens.
        if (!AuthChecker.isMember()) {
            if (!LoginChecker.checkLogin(this)) {
                return;
            }
            if (!AuthChecker.checkMember(this)) {
                return;
            }
        }
        startActivity(new Intent(this, CgShowView.class));
    }

    public final void openTimeAnalysis() {
        // Resets the shared analysis state and then fills in the current luck pillar and its start
        // age, but only when that pillar is non-empty. With no current luck it returns without
        // opening the screen.
        AnalysisState.reset();
        currentLuck = findCurrentLuck();
        if (currentLuck == null) {
            Log.v("test", "currentBzLuck == null");
            return;
        }
        String ganZhi = currentLuck.ganZhi;
        if (ganZhi != null && ganZhi.length() > 0) {
            AnalysisState.luckGanZhi = currentLuck.ganZhi;
            AnalysisState.luckStartAge = currentLuck.startAge;

            Log.v("test", "current luck" + AnalysisState.luckGanZhi + " " + AnalysisState.luckStartAge);
        }

        startActivity(new Intent(this, AnalysizeTimeNote.class));
    }

    public final void showAnalysisView() {
        // Shows the analysis layout. On first use it is inflated, bound and filled; later calls
        // reuse it as it was left.
        if (analysisView != null) {
            Log.v("test", "analysisView!=null");
            setContentView(analysisView);
        } else {
            analysisView = getLayoutInflater().inflate(R.layout.activity_bz_show_analysis_form, null);
            setContentView(analysisView);
            initAnalysisViews();
            showAnalysisChart();
        }
    }

    public FlowYear findFlowYear(LuckItem luck, int yearIdx) {
        // Linear search for the flow year whose year equals yearIdx. On a match it also writes the
        // index into that item's position, which selectYear relies on; otherwise it returns null.
        for (int i = 0; i < luck.subItems.size(); i++) {
            if (luck.subItems.get(i).year == yearIdx) {
                luck.subItems.get(i).position = i;
                return luck.subItems.get(i);
            }
        }
        return null;
    }

    public ChartInput findFlowDay(SolarTermRange month) {
        // Matches the almanac's current solar month and day against each day of the given month
        // and returns the first match, or null when the list is null or has no match.
        int monthIdx = almanac.currentMonth;
        int dayIdx = almanac.currentDay;

        if (month.days == null) {
            Log.v("test", "month.dayList==null");
            return null;
        }

        for (int i = 0; i < month.days.size(); i++) {
            if (month.days.get(i).solarMonth == monthIdx && month.days.get(i).solarDay == dayIdx) {
                return month.days.get(i);
            }
        }
        return null;
    }

    public SolarTermRange findFlowMonth(FlowYear year, int monthIdx) {
        // monthIdx is 1-based, so 1 returns the first month; there is no range check.
        return year.months.get(monthIdx - 1);
    }

    public void clearFlowDay() {
        // Blanking the day also blanks the hour pillar below it; clearFlowMonth and clearFlowYear
        // blank progressively more levels in the same way.
        flowDayGanText.setText("");
        flowDayZhiText.setText("");
        flowTimeGanText.setText("");
        flowTimeZhiText.setText("");
    }

    //按内容计算Gridview高度，每行11项
    public void fitGridHeight(GridView grid) {
        // Sizes the grid to its full content height so it does not scroll inside its parent. Only
        // the first item of each 11-item row is measured: 30 days measure items 0, 11 and 22,
        // giving three rows.
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i += 11) {
            View item = adapter.getView(i, null, grid);
            // Measuring with 0 for both specs lets each item take its natural size.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = grid.getLayoutParams();
        // The grid's layout params must be margin params for this cast, and the margins are set to
        // 1 on every side.
        layoutParams.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(1, 1, 1, 1);
        grid.setLayoutParams(layoutParams);
    }

    //按五行设置文字颜色
    public final void setElementColor(TextView tv, String wuxing) {
        // Maps an element name to its colour. An unknown name leaves the colour unchanged, and
        // plain-colour mode always uses the single dark colour.
        int blackColor = Color.rgb(8, 8, 8);
        if (!AppSettings.plainColor) {
            if (wuxing.equals("木")) {
                tv.setTextColor(Color.rgb(34, 160, 54));
            } else if (wuxing.equals("火")) {
                tv.setTextColor(Color.rgb(230, 10, 10));
            } else if (wuxing.equals("土")) {
                tv.setTextColor(Color.rgb(199, 97, 20));
            } else if (wuxing.equals("金")) {
                tv.setTextColor(Color.rgb(0, 0, 205));
            } else if (wuxing.equals("水")) {
                tv.setTextColor(Color.rgb(10, 10, 10));
            }
            return;
        }
        tv.setTextColor(blackColor);
    }

    public final void showFlowDay(String ganZhi) {
        // Writes the day stem and branch, colours each by its element, bolds them and puts the
        // whole two-character pillar in the day note.
        String gan = ganZhi.substring(0, 1);
        String zhi = ganZhi.substring(1, 2);
        flowDayGanText.setText(gan);
        flowDayZhiText.setText(zhi);
        setStemColor(flowDayGanText, gan);
        setBranchColor(flowDayZhiText, zhi);
        flowDayGanText.getPaint().setFakeBoldText(true);
        flowDayZhiText.getPaint().setFakeBoldText(true);
        curFlowDayNoteText.setText(ganZhi);
    }

    public void clearFlowMonth() {
        flowMonthGanText.setText("");
        flowMonthZhiText.setText("");
        flowDayGanText.setText("");
        flowDayZhiText.setText("");
        flowTimeGanText.setText("");
        flowTimeZhiText.setText("");
    }

    public final void setBranchColor(TextView tv, String zhi) {
        // Looks up the branch's element; a null result leaves the text colour as it was.
        String tText = StemBranchCodec.branchElement(zhi);
        if (tText == null) {
            return;
        }
        setElementColor(tv, tText);
    }

    public final void showFlowLuck(String ganZhi) {
        String gan = ganZhi.substring(0, 1);
        String zhi = ganZhi.substring(1, 2);
        flowLuckGanText.setText(gan);
        flowLuckZhiText.setText(zhi);
        setStemColor(flowLuckGanText, gan);
        setBranchColor(flowLuckZhiText, zhi);
        flowLuckGanText.getPaint().setFakeBoldText(true);
        flowLuckZhiText.getPaint().setFakeBoldText(true);
        curFlowLuckNoteText.setText(ganZhi);
    }

    public void clearFlowTime() {
        flowTimeGanText.setText("");
        flowTimeZhiText.setText("");
    }

    public final void setStemColor(TextView tv, String gan) {
        // Same lookup for a stem; an unknown stem keeps its current colour.
        String colorText = StemBranchCodec.stemElement(gan);
        if (colorText == null) {
            return;
        }
        setElementColor(tv, colorText);
    }

    public final void showFlowMonth(String ganZhi) {
        String gan = ganZhi.substring(0, 1);
        String zhi = ganZhi.substring(1, 2);
        flowMonthGanText.setText(gan);
        flowMonthZhiText.setText(zhi);
        setStemColor(flowMonthGanText, gan);
        setBranchColor(flowMonthZhiText, zhi);
        flowMonthGanText.getPaint().setFakeBoldText(true);
        flowMonthZhiText.getPaint().setFakeBoldText(true);
        curFlowMonthNoteText.setText(ganZhi);
    }

    public void clearFlowYear() {
        flowYearGanText.setText("");
        flowYearZhiText.setText("");
        flowMonthGanText.setText("");
        flowMonthZhiText.setText("");
        flowDayGanText.setText("");
        flowDayZhiText.setText("");
        flowTimeGanText.setText("");
        flowTimeZhiText.setText("");
    }

    public final void showFlowTime(String ganZhi) {
        // Unlike the other levels, the hour has no note text, so only the two pillar cells change.
        String gan = ganZhi.substring(0, 1);
        String zhi = ganZhi.substring(1, 2);
        flowTimeGanText.setText(gan);
        flowTimeZhiText.setText(zhi);
        setStemColor(flowTimeGanText, gan);
        setBranchColor(flowTimeZhiText, zhi);
        flowTimeGanText.getPaint().setFakeBoldText(true);
        flowTimeZhiText.getPaint().setFakeBoldText(true);
    }

    public final void hideFlowGrids() {
        // Hides everything below the month row; onFlowYearClick calls it before reopening the
        // month level.
        curFlowMonthNoteLayout.setVisibility(View.GONE);
        dayGrid.setVisibility(View.GONE);
        curFlowDayNoteLayout.setVisibility(View.GONE);
        timeGrid.setVisibility(View.GONE);
    }

    public final void showFlowYear(String ganZhi) {
        String gan = ganZhi.substring(0, 1);
        String zhi = ganZhi.substring(1, 2);
        flowYearGanText.setText(gan);
        flowYearZhiText.setText(zhi);
        setStemColor(flowYearGanText, gan);
        setBranchColor(flowYearZhiText, zhi);
        flowYearGanText.getPaint().setFakeBoldText(true);
        flowYearZhiText.getPaint().setFakeBoldText(true);
        curFlowYearNoteText.setText(ganZhi);
    }

    //复制八字信息到剪切板
    public final void copyChart() {
        // Builds clipboard text from the stems line, the branches line with 乾 or 坤, all luck
        // pillars from index 1 on, and the start age of period 1 followed by termText. It reads
        // almanac.periods, so it needs a loaded chart.
        String tempStr = AlmanacOutput.solarYear + "年" + AlmanacOutput.solarMonth + "月" + AlmanacOutput.solarDay
                + "日" + AlmanacOutput.solarHour + "时" + AlmanacOutput.solarMinute + "分";
        String needYearStr = AlmanacOutput.leapMonth ? "年闰" : "年";
        String lunarStr = "农历" + AlmanacOutput.lunarYear + needYearStr + AlmanacOutput.lunarMonthName + "月"
                + AlmanacOutput.lunarDayName;
        int sexValue = AlmanacOutput.sex;
        // Sex values 1 and 3 are written as 乾; any other value as 坤.
        String sex = sexValue != 1 && sexValue != 3 ? "坤" : "乾";

        String bz = "";
        bz += AlmanacOutput.yearPillar.substring(0, 1) + "  ";
        bz += AlmanacOutput.monthPillar.substring(0, 1) + "  ";
        // The day stem comes from dayStemText instead of being cut from dayPillar like the other
        // stems.
        bz += AlmanacOutput.dayStemText + "  ";
        bz += AlmanacOutput.timePillar.substring(0, 1) + "\n";
        bz += AlmanacOutput.yearPillar.substring(1, 2) + "  ";
        bz += AlmanacOutput.monthPillar.substring(1, 2) + "  ";
        bz += AlmanacOutput.dayPillar.substring(1, 2) + "  ";
        bz += AlmanacOutput.timePillar.substring(1, 2);
        bz += "   " + sex;

        String luckStr = "";
        // The loop starts at 1, so period 0 is left out of the copied luck list.
        for (int i = 1; i < almanac.periods.size(); i++) {
            LuckItem luck = almanac.periods.get(i);
            luckStr = luckStr + luck.ganZhi + "   ";
        }
        LuckItem luck = almanac.periods.get(1);
        String startStr = "" + luck.startAge + "年" + termText;
        String magicText = "" + bz + "\n\n" + luckStr + "\n\n" + startStr;

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", magicText));

        Toast.makeText(this, "八字信息已拷贝至剪切板，可粘贴使用了", Toast.LENGTH_SHORT).show();
    }

    public final void stopLoading() {
        // Clears the spinner animation and hides the loading layer; it runs once the chart is
        // ready.
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    //起运时间文字，如“3年2个月零5日”
    public final String buildLuckText() {
        // Joins the non-zero parts of the start time. Examples: 3 years, 0 months, 5 days gives
        // 3年零5日; 0, 0, 5 gives 5日; all zero gives an empty string, which showTraditionChart treats
        // as no start text.
        String text = "";
        if (almanac.startYears > 0) {
            text = "" + almanac.startYears + "年";
        }
        if (almanac.startMonths > 0) {
            text = text + almanac.startMonths + "个月";
        }
        // 零 is only inserted before the days when a year or month part comes before it.
        if (almanac.startDays > 0) {
            if (almanac.startMonths <= 0 && almanac.startYears <= 0) {
                text = text + almanac.startDays + "日";
            } else {
                text = text + "零" + almanac.startDays + "日";
            }
        }
        return text;
    }

    public final void hideMingGong() {
        // Only the palace layout is hidden; the palace texts keep their values for when
        // showNormalMode shows it again.
        minggongLayout.setVisibility(View.GONE);
    }

    public final void initLoadingViews() {
        // The loading layer starts hidden; onCreate shows it just before starting the load.
        loadingLayout = (RelativeLayout) findViewById(R.id.bz_show_form_load_buffing_rl);
        loadingImage = (ImageView) findViewById(R.id.load_buffing_img);
        loadingLayout.setVisibility(View.GONE);
    }

    public final void initPillarViews() {
        // Binds the four stem and branch cells shared by both layouts and blanks them until a
        // chart fills them.
        yearGanText = (TextView) findViewById(R.id.bz_show_form_bz_yeargan_tv);
        yearZhiText = (TextView) findViewById(R.id.bz_show_form_bz_yearzhi_tv);
        monthGanText = (TextView) findViewById(R.id.bz_show_form_bz_monthgan_tv);
        monthZhiText = (TextView) findViewById(R.id.bz_show_form_bz_monthzhi_tv);
        dayGanText = (TextView) findViewById(R.id.bz_show_form_bz_daygan_tv);
        dayZhiText = (TextView) findViewById(R.id.bz_show_form_bz_dayzhi_tv);
        timeGanText = (TextView) findViewById(R.id.bz_show_form_bz_timegan_tv);
        timeZhiText = (TextView) findViewById(R.id.bz_show_form_bz_timezhi_tv);
        yearGanText.setText("");
        yearZhiText.setText("");
        monthGanText.setText("");
        monthZhiText.setText("");
        dayGanText.setText("");
        dayZhiText.setText("");
        timeGanText.setText("");
        timeZhiText.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the name only when the shared nameChanged flag is 1, so an edit made on
        // another screen shows up on return.
        if (AlmanacOutput.nameChanged == 1) {
            nameText.setText(AlmanacOutput.name);
        }
    }

    public final void initLuckViews() {
        // Binds the luck-change texts and the luck grid, which both layouts provide under the same
        // ids.
        yearMonthDayChangeLuckText = (TextView) findViewById(R.id.bz_show_form_yearmonthdaytochangeluck_tv);
        dayChangeLuckText = (TextView) findViewById(R.id.bz_show_form_daytochangeluck_tv);
        currentLuckNameText = (TextView) findViewById(R.id.bz_show_form_current_luckname_tv);
        currentLuckNoteText = (TextView) findViewById(R.id.bz_show_form_current_luck_note_tv);
        luckNameGrid = (GridView) findViewById(R.id.bz_show_form_luckname_list_gv);
    }

    public final void initNameViews() {
        // Shows the name when it has at least one character and the birth place when it has more
        // than one. The whole name row is hidden only when neither is shown and the chart is not
        // from the collection list.
        nameText = (TextView) findViewById(R.id.bz_show_form_mzname_tv);
        nameNoteText = (TextView) findViewById(R.id.bz_show_form_mzname_note_tv);
        locationText = (TextView) findViewById(R.id.bz_show_form_mzlocation_tv);
        showNoteText = (TextView) findViewById(R.id.bz_show_form_mz_shownote_tv);
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.bz_show_form_mzname_ll);
        String name = AlmanacOutput.name;
        boolean hasLocation = false;
        boolean hasName;
        if (name != null && name.length() >= 1) {
            nameText.setText(AlmanacOutput.name);
            hasName = true;
        } else {
            nameNoteText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            hasName = false;
        }
        showNoteText.setOnClickListener(new NoteListener(this));
        // The note button is only visible for saved cases.
        if (!AlmanacOutput.fromCollection) {
            showNoteText.setVisibility(View.GONE);
        }
        String place = AlmanacOutput.birthPlace;
        if (place != null && place.length() > 1) {
            if (hasName) {
                // With a name, the place goes in brackets after it; without one it gets its own
                // 出生地 label.
                locationText.setText(" (" + AlmanacOutput.birthPlace + ")");
            } else {
                locationText.setText("出生地: " + AlmanacOutput.birthPlace);
            }
            hasLocation = true;
        }
        if (!hasLocation && !hasName && !AlmanacOutput.fromCollection) {
            nameLayout.setVisibility(View.GONE);
        }
        if (AppSettings.plainColor) {
            showNoteText.setTextColor(Color.rgb(8, 8, 8));
        }
    }

    public final void initShiShenViews() {
        // Binds the four ten-god labels above the stems and blanks them until a chart fills them.
        yearGanShishenText = (TextView) findViewById(R.id.bz_show_form_bz_yeargan_shishen_tv);
        monthGanShishenText = (TextView) findViewById(R.id.bz_show_form_bz_monthgan_shishen_tv);
        dayGanShishenText = (TextView) findViewById(R.id.bz_show_form_bz_daygan_shishen_tv);
        timeGanShishenText = (TextView) findViewById(R.id.bz_show_form_bz_timegan_shishen_tv);
        yearGanShishenText.setText("");
        monthGanShishenText.setText("");
        dayGanShishenText.setText("");
        timeGanShishenText.setText("");
    }

    public final void initTitleButtons() {
        // Binds the back and collection buttons shown in the title of both layouts.
        collectionIcon = (ImageView) findViewById(R.id.bz_show_form_title_collection_iv);
        findViewById(R.id.bz_show_form_title_back_iv).setOnClickListener(new BackListener(this));
        collectionIcon.setOnClickListener(new CollectionListener(this));
    }

    public final void showShareDialog() {
        // Confirmation before sharing; only the positive button acts, through CaseShareListener.
        new AlertDialog.Builder(this)
                .setTitle("案例交流")
                .setMessage("分享此案例到 [案例交流] 模块吗？")
                .setPositiveButton("确定", new CaseShareListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Holds the form through a WeakReference so a pending message does not keep a finished
     * activity reachable; when the reference is cleared, the message is dropped with a log line.
     */
    static class FormHandler extends Handler {
        public WeakReference<BzShowForm> formRef;

        public FormHandler(BzShowForm bzShowForm) {
            formRef = new WeakReference<>(bzShowForm);
        }

        @Override
        public void handleMessage(Message msg) {
            BzShowForm showForm = formRef.get();
            if (showForm == null) {
                Log.v("mds", "Activity WeakReference fail");
                return;
            }
            // loadChart posts 1000111 after computeChart succeeds and 1000222 after it fails; any
            // other code only reaches the base handler.
            int what = msg.what;
            if (what != 1000111) {
                if (what == 1000222) {
                    BzShowForm.onLoadFailed(showForm);
                }
            } else {
                BzShowForm.onChartLoaded(showForm);
            }
            super.handleMessage(msg);
        }
    }
}
