/*
 * Shows a full-width bottom sheet with a year/month/day wheel picker that starts at today and
 * mirrors the wheel's date string in a header label. The constructor builds and shows the dialog
 * at once, so setTimeSelectListener and setBirthday act on a dialog already on screen. Confirm
 * passes the picker's date string to the listener, and cancel only dismisses.
 */
package com.pridania.secretchat.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.ui.NewWheelView.TimePopupWindow;
import com.pridania.secretchat.ui.NewWheelView.WheelTextSizeHelper;
import com.pridania.secretchat.ui.NewWheelView.WheelTimeMax;

import java.util.Calendar;

public class MetalkSelectBirthdayDialog extends Dialog {

	private TextView timeText;
	private TextView cancelText;
	private TextView confirmText;
	private TimeSelectListener timeSelectListener;

	private Context context;

	WheelTimeMax wheelPicker;

	public MetalkSelectBirthdayDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView(context);
	}

	private void initView(final Context context) {
		setContentView(R.layout.selctbithday);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full display width with bottom gravity makes the sheet span the screen along its bottom
		// edge.
		lp.width = PhoneUtil.getDisplayWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		getWindow().setWindowAnimations(R.style.save_dialog_style);// 设置窗口弹出动画

		View picker = findViewById(R.id.timepicker_bir);
		timeText = (TextView) findViewById(R.id.time_tv);
		cancelText = (TextView) findViewById(R.id.cancel);
		confirmText = (TextView) findViewById(R.id.confirm);
		
		// The context is cast to Activity, so the dialog must be created with an Activity context.
		WheelTextSizeHelper wsh = new WheelTextSizeHelper((Activity) context);
		WheelTimeMax wt = new WheelTimeMax(picker, TimePopupWindow.Type.YEAR_MONTH_DAY);
		wt.offset = wsh.getScreenHeight();
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTimeInMillis(System.currentTimeMillis());
		int curYear = curCalendar.get(Calendar.YEAR);
		// Calendar months are 0-based, and the value is passed to setDateTime unchanged.
		int curMonth = curCalendar.get(Calendar.MONTH);
		int curDay = curCalendar.get(Calendar.DAY_OF_MONTH);
		int curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = curCalendar.get(Calendar.MINUTE);
		wheelPicker = wt;
		wheelPicker.captureCurrentDate();
		wheelPicker.setDateTime(curYear,curMonth,curDay,curHour,curMinute);
		// Sets the header before any wheel moves; the change listener below keeps it in sync
		// afterwards.
		timeText.setText(wheelPicker.getDateString());
		show();
		wheelPicker.setCyclic(true);
		wheelPicker.setChangeListener(new WheelTimeMax.WheelChangeListener() {
			@Override
			public void onChanged() {
				timeText.setText(wheelPicker.getDateString());
			}
		});
		
		cancelText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirm does not dismiss; the listener gets the same string the header shows.
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelected(wheelPicker.getDateString());
				}
			}
		});

	}

	/**
	 * 设置选中监听
	 *
	 * @param listener
	 */
	public void setTimeSelectListener(TimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	public interface TimeSelectListener {
		public void onTimeSelected(String time);
	}

	/**
	 * Expects year, month and day as decimal strings with a 1-based month. For example,
	 * {"1990","5","12"} becomes Calendar month 4 at 00:00. Arrays with fewer than three entries
	 * are ignored. A non-numeric part throws before setDateTime runs and is swallowed by the
	 * catch.
	 */
	public void setBirthday(String[] dateTime){
		if (dateTime.length > 2) {
			try {
				wheelPicker.setDateTime(Integer.parseInt(dateTime[0]), Integer.parseInt(dateTime[1]) - 1, Integer.parseInt(dateTime[2]),
						0,0);
			} catch(Exception e){
			}
		}
	}

}
