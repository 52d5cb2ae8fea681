/*
 * A click on the attached view passes the stored note to MingGongNote.closeNote.
 */
package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.MingGongNote;

public class MingGongNoteListener implements View.OnClickListener
{
	public final MingGongNote note;

	public MingGongNoteListener(MingGongNote note)
	{
		this.note = note;
	}

	public void onClick(View v)
	{
		MingGongNote.closeNote(this.note);
	}
}
