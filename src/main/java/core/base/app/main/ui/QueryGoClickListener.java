/*
 * Click listener that runs the given form's query through runQueryFrom.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class QueryGoClickListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public QueryGoClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		UserCollectionListForm.runQueryFrom(this.f);
	}
}
