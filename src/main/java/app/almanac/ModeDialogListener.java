/*
 * Dialog listener that passes the index of the chosen item straight to BzShowForm.onModeChosen as
 * the mode number.
 */
package app.almanac;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class ModeDialogListener implements DialogInterface.OnClickListener
{
	public final BzShowForm f;

	public ModeDialogListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		BzShowForm.onModeChosen(this.f, which);
	}
}
