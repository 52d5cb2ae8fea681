/*
 * Looks up a city's longitude in a fixed table and hands it, with the clock time, to
 * LunarCalendarParser for true solar time.
 */
package app.almanac;

import java.util.Calendar;

/**
 * Birth cities with their east longitude, one row each: name, then longitude.
 */
public class NoteHelper
{
	public static String[] cities = {
		"北京,116.41", "天津,117.20", "上海,121.47", "重庆,106.55", "石家庄,114.51", "太原,112.55",
		"呼和浩特,111.75", "沈阳,123.43", "长春,125.32", "哈尔滨,126.53", "南京,118.80", "杭州,120.16",
		"合肥,117.23", "福州,119.30", "南昌,115.86", "济南,117.12", "郑州,113.63", "武汉,114.31",
		"长沙,112.94", "广州,113.26", "南宁,108.37", "海口,110.20", "成都,104.07", "贵阳,106.63",
		"昆明,102.83", "拉萨,91.14", "西安,108.94", "兰州,103.83", "西宁,101.78", "银川,106.23",
		"乌鲁木齐,87.62", "香港,114.17", "澳门,113.54", "台北,121.56"
	};
	/**
	 * This field is static, so parse on any instance overwrites the one pair that every instance
	 * reads. It holds the last row parsed.
	 */
	public static String[] fields = {"", ""};

	public void parse(String row)
	{
		String[] parts = row.split(",");
		// A row without a comma gives an empty longitude, which the parser then rejects with null.
		fields = new String[]{parts[0], parts.length > 1 ? parts[1] : ""};
	}

	/**
	 * @return the true solar time of the clock time in the named city; null for an unknown city
	 *         or bad time
	 */
	public Calendar toSolarTime(String time, String cityName)
	{
		// Linear scan in which the first row whose name exactly equals cityName wins.
		for (int i = 0; i < cities.length; i++)
		{
			parse(cities[i]);
			if (fields[0].equals(cityName))
			{
				return new LunarCalendarParser().toSolarTime(fields[1], time);
			}
		}
		return null;
	}
}
