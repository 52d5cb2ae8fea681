/*
 * Sends clicks from the chart's bottom menu buttons to the matching static BzShowForm call, chosen
 * by the clicked view's id.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.BzShowForm;

/**
 * The chart's bottom menu: each button goes to its job on the form.
 */
public class DefaultListener implements View.OnClickListener
{
	public final BzShowForm f;

	public DefaultListener(BzShowForm f)
	{
		this.f = f;
	}

	public void onClick(View v)
	{
		// A view whose id matches none of the cases is ignored. The show-note button opens the
		// collection menu, which is the same call NoteListener makes.
		switch (v.getId())
		{
			case R.id.pp_cs_btn_ll:
				BzShowForm.onAnalyzeTime(this.f);
				break;
			case R.id.pp_cg_btn_ll:
				BzShowForm.onShowCg(this.f);
				break;
			case R.id.pp_cut_jp_btn_ll:
				BzShowForm.onScreenshot(this.f);
				break;
			case R.id.pp_cut_copy_btn_ll:
				BzShowForm.onCopy(this.f);
				break;
			case R.id.pp_share_btn_ll:
				BzShowForm.onShareDialog(this.f);
				break;
			case R.id.pp_collect_btn_ll:
				BzShowForm.onCollect(this.f);
				break;
			case R.id.pp_show_note_btn_ll:
				BzShowForm.onCollectionMenu(this.f);
				break;
			case R.id.pp_edit_note_btn_ll:
				BzShowForm.onEditNote(this.f);
				break;
			case R.id.pp_delete_btn_ll:
				BzShowForm.onDeleteCase(this.f);
				break;
		}
	}
}
