package com.pridania.secretchat.replace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.replace.adapter.DynamicListAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public final class DynamicActionView implements LoadMoreListener {
	List<DynamicDetailModel> dynamics;
	String userId;
	Context context;
	DynamicListAdapter adapter;
    LinearLayout emptyLayout;
	Handler handler;
	long lastRefreshTime;
	UserInfoModel userInfo;
	boolean isLoadingMore;
	public final List<DynamicDetailModel> filterVisible(List<DynamicDetailModel> models) {
		List<DynamicDetailModel> filterModels = new ArrayList<DynamicDetailModel>();
		for (int i = 0; i < models.size(); i++) {
			String contact = ContactDao.queryContactFlag(DatabaseManager.getInstance().getDatabase(), userId, models.get(i).getUserId());
			if (contact.endsWith(DeviceUtil.getDeviceId())) {
				filterModels.add(models.get(i));
			}
		}
		return filterModels;
	}
	
	public final void refreshTop() {
		DeviceUtil.saveFlag(context, false, "all");
		Intent intent_refresh = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent_refresh.putExtra("mqtt_broadcast_pridania_push_type_key", 225);
		context.sendBroadcast(intent_refresh);
		//获取最新的动态列表
		String dynamicId = "", currentTime = "";
		if (dynamics.size() > 0) {
			dynamicId = dynamics.get(0).getId();
			currentTime = dynamics.get(0).getDate();
		}
		// 获取动态列表
		requestDynamicList(true, dynamicId, "0", currentTime);
	}
	
	private void requestDynamicList(final boolean isTop, String dynamicId, String type, String loadTime){
		new StringBuilder("=======================getDynamicList===>+isTop==>").append(isTop).append("====id==").append(dynamicId);
		DebugLog.print();
		DynamicListRequest dynamicRequest = new DynamicListRequest(this, ApiUrls.MONEY + "/dynamic/list",
				DynamicDetailRequestModel.class, new DynamicListSuccessListener(this, isTop), new DynamicListErrorListener(this, isTop),
				dynamicId, type, loadTime);
		VolleyManager.getIntance(context).getNormalQueue().add(dynamicRequest);
	}

	@Override
	public final void onLoadMore() {
		if (isLoadingMore) {
			isLoadingMore = false;
			if (dynamics.size() > 0) {
				// 获取动态列表
				requestDynamicList(false, dynamics.get(dynamics.size() - 1).getId(), "1", dynamics.get(dynamics.size() - 1).getDate());
			} else {
				finishRefresh(1);
				isLoadingMore = true;
			}
		} else {
			finishRefresh(1);
		}
	}

	@Override
	public final void onRefresh() {
		if (isLoadingMore) {
			isLoadingMore = false;
			refreshTop();
		} else {
			finishRefresh(0);
		}
	}

	// type 0 ends a pull to refresh, any other type ends a load more
	private void finishRefresh(int type) {
		if (type == 0) {
			listView.stopRefresh();
			listView.setHeaderText(DateUtil.formatRefreshTime(lastRefreshTime));
			lastRefreshTime = System.currentTimeMillis();
		} else {
			listView.stopLoadMore();
		}
	}

	// lets the request listeners end the refresh or load more
	static void notifyRefreshFinished(DynamicActionView view, int type) {
		view.finishRefresh(type);
	}
	
	XListView listView;
}
