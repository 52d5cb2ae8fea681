/*
 * Builds a full-width bottom menu in a focusable PopupWindow from a layout and a list of item ids.
 * Clicks on each item come to this object, which dismisses the window first and then passes the
 * clicked view to the given listener, so the listener can tell items apart by id.
 */
package core.base.app.main.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.mls.mdspaipan.R;

/**
 * A menu shown at the bottom: a click on an item closes it, then goes to the listener.
 */
public class MenuPopup implements View.OnClickListener {
	public Activity activity;
	public PopupWindow popupWindow;
	public View.OnClickListener clickListener;

	public MenuPopup(Activity activity, View.OnClickListener clickListener) {
		this(activity, clickListener, R.layout.menu_popup,
				new int[] {R.id.menu_export_tv, R.id.menu_output_tv, R.id.menu_move_tv});
	}

	public MenuPopup(Activity activity, View.OnClickListener clickListener, int layout, int[] items) {
		this.activity = activity;
		this.clickListener = clickListener;
		// Every id in items must exist in the inflated layout; a missing one makes findViewById
		// return null.
		View root = LayoutInflater.from(activity).inflate(layout, null);
		for (int id : items) {
			root.findViewById(id).setOnClickListener(this);
		}
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		clickListener.onClick(v);
	}
}
