/*
 * Shows a message to the user as a long Android toast on the given context.
 */
package app.ui.base.util.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class Notices {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
