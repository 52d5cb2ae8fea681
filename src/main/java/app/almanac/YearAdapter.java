/*
 * Flow year cells. Each FlowYear shows its name above its year number, is highlighted when
 * selected, and is drawn red when its year equals currentYear.
 */
package app.almanac;

import java.util.List;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class YearAdapter extends CellAdapter
{
	public final int currentYear;

	public YearAdapter(BzShowForm form, List<FlowYear> items, int currentYear)
	{
		super(form, items);
		this.currentYear = currentYear;
	}

	@Override
	public String cellText(int position)
	{
		FlowYear item = (FlowYear) items.get(position);
		return item.name + "\n" + item.year;
	}

	@Override
	public boolean isCellSelected(int position)
	{
		return ((FlowYear) items.get(position)).selected;
	}

	@Override
	public boolean isCurrent(int position)
	{
		FlowYear item = (FlowYear) items.get(position);
		return item.year == currentYear;
	}
}
