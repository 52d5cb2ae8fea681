/*
 * Click listener that closes the form through BzShowForm.closeForm, the same call CloseListener
 * makes.
 */
package app.common.core.bazi.chart;

import android.view.View;

import com.example.mls.mdspaipan.pp.BzShowForm;

public class BackListener implements View.OnClickListener {
    public final BzShowForm f;

    public BackListener(BzShowForm f) {
        this.f = f;
    }

    public void onClick(View v) {
        BzShowForm.closeForm(this.f);
    }
}
