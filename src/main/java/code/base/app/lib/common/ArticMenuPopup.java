/*
 * Builds the article menu popup from its layout, making the two menu entries clickable through the
 * listener it is given.
 */
package code.base.app.lib.common;

import android.app.Activity;
import android.view.View;

import core.base.app.main.ui.MenuPopup;

import com.example.mls.mdspaipan.R;

/**
 * The article list's menu: write a new article, or open one's own list.
 */
public class ArticMenuPopup extends MenuPopup {
    public ArticMenuPopup(Activity activity, View.OnClickListener clickListener) {
        // The id array lists which views in the layout get the click listener.
        super(activity, clickListener, R.layout.artic_menu_popup,
                new int[] {R.id.artic_menu_new_tv, R.id.artic_menu_mine_tv});
    }
}
