/*
 * Click listener that calls UserCollectionListForm.toggleQuery for the given form.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class QueryToggleListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public QueryToggleListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		UserCollectionListForm.toggleQuery(this.f);
	}
}
