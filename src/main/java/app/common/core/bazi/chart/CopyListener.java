/*
 * Click listener that calls BzShowForm.onCopy on the form it holds. This is the same call the
 * bottom menu's copy button makes.
 */
package app.common.core.bazi.chart;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class CopyListener implements View.OnClickListener {
    public final BzShowForm f;

    public CopyListener(BzShowForm f) {
        this.f = f;
    }

    public void onClick(View v) {
        BzShowForm.onCopy(this.f);
    }
}
