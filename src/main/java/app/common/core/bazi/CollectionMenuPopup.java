/*
 * Builds a popup that lists a saved case's non-empty notes under fixed labels. Taps on its edit
 * view close the popup and are then passed to the caller's listener.
 */
package app.common.core.bazi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.core.bazi.data.CollectionItem;

import com.example.mls.mdspaipan.R;

/**
 * Shows the notes of the saved case at the bottom; its edit view closes it, then goes to the
 * listener.
 */
public class CollectionMenuPopup implements View.OnClickListener {
    public Activity activity;
    public PopupWindow popup;
    public View.OnClickListener clickListener;

    public CollectionMenuPopup(Activity activity, View.OnClickListener clickListener, CollectionItem item) {
        this.activity = activity;
        this.clickListener = clickListener;
        View root = LayoutInflater.from(activity).inflate(R.layout.pp_collection_menu, null);
        // labels and notes are matched by index, so both arrays must keep the same order and
        // length.
        String[] labels = {"六亲", "学业", "职业", "婚姻", "富贵", "大运", "流年", "其他", "论断"};
        String[] notes = {item.relatives, item.study, item.career, item.marriage, item.wealth, item.majorLuck,
                item.yearlyLuck, item.other, item.judgment};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            // Null or empty notes are skipped. If every note is skipped, the text reads 暂无备注.
            if (notes[i] != null && notes[i].length() > 0) {
                text.append(labels[i]).append(":").append(notes[i]).append("\n");
            }
        }
        ((TextView) root.findViewById(R.id.pp_collection_note_tv)).setText(text.length() > 0 ? text : "暂无备注");
        root.findViewById(R.id.pp_collection_edit_tv).setOnClickListener(this);
        // The last argument makes the popup focusable. The constructor only builds it, so the
        // caller must still show it.
        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setAnimationStyle(R.style.popwin_anim_style);
    }

    @Override
    public void onClick(View v) {
        // Closes the popup first, then passes the clicked edit view to the listener unchanged.
        popup.dismiss();
        clickListener.onClick(v);
    }
}
