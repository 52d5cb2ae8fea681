/*
 * Reads the transfer file line by line, turns each line with the right number of tab-separated
 * fields back into column values, and inserts each as a new row of the collection table. The
 * result text replaces the note on screen. Lines are never matched against existing rows, so
 * importing the same file twice saves every case twice.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import code.base.app.lib.common.PageBackListener;
import core.base.app.main.data.AppState;
import core.base.app.main.data.CollectionDatabase;

import com.example.mls.mdspaipan.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 收藏转移(转入): reads the transfer file that CollectionOutput wrote and saves its cases. As
 * CollectionNote says, repeated cases are not told apart: every case in the file is saved.
 */
public class CollectionMove extends Activity {
	public TextView noteText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_transfer);
		((TextView) findViewById(R.id.transfer_title_tv)).setText("收藏转入");
		noteText = (TextView) findViewById(R.id.transfer_note_tv);
		noteText.setText("从存储卡bz目录下的" + CollectionOutput.FILE_NAME + "转入案例");
		findViewById(R.id.transfer_back_iv).setOnClickListener(new PageBackListener(this));
		findViewById(R.id.transfer_go_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				noteText.setText(readAll());
			}
		});
	}

	public final String readAll() {
		// If the database cannot be opened, nothing is read and the file is left untouched.
		CollectionDatabase db = new CollectionDatabase();
		if (!db.openDatabase()) {
			return "数据错误";
		}
		int added = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(CollectionOutput.transferPath()), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				// The -1 limit keeps trailing empty fields, so a case with empty last columns
				// still has the full field count; for example "a\t\t" splits into three fields,
				// not one.
				String[] fields = line.split("\t", -1);
				// Lines with a different field count, including blank lines, are skipped silently
				// and not counted.
				if (fields.length != CollectionDatabase.COLUMNS.length) {
					continue;
				}
				ContentValues values = new ContentValues();
				for (int i = 0; i < fields.length; i++) {
					// Fields fill columns 1 onward in the order CollectionOutput wrote them, and
					// no id is given, so each row gets a new one.
					values.put(CollectionDatabase.column(i + 1), CollectionOutput.unescape(fields[i]));
				}
				// A failed insert returns -1 and is skipped without stopping the import.
				if (db.database.insert(db.tableName, null, values) != -1) {
					added++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "未找到可转入的文件";
		} finally {
			db.closeDatabase();
		}
		// the list behind this screen no longer matches the table
		AppState.closeRequest = 10;
		return "已转入" + added + "个案例";
	}
}
