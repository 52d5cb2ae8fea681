/*
 * Holds one small-luck step's pillar text and the age it belongs to.
 */
package app.almanac;

/**
 * 小运数据
 * 
 */
public class MonthStep
{
	public String ganZhi = "";
	public int age = 0;
}
