/*
 * Click listener that shows the given form's more menu through showMoreMenuFrom.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class MoreTitleClickListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public MoreTitleClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		UserCollectionListForm.showMoreMenuFrom(this.f);
	}
}
