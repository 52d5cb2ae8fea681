/*
 * Static fields shared across screens. reset returns both to their empty starting values.
 */
package app.common.core.bazi.analysis;

/**
 * The luck period handed to the time analysis page.
 */
public class AnalysisState {
    public static String luckGanZhi = "";
    public static int luckStartAge = 0;

    public static void reset() {
        luckGanZhi = "";
        luckStartAge = 0;
    }
}
