/*
 * Click listener that opens the given form's end date picker.
 */
package core.base.app.main.ui;

import android.view.View;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class EndTimeClickListener implements View.OnClickListener {
	public final UserCollectionListForm f;

	public EndTimeClickListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onClick(View v) {
		this.f.showEndDatePicker();
	}
}
