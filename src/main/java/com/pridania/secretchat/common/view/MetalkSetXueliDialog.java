/*
 * Reuses the reminder dialog's layout to show a bottom-sheet wheel of four education levels and
 * reports only the chosen index on submit. The wheel starts at the caller's index. Each change
 * updates selectedIndex and the label, and submit dismisses before calling the listener. Its
 * nested listener interface has the same name as the reminder dialog's but receives only the
 * index.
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

import java.util.ArrayList;

public class MetalkSetXueliDialog extends Dialog {

	TextView submitButton;
	TextView educationText;
	/**
	 * Must be 0 to 3 at construction, because get() reads it before any wheel move.
	 */
	private int selectedIndex = 0;
	private Context context;
	private ArrayList<String> educationOptions = new ArrayList<String>();

	private OnSetRemindListener educationListener;

	public MetalkSetXueliDialog(Context context, int theme, int selectedIndex) {
		super(context, theme);
		this.context = context;
		this.selectedIndex = selectedIndex;
		initView(context);
	}

	private void initView(final Context context) {
		// Same layout and view ids as the reminder dialog, so tv_remind_string shows the education
		// label here.
		setContentView(R.layout.metalk_set_remind_dialog);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = PhoneUtil.getDisplayWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		getWindow().setWindowAnimations(R.style.save_dialog_style);// 设置窗口弹出动画

		// The list must be filled before the label and the adapter below read it.
		loadEducationOptions();
		WheelALert educationWheel = (WheelALert) findViewById(R.id.wheelView_alert);
		educationText = (TextView) findViewById(R.id.tv_remind_string);
		submitButton = (TextView) findViewById(R.id.btnSubmit);

		educationText.setText(educationOptions.get(selectedIndex));
		educationWheel.setAdapter(new StringWheelAdapter(this.educationOptions,
				educationOptions.size()));
		educationWheel.setVisibleItems(5);
		educationWheel.setCyclic(false);
		educationWheel.setCurrentItem(selectedIndex);

		educationWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}

			@Override
			public void onAlertChanged(WheelALert wheel, int oldValue, int newValue) {
				// newValue is used directly as an index into educationOptions.
				selectedIndex = newValue;
				educationText.setText(educationOptions.get(selectedIndex));
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != educationListener) {
					// Only the index is reported, not the label text.
					educationListener.onClick(selectedIndex);
				}
			}
		});
		show();

	}

	/**
	 * The order fixes the reported index: 0 junior_college, 1 degree_holder, 2
	 * master_degree_holder, 3 doctorate.
	 */
	public void loadEducationOptions() {
		educationOptions.add(context.getResources().getString(R.string.junior_college));
		educationOptions.add(context.getResources().getString(
				R.string.degree_holder));
		educationOptions.add(context.getResources().getString(
				R.string.master_degree_holder));
		educationOptions.add(context.getResources().getString(
				R.string.doctorate));
	}

	public void setOnEducationListener(OnSetRemindListener listener) {
		this.educationListener = listener;
	}

	public interface OnSetRemindListener {
		public void onClick(int selectedIndex);
	}

}
