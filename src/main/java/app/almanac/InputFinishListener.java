/*
 * Each click on the attached view calls finish on the BzReConInput stored at construction.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzReConInput;

public class InputFinishListener implements View.OnClickListener
{
	public final BzReConInput input;

	public InputFinishListener(BzReConInput input)
	{
		this.input = input;
	}

	@Override
	public void onClick(View v)
	{
		input.finish();
	}
}
