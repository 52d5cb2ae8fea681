/*
 * Starts one zero count per element in ELEMENTS order. It then adds one for the element of each
 * pillar's stem and of its branch, which makes eight lookups in all.
 */
package app.almanac;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the five elements over the four stems and four branches of a chart.
 */
public class WuxingStat
{
	public static final String[] ELEMENTS = {"木", "火", "土", "金", "水"};
	public List<WuxingCount> counts = new ArrayList<WuxingCount>();

	public WuxingStat(String y, String m, String d, String t)
	{
		for (int i = 0; i < ELEMENTS.length; i++)
		{
			WuxingCount count = new WuxingCount();
			count.name = ELEMENTS[i];
			counts.add(count);
		}
		// Each pillar must have at least two characters, stem first and branch second, or
		// substring throws.
		String[] pillars = {y, m, d, t};
		for (int i = 0; i < pillars.length; i++)
		{
			add(StemBranchCodec.stemElement(pillars[i].substring(0, 1)));
			add(StemBranchCodec.branchElement(pillars[i].substring(1, 2)));
		}
	}

	/**
	 * An element that is not in ELEMENTS, including null, matches no count and is dropped.
	 */
	public final void add(String element)
	{
		for (int i = 0; i < counts.size(); i++)
		{
			if (counts.get(i).name.equals(element))
			{
				counts.get(i).count++;
			}
		}
	}
}
