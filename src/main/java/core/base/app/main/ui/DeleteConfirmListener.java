/*
 * Confirms a deletion by deleting the case at the form's selectedIndex, which is read when the
 * button is clicked, not when the listener is made.
 */
package core.base.app.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final UserCollectionListForm f;

	public DeleteConfirmListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserCollectionListForm.deleteCollectionAt(this.f, this.f.selectedIndex);
	}
}
