/*
 * Click listener that calls BzShowForm.onToggleJieqi on the form, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class JieqiListener implements View.OnClickListener
{
	public final BzShowForm f;

	public JieqiListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onToggleJieqi(this.f);
	}
}
