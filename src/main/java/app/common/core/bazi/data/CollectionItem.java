/*
 * Plain holder of one saved case: the stored columns, then the fields parsed from the place and
 * date texts. None of the parsing happens here.
 */
package app.common.core.bazi.data;

/**
 * One saved case, a row of the collection table (columns in table order), with the birth fields
 * parsed from its date texts and place.
 */
public class CollectionItem {
	public int id = 0;
	public String name = "";
	public int gender = 0;
	public String solarDateText = "";
	public String lunarDateText = "";
	public boolean isSolar = true;
	public boolean useTrueSolarTime = false;
	public boolean isLeapMonth = false;
	public boolean settingFlag = false;
	public boolean extraSettingFlag = false;
	/**
	 * The nine note fields default to empty, so CollectionMenuPopup skips any that were never
	 * filled.
	 */
	public String relatives = "";
	public String study = "";
	public String career = "";
	public String marriage = "";
	public String wealth = "";
	public String majorLuck = "";
	public String yearlyLuck = "";
	public String other = "";
	public String judgment = "";
	public int caseType = 0;
	public String saveTime = "";

	// 由出生地字段解析
	public String city = "";
	public String district = "";
	public boolean isLongitude = false;
	public String longitude = "";
	public String birthPlace = "";

	// 由日期字段解析
	public int solarYear = 0;
	public int solarMonth = 0;
	public int solarDay = 0;
	public int hour = 0;
	public int minute = 0;
	public int lunarYear = 0;
	public int lunarMonth = 0;
	public int lunarDay = 0;

	public int source = 0;
}
