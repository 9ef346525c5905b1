package com.pridania.secretchat.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.common.view.dialog.PopupItemAdapter;

import java.util.List;

/**
 * 动态类型选择弹窗：每行一种类型，当前类型高亮，可在部分类型上显示红点；点击回调该行的 type
 */
public class TypeSelectPopup extends PopupWindow {

    private final Context context;
    private final List<ItemModel> items;
    private final ListView listView;
    private MainPopupWindowInterface listener;
    private boolean redDotVisible;
    private int selection = -1;

    public TypeSelectPopup(Context context, List<ItemModel> items, boolean redDotVisible) {
        super(context);
        this.context = context;
        this.items = items;
        this.redDotVisible = redDotVisible;
        listView = new ListView(context);
        listView.setDivider(null);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        bind();
    }

    private void bind() {
        PopupItemAdapter adapter = new PopupItemAdapter(context, items);
        adapter.setShowBadge(redDotVisible);
        adapter.setSelectedPosition(selection);
        adapter.setPopup(this, new MainPopupWindowInterface() {
            @Override
            public void onClick(int which) {
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    public void setPopupListener(MainPopupWindowInterface listener) {
        this.listener = listener;
    }

    /** 高亮第 position 行 */
    public void setSelection(int position) {
        selection = position;
        bind();
    }

    public void setRedDotVisible(boolean visible) {
        redDotVisible = visible;
        bind();
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
