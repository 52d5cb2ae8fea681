/*
 * Each click on the attached view calls BzReConInput.saveInput with the input stored at
 * construction.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzReConInput;

public class InputSaveListener implements View.OnClickListener
{
	public final BzReConInput input;

	public InputSaveListener(BzReConInput input)
	{
		this.input = input;
	}

	@Override
	public void onClick(View v)
	{
		BzReConInput.saveInput(this.input);
	}
}
