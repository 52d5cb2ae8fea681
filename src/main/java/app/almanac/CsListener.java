/*
 * Click listener that starts the time analysis through BzShowForm.onAnalyzeTime, for any clicked
 * view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class CsListener implements View.OnClickListener
{
	public final BzShowForm f;

	public CsListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onAnalyzeTime(this.f);
	}
}
