/*
 * Parses a longitude and a clock time, then shifts the time by the longitude offset plus an
 * approximate equation of time. Any unparsable or out-of-range input gives null.
 */
package app.almanac;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 真太阳时: Beijing time moved by the longitude's distance from 120 degrees east (4 minutes a
 * degree) and by the equation of time.
 */
public class LunarCalendarParser
{
	/**
	 * @param longitude east longitude, for example "87.6"
	 * @param time clock time "y-M-d H:m:s"
	 * @return the true solar time as wall clock in a GMT calendar; null on bad input
	 */
	public Calendar toSolarTime(String longitude, String time)
	{
		double east;
		Date date;
		try
		{
			east = Double.parseDouble(longitude.trim());
			SimpleDateFormat format = new SimpleDateFormat("y-M-d H:m:s");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			// Non-lenient parsing rejects values such as month 13 instead of rolling them over
			// into the next year.
			format.setLenient(false);
			date = format.parse(time);
		} catch (Exception e)
		{
			return null;
		}
		if (east < 0 || east > 180)
		{
			return null;
		}
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTime(date);
		double b = Math.toRadians(360.0 / 365.0 * (calendar.get(Calendar.DAY_OF_YEAR) - 81));
		double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
		// Example: east 87.6 on day 81 gives b = 0 and an equation of -7.53. With (87.6 - 120) * 4
		// = -129.6, the total is -137.13 minutes, which is added as -8228 seconds.
		double minutes = (east - 120.0) * 4.0 + equation;
		calendar.add(Calendar.SECOND, (int) Math.round(minutes * 60.0));
		return calendar;
	}
}
