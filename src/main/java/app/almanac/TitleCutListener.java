/*
 * Click listener that opens mode selection through BzShowForm.onModeSelect, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class TitleCutListener implements View.OnClickListener
{
	public final BzShowForm f;

	public TitleCutListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onModeSelect(this.f);
	}
}
