/*
 * Lists dynamic message entries read from the message database for the current client and device
 * mode. Each map value becomes one row of MsgAdapter, and the top bar and row listeners are
 * attached in initWidgetActions.
 */
package com.pridania.secretchat.ui;

import android.os.Handler;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamiListMsgModel;
import com.pridania.secretchat.ui.adapter.MsgAdapter;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicMsgActivity extends BaseReciveActivity {

	private TopBarTitleView titleBar;
	private ListView listView;

	// 适配器
	MsgAdapter adapter;

	List<DynamiListMsgModel> msgList = new ArrayList<DynamiListMsgModel>();

	Handler handler = new Handler();

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_dynamicmsg);
		titleBar = (TopBarTitleView) findViewById(R.id.msg_topbar);
		listView = (ListView) findViewById(R.id.msg_listview);
		titleBar.setRightImageResource(R.drawable.icon_creatgroup);
		titleBar.setRightText(getResources().getString(R.string.dynamic));
		titleBar.setTitle(getResources().getString(R.string.clear));
		adapter = new MsgAdapter(this);

		listView.setAdapter(adapter);
		// The query is keyed by clientId and the device mode from DeviceUtil.
		Map<String, DynamiListMsgModel> map = ContactDao.queryDynamicMsgMap(
				DatabaseManager.getInstance().getMessageDatabase(), clientId,
				DeviceUtil.getMode());
		// Row order follows the map's key iteration order. A null key makes toString throw, and
		// that entry is skipped by the catch.
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			try {
				String key = iter.next().toString();
				msgList.add(map.get(key));
			} catch (Exception e) {
				continue;
			}
		}
		// Writes the whole list as JSON to the debug log.
		LogUtil.debug("========>" + new Gson().toJson(msgList));

		adapter.setData(msgList);

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		titleBar.setOnTopBarClickListener(new MsgBackListener(this));
		adapter.setOnItemListener(new MsgItemListener(this));

	}

}
