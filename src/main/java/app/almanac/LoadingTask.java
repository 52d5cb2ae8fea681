/*
 * Thread whose run calls BzShowForm.loadChart. Start it with start(); calling run() directly would
 * do the work on the caller's thread.
 */
package app.almanac;

import com.example.mls.mdspaipan.pp.BzShowForm;

/**
 * Computes the chart away from the UI thread; the result comes back through the form's handler.
 */
public class LoadingTask extends Thread
{
	public final BzShowForm form;

	public LoadingTask(BzShowForm form)
	{
		this.form = form;
	}

	@Override
	public void run()
	{
		BzShowForm.loadChart(this.form);
	}
}
