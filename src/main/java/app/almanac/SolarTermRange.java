/*
 * Holds one month of a flow year and loads that month's day list on demand. buildDays takes the
 * two term times bounding the month from the FlowYear's term lists for that year and the year
 * before. It computes those lists with JieQiCalculator when they are absent, then asks
 * Lookup.collectRange for the entries between the two times. The lists are stored on the FlowYear,
 * so other months of the same year reuse them. The result is kept in days, and later calls return
 * at once while days is non-empty.
 */
package app.almanac;

import android.util.Log;

import java.util.List;

/**
 * 节气时间对象
 * 
 */
public class SolarTermRange
{
	public String ganZhi = "";
	/** 月份 */
	public int month = 0;
	public boolean leap = false;
	public boolean selected = false;
	/**
	 * Stays null until buildDays succeeds; an empty list is treated as not loaded.
	 */
	public List<ChartInput> days = null;

	/**
	 * 按月份取相邻两个节气的时间，再查询该区间内的列表
	 * 
	 * @param currentYear
	 *            对应流年
	 * @return 列表是否可用
	 */
	public boolean buildDays(FlowYear currentYear)
	{
		// 已有
		if (days != null && days.size() > 0) return true;
		// Months outside 1 to 12 fail before any list is computed; for example, 0 or 13 returns
		// false and leaves days null.
		if (month < 1 || month > 12)
			return false;

		// When either list is null, the term lists for the flow year and the year before are both
		// recomputed; either one coming back null fails the load.
		if (currentYear.beforeYearJieQiList == null || currentYear.thisYearJieQiList == null)
		{
			Log.v("test", "currentyear.beforeYearjieQiList==null");

			// The lists are written back onto currentYear, so this computation runs once per flow
			// year for as long as both lists stay set.
			JieQiCalculator calculator = new JieQiCalculator();
			currentYear.thisYearJieQiList = calculator.termsFor(currentYear.year);//当年
			currentYear.beforeYearJieQiList = calculator.termsFor(currentYear.year - 1);//前一年
			boolean blnBuild = false;
			if (currentYear.thisYearJieQiList != null && currentYear.beforeYearJieQiList != null)
			{
				blnBuild = true;
			}
			if (blnBuild == false)
			{
				Log.v("test", "!currentyear.constructJqList()");
				return false;
			}
		}
		// Both bounds are epoch milliseconds from Date.getTime. Each month starts at the term
		// where the previous month ends, so adjacent months share a boundary.
		long start = 0;
		long end = 0;
		// Month 1 lies entirely in the previous year's list, and month 2 runs from that list's
		// termSlotB to this year's termSlot1.
		if (month == 1)
		{
			start = currentYear.beforeYearJieQiList.get(Almanac.termSlotA).date.getTime();
			end = currentYear.beforeYearJieQiList.get(Almanac.termSlotB).date.getTime();
		}
		if (month == 2)
		{
			start = currentYear.beforeYearJieQiList.get(Almanac.termSlotB).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot1).date.getTime();
			Log.v("test", new StringBuilder().append("jz ")
					.append(currentYear.beforeYearJieQiList.get(Almanac.termSlotB).date.toString())
					.toString());
			Log.v("test", new StringBuilder().append("qm ")
					.append(currentYear.thisYearJieQiList.get(Almanac.termSlot1).date.toString()).toString());

		}
		// Months 3 to 11 step through this year's list two odd slots at a time, so month m spans
		// termSlot(2m-5) to termSlot(2m-3); for example, month 6 uses termSlot7 to termSlot9.
		if (month == 3)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot1).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot3).date.getTime();
		}
		if (month == 4)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot3).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot5).date.getTime();
		}
		if (month == 5)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot5).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot7).date.getTime();
		}
		if (month == 6)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot7).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot9).date.getTime();
		}
		if (month == 7)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot9).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot11).date.getTime();
		}
		if (month == 8)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot11).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot13).date.getTime();
		}
		if (month == 9)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot13).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot15).date.getTime();
		}
		if (month == 10)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot15).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot17).date.getTime();
		}
		if (month == 11)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot17).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlot19).date.getTime();
			Log.v("test", new StringBuilder().append("daxue ")
					.append(currentYear.thisYearJieQiList.get(Almanac.termSlot17).date.toString()).toString());
			Log.v("test", new StringBuilder().append("xiaohan ")
					.append(currentYear.thisYearJieQiList.get(Almanac.termSlot19).date.toString())
					.toString());
		}
		// Month 12 ends at this year's termSlotA, the same slot that month 1 starts from in the
		// previous year's list.
		if (month == 12)
		{
			start = currentYear.thisYearJieQiList.get(Almanac.termSlot19).date.getTime();
			end = currentYear.thisYearJieQiList.get(Almanac.termSlotA).date.getTime();
			Log.v("test", new StringBuilder().append("xiaohan ")
					.append(currentYear.thisYearJieQiList.get(Almanac.termSlot19).date.toString())
					.toString());
			Log.v("test", new StringBuilder().append("lichun ")
					.append(currentYear.thisYearJieQiList.get(Almanac.termSlotA).date.toString()).toString());

		}

		// A null result fails the call. An empty list returns true, but because of the first check
		// the next call builds it again.
		days = Lookup.collectRange(start, end);
		if (days != null)
			return true;
		else
			return false;
	}
}
