/*
 * Click listener that calls BzShowForm.onToggleAnalysis on the form, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class NoteFxListener implements View.OnClickListener
{
	public final BzShowForm f;

	public NoteFxListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onToggleAnalysis(this.f);
	}
}
