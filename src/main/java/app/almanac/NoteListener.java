/*
 * Click listener that opens the collection menu through BzShowForm.onCollectionMenu, for any
 * clicked view.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class NoteListener implements View.OnClickListener
{
	public final BzShowForm f;

	public NoteListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onCollectionMenu(this.f);
	}
}
