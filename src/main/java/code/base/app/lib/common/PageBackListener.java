/*
 * Closes the activity given at construction when the attached view is clicked; many screens use it
 * for their back icon.
 */
package code.base.app.lib.common;

import android.app.Activity;
import android.view.View;

/**
 * A page's back icon: closes the screen given at construction.
 */
public class PageBackListener implements View.OnClickListener {
    public final Activity activity;

    public PageBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
