/*
 * Dialog listener whose click runs no code of its own. It only keeps the AuthChecker it was given.
 */
package app.common.core.bazi.support;

import android.content.DialogInterface;

import code.base.app.lib.support.AuthChecker;

public class RenewCancelListener implements DialogInterface.OnClickListener {
    public final AuthChecker au;

    public RenewCancelListener(AuthChecker au) {
        this.au = au;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
