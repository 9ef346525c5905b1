package com.pridania.secretchat.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the moments feed types under the title. A tap reports the item's type to the
 * listener and closes the list. The red dot marks the friends entry (type 1) while new posts wait.
 */
public class TypeSelectPopup extends PopupWindow {

    private final Context context;
    private final List<ItemModel> items;
    private final List<TextView> rows = new ArrayList<TextView>();
    private View redDot;
    private MainPopupWindowInterface popupListener;

    public TypeSelectPopup(Context context, List<ItemModel> items, boolean redDotVisible) {
        super(context);
        this.context = context;
        this.items = items;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        for (final ItemModel item : items) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            TextView text = new TextView(context);
            text.setText(item.text != null ? item.text : (item.textResId != 0 ? context.getString(item.textResId) : ""));
            row.addView(text);
            if (item.type == 1) {
                redDot = new View(context);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.RED);
                redDot.setBackgroundDrawable(dot);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
                lp.leftMargin = (int) (6 * density);
                row.addView(redDot, lp);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(TypeSelectPopup.this.items.indexOf(item));
                    dismiss();
                    if (popupListener != null) {
                        popupListener.onClick(item.type);
                    }
                }
            });
            rows.add(text);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setRedDotVisible(redDotVisible);
    }

    public void setPopupListener(MainPopupWindowInterface popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * Marks the row at that index as chosen; -1 marks none.
     */
    public void setSelection(int index) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setSelected(i == index);
            rows.get(i).setTextColor(i == index ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
        }
    }

    public void setRedDotVisible(boolean visible) {
        if (redDot != null) {
            redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showAt(View anchor) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        showAsDropDown(anchor, 0, 0);
    }
}
