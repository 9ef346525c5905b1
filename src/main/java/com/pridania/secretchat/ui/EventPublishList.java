/*
 * Shows a list of events through EventPublishAdapter and can resend one event to a set of friends.
 * The list loads on the shared executor once the adapter is set, and an empty-state image and text
 * appear while it has no rows. A broadcast receiver, registered in initData and unregistered in
 * onDestroy, passes progress values to the adapter and reload requests to refreshEvents.
 * republishEvent writes a copy of the event, its invitees and its attachments to the local
 * database, then starts a background thread to send it, using an attachment task when there are
 * any attachments.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.EventUser;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.PlaceholderView;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class EventPublishList extends BaseReciveActivity {
	TextView publishButton;
	TextView hintView;
	ListView listView;
	EventPublishAdapter adapter;
	private TopBarTitleView titleBar;
	PlaceholderView placeholderView;
	List<EventModel> events = new ArrayList<EventModel>();
	
	/**
	 * Created together with the activity and holding it, so pushes can reach its adapter.
	 */
	private EventPublishListMQTTBroadcastReceiver receiver = new EventPublishListMQTTBroadcastReceiver(this);
	
	Handler handler = new Handler();

	// Copies the event for the given friends, stores it with its invitees and attachments, then publishes it in the background.
	static void republishEvent(EventPublishList activity, EventModel event, List attachments, String friendIds) {
		// Attachment index, used only by the attachment loop further down.
		int i = 0;
		EventModel newEvent = new EventModel();
		// The copy keeps the original event id and old id, so the invitee, file and attachment
		// rows cleared below belong to that same event.
		newEvent.setEvent_id(event.getEvent_id());
		newEvent.setOldId(event.getOldId());
		newEvent.setTitle(event.getTitle());
		newEvent.setContent(event.getContent());
		newEvent.setStart_time(event.getTime_start());
		newEvent.setEnd_time(event.getEnd_time());
		newEvent.setFriendid(friendIds);
		newEvent.setAddress(event.getAddress());
		newEvent.setIsalert(event.getIsalert());
		newEvent.setAlertEventTime(event.getAlertEventTime());
		// Creation time becomes the current time in milliseconds; event state, my_state and the
		// Beijing start time are reset rather than copied.
		newEvent.setCreateEventTime("" + System.currentTimeMillis());
		newEvent.setTimeZoon(event.getTimeZoon());
		// Creator, nickname and icon come from this activity's clientId and myInfoModel, not from
		// the source event.
		newEvent.setCreateuserid(activity.clientId);
		newEvent.setInvitetitle(event.getInvitetitle());
		newEvent.setEvent_state("0");
		newEvent.setMy_state("");
		newEvent.setType(event.getType());
		newEvent.setTime_beijing_start("");
		newEvent.setTime_GMT(event.getTime_GMT());
		String nickName = activity.myInfoModel.getNickName();
		newEvent.setNickname(nickName);
		newEvent.setNickName(nickName);
		newEvent.setIcon(activity.myInfoModel.getIcon());
		ContactDao.saveEvent(DatabaseManager.getInstance().getWritableDb(), activity.clientId, newEvent, "", newEvent.getType());
		// friendIds is comma-separated, so "12,34" yields two invitees; clearEventUsers runs
		// before the loop saves each one.
		String[] ids = friendIds.split(",");
		ContactDao.clearEventUsers(DatabaseManager.getInstance().getWritableDb(), activity.clientId, newEvent.getEvent_id());
		for(int j=0; j<ids.length; j++){
			EventUser user = new EventUser();
			// Each invitee's icon and nickname come from the locally stored contact with that id,
			// while the alert time and alert flag copy the source event's.
			ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadableDb(), ids[j]);
			user.setIcon(contact.getIcon());
			user.setUser_nickname(contact.getNickName());
			user.setUser_id(ids[j]);
			user.setAlertTime(event.getAlertEventTime());
			user.setIsUserSet(event.getIsalert());
			user.setStatus("");
			user.setEventid(newEvent.getEvent_id());
			ContactDao.saveEventUser(DatabaseManager.getInstance().getWritableDb(), activity.clientId, user, newEvent.getEvent_id());
		}
		// Stored files and attachments for the event are cleared whether or not new ones are
		// given.
		ContactDao.clearEventFiles(DatabaseManager.getInstance().getWritableDb(), activity.clientId, newEvent.getEvent_id());
		ContactDao.clearEventAttachments(DatabaseManager.getInstance().getWritableDb(), activity.clientId, newEvent.getEvent_id());
		if(attachments != null && attachments.size() > 0){
			// hasAttachments records which publishing path the latest republish took.
			activity.hasAttachments = true;
			for(; i<attachments.size(); i++){
				// A local file is saved by its path and a network file by its server file id.
				if(!((FuJianModel) attachments.get(i)).isNet()){
					ContactDao.saveEventFile(DatabaseManager.getInstance().getWritableDb(), activity.clientId, newEvent.getEvent_id(), ((FuJianModel) attachments.get(i)).getPath());
				}
				else{
					ContactDao.saveEventFile(DatabaseManager.getInstance().getWritableDb(), activity.clientId, newEvent.getEvent_id(), ((FuJianModel) attachments.get(i)).getFile_id());
				}
				ContactDao.saveEventAttachment(DatabaseManager.getInstance().getWritableDb(), (FuJianModel) attachments.get(i), activity.clientId, newEvent.getEvent_id());
			}
			// The thread starts only after every database write above has finished.
			new Thread(new PublishAttachmentEventTask(activity, newEvent)).start();
		}
		else{
			activity.hasAttachments = false;
			new Thread(new PublishEventTask(activity, newEvent)).start();
		}
	}

	/**
	 * Queues RefreshPublishListTask on the shared executor; the receiver calls it for push type
	 * 2928.
	 */
	static void refreshEvents(EventPublishList activity) {
		ThreadManager.getInstance().getExecutor().execute(new RefreshPublishListTask(activity));
	}

	@Override
	protected void initData() {
		super.initData();
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// From Android 13 an export flag must be given, and RECEIVER_NOT_EXPORTED keeps other apps
		// from sending to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	boolean hasAttachments = false;
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.event_publish_list);
		titleBar = (TopBarTitleView) findViewById(R.id.title_bar);
		titleBar.setLeftImageResource(R.drawable.topbar_left_selector);
		titleBar.setTitle(getResources().getString(R.string.event_fabudanwei));
		listView = (ListView)findViewById(R.id.event_publish_list_list);
		View emptyView = View.inflate(this, R.layout.empty_view, null);
		ImageView nullImageView = (ImageView) emptyView.findViewById(R.id.nullImageView);
		nullImageView.setImageResource(R.drawable.publish_null_background);
		TextView textView = (TextView) emptyView
				.findViewById(R.id.nullTextDescription);
		textView.setText(getResources().getString(R.string.event_nobiannidio));

		// The empty view covers the whole content, and the ListView shows it only while the
		// adapter has no rows.
		addContentView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		listView.setEmptyView(emptyView);
		publishButton = (TextView) findViewById(R.id.event_publish_list_button);
		hintView = (TextView)findViewById(R.id.event_publish_list_hint);
		adapter = new EventPublishAdapter(this, this, TAG, clientId);
		listView.setAdapter(adapter);
		// The first load starts only after the adapter is attached to the list.
		ThreadManager.getInstance().getExecutor().execute(new LoadPublishListTask(this));
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		publishButton.setOnClickListener(new PublishButtonClickListener(this));
		listView.setOnItemClickListener(new PublishItemClickListener(this));
    	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
}
