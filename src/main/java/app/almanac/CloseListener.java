/*
 * Click listener that closes the form through BzShowForm.closeForm, whatever view was clicked.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class CloseListener implements View.OnClickListener
{
	public final BzShowForm f;

	public CloseListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.closeForm(this.f);
	}
}
