/*
 * Base adapter for the chart grids. Subclasses give each cell's text and selection and may mark a
 * current cell, and getView turns those answers into a styled TextView.
 */
package app.almanac;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.common.core.bazi.support.AppSettings;

/**
 * One text cell per item of a chart grid: the selected cell is drawn on a light background and
 * the current one (today's year, month and so on) in red.
 */
public abstract class CellAdapter extends BaseAdapter
{
	public final Activity activity;
	/**
	 * Can be a list of any type. Each subclass casts entries to its own item type, so a list of
	 * another type fails in cellText.
	 */
	public final List<?> items;

	public CellAdapter(Activity activity, List<?> items)
	{
		this.activity = activity;
		this.items = items;
	}

	public abstract String cellText(int position);

	public abstract boolean isCellSelected(int position);

	public boolean isCurrent(int position)
	{
		return false;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new TextView is built on every call and convertView is not reused, so no styling
		// carries over from one cell to another.
		TextView cell = new TextView(activity);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(2, 8, 2, 8);
		cell.setTextSize(14.0f);
		cell.setText(cellText(position));
		cell.setTextColor(Color.rgb(8, 8, 8));
		// Red is skipped when AppSettings.plainColor is set. Selection is tested separately, so
		// one cell can be both red and highlighted.
		if (isCurrent(position) && !AppSettings.plainColor)
		{
			cell.setTextColor(Color.rgb(240, 10, 10));
		}
		if (isCellSelected(position))
		{
			cell.setBackgroundColor(Color.rgb(190, 220, 250));
		}
		return cell;
	}
}
