/*
 * Shows EventReturnBackModel rows through ReturnBackAdapter, with an empty-state view when there
 * are none. On every resume the four working lists are cleared and LoadReturnBackTask refills them
 * on the shared executor. loadEventItem queues a Volley request for one event's details, and its
 * listener receives the event id and the TextView to fill. processReturnBack hands one model to
 * ProcessReturnBackTask on the same executor.
 */
package com.pridania.secretchat.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.model.EventReturnBackModel;
import com.pridania.secretchat.service.model.UserComment;
import com.pridania.secretchat.service.model.UserStates;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class EventReturnBackActivity extends BaseReciveActivity {
	private ListView listView;
	ReturnBackAdapter adapter;
	ReturnBackDetailAdapter eventAdapter;
	private TopBarTitleView titleBar;
	List<String> pendingIds = new ArrayList<String>();
	List<UserComment> comments = new ArrayList<UserComment>();
	List<UserStates> userStates = new ArrayList<UserStates>();
	List<EventReturnBackModel> returnBackEvents = new ArrayList<EventReturnBackModel>();
	Handler handler = new Handler();
	String eventId = "";
	String eventTitle = "";

	/**
	 * Takes the activity explicitly; the listener receives eventId and textView, and failures go
	 * to EventItemErrorListener.
	 */
	static void loadEventItem(EventReturnBackActivity activity, String eventId, TextView textView) {
		EventItemRequest req = new EventItemRequest(activity, UrlBuilder.getServerUrl(activity), EventItem.class, new EventItemListener(activity, eventId, textView), new EventItemErrorListener(activity), eventId);
		VolleyManager.getIntance(activity).getNormalQueue().add(req);
	}

	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.event_return_back_activity);
		titleBar = (TopBarTitleView) super.findViewById(R.id.title_bar);
		listView = (ListView) this.findViewById(R.id.event_return_back_list_view);
		View emptyView = View.inflate(this, R.layout.empty_view, null);
		ImageView nullImageView = (ImageView) emptyView.findViewById(R.id.nullImageView);
		nullImageView.setImageResource(R.drawable.activity_null_background);
		TextView textView = (TextView) emptyView
				.findViewById(R.id.nullTextDescription);
		textView.setText(getResources().getString(R.string.event_nohuedgonte_invitee));

		addContentView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		listView.setEmptyView(emptyView);
		titleBar.setTitle(super.getResources().getString(R.string.event_yijinuo_title));
		titleBar.setLeftImageResource(R.drawable.topbar_left_selector);
		titleBar.setLeftTextView(super.getResources().getString(R.string.event_houteng));
		adapter = new ReturnBackAdapter(this, this, TAG, clientId);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		titleBar.setOnTopBarClickListener(new ReturnBackTopBarListener(this));
		listView.setOnItemClickListener(new ReturnBackItemClickListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the task starts, so a reload after returning to this screen does not
		// append to rows from the previous load.
		pendingIds.clear();
		comments.clear();
		userStates.clear();
		returnBackEvents.clear();
		ThreadManager.getInstance().getExecutor().execute(new LoadReturnBackTask(this));
	}
	/**
	 * Each call starts a separate task on the shared executor for the given model.
	 */
	public final void processReturnBack(EventReturnBackModel eventReturnBackModel){
		ThreadManager.getInstance().getExecutor().execute(new ProcessReturnBackTask(this, eventReturnBackModel));
	}	
}
