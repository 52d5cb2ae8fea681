/*
 * Turns the calendar package's solar term Julian days into DateHolder times. Any library failure,
 * or a list that is too short, gives null, so callers must check.
 */
package app.almanac;

import com.nlf.calendar.LunarYear;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 节气时间计算. termsFor(y) gives the 24 terms from the spring equinox of year y to the term
 * after the start of spring of y + 1, each as China Standard Time wall clock read as GMT.
 */
public class JieQiCalculator
{
	// entries of the calendar package's year list before the spring equinox
	public static final int EQUINOX_OFFSET = 7;

	public List<DateHolder> termsFor(int year)
	{
		try
		{
			List<Double> days = LunarYear.fromYear(year).getJieQiJulianDays();
			List<DateHolder> terms = new ArrayList<DateHolder>();
			// Reads entries 7 through 30. If the library list has fewer than 31 entries, the index
			// error is caught and null is returned.
			for (int i = 0; i < 24; i++)
			{
				// Example: Julian day 2440588.0 is half a day past 2440587.5. That gives 43200000
				// ms, which is noon of the first epoch day in the GMT reading.
				DateHolder holder = new DateHolder();
				// Julian days of China time; 2440587.5 is 1970-01-01 00:00
				holder.date = new Date(Math.round((days.get(EQUINOX_OFFSET + i) - 2440587.5) * Lookup.DAY_MILLIS));
				terms.add(holder);
			}
			return terms;
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
