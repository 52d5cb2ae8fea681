/*
 * Every field is static, so all screens share one chart at a time, and setting up a new chart
 * overwrites the previous values. getBzParam joins the birth fields into one '#'-separated
 * key=value string.
 */
package app.common.core.bazi.data;

/**
 * The chart's shared state: the birth data the input screens set, the pillars Almanac computes,
 * and the flags the screens pass to each other.
 */
public class AlmanacOutput {
    //出生资料
    public static String name = "";
    public static int sex = 1;
    public static String birthPlace = "";
    public static boolean solarInput = true;
    public static int solarYear = 0;
    public static int solarMonth = 0;
    public static int solarDay = 0;
    public static int solarHour = 0;
    public static int solarMinute = 0;
    public static boolean timeUnknown = false;
    public static int lunarYear = 0;
    public static int lunarMonth = 0;
    public static int lunarDay = 0;
    public static boolean leapMonth = false;
    public static String lunarYearText = "";
    public static String lunarMonthName = "";
    public static String lunarDayName = "";
    public static boolean summerTime = false;
    public static boolean trueSolarTime = false;
    public static boolean useLongitude = false;
    public static String cityName = "";
    public static String district = "";
    public static String longitude = "";
    public static boolean lateZiHour = false;

    //排盘所用时间
    public static int calcYear = 0;
    public static int calcMonth = 0;
    public static int calcDay = 0;
    public static int calcHour = 0;
    public static int calcMinute = 0;

    //四柱
    public static String yearPillar = null;
    public static String monthPillar = null;
    public static String dayPillar = null;
    public static String timePillar = null;
    public static String yearStem = null;
    public static String dayStemText = null;
    public static String jieqiName = "";

    //显示与界面状态
    public static int showMode = 0;
    public static boolean shiShenMode = false;
    public static boolean useDefaultFontScale = false;
    public static int editable = 0;
    public static boolean fromCollection = false;
    public static int collectionIndex = 0;
    public static boolean settingFlag = false;
    public static boolean extraSettingFlag = false;
    public static int caseType = 0;
    public static int refreshFlag = 0;
    public static int nameChanged = 0;
    public static boolean shareEnabled = true;
    public static int userState = 0;

    /**
     * The birth data of the chart as one parameter string; "" before any birth date is set.
     */
    public static String getBzParam() {
        // The string is empty only when both year fields are still 0. A chart with either a solar
        // or a lunar year set is always serialized.
        if (solarYear == 0 && lunarYear == 0) {
            return "";
        }
        // The format is sex=S#solar=1 or 0#date=Y-M-D H:m#lunar=Y-M-D#leap=1 or 0. The hour is
        // written as -1 when timeUnknown is set. Both dates are always written, whichever one was
        // entered, and numbers are not zero-padded.
        return "sex=" + sex + "#solar=" + (solarInput ? 1 : 0) + "#date=" + solarYear + "-" + solarMonth + "-"
                + solarDay + " " + (timeUnknown ? -1 : solarHour) + ":" + solarMinute + "#lunar=" + lunarYear + "-"
                + lunarMonth + "-" + lunarDay + "#leap=" + (leapMonth ? 1 : 0);
    }
}
