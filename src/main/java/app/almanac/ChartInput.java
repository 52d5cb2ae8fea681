package app.almanac;

import java.util.ArrayList;
import java.util.List;

public class ChartInput
{
	public boolean enabled = false;
	public int startYear = 0;
	public int startMonth = 0;
	public int startDay = 0;
	public int startHour = 0;
	public int startMinute = 0;
	public int startSecond = 0;
	public boolean female = false;
	public String yearPillar = null;
	public String monthPillar = null;
	public String text = "";
	public List<ChartPart> parts = new ArrayList<ChartPart>();
	/**
	 * Returns false when text is shorter than two characters or selectGroupB yields null. More
	 * than one existing part counts as already parsed; a single part does not, and new parts are
	 * appended after it.
	 */
	public boolean parseParts()
	{
		{
			int i = 0;
			if (text.length() < 2) return false;
			if (parts.size() > 1) return true;
			String[] items = StemBranchCodec.selectGroupB(text);
			if (items == null) return false;
			i = 0;
			for (i = 0; i < items.length; i++)
			{
				String value = "";
				ChartPart cp = new ChartPart();
				value = items[i];
				cp.value = value;
				parts.add(cp);
			}
			return true;
		}

	}
}
