/*
 * Click listener that ends the given TkNote page through TkNote.finishNote.
 */
package common.base.app.listener;

import android.view.View;

import com.example.mls.mdspaipan.TkNote;

public class TkNoteBackListener implements View.OnClickListener
{
	public final TkNote t;

	public TkNoteBackListener(TkNote t)
	{
		this.t = t;
	}

	public void onClick(View v)
	{
		TkNote.finishNote(this.t);
	}
}
