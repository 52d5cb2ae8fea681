/*
 * Converts between solar dates, lunar dates and epoch millis, all of which pass through
 * fromLunarDate into a ChartInput, and lists consecutive days with their day pillars.
 */
package app.almanac;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 公历农历互查. Times are Almanac's encoding: China wall clock read as GMT.
 */
public class Lookup
{
	public static final long DAY_MILLIS = 86400000L;

	public static ChartInput fromSolar(int y, int m, int d)
	{
		return fromLunarDate(Solar.fromYmd(y, m, d).getLunar());
	}

	/**
	 * null when the year has no such month (or leap month) or the month no such day.
	 */
	public static ChartInput fromLunar(int y, int m, int d, boolean leap)
	{
		try
		{
			// The calendar package marks a leap month with a negative month number, so leap month
			// 4 is requested as -4.
			LunarMonth month = LunarMonth.fromYm(y, leap ? -m : m);
			if (month == null || d < 1 || d > month.getDayCount())
			{
				return null;
			}
			return fromLunarDate(Lunar.fromYmd(y, leap ? -m : m, d));
		} catch (Exception e)
		{
			// Any library failure is reported as null, the same as a missing day.
			return null;
		}
	}

	public static ChartInput fromMillis(long millis)
	{
		// GMT fields read back the wall clock that the millis encode, so no zone shift moves the
		// date.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTimeInMillis(millis);
		return fromSolar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * One entry per civil day, from the day of start up to end, each with its day pillar.
	 */
	public static List<ChartInput> collectRange(long start, long end)
	{
		if (end < start)
		{
			return null;
		}
		List<ChartInput> days = new ArrayList<ChartInput>();
		// floorDiv keeps days before 1970 correct. Example: start 1.5 days and end 3 days gives
		// days 1 and 2, because day 3 is not below end. When start equals end, one day is listed
		// only if start is not a midnight.
		for (long day = Math.floorDiv(start, DAY_MILLIS); day * DAY_MILLIS < end; day++)
		{
			ChartInput input = fromMillis(day * DAY_MILLIS);
			// 1970-01-01 is day 17 of the sixty-day cycle
			input.ganZhi = StemBranchCodec.CYCLE_60[(int) Math.floorMod(day + 17, 60L)];
			days.add(input);
		}
		return days;
	}

	public static ChartInput fromLunarDate(Lunar lunar)
	{
		Solar solar = lunar.getSolar();
		ChartInput input = new ChartInput();
		input.solarYear = solar.getYear();
		input.solarMonth = solar.getMonth();
		input.solarDay = solar.getDay();
		input.lunarYear = lunar.getYear();
		// getMonth is negative for a leap month. Its absolute value indexes the month name, and
		// its sign sets leap.
		input.lunarMonth = Math.abs(lunar.getMonth());
		input.lunarDay = lunar.getDay();
		input.leap = lunar.getMonth() < 0;
		input.lunarMonthName = LunarUtil.MONTH[input.lunarMonth];
		input.lunarDayName = LunarUtil.DAY[input.lunarDay];
		return input;
	}
}
