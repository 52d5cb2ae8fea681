/*
 * On a dialog click, submits the article of the ArticInput it was built with through
 * ArticInput.submitArticleFor.
 */
package code.base.app.lib.common;

import android.content.DialogInterface;

import com.example.mls.mdspaipan.Us.ArticInput;

public class SubmitConfirmListener implements DialogInterface.OnClickListener {
    public final ArticInput a;

    public SubmitConfirmListener(ArticInput a) {
        this.a = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        ArticInput.submitArticleFor(this.a);
    }
}
