/*
 * Click listener that calls BzShowForm.onScreenshot on the form it holds. This is the same call
 * the bottom menu's screenshot button makes.
 */
package app.common.core.bazi.chart;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class ScreenshotListener implements View.OnClickListener {
    public final BzShowForm f;

    public ScreenshotListener(BzShowForm f) {
        this.f = f;
    }

    public void onClick(View v) {
        BzShowForm.onScreenshot(this.f);
    }
}
