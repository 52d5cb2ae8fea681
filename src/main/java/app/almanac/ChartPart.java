/*
 * Holds one hour pillar's text and whether its cell is selected.
 */
package app.almanac;

/**
 * 时辰数据
 * 
 */
public class ChartPart
{
	public String ganZhi = "";
	public boolean selected = false;
}
