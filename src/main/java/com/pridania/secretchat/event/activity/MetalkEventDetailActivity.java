/*
 * Shows one scheduled event with its details, comments and invitees. From this screen the user can
 * comment, reply, answer the invitation, set a reminder, navigate to the address or open a group
 * chat for the event. initData reads the event and an entry mode from the intent. initView builds
 * the list with two header views and an empty-state footer, then refreshEventView fills the
 * headers and starts loading comments and attendees; with no event passed in, it reads the event
 * from the local database and then fetches it by id. Network callbacks write into the shared
 * comments and attendees lists, push whichever matches currentTab into the adapter, and announce
 * changes to other screens with an app-wide broadcast.
 */
package com.pridania.secretchat.event.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.GroupEventRequestModel;
import com.pridania.secretchat.beans.contact.news.resp.AddNewMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.event.AddEventCommentResponse;
import com.pridania.secretchat.beans.event.CommodModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.event.EventUserModel;
import com.pridania.secretchat.beans.event.GetEventCommentListResponse;
import com.pridania.secretchat.beans.event.GetEventUserResponse;
import com.pridania.secretchat.beans.event.getEventInfoModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.view.Comment_botton;
import com.pridania.secretchat.common.view.Comment_botton.EVENTBottomViewInterface;
import com.pridania.secretchat.common.view.MetalkSetRemindDialog;
import com.pridania.secretchat.common.view.MetalkSetRemindDialog.OnSetRemindListener;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog.OnItemClickListener;
import com.pridania.secretchat.common.view.map.MetalkNavListDialog;
import com.pridania.secretchat.event.StarTextSplitter;
import com.pridania.secretchat.event.adapter.EventDetailExpandableListAdapter;
import com.pridania.secretchat.event.adapter.EventDetailExpandableListAdapter.CommentListener;
import com.pridania.secretchat.event.adapter.EventDetailExpandableListAdapter.onDeleteListener;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.EditTextUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.helper.FontScaleHelper;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog.MyDialogInterface;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout.OnPullListener;
import com.pridania.secretchat.metalkview.pulltorefresh.pullableExpandableListview;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.newui.busallmanager.view.TopView.TopBarTitleViewListener;
import com.pridania.secretchat.newui.busallmanager.view.TopView.TwoBarRightListener;
import com.pridania.secretchat.common.activity.MetalkGeMapActivity;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkEventDetailActivity extends MeTalkScreenLockActivity implements MetalkNavListDialog.NavDialogInterface{

    /**
     * The event being shown. It stays null until it arrives through the intent, the local database
     * or loadEventInfo, and most handlers check it before use.
     */
    EventModel event;
    
    TextView zoneNumText,startTimeText,endTimeText,addressText,attachmentText,alertTimeText;
	RelativeLayout addressLayout,attachmentLayout,alertLayout;

	public TextView noDataText;

	MetalkSetRemindDialog remindDialog;

    private MyAlertDialog alertDialog;
    
    
    
    /**
     * Entry mode from the intent's "type" extra. The value "1" opens the screen with the comment
     * box focused and the keyboard up.
     */
    String eventType;
	
    Comment_botton commentBottom;
    EmojiconEditText commentEditText;
    
    pullableExpandableListview eventListView;
    TopView topView;
    View headerView,detailView;
    PullToRefreshLayout pullLayout;
    RelativeLayout inviteLayout,commentLayout,emptyLayout; 
    EventDetailExpandableListAdapter adapter;
    /**
     * Y position of the latest down touch, captured in dispatchTouchEvent before any child view
     * sees the event.
     */
    float touchY;
    
    View headHideLayout;
    RelativeLayout inviteTabLayout,commentTabLayout;
    LinearLayout actionLayout;
    RelativeLayout editCommentLayout;
    ImageView saveButton,deleteButton,ignoreButton;
    
	TextView titleText,detailText;
	TextView zoneNameText;
	TextView commentCountText,commentCountDetailText;
	
	private TextView addressDownText;

	/**
	 * keyboardThreshold is the stored keyboard height plus 100 pixels, set in initData.
	 * scrollOffset is the distance the list touch handler scrolls back when it closes the comment
	 * bar.
	 */
	int keyboardThreshold=0,
		displayHeight = 0,scrollOffset=0;
	
	/**
	 * Default coordinates placed into the second navigation button's route link.
	 */
	double longitude=116.3972282409668,latitude =39.90960456049752;
	/**
	 * Reminder choice as an index from 0 to 8 into the reminder dialog. remindLabelFor and the
	 * dialog callback both update it, so the dialog reopens on the current choice.
	 */
	int remindIndex = 0;
	private boolean hasKeyboardHint=false;

	private RelativeLayout keyLayout;
	private TextView hiddenUserCountText;
	private TextView inviterCountText;
	private boolean keyboardShowing=false;
	/**
	 * Both values are in pixels. keyboardHeight keeps the last measured size above 100, and
	 * lastKeyboardHeight keeps the previous layout's measurement so that only changes are acted
	 * on.
	 */
	private int keyboardHeight=0,lastKeyboardHeight=0;
	
	@Override
	protected void initData() {
		super.initData();
		// myUserId comes from the base activity; copying it here gives ownership checks and
		// request arguments one shared value.
		currentUserId = myUserId;
		keyboardThreshold = SharedPrefsHelper.getValue("keybroad_height",0) + 100;
		displayHeight = PhoneUtil.getDisplayHeight(this);
		// Either extra may be absent, which leaves event null so that refreshEventView falls back
		// to the "eventId" extra.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			eventType = bundle.getString("type");
			event = (EventModel)bundle.getSerializable("eventModel");
		}
    	
    }

	String currentUserId;
	@Override
	protected void initView() {
		super.initView();
		
		// Applied before the layout is inflated so the views pick up the scaled font; finish
		// resets it.
		FontScaleHelper.applyDetailFontSize(this);
		
		setContentView(R.layout.metalk_event_detail_activity);
		
		// Registered here and unregistered in onDestroy. On API 33 and above the receiver is
		// marked not exported, so only this app's broadcasts reach it.
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, intentFilter);
		}
		
		// Mode "1" keeps the keyboard visible from the start, to go with the comment box that
		// refreshEventView opens. Both modes pan the window rather than resizing it.
		if("1".equals(eventType)){
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}else{
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|LayoutParams.SOFT_INPUT_STATE_VISIBLE|LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		}

		alertDialog = new MyAlertDialog(this, R.style.my_dialog);
		commentBottom = (Comment_botton)findViewById(R.id.botton);
		commentEditText = (EmojiconEditText)commentBottom.findViewById(R.id.edit);
		keyLayout = (RelativeLayout)findViewById(R.id.keylaout);
		commentCountText = (TextView)findViewById(R.id.tv_pinglun_num);
		// However the box gains focus, including a reply started from the adapter, this listener
		// raises the keyboard.
		commentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					KeyBoardUtil.showSoftKeyboard(MetalkEventDetailActivity.this);
				}
			}
		});
		
		commentBottom.setVisibility(View.GONE);
		pullLayout = (PullToRefreshLayout) findViewById(R.id.pull_layout);
		eventListView = (pullableExpandableListview) findViewById(R.id.lv_event_detail);
		// Only pull-up is active. It pages in older comments on the comments tab and finishes at
		// once on the invitees tab.
		pullLayout.setPullDownEnable(false);
        pullLayout.setPullUpEnable(true);
        pullLayout.setOnPullListener(new OnPullListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if(currentTab==0) {
					// Paging is keyed by the _id of the last comment held. With no comments yet,
					// the empty id asks for the first page, which loadComments treats as a replace
					// rather than an append.
					loadComments(comments.size()>0 ? comments.get(comments.size()-1)._id : "");
				} else {
					pullLayout.loadMoreFinish(0);
				}
			}
		});
        this.eventListView.initPullable();
        headHideLayout = (LinearLayout) findViewById(R.id.ll_headview_hide);
        hiddenUserCountText = (TextView) findViewById(R.id.tv_user_hiden);
        actionLayout = (LinearLayout) findViewById(R.id.ll_event_caozuo);
        inviteTabLayout = (RelativeLayout) findViewById(R.id.rl_yaoqing_hide);
        commentTabLayout = (RelativeLayout) findViewById(R.id.rl_pinglun_hide);
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle(getResources().getString(R.string.details));
        topView.setLeftImage(2);
        topView.setRightTwoImage(R.drawable.metalk_event_group_chat);
        
        editCommentLayout = (RelativeLayout)findViewById(R.id.rl_edit_pinglun);
        saveButton = (ImageView) findViewById(R.id.rl_edit_save);
        deleteButton = (ImageView) findViewById(R.id.rl_edit_delete);
        ignoreButton = (ImageView) findViewById(R.id.rl_edit_ignore);
        // The detail view and this tab header are added as list headers in that order, so list
        // position 0 is the detail view and position 1 is the tab header. refreshEventView and the
        // scroll listener rely on position 1.
        headerView = LayoutInflater.from(this).inflate(R.layout.metalk_event_detail_header_view, null);
        commentCountDetailText = (TextView)headerView.findViewById(R.id.tv_comment_num_detail);
        detailView = LayoutInflater.from(this).inflate(R.layout.metalk_event_detail_view, null);
        dividerView = detailView.findViewById(R.id.v_line);
        titleText = (TextView)detailView.findViewById(R.id.tv_event_title);
        detailText = (TextView)detailView.findViewById(R.id.tv_event_detail);
        zoneNameText = (TextView)detailView.findViewById(R.id.tv_time_zoom_name);
        zoneNumText = (TextView)detailView.findViewById(R.id.tv_time_zoom_num);
        startTimeText = (TextView)detailView.findViewById(R.id.tv_start_time);
        endTimeText = (TextView)detailView.findViewById(R.id.tv_end_time);
        addressText = (TextView)detailView.findViewById(R.id.tv_event_address);
        addressDownText = (TextView)detailView.findViewById(R.id.tv_event_address_down);
        attachmentText = (TextView)detailView.findViewById(R.id.tv_event_fujian);
        alertTimeText = (TextView)detailView.findViewById(R.id.tv_event_tixing);
        addressLayout = (RelativeLayout)detailView.findViewById(R.id.rl_event_address);
        attachmentLayout = (RelativeLayout)detailView.findViewById(R.id.rl_event_fujian);
        alertLayout = (RelativeLayout)detailView.findViewById(R.id.rl_event_tixing);
        
        View view = View.inflate(this, R.layout.layout_dynamic_detail_no_data, null);
        emptyLayout = (RelativeLayout)view.findViewById(R.id.rl_empty_layout);
        noDataText = (TextView)view.findViewById(R.id.tv_nodata); 
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        // The empty footer is sized to the screen height minus 159 dp converted to pixels, minus
        // the status bar. For example, 1920 px at density 3 with a 72 px status bar gives 1920 -
        // 477 - 72 = 1371 px.
        int height = (int) (PhoneUtil.getDisplayHeight(this)- 53*3*PhoneUtil.getDisplayDensity(this) - PhoneUtil.getStutasHeight(this));
        params.width = LayoutParams.MATCH_PARENT;
        params.height = height;
        
        emptyLayout.setLayoutParams(params);
        eventListView.addFooterView(view);
        
        commentLayout = (RelativeLayout)headerView.findViewById(R.id.rl_pinglun);
        inviteLayout = (RelativeLayout)headerView.findViewById(R.id.rl_yaoqing);  
        inviterCountText = (TextView) headerView.findViewById(R.id.tv_yaoqingren);
        eventListView.addHeaderView(detailView);
        eventListView.addHeaderView(headerView);
        // The comments tab starts selected in both its in-list copy and its pinned copy, matching
        // currentTab 0.
        commentLayout.setSelected(true);
        commentTabLayout.setSelected(true);
        inviteTabLayout.setSelected(false);
        // The adapter gets the organiser's user id, or an empty id when no event has arrived yet.
        // refreshEventView sets it again once the event is known.
        adapter = new EventDetailExpandableListAdapter(this,eventListView,event != null ? event.userId : "");
        refreshEventView();
	}
	
	/**
	 * Bottom sheet with three actions by index. Index 0 opens the create screen in mode 2 with the
	 * event and attendees, index 1 opens it in mode 1 with the same data, and index 2 asks for
	 * confirmation before deleteEvent runs.
	 */
	private void showActionMenu(View v) {
		List<ItemModel> list = new ArrayList<ItemModel>();
		list.add(new ItemModel(R.string.edit_event,0));
		list.add(new ItemModel(R.string.duplicate_event,1));
		list.add(new ItemModel(R.string.delete_event,2));
		BaseBottomDialog sheetDialog = new BaseBottomDialog(this, R.style.my_dialog, list);
		sheetDialog.show();
		sheetDialog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick3(View v, int index) {
				if (index == 0) {
					Intent intent = new Intent(MetalkEventDetailActivity.this,MetalkCreateEventActivity.class);
		        	Bundle bundle = new Bundle();
					bundle.putInt("type", 2);
					bundle.putSerializable("model", event);
					// Whatever attendees have been loaded so far is what the create screen
					// receives.
					bundle.putSerializable("userlist", (Serializable)attendees);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (index == 1) {
					Intent intent = new Intent(MetalkEventDetailActivity.this,MetalkCreateEventActivity.class);
		        	Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putSerializable("model", event);
					bundle.putSerializable("userlist", (Serializable)attendees);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (index == 2) {
					alertDialog.showMessage(
							getResources().getString(R.string.sync_tip_title),
							getResources().getString(R.string.do_you_want_to_delete_the_event), false, false);
					alertDialog.setDialogListener(new MyDialogInterface() {
						@Override
						public void onClick(int which) {
							// which == 1 is the confirming button; any other answer leaves the
							// event in place.
							if (which == 1) {
								deleteEvent();
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = ev.getY();
			LogUtil.e("==========="+touchY);
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// Maps an alert offset in seconds to its label and remembers the matching dialog index
	public String remindLabelFor(String duration){
		String result;
		// Matching is by exact string, and an empty offset means no reminder (index 0). Example:
		// "900" returns the 15-minutes-before label and sets remindIndex to 3.
		if (TextUtils.equals("", duration)) {
			result = getResources().getString(R.string.close);
			remindIndex = 0;
		}else if (TextUtils.equals("0", duration)) {
			result = getResources().getString(R.string.at_time_of_event);
			remindIndex = 1;
		}else if (TextUtils.equals("300", duration)) {
			result = getResources().getString(R.string.mins_5_before);
			remindIndex = 2;
		}else if (TextUtils.equals("900", duration)) {
			result = getResources().getString(R.string.mins_15_before);
			remindIndex = 3;
		}else if (TextUtils.equals("1800", duration)) {
			result = getResources().getString(R.string.mins_30_before);
			remindIndex = 4;
		}else if (TextUtils.equals("3600", duration)) {
			result = getResources().getString(R.string.hour_1_before);
			remindIndex = 5;
		}else if (TextUtils.equals("7200", duration)) {
			result = getResources().getString(R.string.hour_2_before);
			remindIndex = 6;
		}else if (TextUtils.equals("43200", duration)) {
			result = getResources().getString(R.string.hour_12_before);
			remindIndex = 7;
		}else if (TextUtils.equals("86400", duration)) {
			result = getResources().getString(R.string.day_1_before);
			remindIndex = 8;
		}else {
			result = getResources().getString(R.string.close);
		}
		return result;
	}

	/**
	 * Fills every header view from event and starts both list loads. When event is null, it
	 * instead looks the event up by the intent's "eventId", first in the local database and then
	 * from the server.
	 */
	public void refreshEventView(){
		if(event != null){
			// Comments and attendees load in parallel; each callback updates the adapter only if
			// its own tab is current.
			loadComments("");
			loadEventUsers(0,event.eventId);
			
			adapter.setCurrentUserId(event.userId);
			inviteLayout.setSelected(false);
			eventListView.setAdapter(adapter);
			
			if("1".equals(eventType)){
				// Position 1 is the tab header, so the detail view scrolls out of sight and the
				// comment bar replaces the action bar.
				eventListView.setSelection(1);
				actionLayout.setVisibility(View.GONE);
				commentBottom.setVisibility(View.VISIBLE);
				commentEditText.performClick();
				commentEditText.setFocusable(true);
				commentEditText.setFocusableInTouchMode(true);
				commentEditText.requestFocus();
				KeyBoardUtil.showSoftKeyboard(MetalkEventDetailActivity.this);
			}else{
				KeyBoardUtil.hideSoftKeyboard(this);
			}
			
			// Only the organiser, whose userId matches the current user, gets the extra right-hand
			// top-bar image.
			if(event.userId.equals(currentUserId)){
				topView.setRightOneImage(R.drawable.metalk_create_event_new);
			}
			
			titleText.setText(event.title);
			zoneNameText.setText(event.zone);
			zoneNumText.setText("(GMT"+event.zoneNumber+")");
			startTimeText.setText(event.startTimeString);
			endTimeText.setText(event.endTimeString);
			// StarTextSplitter splits the address. The false segment goes on the main line, and
			// the true segment, when non-empty, goes on a second line that is otherwise hidden.
			addressText.setText(StarTextSplitter.pickSegment(event.address,false));
			
			String segment = StarTextSplitter.pickSegment(event.address,true);
			if(!TextUtils.isEmpty(segment)){
				addressDownText.setVisibility(View.VISIBLE);
				addressDownText.setText(segment);
			}else{
				addressDownText.setVisibility(View.GONE);
			}
			
			alertTimeText.setText(remindLabelFor(event.alertTime));
			if(event.attachment!=null && event.attachment.size()>0){
				attachmentLayout.setVisibility(View.VISIBLE);
				// Example: with three attachments the text is the total label, then 3, then the
				// attachments label.
				attachmentText.setText(getResources().getString(R.string.total)+event.attachment.size()+getResources().getString(R.string.detail_attachments));
			}else{
				attachmentLayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(event.content)) {
				dividerView.setVisibility(View.VISIBLE);
				detailText.setVisibility(View.VISIBLE);
				EmoticonTextHelper.setEmoticonText(this, detailText,event.content);
			}else{
				dividerView.setVisibility(View.GONE);
				detailText.setVisibility(View.GONE);
			}
			
			// startTime and endTime are parsed as millisecond timestamps and compared against the
			// clock; a value that is not a number makes parseLong throw here.
			long nowTime=System.currentTimeMillis();
			// Response buttons follow the time. After the end, or during the event, save and
			// delete are hidden. Before the start, the organiser sees none of the three buttons,
			// and anyone else sees save and delete but not ignore.
			if (nowTime>=Long.parseLong(event.endTime)) {
				saveButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}else if (Long.parseLong(event.startTime)<=nowTime && nowTime<=Long.parseLong(event.endTime)) {
				saveButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}else if (currentUserId.equals(event.userId)) {
				saveButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				ignoreButton.setVisibility(View.GONE);
			}else {
				ignoreButton.setVisibility(View.GONE);
			}
			// The stored response disables its button so it cannot be sent twice: "1" for save,
			// "2" for delete, "4" for ignore.
			if ("1".equals(event.eventStatus)) {
				saveButton.setEnabled(false);
			}else if ("2".equals(event.eventStatus)) {
				deleteButton.setEnabled(false);
			}else if ("4".equals(event.eventStatus)) {
				ignoreButton.setEnabled(false);
			}
		} else {
			final String eventId=getIntent().getStringExtra("eventId");
			if (eventId!=null) {
				// The database read runs on the shared pool; everything that touches views or
				// starts a request is posted back through uiHandler.
				ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
					public void run() {
						EventModel eventModel=MetalkDbDao.getEvent(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, eventId);
						if (eventModel!=null) {
							event=eventModel;
							// views may only be touched on the main thread
							uiHandler.post(new Runnable() {
								public void run() {
									refreshEventView();
								}
							});
						}
						// Posted whether or not a local copy was found, so the server copy
						// replaces the local one once loadEventInfo succeeds.
						uiHandler.post(new Runnable() {
							public void run() {
								loadEventInfo(eventId);
							}
						});
					}
				});
			}
			
		}
	}
	
	/**
	 * pageIndex remembers the start index of the attendee request in flight, so onNext knows
	 * whether to replace the list or append to it.
	 */
	int pageTag = 0,pageIndex = 0;
	View dividerView;
	/**
	 * Requests attendees from startIndex. Each successful response rewrites both accepted/total
	 * counters and, on the invitees tab, the adapter contents.
	 */
	public void loadEventUsers(int startIndex,String eventId){
		pageIndex = startIndex;
		APIService.getEventUser(new Observer<GetEventUserResponse>() {
			@Override
			public void onCompleted() {
				dismissDialog();
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				pullLayout.loadMoreFinish(0);
			}

			@Override
			public void onNext(GetEventUserResponse model) {
				dismissDialog();
				pullLayout.loadMoreFinish(0);
				if(model.code==200){
					// Counts the organiser plus every other user whose status is "1". Example:
					// five users where the organiser and two others have "1" shows "3/5".
					int acounUser=0;
					for (int i = 0; i < model.data.size(); i++) {
						if (event.userId.equals(model.data.get(i).getUserId())) {
							acounUser++;
						}else if ("1".equals(model.data.get(i).eventStatus)) {
							acounUser++;
						}
					}
					inviterCountText.setText(acounUser+"/"+model.data.size());
					hiddenUserCountText.setText(acounUser+"/"+model.data.size());
					LogUtil.e("获取参与人========="+model.data);
					// A first page replaces the list; later pages append to it.
					if(pageIndex==0){
						attendees.clear();
					}
					attendees.addAll(model.data);
					if(currentTab==1) {
						adapter.setInvitedUsers(attendees);
					}
				}else{
					toast(model);
				}
			}
		}, startIndex +"", eventId, currentUserId);
	}
	
	/**
	 * Sends the chosen offset in seconds. On code 200 it shows label and broadcasts
	 * REFRESHEVENTALERTTIME with the event id and offset, so other screens can update their copy.
	 */
	public void updateAlertTime(final String duration,final String label){
		showDialog();
		APIService.modifyAlertTime(new Observer<BaseModel>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				toast(getResources().getString(R.string.conect_fail));
			}

			@Override
			public void onNext(BaseModel model) {
				dismissDialog();
				if(model.code == 200){
					alertTimeText.setText(label);
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key_new",BroadCastConstant.REFRESHEVENTALERTTIME);
					intent.putExtra("eventId", event.eventId);
					intent.putExtra("alertime", duration);
					MeTalkApplication.getInstance().sendBroadcast(intent);
				} else { 
					toast(getResources().getString(R.string.conect_fail));
				}
			}
		}, event.eventId, myUserId, duration);
	}

	/**
	 * Adds userid to group gid and opens that group's chat on success. Code 325 shows the
	 * wait_create_check string instead.
	 */
	public void addGroupMembers(String gid,String userid,String groupName){
		GroupService.addNewMembers(gid, userid, "",new Observer<AddNewMembersRespBean>(){

			@Override
			public void onCompleted() {
				dismissDialog();
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				toast(getResources().getString(R.string.conect_fail));
			}

			@Override
			public void onNext(AddNewMembersRespBean addNewMembersRespBean) {
				dismissDialog();
				if (addNewMembersRespBean!=null && addNewMembersRespBean.isSuccessful()) {
					openGroupChat(groupName, gid);
				}else if(addNewMembersRespBean!=null && addNewMembersRespBean.code == 325){
					toast(getResources().getString(R.string.wait_create_check));
				} else {
					toast(addNewMembersRespBean);
				}
			}
		});
	}

	/**
	 * childIndex -1 marks a top-level comment at groupIndex; any other value is a reply inside
	 * that comment's subComment list. The local list changes only after the server returns 200,
	 * with no reload.
	 */
	public void deleteComment(String userId,String eventId,String commentId,String replyId,final int childIndex,final int groupIndex){
		APIService.delEventComment(new Observer<BaseModel>(){
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(BaseModel model) {
				dismissDialog();
				if(model.code == 200){
					if(childIndex == -1){
						comments.remove(groupIndex);
					}else{
						comments.get(groupIndex).subComment.remove(childIndex);
					}
					if(currentTab == 0) {
						adapter.setComments(comments);
					}
					
				} else {
					toast(model);
				}
			}
			
		}, userId, eventId, commentId, replyId);
	}
	
	MetalkNavListDialog navDialog = null;
	/**
	 * The dialog is built only when none is held. navDialog goes back to null when a button is
	 * used or when the dialog reports through onClick(int), so the next tap builds a fresh one.
	 */
	public void showNavDialog(){
		if(navDialog == null) {
			// Both buttons start with the download label; the first one switches to the navigate
			// label when its app package is installed.
			String autoText = getString(R.string.download);
			String googleText = getString(R.string.download);
			if(MetalkGeMapActivity.isPackageInstalled(this, "com.autonavi.minimap")){
				autoText = getString(R.string.nav);
			}
			// the Google Maps button keeps its download label either way
			if(MetalkGeMapActivity.isPackageInstalled(this, "com.google.android.apps.maps")){
			}
			navDialog = new MetalkNavListDialog(this, R.style.my_dialog);
			Button btn1 = (Button)navDialog.findViewById(R.id.btn1);
			Button btn2 = (Button)navDialog.findViewById(R.id.btn2);
			((TextView)navDialog.findViewById(R.id.title)).setText(getString(R.string.NavTo) + event.address + getString(R.string.Loc));
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CharSequence clickText =((Button)v).getText();
					// The button's label decides the action: the navigate label opens a route link
					// in the installed app, and otherwise the app's web page opens in a browser.
					if(clickText.equals(getString(R.string.nav))){
						// The destination is built from the event's lat, lon and address exactly
						// as stored.
						String uri = "androidamap://route?sourceApplication=pridania&backScheme=applicationScheme&dlat="+event.lat+"&dlon="+event.lon+"&dname="+event.address+"&dev=0&m=0&t=0";
						Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(uri));
						intent.addFlags(0);
						intent.setPackage("com.autonavi.minimap");
						startActivity(intent); 
						navDialog.dismiss();
						navDialog = null;
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://wap.amap.com"));
						startActivity(intent);
						navDialog.dismiss();
						navDialog = null;
					}
				}
			});
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CharSequence clickText =((Button)v).getText();
					if(clickText.equals(getString(R.string.nav))){
						// Builds a driving route link from the longitude and latitude fields and
						// targets the maps activity class directly.
						String uri = "http://ditu.google.cn/maps??saddr=&daddr="+longitude+","+latitude+"&directionsmode=driving";
						Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(uri));
						intent.addFlags(0);
						intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
						startActivity(intent); 
						navDialog.dismiss();
						navDialog = null;
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://www.google.com/mobile/maps"));
						startActivity(intent);
						navDialog.dismiss();
						navDialog = null;
					}
				}
			});
			btn1.setText(autoText);
			btn2.setText(googleText);
			navDialog.setListener(this);
			navDialog.showDialog();
		}

	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(mqttReceiver);
    }

	/**
	 * currentTab is 0 for comments and 1 for invitees; it decides which list a callback pushes
	 * into the adapter and what load-more does. scrollState holds the first visible list position
	 * from the scroll listener.
	 */
	int currentTab = 0;
	int scrollState = 0;
	/**
	 * lastId "" asks for the first page and replaces the list; a non-empty id appends the next
	 * page.
	 */
	public void loadComments(String lastId){
		APIService.getEventCommentList(new Observer<GetEventCommentListResponse>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				pullLayout.loadMoreFinish(0);
			}

			@Override
			public void onNext(GetEventCommentListResponse model) {
				dismissDialog();
				pullLayout.loadMoreFinish(0);
				if (model.code == 200) {
					if ("".equals(lastId)) {
						comments.clear();
					}
					comments.addAll(model.data);
					commentCountText.setText(model.count);
					commentCountDetailText.setText(model.count);
					if (currentTab == 0) {
						adapter.setComments(comments);
					}
				}else if (model.code==520) {
					Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent2.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEEVENT);
					intent2.putExtra("eventId", event.eventId);
					MeTalkApplication.getInstance().sendBroadcast(intent2);
					toast(getResources().getString(R.string.deleted));
					finish();
				} else {
					toast(model);
				}
			}
		}, currentUserId, event.eventId != null ? event.eventId : "", lastId);
	}
	
	/**
	 * Target of the next comment. replyToId is the comment being answered, empty for a new
	 * top-level comment, and replyToUserId is the user addressed; the edit bar and onReply set
	 * both.
	 */
	String replyToId ="",replyToUserId = "";
	
	/**
	 * The parameter hides the field of the same name: onSendMessage passes replyToUserId into it,
	 * while this.replyToId supplies the comment id. On 200 the input closes and the first page of
	 * comments reloads.
	 */
	public void postComment(String replyToId,String content){
		APIService.addEventComment(new Observer<AddEventCommentResponse>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(AddEventCommentResponse model) {
				dismissDialog();
				if(model.code == 200){
					hideCommentInput();
					loadComments("");
				} else {
					toast(model);
				}
			}
		}, event.eventId, currentUserId, replyToId, this.replyToId != null ? this.replyToId : "", content);
	}
	
	/**
	 * Swaps the action bar for the comment bar and focuses the box. The explicit keyboard call
	 * covers a box that already had focus, where the focus listener does not fire.
	 */
	public void showCommentInput(){
		actionLayout.setVisibility(View.GONE);
		commentBottom.setVisibility(View.VISIBLE);
		commentEditText.performClick();
		
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		KeyBoardUtil.showSoftKeyboard(MetalkEventDetailActivity.this);
	}
	
	/**
	 * Restores the action bar, clears the draft and lowers the keyboard.
	 */
	public void hideCommentInput(){
		actionLayout.setVisibility(View.VISIBLE);
		commentBottom.setVisibility(View.GONE);
		commentEditText.setText("");
		KeyBoardUtil.hideSoftKeyboard(MetalkEventDetailActivity.this);
	}
	
	/**
	 * Both lists persist across tab switches, so switching back reuses what was loaded; each list
	 * is reloaded only when it is empty.
	 */
	List<CommodModel> comments = new ArrayList<CommodModel>();
	List<EventUserModel> attendees = new ArrayList<EventUserModel>();
	
	/**
	 * Status "1", "2" and "4" come from the save, delete and ignore buttons. On 200, "1" marks the
	 * current user's attendee entry and keeps the screen open, while "2" and "4" broadcast
	 * DELETEEVENT and close the screen.
	 */
	public void updateEventStatus(final String status){
		showDialog();
		APIService.modifyEventStatus(new Observer<BaseModel>() {
			@Override
			public void onCompleted() {
				dismissDialog();
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(BaseModel model) {
				dismissDialog();
				if (model.code==200) {
					if ("1".equals(status)) {
						saveButton.setEnabled(false);
						event.eventStatus="1";
						for (int i = 0; i < attendees.size(); i++) {
							if (TextUtils.equals(attendees.get(i).userId, myUserId)) {
								attendees.get(i).eventStatus = "1";
								if(currentTab == 1) {
									adapter.setInvitedUsers(attendees);
								}
								// Stops at the first entry belonging to the current user.
								return;
							}
						}
					}else if ("2".equals(status)) {
						deleteButton.setEnabled(false);
						event.eventStatus="2";
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
						intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEEVENT);
						intent.putExtra("eventId", event.eventId);
						MeTalkApplication.getInstance().sendBroadcast(intent);
						finish();
					}else if ("4".equals(status)) {
						ignoreButton.setEnabled(false);
						event.eventStatus="4";
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
						intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEEVENT);
						intent.putExtra("eventId", event.eventId);
						MeTalkApplication.getInstance().sendBroadcast(intent);
						finish();
					}
				}else {
					toast(model);
				}
			}
		}, currentUserId, event.eventId, status);
	}
	
	/**
	 * Fetches the group's members, opens the chat with type 101 when the code is 200, and saves
	 * the group data on a background thread.
	 */
	public void openGroupChat(final String groupName,final String gid){
		GroupService.getGroupMembersInfo(gid, new Observer<GetGroupMembersInfoRespBean>() {
			@Override
		    public void onNext(final GetGroupMembersInfoRespBean groupInfoInfoResqBean) {
				dismissDialog();
		        if (groupInfoInfoResqBean.code == 200) {
		        	ChatBundle chatBundle = new ChatBundle(groupName,gid,101);
					ChattingActivity.start(mContext, chatBundle);
					ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {

						public void run() {
							ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, groupInfoInfoResqBean.data);
						}
					});
		        }else{
		            toast(groupInfoInfoResqBean);
		        }
		    }

		    @Override
		    public void onCompleted() {
		    	
		    }

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				toast(getResources().getString(R.string.conect_fail));
			}
		});
	}
	
	/**
	 * Replaces event with the server copy, puts the requested id back on it, and redraws through
	 * refreshEventView, which now takes the non-null branch.
	 */
	public void loadEventInfo(final String eventId){
		showDialog();
		APIService.getEventInfo(new Observer<getEventInfoModel>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(getEventInfoModel model) {
				dismissDialog();
				if(model.code == 200){
					event = model.data;
					event.eventId=eventId;
					refreshEventView();
				}else{
					toast(model);
				}
			}
		}, myUserId, eventId);	
	}	
	
	/**
	 * Asks the server for the event's discussion group. The progress dialog stays up through
	 * openGroupChat or addGroupMembers, whose callbacks dismiss it.
	 */
	public void createDiscussionGroup(){
		showDialog();
		APIService.createEventGroup(new Observer<GroupEventRequestModel>() {
			
			@Override
			public void onCompleted() {
			}
			
			@Override
			public void onError(Throwable e) {
				dismissDialog();
				toast(getResources().getString(R.string.conect_fail));
			}
			
			@Override
			public void onNext(GroupEventRequestModel model) {
				// Codes 200 and 550 open the returned group, 560 first adds the current user to
				// it, and 335 shows the server's message.
				if(model.code == 200 || model.code == 550){
					MetalkEventDetailActivity.this.openGroupChat(model.data.getGroupName(), model.data.getGroupId());
				}else if(model.code==560){
					addGroupMembers(model.data.getGroupId(), myUserId, model.data.getGroupName());
				}else if(model.code==335){
					dismissDialog();
					toast(model.msg);
				}else{
					dismissDialog();
					toast(model);
				}
			}

		}, myUserId, event.eventId);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * On 200 it announces DELETEEVENT and closes the screen; any other code goes through
	 * ErrorCodeUtil for its message.
	 */
	public void deleteEvent(){
		showDialog();
		APIService.delEvent(new Observer<BaseModel>() {
			
			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(BaseModel model) {
				dismissDialog();
				if(model.code==200){
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEEVENT);
					intent.putExtra("eventId", event.eventId);
					MeTalkApplication.getInstance().sendBroadcast(intent);
					toast(getResources().getString(R.string.deleted));
					finish();
				}else{
					String errorMsg = ErrorCodeUtil.getErrorMsg(model.code,model.msg,MetalkEventDetailActivity.this);
					toast(errorMsg);
				}
			}

		}, event.eventId, currentUserId);
	}
	
	@Override
	public void finish() {
		FontScaleHelper.resetFontScale(this);
		if (event!=null) {
			Intent intent =new Intent();
			intent.putExtra("eventId", event.eventId);
			intent.putExtra("eventStatus", event.eventStatus);
			setResult(RESULT_OK,intent);
		}
		super.finish();
	}
	
	/**
	 * Created on the main thread along with the activity, so posted runnables run where views may
	 * be changed.
	 */
	Handler uiHandler = new Handler();

	@Override
	public void onClick(int button) {
		navDialog = null;
	}
	
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();
	/**
	 * Acts only on broadcast type 22, which inserts or deletes an emoticon in the comment box.
	 */
	public class MQTTBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
			switch (action) {
			case 22:
				final String emoji = intent.getStringExtra("emoj");
				String id = intent.getStringExtra("id");
				// This marker asks EditTextUtil to delete from the box instead of inserting
				// anything.
				if (emoji.equals("[del_btn_nor]")) {
					EditTextUtil.deleteText(commentEditText);
				} else {
					ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							// The bitmap is read off the main thread. The span covers the whole
							// emoticon text so it shows as a single image, and the insert at the
							// cursor happens back on the main thread.
							Bitmap b = BitmapUtil.ReadBitMap(getApplicationContext(),ResourceUtil.getInstance(MetalkEventDetailActivity.this).getMipMapId(id));
							ImageSpan s = new ImageSpan(MetalkEventDetailActivity.this,b);
							final SpannableString ss = new SpannableString(emoji);
							ss.setSpan(s, 0, emoji.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									commentEditText.getText().insert(commentEditText.getSelectionStart(), ss);
								}
							});

						}
					});
				}
				break;
			default:
				break;
			}
			
		}

	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		commentBottom.setIMBottomViewInterface(new EVENTBottomViewInterface() {
			@Override
			public void onBackPressed() {
				finish();
			}

			@Override
			public void onSendMessage(String string) {
				// Sends the box's text with the user being addressed; postComment reads the
				// comment id from the field.
				if (event != null) {
					postComment(replyToUserId,commentEditText.getText().toString());
				}
			}
		});
		
		attachmentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the attachment list in mode 1 only when the event has attachments;
				// refreshEventView hides this row otherwise.
				if(event.attachment!=null && event.attachment.size()>0){
					Intent intentatt = new Intent(MetalkEventDetailActivity.this, EventFujianActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", (Serializable)event.attachment);
					intentatt.putExtras(bundle);
					intentatt.putExtra("type", 1);
					startActivity(intentatt);
				}
			}
		});
		alertLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the current remindIndex. The callback maps the picked index
				// back to seconds, the inverse of remindLabelFor: for example, index 4 gives
				// "1800".
				remindDialog = new MetalkSetRemindDialog(MetalkEventDetailActivity.this, R.style.my_dialog,remindIndex);
				remindDialog.setOnSetRemindListener(new OnSetRemindListener() {
					@Override
					public void onClick(String tip,int remindIndex) {
							MetalkEventDetailActivity.this.remindIndex = remindIndex;
							String duratuion = "";
							switch (remindIndex) {
							case 0:
								duratuion = "";
								break;
							case 1:
								duratuion = "0";
								break;
							case 2:
								duratuion = "300";
								break;
							case 3:
								duratuion = "900";
								break;
							case 4:
								duratuion = "1800";
								break;
							case 5:
								duratuion = "3600";
								break;
							case 6:
								duratuion = "7200";
								break;
							case 7:
								duratuion = "43200";
								break;
							case 8:
								duratuion = "86400";
								break;
							default:
								break;
							}
							// Index 0 is sent too, as an empty offset that remindLabelFor reads
							// back as closed.
							updateAlertTime(duratuion,tip);
					}
				});
			}
		});
		editCommentLayout.setOnClickListener(new OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.KITKAT)
			public void onClick(View v) {
				if (event != null) {
					// Clears any pending reply, so the comment is top-level and addressed to the
					// organiser.
					replyToId = "";
					replyToUserId = event != null ? event.userId : "";
					showCommentInput();
				}
			}
		});
		
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (event!=null) {
					// Saving is sent only when no response is stored or the status is "3".
					if (event.eventStatus == null || event.eventStatus.equals("3")) {
						updateEventStatus("1");
					}
				}
				
			}
		});
		
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (event!=null) {
					MyAlertDialog dialog=new MyAlertDialog(mContext, R.style.my_dialog);
					// Removing is confirmed first because success closes the screen.
					dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.removing_the_event_you_will_exit_and_delete_this_event_from_the_events_timeline), false, true);
					dialog.setDialogListener(new MyDialogInterface() {
						@Override
						public void onClick(int which) {
							if (which == 1) {
								updateEventStatus("2");
							}
						}
					});
				}
				
			}
		});
		
		ignoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (event!=null) {
					updateEventStatus("4");
				}
			}
		});
		
		eventListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When position 1 is first and the list's last item is visible, the list is short.
				// The empty footer is then shown and the list held at position 1, keeping the tab
				// header at the top.
				if(firstVisibleItem==1){
					if(view.getLastVisiblePosition()==totalItemCount-1){
						emptyLayout.setVisibility(View.VISIBLE);
						view.setSelection(1);
					}else{
						emptyLayout.setVisibility(View.GONE);
					}
				}
			
				scrollState = firstVisibleItem;
				// headHideLayout is the pinned copy of the tabs, shown once the detail view has
				// scrolled off.
				if(firstVisibleItem>=1){
					headHideLayout.setVisibility(View.VISIBLE);
				}else{
					headHideLayout.setVisibility(View.GONE);
				}
			}
		});
		
		commentTabLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both tab copies set both selection states so they always agree. An
				// already-selected tab, or a missing event, does nothing, and comments reload only
				// when none are held.
				if(currentTab == 0 || event == null)
					return;
				emptyLayout.setVisibility(View.VISIBLE);
				commentLayout.setSelected(true);
				commentTabLayout.setSelected(true);
				inviteTabLayout.setSelected(false);
				inviteLayout.setSelected(false);
				currentTab = 0;
				adapter.setComments(comments);
				if(comments.size() == 0)
					loadComments("");
			}
		});
		
		inviteTabLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentTab == 1 || event == null)
					return;
				emptyLayout.setVisibility(View.VISIBLE);
				commentLayout.setSelected(false);
				commentTabLayout.setSelected(false);
				inviteTabLayout.setSelected(true);
				inviteLayout.setSelected(true);
				currentTab = 1;
				// Attendees load when the list is empty; the adapter gets the current list at once
				// and again when the response arrives.
				if(attendees.size() == 0)
					loadEventUsers(0,event.eventId);
				adapter.setInvitedUsers(attendees);
			}
		});
		
		// Same behaviour as the pinned comments tab, for the copy inside the list header.
		commentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentTab == 0 || event == null)
					return;
				emptyLayout.setVisibility(View.VISIBLE);
				commentLayout.setSelected(true);
				commentTabLayout.setSelected(true);
				inviteTabLayout.setSelected(false);
				inviteLayout.setSelected(false);
				currentTab = 0;
				adapter.setComments(comments);
				if(comments.size() == 0)
					loadComments("");
			}
		});
		
		
		// Same behaviour as the pinned invitees tab, for the copy inside the list header.
		inviteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentTab == 1 || event == null)
					return;
				emptyLayout.setVisibility(View.VISIBLE);
				commentLayout.setSelected(false);
				commentTabLayout.setSelected(false);
				inviteTabLayout.setSelected(true);
				inviteLayout.setSelected(true);
				currentTab = 1;
				if(attendees.size() == 0)
					loadEventUsers(0,event.eventId);
				adapter.setInvitedUsers(attendees);
			}
		});

		topView.setTopBarTitleViewListener(new TopBarTitleViewListener() {
			@Override
			public void onTitleViewClick(View v) {
				LogUtil.e("------------------");
				if (event!=null) {
					showActionMenu(v);
				}
				
			}
		});
		
		topView.setTopBaiTwoLisener(new TwoBarRightListener() {
			@Override
			public void onRightClick(View v) {
				LogUtil.e("chuangjianquanliaotian ----->");
				if(event!=null){
					final MyAlertDialog dialog=new MyAlertDialog(MetalkEventDetailActivity.this, R.style.my_dialog);
					// Confirmed before createDiscussionGroup runs; both answers dismiss the
					// dialog.
					dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.confirm_to_start_a_discussion), false, false);
					dialog.setDialogListener(new MyDialogInterface() {
						@Override
						public void onClick(int which) {
							if(which == 1){
								MetalkEventDetailActivity.this.createDiscussionGroup();
								dialog.dismiss();
							}else{
								dialog.dismiss();
							}
						}
					});
				}
			}
		}); 
		
		eventListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so groups never collapse or expand on a
				// tap.
				return true;
			}
		});
		
		eventListView.setOnTouchListener(new OnTouchListener() {
			
			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list while the comment bar is open closes the bar and the keyboard,
				// and scrolls back by scrollOffset if set. Returning false lets the list handle
				// the touch as usual.
				if(commentBottom.getVisibility() == View.VISIBLE) {
					KeyBoardUtil.hideSoftKeyboard(MetalkEventDetailActivity.this);
					commentBottom.setVisibility(View.GONE);
					actionLayout.setVisibility(View.VISIBLE);
					if(scrollOffset!=0){
						eventListView.scrollListBy(-scrollOffset);
						scrollOffset=0;
					}
				}
				return false;
			}
		});
		
		adapter.setDeleteListener(new onDeleteListener(){

			@Override
			public void onDelete(final int childIndex,final int groupIndex,final String commentId,final String objId) {
				// Deletion needs confirmation; objId is passed on to deleteComment as its replyId.
				final MyAlertDialog dialog=new MyAlertDialog(MetalkEventDetailActivity.this, R.style.my_dialog);
				dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.comfirm_to_delete), false, true);
				dialog.setDialogListener(new MyDialogInterface() {
					@Override
					public void onClick(int which) {
						if(which == 1){
							deleteComment(myUserId, event.eventId, commentId, objId,childIndex,groupIndex);
						}
					}
				});
			}
			
		});
		
		adapter.setCommentListener(new CommentListener() {
			
			@Override
			public void onReply(String objId,String disUserId) {
				replyToId = objId;
				replyToUserId = disUserId;
				actionLayout.setVisibility(View.GONE);
				commentBottom.setVisibility(View.VISIBLE);
				commentEditText.performClick();
				commentEditText.setFocusable(true);
				commentEditText.setFocusableInTouchMode(true);
				commentEditText.requestFocus();
			}
		});
		
		addressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showNavDialog();
			}
		});
		
		// Derives the soft keyboard height from the visible frame and syncs the comment panel with it
		keyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			// Set once a layout measured a keyboard taller than a third of the root view. It lets
			// a closing keyboard be told apart from one that never opened.
			private boolean keyboardOpened;  
			@Override
			public void onGlobalLayout() {
				final Rect r = new Rect();  
				keyLayout.getWindowVisibleDisplayFrame(r);
				
				final int rootHeight = keyLayout.getRootView().getHeight();
				// heightDiff is the part of the root view outside the visible frame; with the
				// status bar height removed, it is taken as the keyboard. Example: a root of 1920,
				// a visible frame 1000 tall and a status bar of 75 give 920 - 75 = 845.
				final int heightDiff = rootHeight - (r.bottom - r.top);  
				int statusBarHeight=heightDiff;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");    
				if (resourceId > 0) {  
					statusBarHeight=heightDiff-getResources().getDimensionPixelSize(resourceId);
				}  
				// Only values over 100 are stored as the keyboard height, so small insets do not
				// overwrite it.
				if (statusBarHeight>100) {
					keyboardHeight=statusBarHeight;
				}
				if (lastKeyboardHeight!=statusBarHeight) {
					// Under 10 pixels after having been open means the keyboard just closed. The
					// emoticon panel is then shown if the bottom bar expects it, and hidden
					// otherwise.
					if (statusBarHeight<10 && keyboardOpened) {
						if (commentBottom.getExpressionPanelVisibility() == View.VISIBLE || commentBottom.getExpressionPanelVisibility() == View.INVISIBLE) {
							if (commentBottom.panelVisible) {
								commentBottom.showPanel();
							}else{
								if (commentBottom.getExpressionPanelVisibility()!=View.GONE) {
									commentBottom.hideExpressionPanel();
								}
								
							}
							keyboardOpened=false;
							keyboardShowing=false;
							commentBottom.setKeybordState(false);
	                    }  
					}
                    // Both the stored and the measured height must exceed a third of the root. In
                    // the example 845 > 640, so the panel is sized to 845 and the bar is told the
                    // keyboard is up.
                    if(keyboardHeight>rootHeight/3&&statusBarHeight>rootHeight/3) {  
                    	keyboardOpened=true;
                    	if (commentBottom!=null) {
                    		commentBottom.setPanelHeight(keyboardHeight);
						}
                    	keyboardShowing=true;
                    	commentBottom.setKeybordState(true);
                    }
				}
				// Saved after every layout so the next one acts only on a change.
				lastKeyboardHeight=statusBarHeight;
			}
		});
	}
}
