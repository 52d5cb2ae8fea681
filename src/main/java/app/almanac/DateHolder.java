/*
 * Mutable holder for a single Date, which stays null until a caller assigns one.
 */
package app.almanac;

import java.util.Date;

/**
 * 节气数据
 * 
 */
public class DateHolder
{
	public Date date = null;
}
