package app.almanac;

import java.util.ArrayList;
import java.util.List;

public class ChartInput
{
	public boolean selected = false;
	public int solarYear = 0;
	public int solarMonth = 0;
	public int solarDay = 0;
	public int startHour = 0;
	public int startMinute = 0;
	public int startSecond = 0;
	public boolean female = false;
	public String yearPillar = null;
	public String monthPillar = null;
	public int lunarYear = 0;
	public int lunarMonth = 0;
	public int lunarDay = 0;
	public String lunarMonthName = "";
	public String lunarDayName = "";
	public boolean leap = false;
	public String ganZhi = "";
	public List<ChartPart> times = new ArrayList<ChartPart>();
	/**
	 * Returns false when ganZhi is shorter than two characters or hourPillarsOf yields null. More
	 * than one existing part counts as already parsed; a single part does not, and new parts are
	 * appended after it.
	 */
	public boolean initTimes()
	{
		if (ganZhi.length() < 2) return false;
		if (times.size() > 1) return true;
		String[] items = StemBranchCodec.hourPillarsOf(ganZhi);
		if (items == null) return false;
		for (int i = 0; i < items.length; i++)
		{
			ChartPart cp = new ChartPart();
			cp.ganZhi = items[i];
			times.add(cp);
		}
		return true;
	}
}
