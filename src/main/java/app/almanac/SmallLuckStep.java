package app.almanac;

/**
 * 小运数据
 * 
 */
public class SmallLuckStep
{
	public String ganZhi = "";
	public int age = 0;
}
