/*
 * Forwards each dialog button choice, together with its which index, to
 * BzReConInput.onDialogChoice for the instance stored at construction.
 */
package app.almanac;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.pp.BzReConInput;

public class InputDialogListener implements DialogInterface.OnClickListener {
	public final BzReConInput m;

	public InputDialogListener(BzReConInput m) {
		this.m = m;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BzReConInput.onDialogChoice(m, which);
	}
}
