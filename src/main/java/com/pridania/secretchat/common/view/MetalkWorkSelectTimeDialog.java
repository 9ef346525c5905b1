/*
 * Shows a bottom-anchored, full-width dialog with a year wheel and a month wheel for picking a
 * year-month, and returns the pick as text to an OnReturnTimeListener. The label timeLabel is the
 * single source of the result: wheel listeners rewrite it via getSelectedTime(), and submit parses
 * it back into selectedTime. setStartTime and setEndTime store optional limits that are only read
 * on submit. The pick is delivered and the dialog dismissed only if it passes those limits.
 * Otherwise a toast is shown and the dialog stays open.
 */
package com.pridania.secretchat.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.ui.NewWheelView.NumberRangeAdapter;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.Log;

import java.util.Calendar;

public class MetalkWorkSelectTimeDialog extends Dialog {

	private Context context;
	private TextView timeLabel;
	private TextView submitButton;
	WheelView yearWheel;
	WheelView monthWheel;
	String timeValue = "";
	int currentYear;
	int currentMonth;

	/**
	 * A value of (-1, -1) in any of these arrays is the marker for the zhijin label or for
	 * unparsable text; the submit checks compare against it before doing any numeric year/month
	 * comparison.
	 */
	private int[] selectedTime = new int[2];//year, month
	private int[] startTime = new int[2];//year, month
	private int[] endTime = new int[2];//year, month
	/**
	 * True for any non-empty string given to the setter, even one with no dash, in which case the
	 * matching limit array holds (-1, -1).
	 */
	private boolean hasStartTime;
	private boolean hasEndTime;

	private OnReturnTimeListener listener;

	public interface OnReturnTimeListener {
		void onTimeSelected(String time);}

	/**
	 * The constructor already calls show(), so the listener and the limits can still be set
	 * afterwards; they are only read when submit is pressed.
	 */
	public MetalkWorkSelectTimeDialog(Context context, int theme, String time) {
		super(context, theme);
		this.context = context;
		timeValue = time;
		initView(context);
	}

