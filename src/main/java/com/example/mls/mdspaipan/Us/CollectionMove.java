package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import core.base.app.main.data.AppState;
import core.base.app.main.data.CollectionDatabase;

import com.example.mls.mdspaipan.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 收藏转移(转入): reads the transfer file that CollectionOutput wrote and saves its cases; a case
 * already saved (same name, dates and save time) is not saved again.
 */
public class CollectionMove extends Activity {
	public TextView noteText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_transfer);
		((TextView) findViewById(R.id.transfer_title_tv)).setText("收藏转入");
		noteText = (TextView) findViewById(R.id.transfer_note_tv);
		noteText.setText("从存储卡bz目录下的" + CollectionOutput.FILE_NAME + "转入案例，已有的案例不会重复转入");
		findViewById(R.id.transfer_back_iv).setOnClickListener(v -> finish());
		findViewById(R.id.transfer_go_tv).setOnClickListener(v -> noteText.setText(readAll()));
	}

	public final String readAll() {
		CollectionDatabase db = new CollectionDatabase();
		if (!db.openDatabase()) {
			return "数据错误";
		}
		int added = 0;
		int present = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(CollectionOutput.transferPath()), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] fields = line.split("\t", -1);
				if (fields.length != CollectionDatabase.COLUMNS.length) {
					continue;
				}
				ContentValues values = new ContentValues();
				for (int i = 0; i < fields.length; i++) {
					values.put(CollectionDatabase.column(i + 1), CollectionOutput.unescape(fields[i]));
				}
				String[] key = {values.getAsString("user_name"), values.getAsString("solar_date"),
						values.getAsString("lunar_date"), values.getAsString("user_save_time")};
				Cursor same = db.database.rawQuery("select id from " + db.tableName
						+ " where user_name=? and solar_date=? and lunar_date=? and user_save_time=?", key);
				boolean exists = same.getCount() > 0;
				same.close();
				if (exists) {
					present++;
				} else if (db.database.insert(db.tableName, null, values) != -1) {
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
		return "已转入" + added + "个案例" + (present > 0 ? "，" + present + "个案例已存在，未转入" : "");
	}
}
