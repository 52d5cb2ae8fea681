/*
 * Edits the nine note fields and the name of a case. With NoteState.editMode 2 it inserts a new
 * row holding the chart now on screen, read from AlmanacOutput, together with these notes.
 * Otherwise it loads the saved case picked in UserCollectionListForm, updates its row by id, and
 * copies the new values into the in-memory item so the list shows them without a reload. After a
 * successful save it raises the AlmanacOutput flags that other screens read to refresh.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.common.core.bazi.data.AlmanacOutput;
import app.common.core.bazi.data.CollectionItem;
import app.common.core.bazi.support.CollectState;
import app.common.core.bazi.support.NoteState;
import code.base.app.lib.common.PageBackListener;
import core.base.app.main.data.CollectionDatabase;

import com.example.mls.mdspaipan.R;

/**
 * 收藏备注：editMode 2 saves the chart on screen as a new case with these notes; otherwise the
 * notes of the open saved case are edited.
 */
public class EditableUserNote extends Activity {
	/**
	 * The order of these views must match notesOf and the note columns: the view at index i is
	 * stored in column 11 + i.
	 */
	public static final int[] NOTE_VIEWS = {R.id.note_relatives_et, R.id.note_study_et, R.id.note_career_et,
			R.id.note_marriage_et, R.id.note_wealth_et, R.id.note_major_luck_et, R.id.note_yearly_luck_et,
			R.id.note_other_et, R.id.note_judgment_et};
	public EditText nameEdit;
	/**
	 * Stays null in editMode 2, where there is no saved case to edit.
	 */
	public CollectionItem item = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editable_user_note);
		nameEdit = (EditText) findViewById(R.id.note_name_et);
		findViewById(R.id.note_back_iv).setOnClickListener(new PageBackListener(this));
		findViewById(R.id.note_save_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
		if (NoteState.editMode == 2) {
			nameEdit.setText(AlmanacOutput.name);
		} else {
			// Reads the shared list by AlmanacOutput.collectionIndex, so that index must point
			// into the list when this screen opens.
			item = UserCollectionListForm.collections.get(AlmanacOutput.collectionIndex);
			nameEdit.setText(item.name);
			String[] notes = notesOf(item);
			for (int i = 0; i < NOTE_VIEWS.length; i++) {
				((EditText) findViewById(NOTE_VIEWS[i])).setText(notes[i]);
			}
		}
	}

	public static String[] notesOf(CollectionItem c) {
		// Same order as NOTE_VIEWS, so notes[i] belongs in the i-th view.
		return new String[] {c.relatives, c.study, c.career, c.marriage, c.wealth, c.majorLuck, c.yearlyLuck,
				c.other, c.judgment};
	}

	public final void save() {
		String name = nameEdit.getText().toString().trim();
		String[] notes = new String[NOTE_VIEWS.length];
		ContentValues values = new ContentValues();
		// Column 1 holds the name in both insert and update.
		values.put(CollectionDatabase.column(1), name);
		for (int i = 0; i < notes.length; i++) {
			notes[i] = ((EditText) findViewById(NOTE_VIEWS[i])).getText().toString().trim();
			// For example, the judgment note at index 8 goes to column 19.
			values.put(CollectionDatabase.column(11 + i), notes[i]);
		}
		CollectionDatabase db = new CollectionDatabase();
		boolean saved = false;
		// If the database cannot be opened, saved stays false and only the failure toast appears;
		// neither flags nor item change.
		if (db.openDatabase()) {
			if (NoteState.editMode == 2) {
				putBirthData(values);
				saved = db.database.insert(db.tableName, null, values) != -1;
			} else {
				// Success means at least one row with the item's id was updated.
				saved = db.database.update(db.tableName, values, "id=?", new String[] {"" + item.id}) > 0;
			}
			db.closeDatabase();
		}
		// On failure the screen stays open with the typed text, so the user can try again.
		if (!saved) {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (NoteState.editMode == 2) {
			CollectState.collected = true;
			// Reset to 0 so the next opening of this screen edits a saved case rather than
			// inserting the chart again.
			NoteState.editMode = 0;
		} else {
			// The in-memory item is updated only after the row update succeeds, keeping it in step
			// with the table.
			item.name = name;
			item.relatives = notes[0];
			item.study = notes[1];
			item.career = notes[2];
			item.marriage = notes[3];
			item.wealth = notes[4];
			item.majorLuck = notes[5];
			item.yearlyLuck = notes[6];
			item.other = notes[7];
			item.judgment = notes[8];
		}
		// nameChanged is raised only when the name really differs from the chart's current name.
		if (!name.equals(AlmanacOutput.name)) {
			AlmanacOutput.name = name;
			AlmanacOutput.nameChanged = 1;
		}
		AlmanacOutput.refreshFlag = 1;
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * The chart's birth data in the forms the saved-case list reads: dates as "y#m#d#h#mi" (hour -1
	 * for an unknown time), the place as "city or longitude#birth place".
	 */
	public static void putBirthData(ContentValues values) {
		// Shared suffix for both dates; hour 14, minute 30 gives "#14#30", and an unknown time
		// gives "#-1#30".
		String time = "#" + (AlmanacOutput.timeUnknown ? -1 : AlmanacOutput.solarHour) + "#" + AlmanacOutput.solarMinute;
		// With useLongitude set, the longitude stands where a city name would.
		String city = AlmanacOutput.useLongitude ? AlmanacOutput.longitude : AlmanacOutput.cityName;
		values.put(CollectionDatabase.column(2), AlmanacOutput.sex);
		values.put(CollectionDatabase.column(3), AlmanacOutput.solarYear + "#" + AlmanacOutput.solarMonth + "#"
				+ AlmanacOutput.solarDay + time);
		values.put(CollectionDatabase.column(4), AlmanacOutput.lunarYear + "#" + AlmanacOutput.lunarMonth + "#"
				+ AlmanacOutput.lunarDay + time);
		values.put(CollectionDatabase.column(5), AlmanacOutput.solarInput ? 1 : 0);
		values.put(CollectionDatabase.column(6), AlmanacOutput.trueSolarTime ? 1 : 0);
		// Without true solar time the part before '#' is empty, giving "#" plus the birth place.
		values.put(CollectionDatabase.column(7), (AlmanacOutput.trueSolarTime ? city : "") + "#" + AlmanacOutput.birthPlace);
		values.put(CollectionDatabase.column(8), AlmanacOutput.leapMonth ? 1 : 0);
		values.put(CollectionDatabase.column(9), AlmanacOutput.useLongitude ? 1 : 0);
		values.put(CollectionDatabase.column(10), AlmanacOutput.timeUnknown ? 1 : 0);
		values.put(CollectionDatabase.column(20), AlmanacOutput.caseType);
		// Column 21 holds the save time in milliseconds since the epoch.
		values.put(CollectionDatabase.column(21), System.currentTimeMillis());
	}
}
