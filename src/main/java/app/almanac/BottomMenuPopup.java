/*
 * Builds a bottom menu of nine clickable rows and wraps it in a focusable, full-width PopupWindow.
 * The constructor only builds the window and never shows it, so the caller has to show it. A click
 * on any row first dismisses the popup and then passes the clicked view on to the caller's
 * listener. A touch released on root above the pop_layout area also dismisses it. The hasNote and
 * mode flags decide once, at construction, which rows are hidden.
 */
package app.almanac;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.mls.mdspaipan.R;

public class BottomMenuPopup implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Set once in the constructor and called for every row click after the popup has closed, so
	 * the caller tells the rows apart by v.getId().
	 */
	public View.OnClickListener clickListener;

	/**
	 * Created with MATCH_PARENT width, WRAP_CONTENT height and focusable true; both dismiss paths
	 * close it.
	 */
	public PopupWindow popup;
	public View root;

	public LinearLayout csButton;
	public LinearLayout cgButton;
	public LinearLayout cutJpButton;
	public LinearLayout cutCopyButton;
	
	public LinearLayout shareButton;

	public LinearLayout collectButton;
	public LinearLayout showNoteButton;
	public LinearLayout editNoteButton;
	public LinearLayout deleteButton;

	public Activity activity;

	/**
	 * @param clickListener
	 *           接收所有按钮点击
	 * @param hasNote
	 *           true 时隐藏收藏按钮, 否则隐藏显示与编辑备注按钮
	 * @param mode
	 *           为 1 时隐藏分享按钮
	 */
	public BottomMenuPopup(Activity activity, View.OnClickListener clickListener,
			boolean hasNote, int mode)
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		this.clickListener = clickListener;
		this.activity = activity;

		// With a null parent the layout_ attributes of the root are not applied, so the size comes
		// from the PopupWindow constructor arguments.
		root = inflater.inflate(R.layout.pp_bottom_view, null);

		{
			csButton = (LinearLayout) root.findViewById(R.id.pp_cs_btn_ll);
			cgButton = (LinearLayout) root.findViewById(R.id.pp_cg_btn_ll);
			cutJpButton = (LinearLayout) root.findViewById(R.id.pp_cut_jp_btn_ll);
			cutCopyButton = (LinearLayout) root.findViewById(R.id.pp_cut_copy_btn_ll);

			shareButton = (LinearLayout) root.findViewById(R.id.pp_share_btn_ll);// 分享

			collectButton = (LinearLayout) root.findViewById(R.id.pp_collect_btn_ll);
			showNoteButton = (LinearLayout) root
					.findViewById(R.id.pp_show_note_btn_ll);// 显示
			editNoteButton = (LinearLayout) root.findViewById(R.id.pp_edit_note_btn_ll);
			deleteButton = (LinearLayout) root.findViewById(R.id.pp_delete_btn_ll);

			csButton.setOnClickListener(this);
			cgButton.setOnClickListener(this);
			cutJpButton.setOnClickListener(this);
			cutCopyButton.setOnClickListener(this);

			collectButton.setOnClickListener(this);

			showNoteButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			editNoteButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);

			if (mode == 1)
			{
				shareButton.setVisibility(View.GONE);
			}

			if (hasNote)
			{
				collectButton.setVisibility(View.GONE);
			} else
			{
				showNoteButton.setVisibility(View.GONE);
				editNoteButton.setVisibility(View.GONE);
			}
		}

		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setAnimationStyle(R.style.popwin_anim_style);
		// The touch handler reads popup, so it is attached only after popup has been assigned.
		root.setOnTouchListener(this);
	}


	/**
	 * 关闭popup弹出框
	 */
	@Override
	public void onClick(View v)
	{
		// Dismissing before forwarding means the caller's handler always runs with the menu
		// already closed.
		popup.dismiss();
		switch (v.getId())
		{
			case R.id.pp_cs_btn_ll:
				break;
			case R.id.pp_share_btn_ll:
				break;
			case R.id.pp_cg_btn_ll:
				break;
			case R.id.pp_cut_jp_btn_ll:
				break;
			
			case R.id.pp_cut_copy_btn_ll:
				break;
			
			case R.id.pp_collect_btn_ll:
				break;
			
			case R.id.pp_show_note_btn_ll:
				break;
			
			case R.id.pp_edit_note_btn_ll:
				break;
			
			case R.id.pp_delete_btn_ll:
				break;
			
		}
		this.clickListener.onClick(v);
	}

	/**
	 * 点击空白区域消失
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// This is the top of pop_layout within its parent, and a release whose y relative to root
		// lies above it counts as a tap outside the menu; with a top of 300, y 120 dismisses and y
		// 450 does not.
		final int height = root.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (y < height)
			{
				popup.dismiss();
			}
		}
		// Always returns true, so root claims every touch it receives, whether or not the popup
		// closes.
		return true;
	}

}
