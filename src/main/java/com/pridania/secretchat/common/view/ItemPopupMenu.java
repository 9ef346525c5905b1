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
 * 点击"更多"弹出的菜单：每行是一个 ItemModel，点击后回调该行的 type 并关闭
 */
public class ItemPopupMenu {

    private final PopupWindow popupWindow;
    private MainPopupWindowInterface listener;

    public ItemPopupMenu(Context context, List<ItemModel> items) {
        ListView listView = new ListView(context);
        listView.setDivider(null);
        PopupItemAdapter adapter = new PopupItemAdapter(context, items);
        listView.setAdapter(adapter);
        int width = (int) (160 * context.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        adapter.setPopup(popupWindow, new MainPopupWindowInterface() {
            @Override
            public void onClick(int which) {
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
    }

    /** 显示在 anchor 下方 */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAt(View anchor) {
        show(anchor);
    }

    public void showAtView(View anchor) {
        show(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setPopupWindowInterface(MainPopupWindowInterface listener) {
        this.listener = listener;
    }

    public void setPopupListener(MainPopupWindowInterface listener) {
        this.listener = listener;
    }

    public void setItemClickListener(MainPopupWindowInterface listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(MainPopupWindowInterface listener) {
        this.listener = listener;
    }

    public void setMainPopupWindowInterface(MainPopupWindowInterface listener) {
        this.listener = listener;
    }
}
