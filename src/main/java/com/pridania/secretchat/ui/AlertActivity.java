/*
 * Lets the user turn an event reminder on or off and pick how long before the event it fires, from
 * eight fixed offsets on a wheel. The intent extras give the previously chosen wheel position, the
 * reminder type, the event id and the start time. Position -1 means no reminder, so the switch
 * starts off and the wheel is hidden. Each wheel change updates position, the label shown and
 * seconds through updateSeconds. The top bar's confirm button sends the setting through a Volley
 * request.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.WheelViewDate.WheelALert;
import com.pridania.secretchat.ui.WheelViewDate.WheelSelectChanged;
import com.pridania.secretchat.ui.adapter.WheelDataAdapter;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;

import netlib.net.VolleyManager;

// 消息提醒设置
public class AlertActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	// 消息提醒开关
	private Switch alertSwitch;

	ArrayList<String> options;
	
	// 显示时间控件
	TextView selectedText;
	
	TextView descText;
	
	// 底层
	RelativeLayout wheelLayout;
	// 选择时间控件
	WheelALert wheelView;
	// 数据适配器
	private WheelDataAdapter wheelAdapter;
	
	
	// 提醒类型
	int type = -1;
	/**
	 * Stays empty when the intent has no extras.
	 */
	String startTime = "";
	// 默认值为显示5分钟，
	int defaultValue = 1;
	/**
	 * Wheel index 0..7 of the chosen offset, or -1 for none; initView reads it to set the switch's
	 * first state.
	 */
	int position = -1;
	Handler handler = new Handler();
	/**
	 * Advance-notice seconds, as text, for the current wheel index, or "-1" when the reminder is
	 * off; updateSeconds keeps it current.
	 */
	String seconds = "";
	String eventId;
	
	
	/**
	 *  获取传入的参数
	 */
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// When a bundle is present, "position" and "type" must both hold integer text, because
			// parseInt throws NumberFormatException on null or non-numeric values.
			position = Integer.parseInt(bundle.getString("position")); 
			type = Integer.parseInt(bundle.getString("type")); 
			eventId = bundle.getString("event_id"); 
			 startTime = bundle.getString("starttime"); 
		}
		LogUtil.debug(position + "====>" + type + "====>"+ eventId + "====>" +startTime);
	}


	@Override
	protected void initView() {
		setContentView(R.layout.activity_alert);
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setTitle(getResources().getString(R.string.str_alert_title));
		topBar.setLeftImageResource(R.drawable.icon_top_back);
		topBar.setRightText(getResources().getString(R.string.str_ok));

		alertSwitch = (Switch) findViewById(R.id.sw_alert_open);

		wheelLayout = (RelativeLayout) findViewById(R.id.wl_wheel);
		wheelView = (WheelALert) findViewById(R.id.wheel_alert);

		selectedText = (TextView) findViewById(R.id.tv_selected);
		descText = (TextView) findViewById(R.id.tv_desc);
		
		// setting il8n
		options = new ArrayList<String>();
		// The order of these eight labels must match the indexes in updateSeconds, since both are
		// keyed by the same wheel position.
		options.add(getResources().getString(R.string.event_alert_on_time));
		options.add(getResources().getString(R.string.event_alert_five_minutes));
		options.add(getResources().getString(R.string.event_alert_fifteen_minutes));
		options.add(getResources().getString(R.string.event_alert_thirty_minutes));
		options.add(getResources().getString(R.string.event_alert_one_hour));
		options.add(getResources().getString(R.string.event_alert_two_hours));
		options.add(getResources().getString(R.string.event_alert_twelve_hours));
		options.add(getResources().getString(R.string.event_alert_one_day));
		
		wheelAdapter = new WheelDataAdapter(options, options.size());
		wheelView.setAdapter(wheelAdapter);
		wheelView.initWheel();
		wheelView.refreshWheel();

		// 设置状态值
		// 如果选中过闹钟，设置开关为开，底层可见，设置默认值过为选中的值
		if (position != -1) {
			alertSwitch.setChecked(true);
			wheelLayout.setVisibility(View.VISIBLE);
			selectedText.setText(options.get(position));
			wheelView.setCurrentItem(position);
			// Seconds are worked out here as well, so they match the restored position before any
			// wheel change happens.
			updateSeconds(position);
		} else {
			alertSwitch.setChecked(false);
			wheelLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initWidgetActions() {
		/**
		 * 开关开
		 */
		alertSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton switchButton, boolean isChecked) {
				if (isChecked) {
					// Turning the switch on picks the first wheel item by type: 0 restores the
					// saved position, 1 starts at index 6 (the twelve-hour label), and any other
					// type starts at index 1 (the five-minute label).
					if (type == 0) {
						wheelView.setCurrentItem(position);
					} else if (type == 1) {
						wheelView.setCurrentItem(6);
					} else {
						wheelView.setCurrentItem(1);
					}
					wheelLayout.setVisibility(View.VISIBLE);
				} else {
					// Turning the switch off sets index -1, which updateSeconds maps to "-1";
					// defaultValue then stays at -1.
					defaultValue = -1;
					wheelView.setCurrentItem(defaultValue);
					updateSeconds(defaultValue);
					wheelLayout.setVisibility(View.GONE);
				}
			}
		});

		// The empty listener makes the wheel's backdrop clickable, so taps on it are used up there
		// and do not reach the views beneath.
		wheelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		wheelView.setOnSelectChangedListener(new WheelSelectChanged() {
			@Override
			public void onSelectChanged(int selectedItem) {
				position = selectedItem;
				selectedText.setText(options.get(selectedItem));
				updateSeconds(selectedItem);
			}
		});
		
		topBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {

			@Override
			public void onLeftClick(View v) {
				AlertActivity.this.finish();
			}

			@Override
			public void onRightClick(View v) {
				saveAlert();
			}

		});
	}

	// 将选项位置转换为提前提醒的秒数
	private void updateSeconds(int selectedItem) {
		// "-1" is kept for indexes outside 0..7 as well. Each index gives the seconds of its label,
		// as CreateEvent reads them back, for example index 1 maps to 300 seconds and index 6 to 43200.
		seconds = "-1";
		switch (selectedItem) {
		// Receives the -1 passed in when the switch is turned off.
		case -1:
			seconds = "-1";
			break;
		case 0:
			seconds = "0";
			break;
		case 1:
			seconds = "300";
			break;
		case 2:
			seconds = "900";
			break;
		case 3:
			seconds = "1800";
			break;
		case 4:
			seconds = "3600";
			break;
		case 5:
			seconds = "7200";
			break;
		case 6:
			seconds = "43200";
			break;
		case 7:
			seconds = "86400";
			break;
		default:
			break;
		}
	}

	private void saveAlert() {
		// The request and both listeners are given this activity. The reply is parsed as Model,
		// and the request runs on Volley's normal queue rather than the async task pool the other
		// screens use.
		AlertRequest request = new AlertRequest(this, UrlBuilder.getProcessUrl(this), Model.class,
				new AlertResponseListener(this), new AlertErrorListener(this));
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
	}
}
