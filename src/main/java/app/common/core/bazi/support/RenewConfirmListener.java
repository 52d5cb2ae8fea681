/*
 * Dialog listener that asks the AuthChecker it holds to renew against the stored activity,
 * whatever button index arrives in which.
 */
package app.common.core.bazi.support;

import android.app.Activity;
import android.content.DialogInterface;

import code.base.app.lib.support.AuthChecker;

public class RenewConfirmListener implements DialogInterface.OnClickListener {
    public final AuthChecker au;
    public final Activity activity;

    public RenewConfirmListener(AuthChecker au, Activity activity) {
        this.au = au;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        au.renew(activity);
    }
}
