/*
 * Mutable record for one period row; LuckListAdapter reads its ganZhi, year, startAge and up to
 * ten subItems.
 */
package app.almanac;

import java.util.ArrayList;
import java.util.List;

/**
 * 大运数据
 * 
 */
public class LuckItem
{
	public String ganZhi = null; 				// 大运干支
	public int index = 0;
	public int startAge = 0;
	public int year = 0;
	public long timestamp = 0;
	public boolean selected = false;
	public List<FlowYear> subItems = new ArrayList<FlowYear>();			// 流年数据
}
