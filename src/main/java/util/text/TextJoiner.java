/*
 * Holds static helpers that concatenate strings, append a number to a caller's builder and show
 * it, and colour three text views at once.
 */
package util.text;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Small text helpers shared by the pages and the luck list.
 */
public class TextJoiner
{
	public static String join(String a, String b)
	{
		return a + b;
	}

	public static void appendAndSet(StringBuilder sb, int number, TextView tv)
	{
		// The number is appended to the caller's own builder, so repeated calls keep growing the
		// same text rather than replacing it.
		tv.setText(sb.append(number).toString());
	}

	public static void setColors(int r1, int g1, int b1, TextView tv1, int r2, int g2, int b2, TextView tv2,
			int r3, int g3, int b3, TextView tv3)
	{
		tv1.setTextColor(Color.rgb(r1, g1, b1));
		tv2.setTextColor(Color.rgb(r2, g2, b2));
		tv3.setTextColor(Color.rgb(r3, g3, b3));
	}
}
