/*
 * Click listener that opens note editing through BzShowForm.onEditNote, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class LuckListener implements View.OnClickListener
{
	public final BzShowForm f;

	public LuckListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onEditNote(this.f);
	}
}
