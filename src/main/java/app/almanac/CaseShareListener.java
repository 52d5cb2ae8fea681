/*
 * Dialog listener that starts sharing the case through BzShowForm.onShare; which button was
 * pressed is never looked at.
 */
package app.almanac;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class CaseShareListener implements DialogInterface.OnClickListener
{
	public final BzShowForm f;

	public CaseShareListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		BzShowForm.onShare(this.f);
	}
}
