/*
 * Passes each spinner selection position to BzInputActivity.selectSpinnerItem with the stored
 * activity and the fixed code 2. Clearing the selection does nothing.
 */
package app.almanac;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.pp.BzInputActivity;

public class InputModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	public final BzInputActivity activity;

	public InputModeSpinnerListener(BzInputActivity connectActivity)
	{
		this.activity = connectActivity;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		BzInputActivity.selectSpinnerItem(this.activity, arg2, 2);
	}

	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
