/*
 * Listener for the export result dialog's button; it takes no action on the form.
 */
package core.base.app.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class ExportDoneListener implements DialogInterface.OnClickListener {
	public final UserCollectionListForm f;

	public ExportDoneListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
