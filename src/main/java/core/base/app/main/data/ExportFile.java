/*
 * Holds the export folder path, which ends in a separator, and creates any missing parent folder
 * of a file path before that file is written.
 */
package core.base.app.main.data;

import android.os.Environment;

import java.io.File;

/**
 * The export folder: "bz" on the storage card.
 */
public class ExportFile {
	public String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bz" + File.separator;

	/**
	 * Makes sure the folder of the file exists and gives the path back.
	 */
	public String resolvePath(String path) {
		File dir = new File(path).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}
}
