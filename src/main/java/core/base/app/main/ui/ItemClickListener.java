/*
 * Routes a tap on the saved-case list by position, using the static collections size: a case opens
 * its detail, and the footer loads more.
 */
package core.base.app.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	public final UserCollectionListForm f;

	public ItemClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the row after the last case is the 更多 footer
		if (position < UserCollectionListForm.collections.size()) {
			UserCollectionListForm.openDetailAt(this.f, position);
		} else {
			UserCollectionListForm.loadMore(this.f);
		}
	}
}
