/*
 * Click listener that closes the given CollectionNote through its static closeNote method.
 */
package common.app.ui.pages.listeners;

import android.view.View;

import com.example.mls.mdspaipan.pp.CollectionNote;

public class CollectionNoteListener implements View.OnClickListener
{
	public final CollectionNote n;

	public CollectionNoteListener(CollectionNote n)
	{
		this.n = n;
	}

	public void onClick(View v)
	{
		CollectionNote.closeNote(this.n);
	}
}
