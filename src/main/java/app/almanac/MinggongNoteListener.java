/*
 * Click listener that calls BzShowForm.onMingGongNote on the form, for any clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class MinggongNoteListener implements View.OnClickListener
{
	public final BzShowForm f;

	public MinggongNoteListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onMingGongNote(this.f);
	}
}
