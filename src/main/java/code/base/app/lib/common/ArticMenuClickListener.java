/*
 * Routes taps on the article menu's two entries to the list screen it was built with: the
 * new-article entry opens article input and the mine entry opens the user's own list.
 */
package code.base.app.lib.common;

import android.view.View;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.ArticListView;

public class ArticMenuClickListener implements View.OnClickListener {
    public final ArticListView v;

    public ArticMenuClickListener(ArticListView v) {
        this.v = v;
    }

    /**
     * Any other view id is ignored, so only the two menu entries act.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.artic_menu_new_tv) {
            ArticListView.openArticInputFor(this.v);
        } else if (view.getId() == R.id.artic_menu_mine_tv) {
            ArticListView.openMyArticListFor(this.v);
        }
    }
}
