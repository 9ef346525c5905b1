/*
 * Shows a bottom sheet with date and time on two tabs, filled in from a "date time" string or from
 * the current clock. Each tab's label is both its tab button and the live readout of its wheel,
 * kept current by the wheels' change listeners. Submit dismisses the dialog and passes both
 * labels, joined by a space, to the listener with the caller's requestCode, so one listener can
 * tell several dialogs apart. The constructor builds and shows the dialog at once.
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
import com.pridania.secretchat.ui.NewWheelView.WheelTextSizeHelper;

import java.util.Calendar;

public class MetalkSelectTimeDialog extends Dialog {
	WheelHourAndMin timePicker;
	WheeMonthAndDay datePicker;

	private OnReturnTimeListener returnTimeListener;

	View timeView;
	View dateView;

	private TextView submitButton;
	private TextView dateText;
	private TextView timeText;
	private Context context;
	/**
	 * An empty string means start from now. Otherwise it must hold a date and a time separated by
	 * one space.
	 */
	String initialTime = "";
	int requestCode = 0;
	/**
	 * Screen height passed to both wheels; 0 means it has not been read yet.
	 */
	int wheelSize = 0;

	public MetalkSelectTimeDialog(Context context, int theme, int requestCode,String initialTime) {
		super(context, theme);
		this.requestCode = requestCode;
		this.context = context;
		this.initialTime = initialTime;
		initView(context);
	}

	/**
	 * 1 selects the date tab and any other value selects the time tab. Hidden panels are INVISIBLE
	 * rather than GONE, so they keep their space and the sheet height does not change between
	 * tabs.
	 */
	private void switchTab(int i){
		if(i == 1){
			timeText.setSelected(false);
			timeView.setVisibility(View.INVISIBLE);
			dateText.setSelected(true);
			dateView.setVisibility(View.VISIBLE);
		}else{
			dateText.setSelected(false);
			dateView.setVisibility(View.INVISIBLE);
			timeText.setSelected(true);
			timeView.setVisibility(View.VISIBLE);
		}
	}

	private void initView(final Context context) {
		setContentView(R.layout.metalk_time_select_view);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = PhoneUtil.getDisplayWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		getWindow().setWindowAnimations(R.style.save_dialog_style);// 设置窗口弹出动画

		dateText = (TextView) findViewById(R.id.tv_select_date);
		timeText = (TextView)findViewById(R.id.tv_select_time);
		submitButton = (TextView) findViewById(R.id.btnSubmit);


		Calendar curCalendar = null;
		int curYear;
		int curMonth;
		int curDay;
		int curHour;
		int curMinute;
		String date;
		String time;
		// Splits on the space, then on '-' and ':'. The month is reduced by 1 for the 0-based
		// wheel, so "3" becomes 2. A string without a space, or with too few parts or a
		// non-numeric part, throws out of the constructor.
		if(!"".equals(initialTime)){
			String[] datetime = initialTime.split(" ");
			date = datetime[0];
			time = datetime[1];
			dateText.setText(date);
			timeText.setText(time);
			curYear = Integer.parseInt(date.split("-")[0]);
			curMonth = Integer.parseInt(date.split("-")[1])-1;
			curDay = Integer.parseInt(date.split("-")[2]);
			curHour = Integer.parseInt(time.split(":")[0]);
			curMinute = Integer.parseInt(time.split(":")[1]);
		}else{
			curCalendar = Calendar.getInstance();
			curCalendar.setTimeInMillis(System.currentTimeMillis());
			curYear = curCalendar.get(Calendar.YEAR);
			curMonth = curCalendar.get(Calendar.MONTH);
			curDay = curCalendar.get(Calendar.DAY_OF_MONTH);
			curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
			curMinute = curCalendar.get(Calendar.MINUTE);
			// Calendar months are 0-based; the displayed date is 1-based
			dateText.setText(curYear + "-" + (curMonth + 1) + "-" + curDay);
			// Plain concatenation with no zero padding, so hour 9 and minute 5 give "9:5".
			timeText.setText(curHour + ":" + curMinute);
		}

		// initView runs once, from the constructor, so this reads the height through an Activity
		// cast, which requires an Activity context.
		if (wheelSize == 0) {
			WheelTextSizeHelper wsh = new WheelTextSizeHelper((Activity) context);
			wheelSize = wsh.getScreenHeight();
		}

		timeView = findViewById(R.id.timepicker1);
		dateView = findViewById(R.id.timepicker);

		datePicker = new WheeMonthAndDay(dateView, wheelSize);
		datePicker.initWheels(curYear, curMonth, curDay);
		timePicker = new WheelHourAndMin(timeView, wheelSize);
		timePicker.initWheels(curHour, curMinute);
		timePicker.setChangeListener(new WheelHourAndMin.WheelChangeListener() {
			@Override
			public void onWheelChanged() {
				timeText.setText(timePicker.getTime());
			}
		});

		datePicker.setChangeListener(new WheeMonthAndDay.WheelChangeListener() {
			@Override
			public void onWheelChanged() {
				dateText.setText(datePicker.getDate());
			}
		});


		// The dialog opens on the date tab.
		switchTab(1);


		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(1);
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(0);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then reports the current label text, which is either the
				// initial value or the last wheel change.
				dismiss();
				if(returnTimeListener!=null)
				returnTimeListener.onTimeReturned(dateText.getText().toString()+" "+timeText.getText().toString(), requestCode);
			}
		});
		show();

	}

	public void setOnReturnTimeListener(OnReturnTimeListener listener){
		returnTimeListener = listener;
	}

	public interface OnReturnTimeListener{
		public void onTimeReturned(String timestamp, int requestCode);
	}

}
