package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pridania.secretchat.R;

/**
 * Bottom popup with a date picker; confirming hands year, month (1-12) and day to the callback.
 */
public class PickerTimerView extends PopupWindow {

    public interface DatePickerTimerViewCallBack {
        void getSelectTime(int year, int month, int day);
    }

    private DatePickerTimerViewCallBack callBack;

    public PickerTimerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMaxDate(System.currentTimeMillis());
        root.addView(datePicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.getSelectTime(datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth());
                }
            }
        });
        root.addView(confirm);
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

    public void setDatePickerTimerViewCallBack(DatePickerTimerViewCallBack callBack) {
        this.callBack = callBack;
    }
}
