/*
 * Hour grid cells. Each ChartPart shows only its pillar text and is highlighted when its selected
 * flag is set. No cell is ever marked current.
 */
package app.almanac;

import java.util.List;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class TimeAdapter extends CellAdapter
{
	public TimeAdapter(BzShowForm form, List<ChartPart> items)
	{
		super(form, items);
	}

	@Override
	public String cellText(int position)
	{
		ChartPart item = (ChartPart) items.get(position);
		return item.ganZhi;
	}

	@Override
	public boolean isCellSelected(int position)
	{
		return ((ChartPart) items.get(position)).selected;
	}
}
