/*
 * Computes, from a moment given to the constructor, entries drawn from a 60-entry cycle table for
 * year, month, day and hour, plus the term boundaries around that moment, a birth item followed by
 * eight ten-year periods with yearly sub-entries, a list of small-luck steps and several derived
 * text fields. calculate drives all of it: it parses the moment in GMT, loads three consecutive
 * years of term dates through loadTerms, and places the moment among those boundaries with
 * yearCycleAt and termIndexAt. It then derives each pillar from StemBranchCodec tables. The year
 * stem's polarity and sect choose the forward or backward builders, which read periodStart,
 * periodEnd, daysFromBase and solarTermIdx left by the earlier steps. Results stay in public
 * fields and are partly copied into static AlmanacOutput fields, which the last block of calculate
 * reads back.
 */
package app.almanac;

import android.util.Log;

import app.common.core.bazi.data.AlmanacOutput;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * All intermediate and final results live in mutable public fields that methods read and
 * overwrite, so calls on one instance depend on the order set up by calculate.
 */
public class Almanac {

    /**
     * Positions in the lists returned by JieQiCalculator.termsFor. Odd positions, including
     * termSlotA and termSlotB, are read as the boundaries stored in the jie fields, with slot+1
     * and slot-1 used for the qi fields; solarTermAt reads the even positions instead. Every
     * lookup depends on these values, so changing one shifts which boundary a term index maps to.
     */
    public static int termSlotA = 21;
    public static int termSlotB = 23;
    public static int termSlot1 = 1;
    public static int termSlot3 = 3;
    public static int termSlot5 = 5;
    public static int termSlot7 = 7;
    public static int termSlot9 = 9;
    public static int termSlot11 = 11;
    public static int termSlot13 = 13;
    public static int termSlot15 = 15;
    public static int termSlot17 = 17;
    public static int termSlot19 = 19;
    public static int termSlot20 = 20;
    public static int termSlot22 = 22;
    public static int termSlot0 = 0;
    public static int termSlot2 = 2;
    public static int termSlot4 = 4;
    public static int termSlot6 = 6;
    public static int termSlot8 = 8;
    public static int termSlot10 = 10;
    public static int termSlot12 = 12;
    public static int termSlot14 = 14;
    public static int termSlot16 = 16;
    public static int termSlot18 = 18;
    public String yearShensa = "";
    public String monthShensa = "";
    public String dayShensa = "";
    public String timeShensa = "";
    /**
     * Filled by loadTerms: termsPrev holds the list for the requested year, termsCur the list for
     * the year before it and termsNext the year after. termsSel is separate and each
     * termStartMillis call replaces it.
     */
    public List<DateHolder> termsPrev = null;
    public List<DateHolder> termsCur = null;
    public List<DateHolder> termsNext = null;
    public List<DateHolder> termsSel = null;
    /**
     * Shared by loadTerms and termStartMillis; solarTermAt builds its own calculator.
     */
    public JieQiCalculator termTable = new JieQiCalculator();
    public int year = 0;
    public int month = 0;
    public int day = 0;
    public int hour = 0;
    public int minute = 0;
    /**
     * Year that yearCycleAt assigns to the moment, which may be one less or one more than year. It
     * sets the year pillar and is the first year index of the period list.
     */
    public int yearCycle = 0;
    /**
     * Term index from termIndexAt. calculate stops on any value below 1, so later code can
     * subtract one to index twelve-entry tables.
     */
    public int solarTermIdx = 0;
    public String yearPillar = null;
    public String monthPillar = null;
    public String dayPillar = null;
    public String hourPillar = null;
    /**
     * Whole days from periodStart to the moment. The period builders add it to their day
     * remainder.
     */
    public int daysFromBase = 0;
    /**
     * yearCycle plus monthOffset, which is the year index of the first ten-year period.
     */
    public int monthLimit = 0;
    public int luckYearPillarIdx = 0;
    public int monthPillarIdx = 0;
    public int yearPillarIdx = 0;
    /**
     * At hour 23, true keeps the day pillar of the parsed date and false advances it one cycle
     * entry. Only takes effect when set before calculate.
     */
    public boolean lateZiHour = false;
    public long timeMillis = 0;
    /**
     * Bounds of the interval in which termIndexAt last matched. Each termIndexAt call overwrites
     * them, so their meaning follows the most recent call.
     */
    public long periodStart = 0;
    public long periodEnd = 0;
    public String prevTermName = null;
    public String curTermName = null;
    public int sect = 1;
    public int cycleCount = 0;
    public int monthOffset = 0;
    public int monthSlot = 0;
    public int dayInMonth = 0;
    public String luckYearChar = "";
    /**
     * Holds the birth item plus eight period items once a builder succeeds; the builders only
     * append to it.
     */
    public List<LuckItem> periods = new ArrayList<>();
    public ArrayList<MonthStep> smallLucks = new ArrayList<>();
    /**
     * Set from the current clock inside calculate. nextYearCycle comes from termIndexAt, so it
     * holds a term index or -1, not a year.
     */
    public int currentYearCycle = 0;
    public int nextYearCycle = 0;
    public int currentYear = 0;
    public int currentMonth = 0;
    public int currentDay = 0;
    public int currentHour = 0;
    public int currentMinute = 0;
    /**
     * Year index of the first ten-year period, set by the period builders. The small-luck loops
     * use it as their upper bound.
     */
    public int endMonthIdx = 0;
    public long baseTime = 0;
    public Date baseDate = null;
    public Date parsedDate = null;
    public int startYears = 0;
    public int startMonths = 0;
    public int startDays = 0;
    public String activeName = null;
    /**
     * Position in periods of the period containing now. It is -1 when nothing was found or when
     * now lies past the end of the last period.
     */
    public int activeIdx = -1;
    public String shengongPillar = "";
    public String minggongPillar = "";
    public String taiyuanPillar = "";
    /**
     * calculate resets these around the moment and then fills them from the branch that matches
     * solarTermIdx.
     */
    public long prevQiTime = 0;
    public String prevQiName = "";
    public long prevJieTime = 0;
    public String prevJieName = "";
    public long nextJieTime = 0;
    public String nextJieName = "";
    public long nextQiTime = 0;
    public String nextQiName = "";
    public int daysAfterQi = 0;
    public int daysAfterJie = 0;

