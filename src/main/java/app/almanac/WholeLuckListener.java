/*
 * Click listener that calls BzShowForm.onToggleSmallLuck on the form, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class WholeLuckListener implements View.OnClickListener
{
	public final BzShowForm f;

	public WholeLuckListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onToggleSmallLuck(this.f);
	}
}
