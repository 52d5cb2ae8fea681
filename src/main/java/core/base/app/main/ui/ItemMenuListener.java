/*
 * Handles the item menu for the case at position, which is fixed when the menu is built. Only the
 * first entry acts, by opening the delete dialog; other entries do nothing.
 */
package core.base.app.main.ui;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class ItemMenuListener implements DialogInterface.OnClickListener {
	public final UserCollectionListForm f;
	public final int position;

	public ItemMenuListener(UserCollectionListForm f, int position) {
		this.f = f;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			UserCollectionListForm.showDeleteDialog(this.f, this.position);
		}
	}
}
