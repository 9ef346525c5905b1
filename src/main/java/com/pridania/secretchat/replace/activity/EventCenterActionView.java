package com.pridania.secretchat.replace.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventALL;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.AvatarImageView;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.XListView;

import java.util.Date;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public final class EventCenterActionView implements LoadMoreListener {
	private ImageView coverImage;
	private LinearLayout background;
	private RelativeLayout container;
	private AvatarImageView avatar;
	private TextView nameText, titleText, addressText, zoneText, startText, endText, joinText;
	private XListView listView;
	Handler handler;
	List<EventModel> events;
	List<EventModel> cachedEvents;
	int pageIndex;
	boolean hasMore;
	Context context;
	long lastRefreshTime;
	String userId;
	boolean isRefreshing;
	
	public final void refreshTop() {
		cachedEvents = ContactDao.queryLatestEvents(DatabaseManager.getInstance().getDatabase(), userId, DeviceUtil.getDeviceId());
		//从数据库获取最近一条活动
		bindEvents(cachedEvents);
		coverImage.setOnClickListener(new RefreshClickListener(this));
		joinText.setOnClickListener(new DetailClickListener(this));

	}

	public final void bindEvents(List<EventModel> models) {
		if (models != null) {
			if (models.size() == 1) {
				container.setVisibility(View.VISIBLE);
				background.setBackgroundResource(R.drawable.event_center_background_one);
			} else if (models.size() == 2) {
				container.setVisibility(View.VISIBLE);
				background.setBackgroundResource(R.drawable.event_center_background_two);
			} else if (models.size() == 0) {
				container.setVisibility(View.GONE);
				return;
			} else {
				container.setVisibility(View.VISIBLE);
				background.setBackgroundResource(R.drawable.event_center_background_other);
			}

			ImageView avatarCover = avatar;
			String url = models.get(0).getIcon();
			avatarCover.setTag(url);
			EventImageLoadCallback callback = new EventImageLoadCallback(this, avatarCover);
			AsyncTaskLoaderImage.getInstance(context).loadAsync(url, url, callback);
			nameText.setText(models.get(0).getNickname());
			titleText.setText(models.get(0).getTitle());
			addressText.setText(models.get(0).getAddress());
			zoneText.setText(models.get(0).getTimeZoon() + context.getResources().getString(R.string.tri));
			startText.setText(context.getResources().getString(R.string.event_item_start_time) + " : "
					+ DateUtil.formatTime(Long.parseLong(models.get(0).getTime_start())));
			endText.setText(context.getResources().getString(R.string.event_item_end_time) + " : "
					+ DateUtil.formatTime(Long.parseLong(models.get(0).getEnd_time())));
		} else {
			container.setVisibility(View.GONE);
		}
	}
	
	private void requestEvents(String timeStamp, int pastFuture, String from) {
		RequestQueue queue = VolleyManager.getIntance(context).getNormalQueue();
		hasMore = false;
		EventListRequest request = new EventListRequest(this, UrlBuilder.getEventListUrl(context), EventALL.class, new EventListSuccessListener(
				this, from, queue), new EventListErrorListener(this, from, queue), 10, timeStamp, pastFuture);
		request.setTag("android_event_comment_mynew");
		queue.add(request);
	}

	// lets the request listeners allow the next request
	static boolean markHasMore(EventCenterActionView view) {
		view.hasMore = true;
		return true;
	}

	// reloads the event list on the worker threads
	static void loadEventsAsync(EventCenterActionView view) {
		ThreadManager.getInstance().getExecutor().execute(new LoadMoreEventsTask(view));
	}

	@Override
	public final void onLoadMore() {
		if (hasMore) {
			if (events != null && events.size() > 0) {
				requestEvents(String.valueOf(Long.parseLong(events.get(events.size() - 1).getTime_beijing_start()) + 1), 1, "more");
			} else {
				requestEvents("" + new Date().getTime(), 1, "more");
			}
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public final void onRefresh() {
		if (hasMore) {
			if (events != null && events.size() > 0) {
				requestEvents(String.valueOf(Long.parseLong(events.get(0).getTime_beijing_start()) - 1), 0, "refresh");
			} else {
				requestEvents("" + new Date().getTime(), 0, "refresh");
			}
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
	static void notifyRefreshFinished(EventCenterActionView view, int type) {
		view.finishRefresh(type);
	}
}
