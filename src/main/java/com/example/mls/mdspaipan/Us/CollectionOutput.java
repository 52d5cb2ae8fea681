/*
 * Writes every saved case to the transfer file. Each row becomes one line holding columns 1
 * through COLUMNS.length, joined by tabs. Backslashes, tabs and line breaks inside a value are
 * escaped so one case stays on one line, and CollectionMove reads the same path and unescapes each
 * field with the reverse mapping.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import code.base.app.lib.common.PageBackListener;
import core.base.app.main.data.CollectionDatabase;
import core.base.app.main.data.ExportFile;

import com.example.mls.mdspaipan.R;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 收藏转移(转出): every saved case goes into one transfer file in the export folder, one case a
 * line, its columns after id separated by tabs.
 */
public class CollectionOutput extends Activity {
	/**
	 * Shared with CollectionMove, which reads the file under this name.
	 */
	public static final String FILE_NAME = "bz_collection_move.txt";
	public TextView noteText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_transfer);
		((TextView) findViewById(R.id.transfer_title_tv)).setText("收藏转出");
		noteText = (TextView) findViewById(R.id.transfer_note_tv);
		noteText.setText("将全部收藏案例写入存储卡bz目录下的" + FILE_NAME + "，再把该文件复制到另一手机的bz目录，在那里转入");
		findViewById(R.id.transfer_back_iv).setOnClickListener(new PageBackListener(this));
		findViewById(R.id.transfer_go_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				noteText.setText(writeAll());
			}
		});
	}

	/**
	 * Both transfer screens resolve the path here, so export and import always use the same file.
	 */
	public static String transferPath() {
		ExportFile file = new ExportFile();
		return file.resolvePath(file.dirPath + FILE_NAME);
	}

	public static String escape(String value) {
		// Backslashes are doubled first so the backslashes added for tab and line breaks are not
		// doubled again; for example a value "a<TAB>b" becomes "a\tb" written as four characters.
		// A null column becomes empty text and is read back as an empty string.
		return value == null ? "" : value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	public static String unescape(String value) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// A lone backslash at the end of the value has nothing after it and is kept as it is.
			if (c == '\\' && i + 1 < value.length()) {
				c = value.charAt(++i);
				// Reverses escape: "\t", "\n" and "\r" become the control characters, and any
				// other escaped character, such as a second backslash, stands for itself.
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			text.append(c);
		}
		return text.toString();
	}

	public final String writeAll() {
		CollectionDatabase db = new CollectionDatabase();
		Cursor cursor = db.queryAll();
		// No cursor means the query failed; the database is closed and no file is written.
		if (cursor == null) {
			db.closeDatabase();
			return "数据错误";
		}
		String path = transferPath();
		int count = 0;
		// Opening the stream replaces any earlier transfer file at the path.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
			while (cursor.moveToNext()) {
				StringBuilder line = new StringBuilder();
				// Starts at cursor column 1, leaving out column 0, so the file carries no row ids.
				for (int i = 1; i <= CollectionDatabase.COLUMNS.length; i++) {
					// A tab goes before every value except the first, so a line has exactly
					// COLUMNS.length fields.
					line.append(i > 1 ? "\t" : "").append(escape(cursor.getString(i)));
				}
				writer.write(line.append("\n").toString());
				count++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "转出失败";
		} finally {
			// Cursor and database are closed whether the write succeeded or failed.
			cursor.close();
			db.closeDatabase();
		}
		return "已转出" + count + "个案例到文件:" + path;
	}
}