    /**
     * Only stores the inputs; nothing is computed or checked until calculate runs.
     */
    public Almanac(final int year, final int month, final int day, final int hour, final int minute, final int sect) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.sect = sect;
    }

    /**
     * Maps the hour to a slot from 0 to 11 and returns that slot of one of five table groups,
     * chosen by the first character of dayPillar with two stems per group. Returns null when the
     * stem matches no group. Hours 5 and 6 pass none of the range tests, so slot keeps its
     * starting value 3; hour 14 passes the 13..15 test and gets slot 7.
     */
    public final String lookupChar(final String dayPillar, final int hour, final int minute) {
        // two-hour slot of the day; 23 and 0 both fall into slot 0
        int slot = 3;
        int earlySlot = hour >= 1 && hour < 3 ? 1 : 0;
        if (hour >= 3 && hour < 5) {
            earlySlot = 2;
        }
        // Adopts earlySlot for every hour except 5 and 6. The tests below override it for hours 7
        // through 22, which leaves hour 23 with earlySlot's 0.
        if (hour < 5 || hour >= 7) {
            slot = earlySlot;
        }
        if (hour >= 7 && hour < 9) {
            slot = 4;
        }
        if (hour >= 9 && hour < 11) {
            slot = 5;
        }
        if (hour >= 11 && hour < 13) {
            slot = 6;
        }
        if (hour >= 13 && hour < 15) {
            slot = 7;
        }
        if (hour >= 15 && hour < 17) {
            slot = 8;
        }
        if (hour >= 17 && hour < 19) {
            slot = 9;
        }
        if (hour >= 19 && hour < 21) {
            slot = 10;
        }
        if (hour >= 21 && hour < 23) {
            slot = 11;
        }
        final String stem = dayPillar.substring(0, 1);
        if (stem.equals("") || stem.equals("")) {
            return StemBranchCodec.groupK[slot];
        } else if (stem.equals("") || stem.equals("")) {
            return StemBranchCodec.groupL[slot];
        } else if (stem.equals("") || stem.equals("")) {
            return StemBranchCodec.groupM[slot];
        } else if (stem.equals("") || stem.equals("")) {
            return StemBranchCodec.groupN[slot];
        } else if (stem.equals("") || stem.equals("")) {
            return StemBranchCodec.groupO[slot];
        }
        return null;
    }

    /**
     * For hour 23 the hour entry is looked up from the next cycle entry as if it were hour 0; a
     * day pillar at index 59 wraps to index 0. Returns null if the pillar is not in the cycle
     * table.
     */
    public String timeGanZhi(final String dayPillar, final int hour, final int minute) {
        if (hour == 23) {
            final int indexOfCycle = StemBranchCodec.indexOfCycle(dayPillar);
            if (indexOfCycle < 0) {
                return null;
            }
            return this.lookupChar(StemBranchCodec.CYCLE_60[(indexOfCycle + 1) % 60], 0, minute);
        }
        return this.lookupChar(dayPillar, hour, minute);
    }

    /**
     * Returns true only when every step succeeds; a failing step returns false at once and leaves
     * the fields set so far in place. The order matters: loadTerms comes before yearCycleAt and
     * termIndexAt, and termIndexAt before daysFromBase and the builders. The builders must come
     * before the later loadTerms for the current year, which replaces the term lists and the
     * interval bounds.
     */
    public boolean calculate() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
        // In GMT the millisecond values carry no local offset or daylight shift, so whole-day
        // counts against baseTime are not skewed by them.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String text = "";
        String monthText = "" + this.month;
        if (this.month < 10) {
            monthText = "" + this.month;
        }
        String dayText = "" + this.day;
        if (this.day < 10) {
            dayText = "" + this.day;
        }
        String hourText = "" + this.hour;
        if (this.hour < 10) {
            hourText = "" + this.hour;
        }
        String minuteText = "" + this.minute;
        if (this.minute < 10) {
            minuteText = "" + this.minute;
        }
        // The text must match the formatter's pattern; otherwise parse throws and calculate
        // returns false.
        final String dateText = this.year + "" + monthText + "" + dayText + " " + hourText + "" + minuteText + "";
        try {
            this.parsedDate = simpleDateFormat.parse(dateText);
            this.baseDate = simpleDateFormat.parse("");
            this.baseTime = this.baseDate.getTime();
            this.timeMillis = this.parsedDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (!this.loadTerms(this.year)) {
            return false;
        }
        // Returns year-1, year or year+1 depending on where the moment falls against slot
        // termSlotA of the two loaded lists, or -1 when a list is missing.
        this.yearCycle = this.yearCycleAt(this.year, this.timeMillis);
        if (this.yearCycle == -1) {
            return false;
        }
        // Maps the cycle year into the 60-entry table; yearCycle 1984 gives (1984 - 1864) % 60 =
        // 0.
        this.yearPillar = StemBranchCodec.CYCLE_60[(this.yearCycle - 1864) % 60];
        if (this.yearPillar == null) {
            return false;
        }
        // Also leaves periodStart and periodEnd at the matched interval, which daysFromBase and
        // the builders read later.
        this.solarTermIdx = this.termIndexAt(this.year, this.timeMillis);
        if (this.solarTermIdx <= 0) {
            return false;
        }
        // True when yearCycleAt stepped back a year, meaning the moment precedes slot termSlotA of
        // the prior year's list. Indices 11 and 12 then take their boundaries from termsCur
        // instead of termsPrev.
        final boolean beforeYearStart = this.year > this.yearCycle;
        this.prevJieName = "";
        this.nextQiName = "";
        this.prevJieTime = 0L;
        this.nextQiTime = 0L;
        this.prevQiName = "";
        this.prevQiTime = 0L;
        this.nextJieName = "";
        this.nextJieTime = 0L;
        // Each branch picks four boundaries: the jie that opened the current term, the qi after
        // it, the qi before it and the next jie. For index n from 3 to 10 these are termsPrev
        // slots 2n-5, 2n-4, 2n-6 and 2n-3, so n = 5 reads slots 5, 6, 4 and 7. Index 1 uses
        // termsCur slots 20 to 23, and its prevQiName wraps to qiNames[11].
        if (this.solarTermIdx == 1) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsCur.get(Almanac.termSlotA).date.getTime();
            this.nextQiTime = this.termsCur.get(Almanac.termSlotA + 1).date.getTime();
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsCur.get(Almanac.termSlotB).date.getTime();
            this.prevQiTime = this.termsCur.get(Almanac.termSlotA - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[11];
        }
        // Index 2 spans two lists: its opening jie is termsCur's last odd slot, while the
        // following qi and jie come from the start of termsPrev.
        if (this.solarTermIdx == 2) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsCur.get(Almanac.termSlotB).date.getTime();
            this.nextQiTime = this.termsPrev.get(0).date.getTime();
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot1).date.getTime();
            this.prevQiTime = this.termsCur.get(Almanac.termSlotB - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[0];
        }
        if (this.solarTermIdx == 3) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot1).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot1 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot1 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[1];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot3).date.getTime();
        }
        if (this.solarTermIdx == 4) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot3).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot3 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot3 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[2];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot5).date.getTime();
        }
        if (this.solarTermIdx == 5) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot5).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot5 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot5 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[3];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot7).date.getTime();
        }
        if (this.solarTermIdx == 6) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot7).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot7 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot7 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[4];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot9).date.getTime();
        }
        if (this.solarTermIdx == 7) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot9).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot9 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot9 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[5];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot11).date.getTime();
        }
        if (this.solarTermIdx == 8) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot11).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot11 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot11 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[6];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot13).date.getTime();
        }
        if (this.solarTermIdx == 9) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot13).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot13 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot13 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[7];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot15).date.getTime();
        }
        if (this.solarTermIdx == 10) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            this.prevJieTime = this.termsPrev.get(Almanac.termSlot15).date.getTime();
            this.nextQiTime = this.termsPrev.get(Almanac.termSlot15 + 1).date.getTime();
            this.prevQiTime = this.termsPrev.get(Almanac.termSlot15 - 1).date.getTime();
            this.prevQiName = StemBranchCodec.qiNames[8];
            this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
            this.nextJieTime = this.termsPrev.get(Almanac.termSlot17).date.getTime();
        }
        if (this.solarTermIdx == 11) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            if (beforeYearStart) {
                this.prevJieTime = this.termsCur.get(Almanac.termSlot17).date.getTime();
                this.nextQiTime = this.termsCur.get(Almanac.termSlot17 + 1).date.getTime();
                this.prevQiTime = this.termsCur.get(Almanac.termSlot17 - 1).date.getTime();
                this.prevQiName = StemBranchCodec.qiNames[9];
                this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
                this.nextJieTime = this.termsCur.get(Almanac.termSlot19).date.getTime();
            } else {
                this.prevJieTime = this.termsPrev.get(Almanac.termSlot17).date.getTime();
                this.nextQiTime = this.termsPrev.get(Almanac.termSlot17 + 1).date.getTime();
                this.prevQiTime = this.termsPrev.get(Almanac.termSlot17 - 1).date.getTime();
                this.prevQiName = StemBranchCodec.qiNames[9];
                this.nextJieName = StemBranchCodec.jieNames[this.solarTermIdx];
                this.nextJieTime = this.termsPrev.get(Almanac.termSlot19).date.getTime();
            }
        }
        // Index 12 wraps its next jie name to jieNames[0]. The time for that jie comes from
        // termsCur when the moment precedes the cycle year, and otherwise from termsNext.
        if (this.solarTermIdx == 12) {
            this.prevJieName = StemBranchCodec.jieNames[this.solarTermIdx - 1];
            this.nextQiName = StemBranchCodec.qiNames[this.solarTermIdx - 1];
            if (beforeYearStart) {
                this.prevJieTime = this.termsCur.get(Almanac.termSlot19).date.getTime();
                this.nextQiTime = this.termsCur.get(Almanac.termSlot19 + 1).date.getTime();
                this.prevQiTime = this.termsCur.get(Almanac.termSlot19 - 1).date.getTime();
                this.prevQiName = StemBranchCodec.qiNames[10];
                this.nextJieName = StemBranchCodec.jieNames[0];
                this.nextJieTime = this.termsCur.get(Almanac.termSlotA).date.getTime();
            } else {
                this.prevJieTime = this.termsPrev.get(Almanac.termSlot19).date.getTime();
                this.nextQiTime = this.termsPrev.get(Almanac.termSlot19 + 1).date.getTime();
                this.prevQiTime = this.termsPrev.get(Almanac.termSlot19 - 1).date.getTime();
                this.prevQiName = StemBranchCodec.qiNames[10];
                this.nextJieName = StemBranchCodec.jieNames[0];
                this.nextJieTime = this.termsNext.get(Almanac.termSlotA).date.getTime();
            }
        }
        // At most one of these counts ends non-zero. Past nextQiTime, days are counted from it;
        // otherwise they are counted from prevQiTime. Both are rounded down and made 1-based, so
        // 36 hours after nextQiTime gives 1 + 1 = 2. Both stay 0 when the moment precedes both
        // times.
        this.daysAfterQi = 0;
        this.daysAfterJie = 0;
        if (this.timeMillis >= this.nextQiTime) {
            this.daysAfterJie = (int) ((this.timeMillis - this.nextQiTime) / Lookup.DAY_MILLIS);
            ++this.daysAfterJie;
        } else if (this.timeMillis >= this.prevQiTime) {
            this.daysAfterQi = (int) ((this.timeMillis - this.prevQiTime) / Lookup.DAY_MILLIS);
            ++this.daysAfterQi;
        }
        // The year stem picks one of five twelve-entry month tables, two stems per table, indexed
        // by solarTermIdx - 1. An unmatched stem makes calculate fail.
        final String yearStemText = this.yearPillar.substring(0, 1);
        if (yearStemText.equals("") || yearStemText.equals("")) {
            this.monthPillar = StemBranchCodec.groupF[this.solarTermIdx - 1];
        } else if (yearStemText.equals("") || yearStemText.equals("")) {
            this.monthPillar = StemBranchCodec.groupG[this.solarTermIdx - 1];
        } else if (yearStemText.equals("") || yearStemText.equals("")) {
            this.monthPillar = StemBranchCodec.groupH[this.solarTermIdx - 1];
        } else if (yearStemText.equals("") || yearStemText.equals("")) {
            this.monthPillar = StemBranchCodec.groupI[this.solarTermIdx - 1];
        } else if (yearStemText.equals("") || yearStemText.equals("")) {
            this.monthPillar = StemBranchCodec.groupJ[this.solarTermIdx - 1];
        } else {
            this.monthPillar = null;
        }
        if (this.monthPillar == null) {
            return false;
        }
        // Counts whole days from baseTime, adds 40 and wraps into the table; 100 days after
        // baseTime gives (100 + 40) % 60 = 20.
        this.dayPillar = StemBranchCodec.CYCLE_60[((int) ((this.timeMillis - this.baseTime) / Lookup.DAY_MILLIS) + 40) % 60];
        if (this.dayPillar == null) {
            return false;
        }
        // At hour 23 the hour pillar comes from the next cycle entry at slot 0, the same way as in
        // timeGanZhi. The day pillar moves to that entry only when lateZiHour is false.
        if (this.hour == 23) {
            final int indexOfCycle = StemBranchCodec.indexOfCycle(this.dayPillar);
            if (indexOfCycle < 0) {
                return false;
            }
            this.hourPillar = this.lookupChar(StemBranchCodec.CYCLE_60[(indexOfCycle + 1) % 60], 0, this.minute);
            if (this.hourPillar == null) {
                return false;
            }
            if (!this.lateZiHour) {
                this.dayPillar = StemBranchCodec.CYCLE_60[(indexOfCycle + 1) % 60];
            }
        } else {
            this.hourPillar = this.lookupChar(this.dayPillar, this.hour, this.minute);
            if (this.hourPillar == null) {
                return false;
            }
        }
        // Counted from the start of the interval that termIndexAt matched, not from baseTime.
        this.daysFromBase = (int) ((this.timeMillis - this.periodStart) / Lookup.DAY_MILLIS);
        // These fields are static, so every instance shares them and each calculate that reaches
        // this point overwrites them. The final block reads its pillars back from here.
        AlmanacOutput.jieqiName = this.prevTermName;
        AlmanacOutput.yearPillar = this.yearPillar;
        AlmanacOutput.monthPillar = this.monthPillar;
        AlmanacOutput.dayPillar = this.dayPillar;
        AlmanacOutput.timePillar = this.hourPillar;
        AlmanacOutput.dayStemText = this.dayPillar.substring(0, 1);
        AlmanacOutput.yearStem = this.yearPillar.substring(0, 1);
        this.startDays = 0;
        this.startMonths = 0;
        this.startYears = 0;
        int stemIdx = 0;
        // If the year stem is not among the ten stems, the loop ends at 10, polarity becomes -1
        // and calculate returns false.
        while (stemIdx < 10 && !StemBranchCodec.HEAVENLY_STEMS[stemIdx].equals(yearStemText)) {
            ++stemIdx;
        }
        // Stems at even positions give polarity 1 and those at odd positions give 0; position 2
        // gives (2 + 1) % 2 = 1.
        final int polarity = stemIdx >= 10 ? -1 : (stemIdx + 1) % 2;
        // polarity of the year stem together with the sect picks the counting direction
        boolean built;
        if (polarity == -1) {
            built = false;
        } else if ((this.sect == 1) ? (polarity != 1) : (polarity == 1)) {
            built = this.buildPeriodsBackward();
            this.buildSmallLuckBackward();
        } else {
            built = this.buildPeriodsForward();
            this.buildSmallLuckForward();
        }
        if (built) {
            // The clock is read twice: once as millis for the period search, and once through a
            // Calendar in the default zone for the current date fields.
            final long currentTimeMillis = System.currentTimeMillis();
            final Calendar instance = Calendar.getInstance();
            this.currentYear = instance.get(Calendar.YEAR);
            this.currentMonth = instance.get(Calendar.MONTH) + 1;
            this.currentDay = instance.get(Calendar.DAY_OF_MONTH);
            this.currentHour = instance.get(Calendar.HOUR_OF_DAY);
            this.currentMinute = instance.get(Calendar.MINUTE);
            boolean ready = false;
            // Replaces the birth-year term lists with those around the current year. From here on
            // the boundary fields set by termIndexAt describe the current time, while the pillars
            // and periods are already fixed.
            if (!this.loadTerms(this.currentYear)) {
                Log.v("", "");
            } else {
                this.currentYearCycle = this.yearCycleAt(this.currentYear, currentTimeMillis);
                this.nextYearCycle = this.termIndexAt(this.currentYear, currentTimeMillis);
                if (this.currentYearCycle >= 0 && this.nextYearCycle >= 0 && this.periods != null) {
                    int size = this.periods.size();
                    // One successful build adds nine items, so this check passes. The loop keeps
                    // the last item whose timestamp is before now; the birth item sits at index 0
                    // and uses the birth moment as its timestamp.
                    if (size >= 5) {
                        for (int i = 0; i < size; ++i) {
                            final LuckItem luckItem = this.periods.get(i);
                            if (currentTimeMillis > luckItem.timestamp) {
                                this.activeName = luckItem.ganZhi;
                                this.activeIdx = i;
                            }
                        }
                        if (this.activeIdx == -1) {
                            this.activeIdx = 0;
                        }
                        final long timestamp = this.periods.get(size - 1).timestamp;
                        // Treats the last period as lasting as long as the one before it, so now
                        // later than last + (last - secondLast) clears the result. With the last
                        // two starts ten years apart, now more than ten years past the last start
                        // gives activeIdx -1.
                        if (currentTimeMillis > timestamp - this.periods.get(size - 2).timestamp + timestamp) {
                            this.activeName = null;
                            this.activeIdx = -1;
                        }
                        ready = true;
                    }
                }
            }
            if (ready) {
                final StemBranchCodec stemBranchCodec = new StemBranchCodec();
                final String dayStem = AlmanacOutput.dayStemText;
                final String dayBranch = AlmanacOutput.dayPillar.substring(1, 2);
                final String savedYearPillar = AlmanacOutput.yearPillar;
                final String yearStem = savedYearPillar.substring(0, 1);
                final String yearBranch = savedYearPillar.substring(1, 2);
                final String monthBranch = AlmanacOutput.monthPillar.substring(1, 2);
                // Each matching test appends its fragment to text in this fixed order, and several
                // tests check both the day stem and the year stem. The final text is trimmed into
                // yearShensa.
                if (stemBranchCodec.matchesGroupE(dayStem, yearBranch) || stemBranchCodec.matchesGroupE(yearStem, yearBranch)) {
                    text = "" + "";
                }
                if (stemBranchCodec.matchesGroupZ(dayStem, yearBranch) || stemBranchCodec.matchesGroupZ(yearStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesTripleA(monthBranch, yearStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupKK(monthBranch, yearStem)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupEE(dayStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupW(dayStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupII(dayStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupA(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupO(dayStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupG(dayStem, yearBranch) || stemBranchCodec.matchesGroupG(yearStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupT2(dayStem, yearBranch) || stemBranchCodec.matchesGroupT2(yearStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupHH(dayStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupBB(dayStem, savedYearPillar)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupN2(dayStem, yearBranch) || stemBranchCodec.matchesGroupN2(yearStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupR2(dayBranch, yearBranch) || stemBranchCodec.matchesGroupR2(yearBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupD(monthBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupP(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupJJ(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupV(dayStem, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupB(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupDD(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupY(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupCC(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupX(dayBranch, yearBranch)) {
                    text = text + "";
                }
                if (stemBranchCodec.matchesGroupS(dayBranch, yearBranch) || stemBranchCodec.matchesGroupS(yearBranch, yearBranch)) {
                    text = text + "";
                }
                yearShensa = (stemBranchCodec.matchesGroupFF(dayBranch, yearBranch) || stemBranchCodec.matchesGroupFF(yearBranch, yearBranch)
                        ? text + "" : text).trim();
                monthShensa = stemBranchCodec.describeMonth();
                dayShensa = stemBranchCodec.describeYear();
                timeShensa = stemBranchCodec.describeDay();
                // Uses the count since nextQiTime, falls back to the count since prevQiTime, and
                // is 0 when neither is positive. A positive value selects the date-aware variant
                // below.
                int termDays = daysAfterJie;
                if (termDays <= 0) {
                    termDays = daysAfterQi;
                    if (termDays <= 0) {
                        termDays = 0;
                    }
                }
                // solarTermAt splits terms at even slots, while solarTermIdx splits them at odd
                // slots. Between prior-year slot 20 and slot 21, for example, termMonth is 1 while
                // solarTermIdx is 12.
                final int termMonth = solarTermAt(year, timeMillis);
                if (termDays > 0) {
                    // Both variants take the hour branch and the year stem; only mingGongByDate
                    // also receives termDays.
                    minggongPillar = stemBranchCodec.mingGongByDate(termMonth, termDays, hourPillar.substring(1, 2), yearPillar.substring(0, 1));
                } else {
                    minggongPillar = stemBranchCodec.mingGong(termMonth, hourPillar.substring(1, 2), yearPillar.substring(0, 1));
                }
                shengongPillar = stemBranchCodec.shenGong(termMonth, hourPillar.substring(1, 2), yearPillar.substring(0, 1));
                taiyuanPillar = stemBranchCodec.taiYuan(monthPillar);
                return true;
            }
        }
        // Reached when a builder failed, the current-year terms could not be loaded or fewer than
        // five periods exist. The derived text fields then keep their earlier values.
        return false;
    }

    /**
     * Returns the time of the jie boundary for period, shifted by days whole days. Returns 0 when
     * the list is missing or period is outside 0..11. Periods 0 and 1 read slots termSlotA and
     * termSlotB of year-1's list; periods 2 to 11 read odd slots 1 to 19 of year's own list. For
     * example (Y, 4, 5) gives slot 5 of Y's list plus five days. Replaces termsSel on every call.
     */
    public final long termStartMillis(final int year, final int period, final int days) {
        int termYear = year;
        if (period < 2) {
            termYear = year - 1;
        }
        this.termsSel = this.termTable.termsFor(termYear);
        if (this.termsSel == null) {
            return 0L;
        }
        int index;
        switch (period) {
            default:
                index = -1;
                break;
            case 0:
                index = Almanac.termSlotA;
                break;
            case 1:
                index = Almanac.termSlotB;
                break;
            case 2:
                index = Almanac.termSlot1;
                break;
            case 3:
                index = Almanac.termSlot3;
                break;
            case 4:
                index = Almanac.termSlot5;
                break;
            case 5:
                index = Almanac.termSlot7;
                break;
            case 6:
                index = Almanac.termSlot9;
                break;
            case 7:
                index = Almanac.termSlot11;
                break;
            case 8:
                index = Almanac.termSlot13;
                break;
            case 9:
                index = Almanac.termSlot15;
                break;
            case 10:
                index = Almanac.termSlot17;
                break;
            case 11:
                index = Almanac.termSlot19;
                break;
        }
        if (index == -1) {
            return 0L;
        }
        return days * Lookup.DAY_MILLIS + this.termsSel.get(index).date.getTime();
    }

    /**
     * Walks consecutive half-open intervals between odd-slot boundaries and returns the index of
     * the first interval containing millis, or -1 if none does. The walk starts at termsCur slot
     * termSlotA, runs through termsPrev's odd slots and on to termsNext slot termSlot3, numbering
     * the intervals 1, 2, ..., 12, 1, 2, 3. The matching bounds remain in periodStart and
     * periodEnd. All three lists must already be loaded.
     */
    public final int termIndexAt(final int year, final long millis) {
        if (this.termsCur == null || this.termsPrev == null) {
            return -1;
        }
        periodStart = termsCur.get(Almanac.termSlotA).date.getTime();
        periodEnd = termsCur.get(Almanac.termSlotB).date.getTime();
        prevTermName = "";
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 1;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot1).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 2;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot3).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 3;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot5).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 4;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot7).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 5;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot9).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 6;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot11).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 7;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot13).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 8;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot15).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 9;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot17).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 10;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlot19).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 11;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlotA).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 12;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsPrev.get(Almanac.termSlotB).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 1;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsNext.get(Almanac.termSlot1).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 2;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsNext.get(Almanac.termSlot3).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 3;
        }
        // Covers moments between termsCur slots 15 and termSlotA, which the walk above never
        // reaches because it starts at termSlotA.
        periodStart = termsCur.get(Almanac.termSlot15).date.getTime();
        periodEnd = termsCur.get(Almanac.termSlot17).date.getTime();
        prevTermName = "";
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 10;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsCur.get(Almanac.termSlot19).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 11;
        }
        periodStart = periodEnd;
        prevTermName = curTermName;
        periodEnd = termsCur.get(Almanac.termSlotA).date.getTime();
        curTermName = "";
        if (millis >= periodStart && millis < periodEnd) {
            return 12;
        }
        return -1;
    }

    public void setLateZiHour(final boolean lateZiHour) {
        this.lateZiHour = lateZiHour;
    }

    /**
     * Splits the time from the moment to periodEnd into 12-minute units, then into cycleCount,
     * monthSlot and dayInMonth, and folds in daysFromBase and solarTermIdx. For example, 1000
     * units give 2, 9 and 10. With daysFromBase 25 and solarTermIdx 4, dayInMonth becomes 35, so
     * monthSlot is 9 + 1 + 4 = 14 and dayInMonth is 5. Then monthSlot becomes (14 - 1) % 12 = 1
     * and monthOffset becomes 2 + 14 / 13 = 3. Returns false if either pillar is missing from the
     * cycle table.
     */
    public final boolean buildPeriodsForward() {
        // counted in 12-minute units: 360 make one cycle step, 30 one month slot
        final int units = (int) ((this.periodEnd - this.timeMillis) / 720000L);
        this.cycleCount = units / 360;
        this.monthSlot = units % 360 / 30;
        this.dayInMonth = units % 360 % 30;
        this.startDays = this.dayInMonth;
        this.startMonths = this.monthSlot;
        this.startYears = this.cycleCount;
        this.dayInMonth += this.daysFromBase;
        this.monthSlot += this.dayInMonth / 30 + this.solarTermIdx;
        this.dayInMonth %= 30;
        final int monthSlot = this.monthSlot;
        // solarTermIdx is at least 1, so the saved value is at least 1 and monthSlot lands in
        // 0..11, a range termStartMillis accepts. Dividing the saved value by 13 carries any
        // overflow into monthOffset.
        this.monthSlot = (monthSlot - 1) % 12;
        this.monthOffset = this.startYears + monthSlot / 13;
        this.monthLimit = this.yearCycle + this.monthOffset;
        this.yearPillarIdx = StemBranchCodec.indexOfCycle(this.yearPillar);
        if (this.yearPillarIdx < 0) {
            return false;
        }
        // Period sub-entry names start monthOffset entries after the year pillar, picking up where
        // the birth item's names stop.
        this.luckYearPillarIdx = (this.yearPillarIdx + this.monthOffset) % 60;
        this.monthPillarIdx = StemBranchCodec.indexOfCycle(this.monthPillar);
        if (this.monthPillarIdx < 0) {
            return false;
        }
        // The birth item holds the month pillar and covers the monthOffset years from yearCycle up
        // to, but not including, monthLimit.
        final LuckItem birthItem = new LuckItem();
        birthItem.ganZhi = this.monthPillar;
        birthItem.index = this.yearCycle;
        birthItem.timestamp = this.timeMillis;
        for (int i = 0; i < this.monthLimit - this.yearCycle; ++i) {
            final FlowYear flowYear = new FlowYear();
            flowYear.name = StemBranchCodec.CYCLE_60[(this.yearPillarIdx + i) % 60];
            flowYear.year = birthItem.index + i;
            birthItem.subItems.add(flowYear);
        }
        this.periods.add(birthItem);
        this.luckYearChar = StemBranchCodec.CYCLE_60[this.luckYearPillarIdx % 60].substring(0, 1);
        int startYear = 0;
        int convertedYear = 0;
        // Each of the eight items steps one more cycle entry forward from the month pillar and
        // starts ten year indices after the one before. With a month pillar at index 58, the items
        // take 59, 0, 1 and so on.
        for (int j = 0; j < 8; ++j) {
            final LuckItem luckItem = new LuckItem();
            luckItem.ganZhi = StemBranchCodec.CYCLE_60[(this.monthPillarIdx + j + 1) % 60];
            luckItem.index = this.monthLimit + j * 10;
            luckItem.timestamp = this.termStartMillis(luckItem.index, this.monthSlot, this.dayInMonth);
            // Only the first item converts its own timestamp. Later items add ten to the calendar
            // year stored in startAge and to the year from Lookup.fromMillis.
            if (j == 0) {
                this.endMonthIdx = luckItem.index;
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(luckItem.timestamp);
                startYear = instance.get(Calendar.YEAR);
                luckItem.startAge = startYear;
                convertedYear = Lookup.fromMillis(luckItem.timestamp).lunarYear;
            } else {
                startYear += 10;
                convertedYear += 10;
                luckItem.startAge = startYear;
            }
            luckItem.year = convertedYear;
            // Sub-entry k of item j is named from luckYearPillarIdx + 10j + k, so the names run
            // without a break across items.
            for (int k = 0; k < 10; ++k) {
                final FlowYear flowYear = new FlowYear();
                flowYear.year = luckItem.index + k;
                flowYear.name = StemBranchCodec.CYCLE_60[(this.luckYearPillarIdx + j * 10 + k) % 60];
                luckItem.subItems.add(flowYear);
            }
            this.periods.add(luckItem);
        }
        return true;
    }

    /**
     * Returns true only if all three lists are non-null. An old list with more than one entry is
     * cleared in place first, so any other reference to that same list object sees it emptied.
     */
    public final boolean loadTerms(final int year) {
        if (this.termsPrev != null && this.termsPrev.size() > 1) {
            this.termsPrev.clear();
        }
        if (this.termsCur != null && this.termsCur.size() > 1) {
            this.termsCur.clear();
        }
        if (this.termsNext != null && this.termsNext.size() > 1) {
            this.termsNext.clear();
        }
        this.termsPrev = this.termTable.termsFor(year);
        this.termsCur = this.termTable.termsFor(year - 1);
        this.termsNext = this.termTable.termsFor(year + 1);
        return this.termsPrev != null && this.termsCur != null && this.termsNext != null;
    }

    /**
     * Compares millis with slot termSlotA of termsCur and of termsPrev. Before the first gives
     * year-1, at or after the second gives year+1, and anything in between gives year.
     */
    public final int yearCycleAt(final int year, final long millis) {
        if (this.termsCur == null || this.termsPrev == null) {
            return -1;
        }
        final long time = this.termsCur.get(Almanac.termSlotA).date.getTime();
        final long time2 = this.termsPrev.get(Almanac.termSlotA).date.getTime();
        if (millis < time) {
            return year - 1;
        }
        if (millis >= time2) {
            return year + 1;
        }
        if (millis < time || millis >= time2) {
            return -1;
        }
        return year;
    }

    public LuckItem getPeriod(final int index) {
        if (index < 0 || index >= this.periods.size()) {
            return null;
        }
        return this.periods.get(index);
    }

    /**
     * Mirrors buildPeriodsForward with two differences: the units count time elapsed since
     * periodStart, and the period items step backward from the month pillar. Every other
     * derivation uses the same arithmetic.
     */
    public final boolean buildPeriodsBackward() {
        // counted in 12-minute units: 360 make one cycle step, 30 one month slot
        final int units = (int) ((this.timeMillis - this.periodStart) / 720000L);
        this.cycleCount = units / 360;
        this.monthSlot = units % 360 / 30;
        this.dayInMonth = units % 360 % 30;
        this.startDays = this.dayInMonth;
        this.startMonths = this.monthSlot;
        this.startYears = this.cycleCount;
        this.dayInMonth += this.daysFromBase;
        this.monthSlot += this.dayInMonth / 30 + this.solarTermIdx;
        this.dayInMonth %= 30;
        final int monthSlot = this.monthSlot;
        this.monthSlot = (monthSlot - 1) % 12;
        this.monthOffset = this.startYears + monthSlot / 13;
        this.monthLimit = this.yearCycle + this.monthOffset;
        this.yearPillarIdx = StemBranchCodec.indexOfCycle(this.yearPillar);
        if (this.yearPillarIdx < 0) {
            return false;
        }
        this.luckYearPillarIdx = (this.yearPillarIdx + this.monthOffset) % 60;
        this.monthPillarIdx = StemBranchCodec.indexOfCycle(this.monthPillar);
        if (this.monthPillarIdx < 0) {
            return false;
        }
        final LuckItem birthItem = new LuckItem();
        birthItem.ganZhi = this.monthPillar;
        birthItem.index = this.yearCycle;
        birthItem.timestamp = this.timeMillis;
        for (int i = 0; i < this.monthLimit - this.yearCycle; ++i) {
            final FlowYear flowYear = new FlowYear();
            flowYear.year = birthItem.index + i;
            flowYear.name = StemBranchCodec.CYCLE_60[(this.yearPillarIdx + i) % 60];
            birthItem.subItems.add(flowYear);
        }
        this.periods.add(birthItem);
        this.luckYearChar = StemBranchCodec.CYCLE_60[this.luckYearPillarIdx % 60].substring(0, 1);
        int startYear = 0;
        int convertedYear = 0;
        for (int j = 0; j < 8; ++j) {
            final LuckItem luckItem = new LuckItem();
            // Adding 60 keeps the index non-negative before the modulo; a month pillar at index 0
            // gives 59 for j = 0 and 58 for j = 1.
            luckItem.ganZhi = StemBranchCodec.CYCLE_60[(this.monthPillarIdx + 60 - j - 1) % 60];
            luckItem.index = this.monthLimit + j * 10;
            luckItem.timestamp = this.termStartMillis(luckItem.index, this.monthSlot, this.dayInMonth);
            if (j == 0) {
                this.endMonthIdx = luckItem.index;
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(luckItem.timestamp);
                startYear = instance.get(Calendar.YEAR);
                luckItem.startAge = startYear;
                convertedYear = Lookup.fromMillis(luckItem.timestamp).lunarYear;
            } else {
                startYear += 10;
                convertedYear += 10;
                luckItem.startAge = startYear;
            }
            luckItem.year = convertedYear;
            for (int k = 0; k < 10; ++k) {
                final FlowYear flowYear = new FlowYear();
                flowYear.name = StemBranchCodec.CYCLE_60[(this.luckYearPillarIdx + j * 10 + k) % 60];
                flowYear.year = luckItem.index + k;
                luckItem.subItems.add(flowYear);
            }
            this.periods.add(luckItem);
        }
        return true;
    }

    /**
     * Adds one step per age from 1, stepping backward from the hour pillar; hour index 5 gives 4
     * at age 1 and 3 at age 2. It adds the smaller of 12 and endMonthIdx - yearCycle + 1 steps,
     * and none when endMonthIdx is below yearCycle, so a period builder must have set endMonthIdx
     * first.
     */
    public final void buildSmallLuckBackward() {
        this.smallLucks.clear();
        final int indexOfCycle = StemBranchCodec.indexOfCycle(this.hourPillar);
        int age = 1;
        for (int i = this.yearCycle; i <= this.endMonthIdx; ++i) {
            final MonthStep step = new MonthStep();
            step.ganZhi = StemBranchCodec.CYCLE_60[(indexOfCycle + 60 - age) % 60];
            step.age = age;
            this.smallLucks.add(step);
            ++age;
            if (age <= 12) {
                continue;
            }
            break;
        }
    }

    /**
     * Places millis among half-open intervals between even slots, from prior-year slots 18 to 22
     * through year slots 0 to 22, numbered 12, 1, 2, ..., 12, 1. It uses a fresh calculator and
     * changes no field. Returns -1 when a list is missing or millis falls outside every interval.
     */
    public int solarTermAt(final int year, final long millis) {
        final JieQiCalculator calculator = new JieQiCalculator();
        final List<DateHolder> terms = calculator.termsFor(year);
        final List<DateHolder> prevTerms = calculator.termsFor(year - 1);
        if (prevTerms != null) {
            if (terms == null) {
                return -1;
            }
            final long time = prevTerms.get(Almanac.termSlot20).date.getTime();
            final long time2 = prevTerms.get(Almanac.termSlot22).date.getTime();
            if (millis >= time && millis < time2) {
                return 1;
            }
            if (millis >= prevTerms.get(Almanac.termSlot18).date.getTime() && millis < time) {
                return 12;
            }
            final long time3 = terms.get(Almanac.termSlot0).date.getTime();
            if (millis >= time2 && millis < time3) {
                return 2;
            }
            final long time4 = terms.get(Almanac.termSlot2).date.getTime();
            if (millis >= time3 && millis < time4) {
                return 3;
            }
            final long time5 = terms.get(Almanac.termSlot4).date.getTime();
            if (millis >= time4 && millis < time5) {
                return 4;
            }
            final long time6 = terms.get(Almanac.termSlot6).date.getTime();
            if (millis >= time5 && millis < time6) {
                return 5;
            }
            final long time7 = terms.get(Almanac.termSlot8).date.getTime();
            if (millis >= time6 && millis < time7) {
                return 6;
            }
            final long time8 = terms.get(Almanac.termSlot10).date.getTime();
            if (millis >= time7 && millis < time8) {
                return 7;
            }
            final long time9 = terms.get(Almanac.termSlot12).date.getTime();
            if (millis >= time8 && millis < time9) {
                return 8;
            }
            final long time10 = terms.get(Almanac.termSlot14).date.getTime();
            if (millis >= time9 && millis < time10) {
                return 9;
            }
            final long time11 = terms.get(Almanac.termSlot16).date.getTime();
            if (millis >= time10 && millis < time11) {
                return 10;
            }
            final long time12 = terms.get(Almanac.termSlot18).date.getTime();
            if (millis >= time11 && millis < time12) {
                return 11;
            }
            final long time13 = terms.get(Almanac.termSlot20).date.getTime();
            if (millis >= time12 && millis < time13) {
                return 12;
            }
            final long time14 = terms.get(Almanac.termSlot22).date.getTime();
            if (millis >= time13 && millis < time14) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Same count and bounds as the backward version, but steps forward from the hour pillar; hour
     * index 59 gives 0 at age 1.
     */
    public final void buildSmallLuckForward() {
        this.smallLucks.clear();
        final int indexOfCycle = StemBranchCodec.indexOfCycle(this.hourPillar);
        int age = 1;
        for (int i = this.yearCycle; i <= this.endMonthIdx; ++i) {
            final MonthStep step = new MonthStep();
            step.ganZhi = StemBranchCodec.CYCLE_60[(indexOfCycle + age) % 60];
            step.age = age;
            this.smallLucks.add(step);
            ++age;
            if (age <= 12) {
                continue;
            }
            break;
        }
    }

    /**
     * Returns daysFromBase, the whole days since the start of the interval matched before
     * calculate computed it.
     */
    public int getDaysAfterJieqi() {
        return this.daysFromBase;
    }

    public int getPeriodCount() {
        return this.periods.size();
    }

    public int getDayInMonth() {
        return this.dayInMonth;
    }

    /**
     * Only meaningful after a period builder has run and put monthSlot in 0..11; before that
     * monthSlot is 0.
     */
    public String getLuckTermName() {
        return StemBranchCodec.jieNames[this.monthSlot];
    }

    public String getLuckYearChar() {
        return this.luckYearChar;
    }

    public int getActiveIndex() {
        return this.activeIdx;
    }

    public String getActiveName() {
        return this.activeName;
    }
}
