package app.almanac;

import android.view.View;

import com.example.mls.mdspaipan.pp.MingGongNote;

public class MingGongNoteBackListener implements View.OnClickListener
{
	public final MingGongNote m;

	public MingGongNoteBackListener(MingGongNote m)
	{
		this.m = m;
	}

	public void onClick(View v)
	{
		// Any click closes the note given at construction.
		MingGongNote.closeNote(this.m);
	}
}
