/*
 * Shows a fixed help page about saved cases: how they are stored, and how to transfer or export
 * them. onCreate inflates the layout and gives the back arrow a CollectionNoteListener bound to
 * this activity. It then builds the note text step by step through TextJoiner.join and sets it on
 * noteText. closeNote is the static hook that finishes a given instance.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import util.text.TextJoiner;
import common.app.ui.pages.listeners.CollectionNoteListener;

import com.example.mls.mdspaipan.R;

public class CollectionNote extends Activity {
    public TextView noteText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_note);
        noteText = (TextView)findViewById(R.id.collection_note_note_tv);
        ImageView back = (ImageView)findViewById(R.id.collection_note_title_back_iv);
        // The listener receives this activity, so it has the instance that closeNote needs.
        back.setOnClickListener(new CollectionNoteListener(this));
        // The text starts empty and each join result is assigned back, so the order of the calls
        // below is the order in which items appear on screen.
        String cpfxContent = "";
        cpfxContent = TextJoiner.join(cpfxContent,"1. 目前软件的案例是收藏在手机上，而不是存储在网上");
        cpfxContent = TextJoiner.join(cpfxContent,"  \n\n(1)建议用户及时做好案例的纸质化整理和保存工作，尤其是价值较大的案例(即便是网络存储案例也不能确保案例的百分百安全)；");
        cpfxContent = TextJoiner.join(cpfxContent,"  \n\n(2)建议用户适时整理收藏的案例，删除不需要的案例，以保持本地数据的轻便性，提高使用效率；");
        cpfxContent = TextJoiner.join(cpfxContent,"  \n\n(3)删除收藏数据将无法恢复，用户恢复手机出场设置、利用其他软件清除本地数据时，应该充分考虑收藏数据被破坏的风险，及时做好收藏数据的备份(通过收藏转移或收藏导出)；");
        cpfxContent = TextJoiner.join(cpfxContent,"\n\n2. 收藏转移");
        cpfxContent = TextJoiner.join(cpfxContent,"  \n\n(1)收藏转移用于将一个手机的收藏数据转移到另一个手机，主要适用场景为收藏备份或更换新手机；");
        cpfxContent = TextJoiner.join(cpfxContent,"  \n\n(2)收藏转移要求目标手机没有案例，或没有重复的案例，转移过程中软件无法智能的区分并剔除重复案例(软件区分重复案例有风险)；");
        cpfxContent = TextJoiner.join(cpfxContent,"\n\n3. 收藏导出");
        cpfxContent = TextJoiner.join(cpfxContent,"  \n\n(1)收藏导出用于将一个手机的收藏数据导出为文本文件，备份或编辑使用，主要适用场景为用户自需的备份；");
        // The last item is added with plain string concatenation instead of TextJoiner.join; its
        // own leading spaces and blank line separate it from the item before.
        cpfxContent = cpfxContent + "  \n\n(2)收藏导出需要一定的计算机操作技能，不熟悉的用户宜请朋友协助操作。";
        noteText.setText(cpfxContent);
    }

    /**
     * Static so callers holding only the instance, such as the back listener, can close this page
     * by finishing that activity.
     */
    public static void closeNote(CollectionNote instance) {
        instance.finish();
    }
}
