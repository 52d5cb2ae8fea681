/*
 * Works out whether a clock time in China was shifted by summer time, and by how much, from the
 * platform's time zone data, and can take that shift off. summerSaving is the base: isSummerTime
 * tests it against zero, and removeSummerTime subtracts it from the wall time.
 */
package lib.app.tools.common.util;

import android.app.Activity;
import android.widget.Toast;

import app.almanac.LunarDate;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * China's summer time (1986 to 1991), read from the platform's Asia/Shanghai rules, and toasts.
 */
public class AppHelper
{
	public static final TimeZone CHINA = TimeZone.getTimeZone("Asia/Shanghai");

	public static boolean isSummerTime(LunarDate date)
	{
		return summerSaving(date) != 0;
	}

	/**
	 * The summer hour in force at the clock time in China, in milliseconds; 0 outside summer time.
	 */
	public static int summerSaving(LunarDate date)
	{
		Calendar calendar = Calendar.getInstance(CHINA);
		calendar.clear();
		calendar.set(date.year, date.month - 1, date.day, date.hour, date.minute);
		// Takes the zone offset at that instant minus the standard offset; 9h minus 8h gives
		// 3,600,000 in summer time, and 0 otherwise.
		return CHINA.getOffset(calendar.getTimeInMillis()) - CHINA.getRawOffset();
	}

	/**
	 * The clock time less the summer hour; null when the time is not in summer time.
	 */
	public static LunarDate removeSummerTime(LunarDate date)
	{
		int saving = summerSaving(date);
		if (saving == 0)
		{
			return null;
		}
		// GMT has no summer time, so subtracting the saving moves the wall fields exactly,
		// carrying across days; for example, 0:30 becomes 23:30 of the day before.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		calendar.set(date.year, date.month - 1, date.day, date.hour, date.minute);
		calendar.add(Calendar.MILLISECOND, -saving);
		return new LunarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	public static void showToast(Activity activity, String text)
	{
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
