/*
 * Shows a dialog at the bottom of the screen with three wheels (date, hour and minute) and passes
 * the chosen values to a PriorityListener when confirm is pressed. The constructor only stores its
 * arguments. onCreate builds the layout, the adapters and the starting positions, and onClick
 * relies on them. The date wheel lists the ten days before today, today, and 999 days after. Their
 * strings are kept in dateStrings at the same indices.
 */
package com.pridania.secretchat.ui.WheelViewDate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部弹出的Dialog，选择日期
 * 
 */
public class DateDialog extends Dialog implements View.OnClickListener {

	public DateDialog(Context context, String title, String selectedDate, String selectedTime,
			int dialogWidth, PriorityListener listener) {
		super(context, dialogStyle);
		this.title = title;
		this.selectedDate = selectedDate;
		this.selectedTime = selectedTime;
		this.dialogWidth = dialogWidth;
		this.listener = listener;
	}

	/**
	 * Being static, it is set before the constructor passes it to super.
	 */
	private static int dialogStyle = R.style.myDialog;
	private WheelView hourWheel;
	private WheelView minWheel;
	private FormattedNumberAdapter hourAdapter;
	private FormattedNumberAdapter minAdapter;
	private WheelView dayWheel;
	private DateWheelAdapter dateAdapter;
	int dialogWidth;
	private Button confirmButton, cancelButton;
	private PriorityListener listener;
	private String title;
	private TextView titleView;
	private String selectedDate;
	private String selectedTime;

	/**
	 * buildDateList fills this in the same order as the returned dates, so the index of a
	 * yyyy-MM-dd string is also its wheel position.
	 */
	List<String> dateStrings = new ArrayList<String>();
	SimpleDateFormat dateFormat; 
	/**
	 * Steps the calendar back ten days, then adds those days oldest first while moving forward one
	 * day per step, which brings the calendar back to today. After today it adds 999 more days,
	 * for 1010 entries in all.
	 */
	private List<Date> buildDateList() {
		Calendar calendar = Calendar.getInstance();
		new Date();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		List<Date> beforeDates = new ArrayList<Date>();
		List<Date> dates = new ArrayList<Date>();
		for (int i = 0; i < 10; i++) {
			calendar.add(Calendar.DATE, -1);
			beforeDates.add(calendar.getTime());
		}
		for (int i = beforeDates.size()-1 ; i >= 0; i--) {
			dates.add(beforeDates.get(i));
			dateStrings.add(dateFormat.format(beforeDates.get(i)));
			calendar.add(Calendar.DATE, 1);
		}
		dates.add(new Date());
		dateStrings.add(dateFormat.format(new Date()));
		for (int i = 1; i < 1000; i++) {
			calendar.add(Calendar.DATE, 1);
			Date date = calendar.getTime();
			dates.add(date);
			dateStrings.add(dateFormat.format(date));
		}
		
		return dates;

	}

	/**
	 * 选择好的监听器
	 * 
	 * 
	 */
	public interface PriorityListener {
		/**
		 * 回调函数，用于在用户点击完成按钮时，获取用户选择的日期和时间
		 * 
		 * @param date
		 * @param hour
		 * @param min
		 */
		public void onConfirm( String date, String hour, String min);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// The listener gets each adapter's selected text before the dialog closes.
			listener.onConfirm(
					dateAdapter.getSelectedValue(), 
					hourAdapter.getSelectedValue(), minAdapter.getSelectedValue());
			dismiss();
			break;
		case R.id.cancel_btn:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select_wheel);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// The dialogWidth passed to the constructor sets the window width.
		layoutParams.width = dialogWidth;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(layoutParams);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.diaolog_title_tv);
		titleView.setText(title);

		hourWheel = (WheelView) findViewById(R.id.hour);
		minWheel = (WheelView) findViewById(R.id.mins);
		dayWheel = (WheelView) findViewById(R.id.day);

		// Hours and minutes are zero-padded, so 7 shows as 07. Both of these wheels wrap around,
		// but the date wheel does not.
		hourAdapter = new FormattedNumberAdapter(0, 23 , "%02d");
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setVisibleItems(5);
		hourWheel.setCyclic(true);

		minAdapter = new FormattedNumberAdapter(0, 59 , "%02d");
		minWheel.setAdapter(minAdapter);
		minWheel.setVisibleItems(5);
		minWheel.setCyclic(true);

		dateAdapter = new DateWheelAdapter(buildDateList(), 0);
		dayWheel.setAdapter(dateAdapter);
		dayWheel.setVisibleItems(5);
		dayWheel.setCyclic(false);

		// An empty selectedDate selects index 10, which is today. Otherwise the string must match
		// a yyyy-MM-dd entry exactly.
		if ("".equals(selectedDate)) {
			dayWheel.setCurrentItem(10);
		}else{
			dayWheel.setCurrentItem(dateStrings.indexOf(selectedDate));
		}
		
		if ("".equals(selectedTime)) {
			// Reuses the dateFormat field with an HH-mm pattern and splits the current time on the
			// dash, so 09-05 gives hour 9 and minute 5.
			dateFormat = new SimpleDateFormat("HH-mm");
			String dateString = dateFormat.format(new Date());
			hourWheel.setCurrentItem(Integer.parseInt(dateString.split("-")[0]));
			minWheel.setCurrentItem(Integer.parseInt(dateString.split("-")[1]));
		}else {
			// A given time is read as HH:mm split on the colon. The numbers are used directly as
			// wheel indices, since both ranges start at 0.
			hourWheel.setCurrentItem(
					Integer.parseInt(selectedTime.split(":")[0]));
			minWheel.setCurrentItem(
					Integer.parseInt(selectedTime.split(":")[1]));
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
