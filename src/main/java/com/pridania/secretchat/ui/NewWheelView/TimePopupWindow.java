/*
 * Shows a full-width popup holding WheelTime's date and time wheels. On submit it parses the
 * wheels' text back into a Date for an OnTimeSelectListener. The constructor builds the wheels
 * once around the current time. showAtTime rebuilds them for a given time and remembers a caller
 * index that the callback hands back unchanged, so one popup can serve several fields.
 */
package com.pridania.secretchat.ui.NewWheelView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pridania.secretchat.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private View submitButton;
    private View cancelButton;
    private OnTimeSelectListener timeSelectListener;
    int selectedIndex = 0;
    WheelTime wheelTime;

    public TimePopupWindow(Context context, Type type, boolean toNow) {
        super(context);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // A non-null background is set so that, with outside touch enabled, tapping outside the
        // popup dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.pw_time, null);
        submitButton= contentView.findViewById(R.id.btnSubmit);
        submitButton.setTag("submit");
        cancelButton= contentView.findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        View timepickerView = contentView.findViewById(R.id.timepicker);
        // context must be an Activity, since it is cast here for the text-size helper.
        WheelTextSizeHelper wheelTextSizeHelper = new WheelTextSizeHelper((Activity) context);
        wheelTime = new WheelTime(timepickerView, type);
        wheelTime.textSize = wheelTextSizeHelper.getScreenHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // setToNow must run before initWheels, because it moves the wheels' first year, month and
        // day to today, and initWheels uses those to size the ranges.
        if (toNow) {
            wheelTime.setToNow();
        }
        wheelTime.initWheels(year, month, day, hour, min);
        this.setContentView(contentView);
    }

    public void showAtTime(View parent, int gravity, int x, int y,
                           int year, int month, int day, int hour, int minute, int clickPosition) {
        // clickPosition is handed back unchanged as clickIndex in onTimeSelect.
        this.selectedIndex = clickPosition;// 标记位置
        wheelTime.initWheels(year, month, day, hour, minute);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setOnTimeSelectListener(
            OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel tag dismisses without reporting; any other tagged view acts as submit. A
        // parse failure is printed, and the popup still closes without a callback.
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            dismiss();
        } else {
            if (timeSelectListener != null) {
                try {
                    Date date = WheelTime.dateFormat.parse(wheelTime.getSelectedTime());
                    timeSelectListener.onTimeSelect(date, selectedIndex);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            return;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, int clickIndex);
    }

    /**
     * Chooses which wheels WheelTime hides.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN
    }

}
