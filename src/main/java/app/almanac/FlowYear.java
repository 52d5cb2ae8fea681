/*
 * Holds one flow year's name, number, grid position and selection state, and builds its month
 * ranges lazily from the year's pillar name when initMonths is called.
 */
package app.almanac;

import java.util.ArrayList;
import java.util.List;

/**
 * 流年数据
 * 
 */
public class FlowYear
{
	public String name = "";
	public int year = 0;
	public int position = 0;
	public boolean selected = false;
	public List<SolarTermRange> months = new ArrayList<SolarTermRange>();
	public List<DateHolder> thisYearJieQiList = null;
	public List<DateHolder> beforeYearJieQiList = null;

	/**
	 * The twelve flow months from the month table of the year stem. Returns false when name is
	 * shorter than two characters or the stem has no table; months already built are kept.
	 */
	public boolean initMonths()
	{
		if (name.length() < 2) return false;
		// More than one range means the months were built already, so repeated calls add nothing.
		if (months.size() > 1) return true;
		String[] items = StemBranchCodec.monthPillarsOf(name);
		if (items == null) return false;
		for (int i = 0; i < items.length; i++)
		{
			SolarTermRange range = new SolarTermRange();
			// Months are numbered from 1 in the order StemBranchCodec returns them.
			range.month = i + 1;
			range.ganZhi = items[i];
			months.add(range);
		}
		return true;
	}
}
