/*
 * A click on the attached view passes the stored note to RenYuanSiLingNote.closeNote, which is all
 * the listener does.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.RenYuanSiLingNote;

public class RenYuanSiLingNoteListener implements View.OnClickListener
{
	public final RenYuanSiLingNote note;

	public RenYuanSiLingNoteListener(RenYuanSiLingNote note)
	{
		this.note = note;
	}

	public void onClick(View v)
	{
		RenYuanSiLingNote.closeNote(this.note);
	}
}
