/*
 * Stores the date picked for the end of the query range in the form's end fields and shows it as
 * year-month-day in endTimeText; for example, month 0 from the picker is stored and shown as 1.
 */
package core.base.app.main.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.mls.mdspaipan.Us.UserCollectionListForm;

public class EndDateListener implements DatePickerDialog.OnDateSetListener {
	public final UserCollectionListForm f;

	public EndDateListener(UserCollectionListForm f) {
		this.f = f;
	}

	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// the picker's month is 0-based, the form's 1-based
		this.f.endYear = year;
		this.f.endMonth = month + 1;
		this.f.endDay = dayOfMonth;
		this.f.endTimeText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
	}
}
