/*
 * Cells from almanac.smallLucks. Each MonthStep shows its pillar above its age.
 */
package app.almanac;

import com.example.mls.mdspaipan.pp.BzShowForm;

/**
 * 小运: one cell per step.
 */
public class LuckNameAdapter extends CellAdapter
{
	public LuckNameAdapter(BzShowForm form, Almanac almanac)
	{
		super(form, almanac.smallLucks);
	}

	@Override
	public String cellText(int position)
	{
		MonthStep item = (MonthStep) items.get(position);
		return item.ganZhi + "\n" + item.age;
	}

	/**
	 * Never reports a selection, so no cell ever gets the highlight.
	 */
	@Override
	public boolean isCellSelected(int position)
	{
		return false;
	}
}
