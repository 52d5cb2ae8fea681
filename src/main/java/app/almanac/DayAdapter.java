/*
 * Day grid cells. Each ChartInput shows its day pillar above its solar day number, and the cell is
 * highlighted when the entry's selected flag is set.
 */
package app.almanac;

import java.util.List;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class DayAdapter extends CellAdapter
{
	public DayAdapter(BzShowForm form, List<ChartInput> items)
	{
		super(form, items);
	}

	@Override
	public String cellText(int position)
	{
		ChartInput item = (ChartInput) items.get(position);
		return item.ganZhi + "\n" + item.solarDay;
	}

	@Override
	public boolean isCellSelected(int position)
	{
		return ((ChartInput) items.get(position)).selected;
	}
}
