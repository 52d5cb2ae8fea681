/*
 * Opens the item menu on a long press of a case; a long press on the footer row is ignored.
 */
package core.base.app.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	public final UserCollectionListForm f;

	public ItemLongClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < UserCollectionListForm.collections.size()) {
			UserCollectionListForm.showItemMenuAt(this.f, position);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
