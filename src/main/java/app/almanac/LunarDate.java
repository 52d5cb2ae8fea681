/*
 * Plain holder of five clock fields, set once by the constructor. Nothing checks that they form a
 * real date or time.
 */
package app.almanac;

/**
 * A clock time: year, month (1-12), day, hour and minute.
 */
public class LunarDate
{
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;

	public LunarDate(int year, int month, int day, int hour, int minute)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}
}
