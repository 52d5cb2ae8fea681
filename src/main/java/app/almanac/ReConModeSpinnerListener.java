/*
 * Forwards each spinner selection position to BzReConInput.selectSpinnerItem with code 2, which
 * sets it apart from the field spinner's code 3. No selection is ignored.
 */
package app.almanac;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.pp.BzReConInput;

public class ReConModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	public final BzReConInput m;

	public ReConModeSpinnerListener(BzReConInput m)
	{
		this.m = m;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		BzReConInput.selectSpinnerItem(this.m, arg2, 2);
	}

	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
