/*
 * Dispatches the bottom menu's items by view id to export, output or move on the form. The ids are
 * the ones MenuPopup wires by default, and any other id is ignored.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class MenuItemClickListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public MenuItemClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu_export_tv:
				UserCollectionListForm.showExportConfirmFrom(this.f);
				break;
			case R.id.menu_output_tv:
				UserCollectionListForm.openOutputFrom(this.f);
				break;
			case R.id.menu_move_tv:
				UserCollectionListForm.openMoveFrom(this.f);
				break;
		}
	}
}
