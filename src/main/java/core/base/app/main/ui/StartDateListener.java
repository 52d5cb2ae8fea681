/*
 * Stores the date picked for the start of the query range in the form's start fields and shows it
 * as year-month-day in startTimeText, with the month stored and shown 1-based.
 */
package core.base.app.main.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class StartDateListener implements DatePickerDialog.OnDateSetListener {
	public final UserCollectionListForm f;

	public StartDateListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// the picker's month is 0-based, the form's 1-based
		this.f.startYear = year;
		this.f.startMonth = month + 1;
		this.f.startDay = dayOfMonth;
		this.f.startTimeText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
	}
}
