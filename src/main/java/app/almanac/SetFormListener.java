/*
 * Each click on the attached view calls SetForm.onButtonClick with the form stored at
 * construction.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.SetForm;

public class SetFormListener implements View.OnClickListener
{
	public final SetForm m;

	public SetFormListener(SetForm m)
	{
		this.m = m;
	}

	public void onClick(View arg0)
	{
		SetForm.onButtonClick(this.m);
	}
}
