/*
 * Flow month cells. Each SolarTermRange shows its pillar above its month number followed by 月, and
 * is highlighted when selected.
 */
package app.almanac;

import java.util.List;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class MonthAdapter extends CellAdapter
{
	public final int currentMonth;

	public MonthAdapter(BzShowForm form, List<SolarTermRange> items, int currentMonth)
	{
		super(form, items);
		this.currentMonth = currentMonth;
	}

	@Override
	public String cellText(int position)
	{
		SolarTermRange item = (SolarTermRange) items.get(position);
		return item.ganZhi + "\n" + item.month + "月";
	}

	@Override
	public boolean isCellSelected(int position)
	{
		return ((SolarTermRange) items.get(position)).selected;
	}

	/**
	 * A cell is current when its month equals the currentMonth given at construction. A value that
	 * matches no month marks no cell.
	 */
	@Override
	public boolean isCurrent(int position)
	{
		SolarTermRange item = (SolarTermRange) items.get(position);
		return item.month == currentMonth;
	}
}
