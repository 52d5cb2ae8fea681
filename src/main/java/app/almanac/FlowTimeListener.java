/*
 * Passes the tapped position, which is the item's index in the adapter, to
 * BzShowForm.onFlowTimeClick. The row id is ignored.
 */
package app.almanac;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class FlowTimeListener implements AdapterView.OnItemClickListener
{
	public final BzShowForm f;

	public FlowTimeListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		BzShowForm.onFlowTimeClick(this.f, position);
	}
}