	private void initView(Context context) {
		setContentView(R.layout.metalk_work_time_select_view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = PhoneUtil.getDisplayWidth(context);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(params);
		this.getWindow().setWindowAnimations(R.style.save_dialog_style);

		timeLabel = (TextView) findViewById(R.id.tv_select_time);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        
        Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = (calendar.get(Calendar.MONTH) + 1);
		
		// Empty text, the zhijin string, or text without a dash falls back to the current
		// year-month with a zero-padded month, e.g. June 2024 gives "2024-06".
		if (CharSequenceUtil.isEmpty(timeValue) || (context.getString(R.string.zhijin).equals(timeValue))
				|| !timeValue.contains("-")) {
			timeValue = currentYear + "-" + (currentMonth < 10 ? ("0" + currentMonth) : "" + currentMonth);
		}
		timeLabel.setText(timeValue);
		Log.info("time==>" + timeValue);
		// Only the first two dash-separated parts are read, so "2024-06-15" yields 2024 and 6; a
		// dash-containing value with non-numeric parts throws NumberFormatException here.
		int year = Integer.parseInt(timeValue.split("-")[0]);
		int month = Integer.parseInt(timeValue.split("-")[1]);
		
	    yearWheel = (WheelView) findViewById(R.id.year);
        // Items run from 1950 up to currentYear, so a year maps to index year - 1950, e.g. 1990
        // becomes index 40.
        yearWheel.setAdapter(new NumberRangeAdapter(1950, currentYear, true));
        yearWheel.setCurrentItem(year-1950);
        yearWheel.setCyclic(false);
        
        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setCyclic(false);
        // In the current year the month wheel stops at currentMonth so future months cannot be
        // picked; the month index is month - 1, e.g. "2020-03" selects index 2.
        if (year == currentYear) {
        	monthWheel.setAdapter(new NumberRangeAdapter(1, currentMonth));
		} else {
	        monthWheel.setAdapter(new NumberRangeAdapter(1, 12));
		}
        monthWheel.setCurrentItem(month-1);
        
        yearWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Turns the wheel index back into a year. Picking the current year clamps the
				// month to currentMonth. An index past currentYear clears the month wheel and
				// shows the zhijin text, which submit turns into (-1, -1).
				int year = 1950 + newValue;
				if (year == currentYear) {
					monthWheel.setAdapter(new NumberRangeAdapter(1, currentMonth));
					monthWheel.setCurrentItem(currentMonth-1);//current local month
					timeLabel.setText(getSelectedTime());
				} else if (year > currentYear) {
					monthWheel.setAdapter(null);
					timeLabel.setText(context.getString(R.string.zhijin));
				} else {
					monthWheel.setAdapter(new NumberRangeAdapter(1, 12));
					timeLabel.setText(getSelectedTime());
				}
			}

			@Override
			public void onAlertChanged(WheelALert alert, int id, int value) {

			}
		});
        monthWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					timeLabel.setText(getSelectedTime());
			}

			@Override
			public void onAlertChanged(WheelALert alert, int id, int value) {

			}
		});
        submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label, not the wheels, is parsed, so whatever the wheel listeners last wrote
				// is what gets checked and returned.
				String time = timeLabel.getText().toString();
				
				if(context.getString(R.string.zhijin).equals(time)) {
				    selectedTime[0] = -1;
				    selectedTime[1] = -1;
				} else if (time.contains("-")) {
					try {
						int index = time.indexOf("-");
						String tempY = time.substring(0, index);
						String tempM = time.substring(index + 1);
						selectedTime[0] = Integer.parseInt(tempY);
						selectedTime[1] = Integer.parseInt(tempM);
					} catch (Exception e) {
						//default is present, if error
						selectedTime[0] = -1;
						selectedTime[1] = -1;
					}
				} else {
					selectedTime[0] = -1;
					selectedTime[1] = -1;
				}
				
				Log.debug("本次选择时间mTime:[" + selectedTime[0] + ", "
						+ selectedTime[1] + "]");
				Log.debug("起始时间限制mStartTime:[" + startTime[0] + ", "
						+ startTime[1] + "], mHasStartTime:" + hasStartTime);
				Log.debug("结束时间限制mEndTime:[" + endTime[0] + ", " + endTime[1]
						+ "], mHasEndTime :" + hasEndTime);
                
				// Rejects a concrete pick when the start limit is the marker. The next branch
				// rejects a marker pick when the end limit is concrete. Every rejection in this
				// chain shows the same toast and leaves the dialog open.
				if (hasStartTime && startTime[0] == -1 && startTime[1] == -1
						&& !(selectedTime[0] == -1 && selectedTime[1] == -1)) {
					Log.debug("0000，起始时间为至今，当前选择不为至今");
					Toast.makeText(getContext(),
							R.string.ending_time_is_earlier_than_starting_time,
							Toast.LENGTH_SHORT).show();
				} else if (hasEndTime && selectedTime[0] == -1
						&& selectedTime[1] == -1
						&& !(endTime[0] == -1 && endTime[1] == -1)) {
					Log.debug("1111，当前选择为至今，结束时间不为至今");
					Toast.makeText(getContext(),
							R.string.ending_time_is_earlier_than_starting_time,
							Toast.LENGTH_SHORT).show();
				} else if (selectedTime[0] != -1 || selectedTime[1] != -1) {
					Log.debug("2222， 当前选择不为至今");
					// Compares year first, then month. For a start of (2020, 5), a pick of (2020,
					// 3) is earlier and is refused. An end limit of (-1, -1) skips the upper check
					// entirely.
					if (hasStartTime && (selectedTime[0] < startTime[0] || (selectedTime[0] == startTime[0] && selectedTime[1] < startTime[1]))) {
						Log.debug("3333，当前选择时间早于起始时间");
						Toast.makeText(getContext(),
								R.string.ending_time_is_earlier_than_starting_time,
								Toast.LENGTH_SHORT).show();
						return;
					} else if (hasEndTime &&
							!(endTime[0] == -1 && endTime[1] == -1)
							&&(selectedTime[0] > endTime[0] || (selectedTime[0] == endTime[0] && selectedTime[1] > endTime[1]))) {
						Log.debug("4444，当前选择时间晚于结束时间");
						Toast.makeText(getContext(),
								R.string.ending_time_is_earlier_than_starting_time,
								Toast.LENGTH_SHORT).show();
						return;
					}
					Log.debug("5555，设置时间");
					if (listener != null) {
						listener.onTimeSelected(time);
					}
					dismiss();
					
				} else {
					// A marker pick with no conflicting limit is passed on as the label text
					// itself, i.e. the zhijin string.
					Log.debug("5555，设置时间");
					if (listener != null) {
						listener.onTimeSelected(time);
					}
					dismiss();
				}
			}
		});
        
        show();
	}
	
	/**
	 * Rebuilds the text from the wheel indexes and zero-pads one-digit months, e.g. indexes 74 and
	 * 2 give "2024-03".
	 */
	public String getSelectedTime() {
		StringBuffer timeLabel = new StringBuffer();
        timeLabel.append(yearWheel.getCurrentItem() + 1950).append("-").
		             append(((monthWheel.getCurrentItem() + 1)<10 ? ("0" + (monthWheel.getCurrentItem() + 1)) : (monthWheel.getCurrentItem() + 1)));
        return timeLabel.toString();
	}
	
	public void setOnReturnTimeListener(OnReturnTimeListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets the limit to (-1, -1) first, so empty, dash-less or unparsable input leaves the
	 * marker. A null argument throws at contains() because "".equals(null) is false.
	 */
	public void setStartTime(String startDate) {
		hasStartTime = !("".equals(startDate)) ? true : false;
		startTime[0] = -1;
		startTime[1] = -1;
		if (startDate.contains("-")) {
			try {
				int index = startDate.indexOf("-");
				String tempY = startDate.substring(0, index);
				String tempM = startDate.substring(index + 1);

				startTime[0] = Integer.parseInt(tempY);
				startTime[1] = Integer.parseInt(tempM);
			} catch (Exception e) {
				startTime[0] = -1;
				startTime[1] = -1;
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Same parsing and marker rules as setStartTime, applied to the upper limit.
	 */
	public void setEndTime(String endDate) {
		hasEndTime = !("".equals(endDate)) ? true : false;
		endTime[0] = -1;
		endTime[1] = -1;
		if (endDate.contains("-")) {
			try {
				int index = endDate.indexOf("-");
				String tempY = endDate.substring(0, index);
				String tempM = endDate.substring(index + 1);

				endTime[0] = Integer.parseInt(tempY);
				endTime[1] = Integer.parseInt(tempM);
			} catch (Exception e) {
				endTime[0] = -1;
				endTime[1] = -1;
				e.printStackTrace();
			}
		}
	}
}
