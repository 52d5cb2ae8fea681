/*
 * Click listener that opens the given form's notes through openNotesFrom.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class MoreClickListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public MoreClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		UserCollectionListForm.openNotesFrom(this.f);
	}
}
