/*
 * Click listener that calls showBottomMenu on the form instance it was built with, for any clicked
 * view.
 */
package app.common.core.bazi.chart;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class CollectionListener implements View.OnClickListener {
    public final BzShowForm f;

    public CollectionListener(BzShowForm f) {
        this.f = f;
    }

    public void onClick(View v) {
        this.f.showBottomMenu();
    }
}
