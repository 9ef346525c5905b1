package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pridania.secretchat.R;

/**
 * Bottom popup listing a few choices and a cancel row; the index of the tapped choice goes to the
 * OnCallBackUpdate, then the popup closes.
 */
public class IUpdate extends PopupWindow {

    public interface OnCallBackUpdate {
        void onSelectCallback(int select);
    }

    private OnCallBackUpdate onUpdate;

    public IUpdate(Context context, CharSequence... items) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            Button item = new Button(context);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onUpdate != null) {
                        onUpdate.onSelectCallback(index);
                    }
                }
            });
            root.addView(item);
        }
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnUpdate(OnCallBackUpdate onUpdate) {
        this.onUpdate = onUpdate;
    }
}
