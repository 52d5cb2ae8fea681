/*
 * Checks the almanac calculations against known 2023–2024 dates: the solar-term list per year,
 * lunar–solar conversion both ways, refusal of impossible lunar dates, and the civil days of one
 * solar-term month. It also covers the two-character pillar rule for building months and hours,
 * removal of China's summer time, and true solar time by city or longitude. Expected instants are
 * written as text and read as GMT, with one minute of slack.
 */
package app.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import lib.app.tools.common.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * The text is read as GMT, so a China wall-clock string like "2024-02-04 16:27" becomes millis
     * that only match if the calculator stores China time in GMT terms.
     */
    static long millis(String text) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(text).getTime();
    }

    /**
     * The tolerance of 60000 ms is one minute, so a term computed at 16:27:40 still matches
     * "16:27". The message shows both values when it fails.
     */
    static void assertNear(String expected, long actual) throws Exception {
        assertTrue(expected + " vs " + actual, Math.abs(millis(expected) - actual) <= 60000);
    }

    @Test
    public void termsComeInSlotOrderAsChinaTime() throws Exception {
        // Going by the assertions below, a year's list starts at that year's 春分 at index 0. 立春 and
        // 惊蛰 of 2024 are therefore looked up in the 2023 list, at the slots Almanac names.
        List<DateHolder> terms2023 = new JieQiCalculator().termsFor(2023);
        List<DateHolder> terms2024 = new JieQiCalculator().termsFor(2024);
        assertEquals(24, terms2024.size());
        assertNear("2024-02-04 16:27", terms2023.get(Almanac.termSlotA).date.getTime()); // 立春
        assertNear("2024-03-05 10:23", terms2023.get(Almanac.termSlotB).date.getTime()); // 惊蛰
        assertNear("2024-03-20 11:06", terms2024.get(0).date.getTime()); // 春分
        // Index 18 is eighteen terms after 春分; at 15 degrees a term that is 270 degrees of solar
        // longitude, which is 冬至.
        assertNear("2024-12-21 17:20", terms2024.get(18).date.getTime()); // 冬至
        // callers clear the lists they are given: the next caller still gets all 24
        terms2024.clear();
        // A fresh call after the caller emptied its list must still give 24 terms, so the
        // calculator must not hand out a list it keeps and reuses.
        assertEquals(24, new JieQiCalculator().termsFor(2024).size());
    }

    @Test
    public void lunarAndSolarDatesConvertBothWays() {
        // Lunar 2024-01-01 is the 2024 New Year, which falls on 10 February; converting that solar
        // date back must give the same lunar date, not in a leap month.
        ChartInput newYear = Lookup.fromLunar(2024, 1, 1, false);
        assertEquals(2024, newYear.solarYear);
        assertEquals(2, newYear.solarMonth);
        assertEquals(10, newYear.solarDay);
        ChartInput back = Lookup.fromSolar(2024, 2, 10);
        assertEquals(2024, back.lunarYear);
        assertEquals(1, back.lunarMonth);
        assertEquals(1, back.lunarDay);
        assertFalse(back.leap);
        // the day before is still the twelfth month of 2023
        assertEquals(2023, Lookup.fromSolar(2024, 2, 9).lunarYear);

        // Passing true for leap selects the repeated second month of 2023, whose first day is 22
        // March. Converting 22 March back reports leap as true.
        ChartInput leap = Lookup.fromLunar(2023, 2, 1, true); // 2023 has a leap second month
        assertEquals(3, leap.solarMonth);
        assertEquals(22, leap.solarDay);
        assertTrue(Lookup.fromSolar(2023, 3, 22).leap);
    }

    @Test
    public void impossibleLunarDatesAreRefused() {
        // Each case must return null rather than a clamped date: a leap flag in a year without a
        // leap month, month 13, day 0 and day 31 (lunar months have at most 30 days).
        assertNull(Lookup.fromLunar(2024, 2, 1, true)); // 2024 has no leap month
        assertNull(Lookup.fromLunar(2024, 13, 1, false));
        assertNull(Lookup.fromLunar(2024, 1, 0, false));
        assertNull(Lookup.fromLunar(2024, 1, 31, false));
    }

    @Test
    public void collectRangeGivesEachCivilDayOfAFlowMonth() throws Exception {
        FlowYear year = new FlowYear();
        year.year = 2024;
        SolarTermRange month = new SolarTermRange();
        month.month = 3; // 清明 2024-04-04 15:02 to 立夏 2024-05-05 08:10
        assertTrue(month.buildDays(year));
        // Both end days are included even though 立夏 comes at 08:10: 27 days from 4 to 30 April
        // plus 5 days in May give 32.
        assertEquals(32, month.days.size());
        assertEquals(4, month.days.get(0).solarMonth);
        assertEquals(4, month.days.get(0).solarDay);
        assertEquals(5, month.days.get(31).solarMonth);
        assertEquals(5, month.days.get(31).solarDay);
        assertEquals(2, month.days.get(0).lunarMonth); // 2024-04-04 is the 26th of the second month
        assertEquals(26, month.days.get(0).lunarDay);

        SolarTermRange outside = new SolarTermRange();
        outside.month = 13;
        // A month number outside the year's range makes buildDays return false instead of
        // throwing.
        assertFalse(outside.buildDays(year));
        // A range whose end is before its start gives null, not an empty list.
        assertNull(Lookup.collectRange(millis("2024-05-05 00:00"), millis("2024-05-04 00:00")));
    }

    /**
     * initMonths and initTimes refuse a pillar that is not two characters, such as "甲". Once the
     * pillar is valid they succeed and keep entries already in the lists, so the two months added
     * beforehand remain.
     */
    @Test
    public void monthsAndHoursNeedATwoCharacterPillarAndKeepWhatIsBuilt() {
        FlowYear year = new FlowYear();
        year.name = "甲";
        assertFalse(year.initMonths());
        year.name = "甲子";
        year.months.add(new SolarTermRange());
        year.months.add(new SolarTermRange());
        assertTrue(year.initMonths());
        assertEquals(2, year.months.size());
        ChartInput day = new ChartInput();
        assertFalse(day.initTimes());
        day.ganZhi = "甲子";
        day.times.add(new ChartPart());
        day.times.add(new ChartPart());
        assertTrue(day.initTimes());
    }

    /**
     * 1988 falls inside China's summer-time years and 1995 does not. Removing summer time moves
     * the clock back one hour, and it returns null for a time it does not apply to.
     */
    @Test
    public void summerTimeIsRemovedOnlyWithinChinasSummerTime() {
        LunarDate summer = new LunarDate(1988, 6, 1, 10, 0);
        assertTrue(AppHelper.isSummerTime(summer));
        LunarDate clock = AppHelper.removeSummerTime(summer);
        // 10:00 less one hour gives 9:00 on the same day.
        assertEquals(9, clock.hour);
        assertEquals(1, clock.day);
        // past midnight the day goes back too
        LunarDate early = AppHelper.removeSummerTime(new LunarDate(1988, 6, 2, 0, 30));
        // 00:30 on the 2nd less one hour crosses midnight to 23:30 on the 1st, so the day must be
        // decremented along with the hour.
        assertEquals(1, early.day);
        assertEquals(23, early.hour);
        assertFalse(AppHelper.isSummerTime(new LunarDate(1988, 1, 1, 10, 0)));
        assertFalse(AppHelper.isSummerTime(new LunarDate(1995, 6, 1, 10, 0)));
        assertNull(AppHelper.removeSummerTime(new LunarDate(1995, 6, 1, 10, 0)));
    }

    /**
     * True solar time shifts by 4 minutes per degree from 120° E. 120 − 87.62 = 32.38°, or about
     * 129.5 minutes, so 12:00 becomes about 9:50, and the equation of time then adds about 2
     * minutes.
     */
    @Test
    public void trueSolarTimeFollowsTheLongitude() {
        Calendar urumqi = new NoteHelper().toSolarTime("2024-6-1 12:0:01", "乌鲁木齐");
        int minutes = urumqi.get(Calendar.HOUR_OF_DAY) * 60 + urumqi.get(Calendar.MINUTE);
        // 87.62 degrees east is about 2 h 10 min behind 120 degrees; the equation of time adds ~2 min
        assertTrue("" + minutes, minutes > 9 * 60 + 45 && minutes < 9 * 60 + 58);
        // At exactly 120° there is no longitude shift, and the couple of minutes from the equation
        // of time must not carry the hour away from 12.
        Calendar byLongitude = new LunarCalendarParser().toSolarTime("120", "2024-6-1 12:0:01");
        assertEquals(12, byLongitude.get(Calendar.HOUR_OF_DAY));

        // Each bad input must give null rather than throw: an unknown city, a longitude that is
        // not a number, a longitude of 200 (beyond 180), and month 13 in the date text.
        assertNull(new NoteHelper().toSolarTime("2024-6-1 12:0:01", "无此城"));
        assertNull(new LunarCalendarParser().toSolarTime("abc", "2024-6-1 12:0:01"));
        assertNull(new LunarCalendarParser().toSolarTime("200", "2024-6-1 12:0:01"));
        assertNull(new LunarCalendarParser().toSolarTime("87.6", "2024-13-1 12:0:01"));
    }
}
