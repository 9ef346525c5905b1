/*
 * Shows one event's details to the current user and drives the requests that delete it, change it,
 * or update a member's status. Setup reads the event id from the launching intent, registers an
 * MQTT broadcast receiver, binds views and adapters, then runs InitDataTask on a background
 * executor. Network replies come back through Volley listener objects that each receive this
 * activity. showEventDetail paints the shared state (eventModel, joinedUsers, comments,
 * attachments) into the views and ends by redrawing the current tab through showTab. Broadcasts
 * trigger reloads of comments, members or reminder state, and onDestroy undoes the registration,
 * pending messages, dialogs and cached bitmaps.
 */
package com.pridania.secretchat.replace.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.view.ImageChooser;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.EventUser;
import com.pridania.secretchat.service.model.EventUserState;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserAllComment;
import com.pridania.secretchat.service.model.UserComment;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.ChattingActivity;
import com.pridania.secretchat.ui.adapter.CommentAdapter;
import com.pridania.secretchat.ui.adapter.MemberAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.text.SpanFormatter;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.framework.helper.UrlClickSpan;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.AvatarImageView;
import com.pridania.secretchat.ui.view.ConfirmDialog;
import com.pridania.secretchat.ui.view.DialogDismissListener;
import com.pridania.secretchat.ui.view.MapAppChooserDialog;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public class EventNewDetailActivity extends BaseReciveActivity implements DialogDismissListener {
    TopBarTitleView topBar;
    TextView startTimeView;
    TextView endTimeView;
    TextView hostNameView;
    TextView hostCountView;
    RelativeLayout participantsLayout;
    RelativeLayout joinLayout;
    private RelativeLayout joinedTabLayout;
    private RelativeLayout commentTabLayout;
    TextView joinedTabView;
    private TextView joinedTabIndicator;
    TextView commentTabView;
    private TextView commentTabIndicator;
    TextView durationView;
    Button joinYesButton;
    Button joinNoButton;
    Button notStartedButton;
    LinearLayout contentLayout;
    private FrameLayout tabContainer;
    private View joinedListView;
    private View commentListView;
    private ListView joinedList;
    ListView commentList;
    RelativeLayout commentArea;
    RelativeLayout shareArea;
    private RelativeLayout moreArea;
    /**
     * Latitude of the geocoded event address times 1,000,000, set in showEventDetail; it is 0
     * until a lookup succeeds and keeps its last value after a failed one.
     */
    double latitude;
    /**
     * Comes from the "event_id" intent extra in initData; MQTTBroadcastReceiver compares incoming
     * event ids against it.
     */
    String eventId;
    /**
     * The loaded event; it stays null until loaded, and showEventDetail, showEditButton and
     * refreshReminderState check it for null before using it.
     */
    EventModel eventModel;
    TipDialog shareSheet;
    ConfirmDialog progressDialog;
    AvatarImageView avatarView;
    EmojiconTextView titleView;
    EmojiconTextView nickNameView;
    TextView createTimeView;
    double longitude;
    String address;
    int selectedIndex = -1;
    TextView addressView;
    private TextView phoneView;
    TextView timeZoneView;
    EmojiconTextView contentView;
    /**
     * showEventDetail marks each entry as coming from the network and stamps it with the event end
     * time, then shows the first entry's name and the total count.
     */
    List<FuJianModel> attachments = new ArrayList<FuJianModel>();
    /**
     * Tab drawn by showTab: 0 is the joined-members list and 1 is the comments list; any other
     * value shows neither.
     */
    int currentTab = 0;
    int joinedCount = 0;
    /**
     * Recomputed in showEventDetail; it is true while the event's start time is still in the
     * future.
     */
    boolean notStarted = false;
    CommentAdapter commentAdapter;
    MemberAdapter memberAdapter;
    TipDialog sheet;
    /**
     * Kept so that onDestroy can recycle the avatar bitmap loaded for this url.
     */
    String iconUrl = "";
    private final int tabJoined = 1;
    private final int tabComment = 2;
    private final int tabUsers = 3;
    private final int tabDetail = 4;
    private final int tabShare = 5;
    private final int tabMore = 6;
    private final int tabOther = 7;
    
    /**
     * MQTTBroadcastReceiver posts message 5 here; onDestroy removes codes 1 through 7.
     */
    Handler uiHandler = new UiHandler(this);
    /**
     * Position of the stored reminder offset in the fixed list mapped by refreshReminderState, or
     * -1 when no entry matches.
     */
    int durationIndex = 0;
    /**
     * Copied to shareArea's clickable state at the start of showEventDetail.
     */
    boolean canClick = false;
    ImageChooser imageChooser;
    /**
     * Cleared by resetPending when a dialog reports that it was dismissed.
     */
    MapAppChooserDialog pendingDialog = null;
    /**
     * Keys are the image urls this screen loaded; onDestroy passes the map to recycleBitmaps so
     * those cached bitmaps are freed.
     */
    Map<String, String> imageUrls = new HashMap<String, String>();
    /**
     * Registered in initData and unregistered in onDestroy; it holds this activity and calls back
     * into it.
     */
    private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(this);
    
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            eventId = bundle.getString("event_id");
        }
        // Listens for app-internal MQTT broadcasts under this shared action string.
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mqttReceiver, intentFilter);
        }
    }

    /**
     * Binds every view, then creates the adapters and dialogs; InitDataTask starts last, after all
     * of them are assigned.
     */
    @Override
    protected void initView() {
        setContentView(2130968620);
        topBar = (TopBarTitleView) findViewById(R.id.top_bar);
        topBar.setLeftIcon(2130837543);
        topBar.setTitle(this.getResources().getString(2131165630));
        
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        avatarView = (AvatarImageView) findViewById(R.id.avatar);
        titleView = (EmojiconTextView) findViewById(R.id.title);
        nickNameView = (EmojiconTextView) findViewById(R.id.nick_name_text);
        createTimeView = (TextView) findViewById(R.id.create_time_text);
        addressView = (TextView) findViewById(R.id.address_text);
        phoneView = (TextView) findViewById(R.id.edit_text);
        timeZoneView = (TextView) findViewById(R.id.timezone_text);
        startTimeView = (TextView) findViewById(R.id.start_time_text);
        endTimeView = (TextView) findViewById(R.id.end_time_text);
        contentView = (EmojiconTextView) findViewById(R.id.content_text);
        hostNameView = (TextView) findViewById(R.id.host_user_name);
        hostCountView = (TextView) findViewById(R.id.host_count);
        joinedTabView = (TextView) findViewById(R.id.joined_text);
        commentTabView = (TextView) findViewById(R.id.comment_text);
        joinedTabIndicator = (TextView) findViewById(R.id.joined_tab_indicator);
        commentTabIndicator = (TextView) findViewById(R.id.comment_tab_indicator);
        durationView = (TextView) findViewById(R.id.duration_text);
        tabContainer = (FrameLayout) findViewById(R.id.tab_content_layout);
        
        participantsLayout = (RelativeLayout) findViewById(R.id.participants_layout);
        joinLayout = (RelativeLayout) findViewById(R.id.join_layout);
        joinedTabLayout = (RelativeLayout) findViewById(R.id.joined_tab_layout);
        commentTabLayout = (RelativeLayout) findViewById(R.id.comment_tab_layout);
        joinYesButton = (Button) findViewById(R.id.join_yes_button);
        joinNoButton = (Button) findViewById(R.id.join_no_button);
        notStartedButton = (Button) findViewById(R.id.not_started_button);

        // The same list layout is inflated twice so each tab owns a separate ListView. Each list
        // is found by the shared id inside its own tree, and neither is attached to the window
        // until showTab adds it.
        joinedListView = View.inflate(this, 2130968930, null);
        commentListView = View.inflate(this, 2130968930, null);
        joinedList = (ListView) joinedListView.findViewById(R.id.common_listview);
        commentList = (ListView) commentListView.findViewById(R.id.common_listview);
        
        commentArea = (RelativeLayout) findViewById(R.id.comment_area);
        shareArea = (RelativeLayout) findViewById(R.id.share_area);
        moreArea = (RelativeLayout) findViewById(R.id.more_area);
        
        // Both adapters get this screen's TAG and the user's clientId; onDestroy calls release on
        // each of them.
        commentAdapter = new CommentAdapter(EventNewDetailActivity.this, TAG, clientId);
        commentList.setAdapter(commentAdapter);

        memberAdapter = new MemberAdapter(EventNewDetailActivity.this, TAG, clientId);
        joinedList.setAdapter(memberAdapter);
        
        sheet = new TipDialog(this);
        shareSheet = new TipDialog(this);
        imageChooser = new ImageChooser(this);
        
        getApplicationContext();
        ThreadManager.getInstance().getExecutor().execute(new InitDataTask(this));
    }

    /**
     * Attaches one listener object per control, each holding this activity. The pairing follows
     * this wiring, not the class names: shareArea uses JoinClickListener and moreArea uses
     * ShareClickListener.
     */
    @Override
    protected void initWidgetActions() {
        commentArea.setOnClickListener(new OpenPlaceClickListener(this));
        topBar.setOnTopBarClickListener(new TopBarClickListener(this));
        shareArea.setOnClickListener(new JoinClickListener(this));
        phoneView.setOnClickListener(new EditClickListener(this));
        notStartedButton.setOnClickListener(new NotStartedClickListener(this));
        joinYesButton.setOnClickListener(new JoinYesClickListener(this));
        joinNoButton.setOnClickListener(new JoinNoClickListener(this));
        participantsLayout.setOnClickListener(new MembersClickListener(this));
        sheet.setListener(new ActionSheetListener(this));
        joinedTabLayout.setOnClickListener(new ContactClickListener(this));
        commentTabLayout.setOnClickListener(new CommentAreaClickListener(this));
        moreArea.setOnClickListener(new ShareClickListener(this));
        commentList.setOnItemClickListener(new CommentItemClickListener(this));
        imageChooser.setListener(new ImageChooserListener(this));
    }

    /**
     * Undoes setup: the receiver from initData, queued handler messages, cached bitmaps, open
     * dialogs and adapter resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on initData having registered the receiver, because unregistering an unknown
        // receiver throws IllegalArgumentException.
        this.unregisterReceiver(mqttReceiver);
        // Removing codes 1–7 keeps queued UiHandler work from running against a destroyed
        // activity.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
        uiHandler.removeMessages(5);
        uiHandler.removeMessages(6);
        uiHandler.removeMessages(7);
        AsyncTaskLoaderImage.getInstance(EventNewDetailActivity.this).recycleBitmaps(TAG, imageUrls);
        // Open dialogs are dismissed here so their windows are not leaked once the activity is
        // gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (commentAdapter != null) {
            commentAdapter.release();
        }
        if (memberAdapter != null) {
            memberAdapter.release();
        }
        AsyncTaskLoaderImage.getInstance(EventNewDetailActivity.this).recycleBitmap(TAG, iconUrl);       
    }
    
    /**
     * DialogDismissListener callback; it only drops the pendingDialog reference.
     */
    @Override
    public final void resetPending() {
        pendingDialog = null;
    }

    /**
     * Resets both tab headers to the unselected colour and hides both indicators, empties the
     * container, then highlights the chosen tab, attaches its list and rebinds that list's adapter
     * to the current data.
     */
    public final void showTab(final int tabId) {
        final Resources rs = getResources();
        // 将全部Tab设置为未选中状态
        joinedTabView.setTextColor(rs.getColor(2131230787));
        joinedTabIndicator.setVisibility(View.GONE);
        commentTabView.setTextColor(rs.getColor(2131230787));
        commentTabIndicator.setVisibility(View.GONE);
        
        // 容器内容清空
        tabContainer.removeAllViews();

        // 根据选中的Tab来设置内容显示
        switch (tabId) {
        case 0:
            joinedTabView.setTextColor(rs.getColor(2131230878));
            joinedTabIndicator.setVisibility(View.VISIBLE);
            tabContainer.addView(joinedListView);
            // Rebinding on every switch makes the tab show the latest joinedUsers list; bound once
            // the list is back in the window, so that it hears of the change and lays out again.
            memberAdapter.setData(joinedUsers);
            break;
        case 1:
            commentTabView.setTextColor(rs.getColor(2131230878));
            commentTabIndicator.setVisibility(View.VISIBLE);
            tabContainer.addView(commentListView);            
            // Rebinds comments in the same way as the members tab.
            commentAdapter.setData(comments);
            break;
        // Any id other than 0 or 1 leaves the container empty and both tabs unselected.
        default:
            break;
        }
    }
    
    /**
     * Member list read by showTab and by the joined count in showEventDetail.
     */
    List<EventUser> joinedUsers = new ArrayList<>();
    /**
     * Comment list shown by the comments tab; its size becomes the comment tab's count.
     */
    List<UserComment> comments = new ArrayList<>();

    // 启动聊天界面
    public final void startChat(String groupId, String groupName, String clientId) {
        // Writes a contact row, a group row and a session row for the group before opening chat.
        // The contact is stored unpinned, with notices on, unsaved and with names shown. Both the
        // clientId parameter and the field this.clientId are passed to saveContact.
        ContactModel model = new ContactModel();
        model.setId(groupId);
        model.setGroupName(groupName);
        model.setTop(false);
        model.setNotice(true);
        model.setSave(false);
        model.setShowName(true);
        model.setModel(DeviceUtil.getDeviceModel());
        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(), model, this.clientId, clientId);
        
        GroupModel groupModel = new GroupModel();
        groupModel.setGroupName(groupName);
        groupModel.setNamed(false);
        groupModel.setId(groupId);
        groupModel.setHaveName(0);
        ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDatabase(), groupModel);  
        ContactDao.saveSession(DatabaseManager.getInstance().getWritableDatabase(), this.clientId, model);
        
        Intent intent = new Intent(this, ChattingActivity.class);
        // With CLEAR_TOP, if ChattingActivity is already in the task, the activities above it are
        // closed instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", groupId);
        intent.putExtra("nickName", groupName);
        intent.putExtra("type", "group");
        startActivity(intent);
    }

    /**
     * Blocks the screen with a loading dialog that cannot be cancelled, then queues the delete;
     * both listeners also receive the queue.
     */
    void deleteEvent() {
        RequestQueue normalQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        GsonRequest<Model> request = new DeleteEventRequest(this, UrlBuilder.getEventUrl(getApplicationContext()),
                Model.class, new DeleteEventSuccessListener(this, normalQueue),
                new DeleteEventErrorListener(this, normalQueue));
        // The tag lets the queue drop this request with cancelAll("event_delete").
        request.setTag("event_delete");
        normalQueue.add(request);
    }

    void cancelFocus() {
        LogUtil.debug("event_cancelFocus======>" + eventId);
        // Unlike the other calls this goes to ApiUrls.MESSAGEURL and has no tag, so it cannot
        // be cancelled by tag.
        GsonRequest request = new CancelFocusRequest(this, UrlBuilder.buildUrl(this, ApiUrls.MESSAGEURL),
                Model.class, new CancelFocusSuccessListener(this), new CancelFocusErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(request);
        LogUtil.debug("======" + request.toString());
    }

    /**
     * Reloads comments off the main thread through RefreshCommentsTask; MQTTBroadcastReceiver
     * calls this when a matching comment push arrives.
     */
    void refreshComments() {
        LogUtil.debug("refreshComment======");
        getApplicationContext();
        ThreadManager.getInstance().getExecutor().execute(new RefreshCommentsTask(this));
    }

    /**
     * The id is passed to both the request and its success listener; the tag allows cancellation
     * by name.
     */
    void loadEventById(String id) {
        RequestQueue normalQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        GsonRequest<EventItem> request = new EventByIdRequest(this, UrlBuilder.getEventUrl(this), EventItem.class,
                new EventByIdSuccessListener(this, id, normalQueue), new EventByIdErrorListener(this, normalQueue), id);
        request.setTag("geteventbyid");
        normalQueue.add(request);
    }

    /**
     * userId and status go to both the request and its success listener.
     */
    void updateUserStatus(String userId, String status) {
        RequestQueue normalQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        GsonRequest<Model> request = new UserStatusRequest(this, UrlBuilder.getEventUrl(getApplicationContext()),
                Model.class, new UserStatusSuccessListener(this, userId, status, normalQueue),
                new UserStatusErrorListener(this, normalQueue), status, userId);
        request.setTag("event_user_status");
        normalQueue.add(request);
    }

    /**
     * Shows the same blocking loading dialog as deleteEvent; the changed value travels with the
     * request and to the success listener, and this request gets no tag.
     */
    void submitEventChange(String value) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        EventChangeRequest request = new EventChangeRequest(this, UrlBuilder.getEventUrl(getApplicationContext()),
                Model.class, new EventChangeSuccessListener(this, value), new EventChangeErrorListener(this), value);
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
    }

    /**
     * Copies eventModel and the loaded lists into the views; only shareArea's clickable state
     * changes while eventModel is null.
     */
    void showEventDetail() {
        shareArea.setClickable(canClick);
        if (eventModel != null) {
            iconUrl = eventModel.getIcon();
            // A null icon also passes this check: it is recorded in imageUrls and set as the tag,
            // and only the load is skipped, so the avatar keeps its current image.
            if (!"".equals(iconUrl)) {
                String url = iconUrl;
                ImageView imageView = avatarView;
                // Recording the url lets onDestroy recycle the bitmap, and the view's tag records
                // which url the view is waiting for.
                imageUrls.put(url, "");
                imageView.setTag(url);
                if (url != null) {
                    AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, url, imageView,
                            new AvatarLoadCallback(this, imageView));
                }
            } else {
                avatarView.setImageResource(2130837627);
            }
            address = eventModel.getAddress();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            if (address != null && !"".equals(address)) {
                try {
                    // The Geocoder lookup blocks the calling thread; up to 5 matches are requested
                    // and only the first is used.
                    List<Address> fromLocationName = geocoder.getFromLocationName(address, 5);
                    if (fromLocationName.size() > 0) {
                        // Stored as degrees times 1,000,000, so 39.9042 becomes 39904200.0. If
                        // there is no match or the lookup throws, the previous coordinates stay.
                        latitude = fromLocationName.get(0).getLatitude() * 1E06;
                        longitude = fromLocationName.get(0).getLongitude() * 1E06;
                    }
                } catch (Exception e) {
                    // location lookup is optional
                }
            }
            // Counts members whose status is "yes": with 3 of 5 members answering yes, the tab
            // reads "( 3 / 5 )" after its label.
            joinedCount = 0;
            for (int i = 0; i < joinedUsers.size(); i++) {
                if (joinedUsers.get(i).getStatus().equals("yes")) {
                    joinedCount++;
                }
            }
            joinedTabView.setText(getResources().getString(2131165826) + "( " + joinedCount + " / "
                    + joinedUsers.size() + " )");
            commentTabView.setText(getResources().getString(2131165537) + "(" + comments.size() + ")");

            // URL spans are replaced by clickable link spans in title, content and nick name
            titleView.setText(eventModel.getTitle());
            // The text is read back from the view before linkify, so it is the text as the view
            // holds it.
            CharSequence titleText = titleView.getText();
            CharSequence titleSequence = SpanFormatter.linkify(getApplicationContext(), titleText.toString());
            // A non-Spannable result has no spans to convert, and the plain title set above stays.
            if (titleSequence instanceof Spannable) {
                int length = titleSequence.length();
                Spannable spannable = (Spannable) titleSequence;
                URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
                SpannableStringBuilder builder = new SpannableStringBuilder(titleSequence);
                // clearSpans drops every span that linkify added, so only the UrlClickSpans set
                // below reach SpanFormatter.format.
                builder.clearSpans();
                for (URLSpan span : spans) {
                    UrlClickSpan linkSpan = new UrlClickSpan(getApplicationContext(), span.getURL());
                    try {
                        // A range that cannot be set is skipped, losing only that one link.
                        builder.setSpan(linkSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
                    } catch (Exception e) {
                    }
                }
                SpannableStringBuilder formatted = SpanFormatter.format(getApplicationContext(), builder);
                titleView.setText(formatted);
            }
            // Content goes through the same link conversion; null or empty content hides the whole
            // content block instead.
            if (eventModel.getContent() != null && !"".equals(eventModel.getContent())) {
                contentView.setText(eventModel.getContent());
                CharSequence contentText = contentView.getText();
                CharSequence contentSequence = SpanFormatter.linkify(getApplicationContext(),
                        contentText.toString());
                if (contentSequence instanceof Spannable) {
                    int length = contentSequence.length();
                    Spannable spannable = (Spannable) contentSequence;
                    URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentSequence);
                    builder.clearSpans();
                    for (URLSpan span : spans) {
                        UrlClickSpan linkSpan = new UrlClickSpan(getApplicationContext(), span.getURL());
                        try {
                            builder.setSpan(linkSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
                        } catch (Exception e) {
                        }
                    }
                    SpannableStringBuilder formatted = SpanFormatter.format(getApplicationContext(), builder);
                    contentView.setText(formatted);
                }
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // The nick name is converted in the same way as the title.
            nickNameView.setText(eventModel.getNickName());
            CharSequence nickText = nickNameView.getText();
            CharSequence nickSequence = SpanFormatter.linkify(getApplicationContext(), nickText.toString());
            if (nickSequence instanceof Spannable) {
                int length = nickSequence.length();
                Spannable spannable = (Spannable) nickSequence;
                URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
                SpannableStringBuilder builder = new SpannableStringBuilder(nickSequence);
                builder.clearSpans();
                for (URLSpan span : spans) {
                    UrlClickSpan linkSpan = new UrlClickSpan(getApplicationContext(), span.getURL());
                    try {
                        builder.setSpan(linkSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
                    } catch (Exception e) {
                    }
                }
                SpannableStringBuilder formatted = SpanFormatter.format(getApplicationContext(), builder);
                nickNameView.setText(formatted);
            }
            // Parsed as a long only when present; a non-numeric value throws NumberFormatException
            // here.
            if (eventModel.getCreateEventTime() != null && !"".equals(eventModel.getCreateEventTime())) {
                createTimeView.setText(DateUtil.formatCreateTime(Long.parseLong(eventModel.getCreateEventTime())));
            }
            addressView.setText(eventModel.getAddress());
            timeZoneView.setText(eventModel.getTimeZoon() + getResources().getString(2131166384));
            // When the start string is present, the preformatted strings are used, and the end
            // string is then used without its own check. Otherwise both raw times are parsed as
            // longs and formatted by DateUtil.
            if (eventModel.getStartTime_string() != null && !"".equals(eventModel.getStartTime_string())) {
                startTimeView.setText(getResources().getString(2131166337) + " : "
                        + eventModel.getStartTime_string());
                endTimeView.setText(getResources().getString(2131165662) + " : "
                        + eventModel.getEndTime_string());
            } else {
                startTimeView.setText(getResources().getString(2131166337) + " : "
                        + DateUtil.formatEventTime(Long.parseLong(eventModel.getStart_time())));
                endTimeView.setText(getResources().getString(2131165662) + " : "
                        + DateUtil.formatEventTime(Long.parseLong(eventModel.getEnd_time())));
            }
            // The participants row shows the first attachment's name and the count; it is hidden
            // when the list is null or empty.
            if (attachments != null && attachments.size() > 0) {
                if (attachments != null && attachments.size() > 0) {
                    for (int i = 0; i < attachments.size(); i++) {
                        attachments.get(i).setNet(true);
                        attachments.get(i).setTime_end(eventModel.getEnd_time());
                    }
                }
                participantsLayout.setVisibility(View.VISIBLE);
                hostNameView.setText(attachments.get(0).getName());
                hostCountView.setText(getResources().getString(2131165628) + attachments.size()
                        + getResources().getString(2131165629));
            } else {
                participantsLayout.setVisibility(View.GONE);
            }
            // Compares the start time with now in epoch milliseconds; the result chooses between
            // the join buttons and the not-started button.
            notStarted = Long.parseLong(eventModel.getTime_beijing_start()) > new Date().getTime();
            // The creator gets no join controls and an unclickable commentArea; everyone else gets
            // both.
            if (clientId.equals(eventModel.getCreateuserid())) {
                joinLayout.setVisibility(View.GONE);
                commentArea.setClickable(false);
            } else {
                commentArea.setClickable(true);
                joinLayout.setVisibility(View.VISIBLE);
                if (notStarted) {
                    joinYesButton.setVisibility(View.VISIBLE);
                    joinNoButton.setVisibility(View.VISIBLE);
                    notStartedButton.setVisibility(View.GONE);
                    // An existing "yes" answer relabels the yes button, and nothing here resets
                    // the label otherwise.
                    if ("yes".equals(eventModel.getMy_state())) {
                        joinYesButton.setText(getResources().getString(2131165394));
                    }
                } else {
                    notStartedButton.setVisibility(View.VISIBLE);
                    joinYesButton.setVisibility(View.GONE);
                    joinNoButton.setVisibility(View.GONE);
                }
            }
            // The selected tab is redrawn last so it shows the lists just counted.
            showTab(currentTab);
        }
    }

    /**
     * Tagged request for the comment list; the success listener receives the queue along with this
     * activity.
     */
    void loadComments() {
        RequestQueue normalQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        GsonRequest<UserAllComment> request = new CommentListRequest(this,
                UrlBuilder.getEventUrl(getApplicationContext()), UserAllComment.class,
                new CommentListSuccessListener(this, normalQueue), new CommentListErrorListener(this, normalQueue));
        request.setTag("event_comment_list");
        normalQueue.add(request);
    }

    /**
     * Reloads members; MQTTBroadcastReceiver calls this when a push names this event.
     */
    void loadEventUsers() {
        RequestQueue mQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        GsonRequest<EventUserState> request = new EventUserListRequest(EventNewDetailActivity.this, UrlBuilder.getEventUrl(getApplicationContext()), EventUserState.class,
                new EventUserListSuccessListener(EventNewDetailActivity.this, mQueue), new EventUserListErrorListener(EventNewDetailActivity.this, mQueue));
        request.setTag("event_user_list");
        mQueue.add(request);
    }

    /**
     * Only the creator gets the right-hand icon, and nothing here removes it for other users.
     */
    void showEditButton() {
        if (eventModel != null && eventModel.getCreateuserid().equals(clientId)) {
            topBar.setRightIcon(2130838739);
        }
    }

    /**
     * Reads the stored reminder for this event from the database and turns it into durationIndex
     * plus durationView's selected state.
     */
    void refreshReminderState() {
        int durationIndex = -1;
        boolean durationSelected = false;
        String durationValue = "";
        if (eventModel != null) {
            // For other users' events the stored value is looked up: "-1" means no reminder, and
            // anything else, null included, counts as selected. The creator's own events are never
            // selected.
            if (!eventModel.getCreateuserid().equals(clientId)) { // 不是自己创建
                durationValue = ContactDao.getEventRemindTime(DatabaseManager.getInstance().getReadableDatabase(), clientId, eventId, clientId);
                if ("-1".equals(durationValue)) {
                    durationSelected = false;
                } else {
                    durationSelected = true;
                }
            } else {
                durationSelected = false;
            }
        }
        
        // Seconds map to positions: 0→0, 300→1, 900→2, 1800→3, 3600→4, 7200→5, 43200→6, 86400→7,
        // so "1800" gives 3. Any other string, "-1" included, leaves -1, and null gives 0.
        if (durationValue != null) {
            if (durationValue.equals("0")) {
                durationIndex = 0;
            } else if (durationValue.equals("300")) {
                durationIndex = 1;
            } else if (durationValue.equals("900")) {
                durationIndex = 2;
            } else if (durationValue.equals("1800")) {
                durationIndex = 3;
            } else if (durationValue.equals("3600")) {
                durationIndex = 4;
            } else if (durationValue.equals("7200")) {
                durationIndex = 5;
            } else if (durationValue.equals("43200")) {
                durationIndex = 6;
            } else if (durationValue.equals("86400")) {
                durationIndex = 7;
            }
        } else {
            durationIndex = 0;
        }
        
        // The local variable of the same name only shadows the field during the mapping; the
        // result is stored here.
        this.durationIndex = durationIndex;
        if (durationSelected) {
            durationView.setSelected(true);
        } else {
            durationView.setSelected(false);
        }
    }
}
