/*
 * Click listener that closes a UserCollectionListForm through its static closeForm method.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class BackClickListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public BackClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		UserCollectionListForm.closeForm(this.f);
	}
}
