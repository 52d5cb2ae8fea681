/*
 * Forwards each spinner selection position to BzReConInput.selectSpinnerItem with code 3, which
 * sets it apart from the mode spinner's code 2. No selection is ignored.
 */
package app.almanac;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.pp.BzReConInput;

public class ReConFieldSpinnerListener implements AdapterView.OnItemSelectedListener
{
	public final BzReConInput m;

	public ReConFieldSpinnerListener(BzReConInput m)
	{
		this.m = m;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		BzReConInput.selectSpinnerItem(this.m, arg2, 3);
	}

	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
