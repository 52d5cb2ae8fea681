/*
 * Click listener that switches the form to mode 3 through BzShowForm.onModeChosen, whatever view
 * was clicked.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class AnalysisListener implements View.OnClickListener
{
	public final BzShowForm f;

	public AnalysisListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		BzShowForm.onModeChosen(this.f, 3);
	}
}
