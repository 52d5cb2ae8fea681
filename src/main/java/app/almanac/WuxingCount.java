/*
 * Holds one element name and how many times the chart counts it.
 */
package app.almanac;

/**
 * 五行及其个数
 * 
 */
public class WuxingCount
{
	public String name = "";
	public int count = 0;
}
