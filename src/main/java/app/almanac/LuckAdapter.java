/*
 * Luck grid cells from almanac.periods. Each LuckItem shows its pillar above its startAge and is
 * highlighted when its selected flag is set.
 */
package app.almanac;

import com.example.mls.mdspaipan.pp.BzShowForm;

/**
 * The luck periods of the analysis view, with their start year.
 */
public class LuckAdapter extends CellAdapter
{
	public LuckAdapter(BzShowForm form, Almanac almanac)
	{
		super(form, almanac.periods);
	}

	@Override
	public String cellText(int position)
	{
		LuckItem item = (LuckItem) items.get(position);
		return item.ganZhi + "\n" + item.startAge;
	}

	@Override
	public boolean isCellSelected(int position)
	{
		return ((LuckItem) items.get(position)).selected;
	}
}
