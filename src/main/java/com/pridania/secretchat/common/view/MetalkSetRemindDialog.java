/*
 * Shows a bottom-sheet wheel of nine reminder choices and reports the chosen label and its index
 * on submit. The wheel starts at the caller's index. Each change updates selectedIndex and the
 * label above the wheel. This wheel type reports through onAlertChanged, so the plain onChanged
 * callback is empty. Submit dismisses, then calls the listener.
 */
package com.pridania.secretchat.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.ui.WheelViewDate.OnWheelChangedListener;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelView;
import com.pridania.secretchat.ui.adapter.StringWheelAdapter;
import com.pridania.secretchat.ui.util.Log;

import java.util.ArrayList;

public class MetalkSetRemindDialog extends Dialog {

	TextView submitButton;
	TextView remindText;
	/**
	 * Index into remindOptions. It must be 0 to 8 at construction, because get() reads it before
	 * any wheel move.
	 */
	private int selectedIndex = 0;
	private Context context;
	private ArrayList<String> remindOptions = new ArrayList<String>();

	private OnSetRemindListener remindListener;

	public MetalkSetRemindDialog(Context context, int theme, int selectedIndex) {
		super(context, theme);
		this.context = context;
		this.selectedIndex = selectedIndex;
		initView(context);
	}

	private void initView(final Context context) {
		setContentView(R.layout.metalk_set_remind_dialog);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = PhoneUtil.getDisplayWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		getWindow().setWindowAnimations(R.style.save_dialog_style);// 设置窗口弹出动画

		// Options must be loaded before the label and the adapter below read them.
		loadRemindOptions();
		WheelALert remindWheel = (WheelALert) findViewById(R.id.wheelView_alert);
		remindText = (TextView) findViewById(R.id.tv_remind_string);
		submitButton = (TextView) findViewById(R.id.btnSubmit);

		remindText.setText(remindOptions.get(selectedIndex));
		// The adapter gets the list and its size, 9 entries.
		remindWheel.setAdapter(new StringWheelAdapter(this.remindOptions,
				remindOptions.size()));
		// Five rows are visible and the wheel is not cyclic, so scrolling stops at the first and
		// last option.
		remindWheel.setVisibleItems(5);
		remindWheel.setCyclic(false);
		remindWheel.setCurrentItem(selectedIndex);

		remindWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
				// newValue is used directly as an index into remindOptions.
				selectedIndex = newValue;
				remindText.setText(remindOptions.get(selectedIndex));
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Log.d("==>" + remindOptions.get(selectedIndex) + "===="
						+ selectedIndex);
				if (null != remindListener) {
					Log.d("===onSetRemindListener===!null");
					remindListener.onClick(remindOptions.get(selectedIndex),
							selectedIndex);
				}
			}
		});
		show();

	}

	/**
	 * The order fixes the index reported for each option: 0 off, 1 at the event time, 2 to 4 at 5,
	 * 15 and 30 minutes before, 5 to 7 at 1, 2 and 12 hours before, and 8 at one day before.
	 * Entries are appended to the list, not replaced.
	 */
	public void loadRemindOptions() {
		remindOptions.add(context.getResources().getString(R.string.close));
		remindOptions.add(context.getResources().getString(
				R.string.at_time_of_event));
		remindOptions.add(context.getResources().getString(
				R.string.mins_5_before));
		remindOptions.add(context.getResources().getString(
				R.string.mins_15_before));
		remindOptions.add(context.getResources().getString(
				R.string.mins_30_before));
		remindOptions.add(context.getResources().getString(
				R.string.hour_1_before));
		remindOptions.add(context.getResources().getString(
				R.string.hour_2_before));
		remindOptions.add(context.getResources().getString(
				R.string.hour_12_before));
		remindOptions
				.add(context.getResources().getString(R.string.day_1_before));
	}

	public void setOnSetRemindListener(OnSetRemindListener listener) {
		this.remindListener = listener;
	}

	public interface OnSetRemindListener {
		public void onClick(String remindTitle, int selectedIndex);
	}

}
