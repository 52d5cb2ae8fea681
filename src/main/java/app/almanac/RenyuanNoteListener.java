/*
 * Click listener that calls BzShowForm.onRenYuanNote on the form, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class RenyuanNoteListener implements View.OnClickListener
{
	public final BzShowForm f;

	public RenyuanNoteListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onRenYuanNote(this.f);
	}
}
