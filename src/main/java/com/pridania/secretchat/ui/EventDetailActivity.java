/*
 * Shows one event in three tabs (details with attachments, comments and members) and lets a
 * participant answer yes or no, while the creator gets an owner panel instead. Background tasks
 * and ContactDao reads fill the shared fields: event, the three lists, hasRedDot and isCreator.
 * refreshViews pushes these to the header and then to the current tab through showTab(pageType).
 * Network calls go through Volley request and listener pairs built on this activity. A push
 * broadcast receiver is registered in initData and unregistered in onDestroy, and it can reload
 * the event, refresh a fragment or close the screen.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventChange;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.EventUser;
import com.pridania.secretchat.service.model.EventUserState;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserAllComment;
import com.pridania.secretchat.service.model.UserComment;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.fragment.EventCommentFragment;
import com.pridania.secretchat.ui.fragment.EventInfoFragment;
import com.pridania.secretchat.ui.fragment.EventMemberFragment;
import com.pridania.secretchat.ui.view.DrawableCenterRedioButton;
import com.pridania.secretchat.ui.view.EventOwnerPopup;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

/**
 * @ClassName: EventDetailActivity
 * @Description: 圈圈详情
 */
public class EventDetailActivity extends BaseReciveActivity {


    /**
     * Null until a background task loads it. While it is null, showTab returns early and
     * refreshViews skips all event-dependent header work.
     */
    EventModel event;
    /**
     * Built only in the creator branch of refreshViews, as a new instance on each call, and
     * dismissed in onDestroy if it is showing.
     */
    EventOwnerPopup creatorPanel;
    LinearLayout bottomBar;
    private RadioGroup stateGroup;
    private DrawableCenterRedioButton noButton;
    private DrawableCenterRedioButton yesButton;

    TipDialog menuDialog;
    TipDialog pickerDialog;

    EventInfoFragment detailFragment;
    /**
     * Holds the comment fragment shown on tab 1; commentFragment below holds the member fragment
     * shown on tab 2, as the casts in initView show.
     */
    EventCommentFragment memberFragment;
    EventMemberFragment commentFragment;

    /**
     * Recomputed on each refreshViews by comparing the event creator id with clientId; showTab
     * uses it to hide the bottom answer bar on tabs 0 and 2.
     */
    boolean isCreator;
    String eventId;
    TopBarTitleView topBar;

    private View inviteView;
    private View joinView;
    private View quitView;
    private View fragmentContainer;
    private View headerView;

    private ImageView tab0Icon;
    private ImageView tab1Icon;
    private ImageView tab2Icon;
    ImageView redDot;
    ImageView changedMark;
    TextView tab0Text;
    TextView tab1Text;
    TextView tab2Text;

    TextView titleText;
    /**
     * These lists are handed by reference to the fragments in showTab. refreshViews replaces
     * fujianList with a new list from the database, and the fragments only receive it on the next
     * showTab.
     */
    List<EventUser> userList = new ArrayList<EventUser>();
    List<UserComment> commentList = new ArrayList<UserComment>();
    List<FuJianModel> fujianList = new ArrayList<FuJianModel>();
    /**
     * Created in the constructor so it already exists when initData registers it.
     */
    private MQTTBroadcastReceiver mqttReceiver;

    /**
     * Read by refreshViews to show or hide redDot. showTab(1) hides the dot without clearing this
     * flag, so a later refreshViews shows it again while the flag is true.
     */
    boolean hasRedDot = false;
    /**
     * Tab index to show after refreshViews. It starts from the "type" extra and is set by showTab
     * for 0, 1 and 2 only.
     */
    int pageType = 0;
    /**
     * Set by showTab before its null check, so it records the requested tab even before the event
     * has loaded.
     */
    int currentTab = 0;
    Handler handler = new Handler();

    boolean isJoined = false;
    long startTime = 0;
    public EventDetailActivity(){
        mqttReceiver = new MQTTBroadcastReceiver(this);
    }


    /**
     * "yes" checks yesButton, "no" checks noButton, and any other value, null included, clears the
     * group. The constant-first equals keeps a null state from throwing.
     */
    final void refreshMyState(){
        if("yes".equals(event.getMy_state())){
            yesButton.setChecked(true);
        }else if("no".equals(event.getMy_state())){
            noButton.setChecked(true);
        }else{
            stateGroup.clearCheck();
        }
    }


    /**
     * Updates the tab icons and text colours, swaps in the tab's fragment and feeds it the current
     * data. An index outside 0 to 2 only changes currentTab.
     */
    private void showTab(int index){
        currentTab=index;
        if(event==null){
            return;
        }
        switch(index){
            case 0:
                //更新标签页标志状态
                pageType = 0;
                tab0Icon.setImageResource(R.drawable.event_tab_detail_selected);
                tab1Icon.setImageResource(R.drawable.event_tab_comment_normal);
                tab2Icon.setImageResource(R.drawable.event_tab_member_normal);
                tab0Text.setTextColor(getResources().getColor(R.color.theme_color));
                tab1Text.setTextColor(getResources().getColor(R.color.event_tab_normal));
                tab2Text.setTextColor(getResources().getColor(R.color.event_tab_normal));

                // The transaction is only queued here, and setData is then called on the same
                // fragment instance.
                replaceFragment(detailFragment);
                detailFragment.setData(event, fujianList, isCreator);
                // Only non-creators see the answer bar on the details tab.
                if (isCreator) {
                    bottomBar.setVisibility(View.GONE);
                }else{
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                //更新标签页标志状态
                pageType = 1;
                tab0Icon.setImageResource(R.drawable.event_tab_detail_normal);
                tab1Icon.setImageResource(R.drawable.event_tab_comment_selected);
                tab2Icon.setImageResource(R.drawable.event_tab_member_normal);
                tab0Text.setTextColor(getResources().getColor(R.color.event_tab_normal));
                tab1Text.setTextColor(getResources().getColor(R.color.theme_color));
                tab2Text.setTextColor(getResources().getColor(R.color.event_tab_normal));

                //隐藏所有红点
                redDot.setVisibility(View.GONE);

                // The comment tab never shows the answer bar, for creators and participants alike.
                bottomBar.setVisibility(View.GONE);

                // Each visit to this tab starts a new LoadEventDetailTask on the shared executor,
                // while the fragment is given the comment list already held.
                ThreadManager.getInstance().getExecutor().execute(new LoadEventDetailTask(this));
                replaceFragment(memberFragment);
                memberFragment.setData(event, commentList);
                break;
            case 2:
                //更新标签页标志状态
                pageType = 2;
                tab0Icon.setImageResource(R.drawable.event_tab_detail_normal);
                tab1Icon.setImageResource(R.drawable.event_tab_comment_normal);
                tab2Icon.setImageResource(R.drawable.event_tab_member_selected);
                tab0Text.setTextColor(getResources().getColor(R.color.event_tab_normal));
                tab1Text.setTextColor(getResources().getColor(R.color.event_tab_normal));
                tab2Text.setTextColor(getResources().getColor(R.color.theme_color));

                replaceFragment(commentFragment);
                if (isCreator) {
                    bottomBar.setVisibility(View.GONE);
                }else{
                    bottomBar.setVisibility(View.VISIBLE);
                }
                commentFragment.setData(event, userList, isCreator);
                break;
            default:
                break;
        }
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity state has been saved. Any
     * exception while building or committing is caught and ignored, so the container keeps its
     * previous fragment.
     */
    private  void replaceFragment(Fragment fragment){
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.event_detail_container, fragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Queues an asynchronous request for an EventItem at the URL from UrlBuilder.
     * EventDetailListener also receives the id, and failures go to EventDetailErrorListener.
     */
    void requestEventDetail(String id) {
        EventDetailRequest request = new EventDetailRequest(this, UrlBuilder.buildUrl(this), EventItem.class,
                new EventDetailListener(this, id), new EventDetailErrorListener(this), id);
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
    }

    /**
     * The two arguments go to EventDataListener as (first, second) but to EventDataRequest as
     * (second, first), so their order matters to each.
     */
    void postEventData(String first, String second) {
        EventDataRequest request = new EventDataRequest(this, UrlBuilder.buildUrl(getApplicationContext()), Model.class,
                new EventDataListener(this, first, second), new EventDataErrorListener(this), second, first);
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
    }

    /**
     * Reads the joined flag from the database and sets the top bar's right image. With a loaded
     * event it then fills the header, decides between creator and participant, and reloads
     * attachments from the database. It always ends by redrawing the current tab.
     */
    void refreshViews() {
        isJoined = ContactDao.isEventJoined(DatabaseManager.getInstance().readableDb(), clientId);
        if (isJoined) {
            topBar.setRightImageResource(2130838687);
        } else {
            topBar.setRightImageResource(2130837742);
            topBar.resetRightView();
        }
        if (event != null) {
            titleText.setText(event.getTitle());
            EventChange change = ContactDao.getEventChange(DatabaseManager.getInstance().readableDb(), eventId, clientId);
            // The mark is shown only when the stored change has title "1"; nothing here hides it
            // again.
            if (change != null && "1".equals(change.getTitle())) {
                changedMark.setVisibility(View.VISIBLE);
            }
            tab0Text.setText(DateUtil.formatDate(event.getCreateEventTime()));
            // Example: three comments give "3", while a null or empty list gives "0".
            if (commentList != null && commentList.size() > 0) {
                tab1Text.setText("" + commentList.size());
            } else {
                tab1Text.setText("0");
            }
            if (hasRedDot) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
            // the creator gets the owner panel instead of the join/decline bar
            if (event.getCreateuserid().equals(clientId)) {
                isCreator = true;
                bottomBar.setVisibility(View.GONE);
                // A fresh view and panel are built on each refresh, replacing any earlier panel
                // reference.
                View view = LayoutInflater.from(this).inflate(2130968792, null);
                topBar.setRightImageResource(2130838739);
                creatorPanel = new EventOwnerPopup(view, event, clientId);
                // Each attachment is marked as a network item and given the event end time before
                // the details fragment receives the list in showTab.
                fujianList = ContactDao.getFujianList(DatabaseManager.getInstance().readableDb(), clientId, eventId);
                if (fujianList != null && fujianList.size() > 0) {
                    for (int i = 0; i < fujianList.size(); i++) {
                        fujianList.get(i).setNet(true);
                        fujianList.get(i).setTime_end(event.getEnd_time());
                    }
                }
                creatorPanel.setListener(new OwnerPopupListener(this));
            } else {
                isCreator = false;
                bottomBar.setVisibility(View.VISIBLE);
                // Participants see their saved yes/no answer reflected in the radio group.
                refreshMyState();
                fujianList = ContactDao.getFujianList(DatabaseManager.getInstance().readableDb(), clientId, eventId);
                if (fujianList != null && fujianList.size() > 0) {
                    for (int i = 0; i < fujianList.size(); i++) {
                        fujianList.get(i).setNet(true);
                        fujianList.get(i).setTime_end(event.getEnd_time());
                    }
                }
            }
        }
        // Runs even when event is null; in that case showTab only records the tab index.
        showTab(pageType);
    }

    /**
     * Queues the comment list request; the result is handled by CommentListListener and failures
     * by CommentListErrorListener.
     */
    void requestComments() {
        CommentListRequest request = new CommentListRequest(this, UrlBuilder.buildUrl(getApplicationContext()),
                UserAllComment.class, new CommentListListener(this), new CommentListErrorListener(this));
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
    }

    /**
     * Queues a request for this user's event state. The receiver also calls this when a push for
     * this event arrives.
     */
    void requestUserState() {
        UserStateRequest request = new UserStateRequest(this, UrlBuilder.buildUrl(getApplicationContext()),
                EventUserState.class, new UserStateListener(this), new UserStateErrorListener(this));
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
    }

    /**
     * The loading dialog cannot be cancelled by back press or outside touch while the submit
     * request is in flight.
     */
    void submitEvent() {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        EventSubmitRequest request = new EventSubmitRequest(this, UrlBuilder.buildUrl(getApplicationContext()),
                Model.class, new EventSubmitListener(this), new EventSubmitErrorListener(this));
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
    }

    /**
     * Runs ReloadEventTask on the shared executor rather than the main thread.
     */
    void reloadEvent() {
        getApplicationContext();
        ThreadManager.getInstance().getExecutor().execute(new ReloadEventTask(this));
    }


    /**
     * Saves the group as a contact, a group row and a contact relation in the writable database,
     * then opens ChattingActivity with its id, name and type "group". FLAG_ACTIVITY_CLEAR_TOP
     * closes activities above an existing instance of that screen in the task.
     */
    public final void openGroupChat(String groupId, String groupName, String groupOwner) {
        ContactModel contact = new ContactModel();
        contact.setId(groupId);
        contact.setGroupName(groupName);
        contact.setTop(false);
        contact.setNotice(true);
        contact.setSave(false);
        contact.setShowName(true);
        contact.setModel(DeviceUtil.getDeviceModel());
        ContactDao.saveContact(DatabaseManager.getInstance().writableDb(), contact, clientId, groupOwner);
        GroupModel group = new GroupModel();
        group.setGroupName(groupName);
        group.setNamed(false);
        group.setId(groupId);
        group.setHaveName(0);
        ContactDao.saveGroup(DatabaseManager.getInstance().writableDb(), group);
        ContactDao.saveContactRelation(DatabaseManager.getInstance().writableDb(), clientId, contact);
        Intent intent = new Intent(EventDetailActivity.this, ChattingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", groupId);
        intent.putExtra("nickName", groupName);
        intent.putExtra("type", "group");
        startActivity(intent);
    }


    /**
     * Reads event_id and the starting tab from the extras, then registers the push receiver. A
     * missing or empty "type" leaves tab 0, and a non-numeric one makes parseInt throw
     * NumberFormatException.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            eventId = bundle.getString("event_id");
            String type = bundle.getString("type");
            if (type != null && !"".equals(type)) {
                pageType = Integer.parseInt(type);
            }
        }
        currentTab = pageType;

        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }

    }

    /**
     * Binds the header, tab and answer-bar views, creates the three fragments, and starts
     * LoadDataTask to load the event off the main thread.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_event_detail);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        topBar.setTitle(getResources().getString(R.string.event_title));
        topBar.setLeftImageResource(R.drawable.top_bar_left);
        menuDialog = new TipDialog(this);
        headerView = findViewById(R.id.headerView);
        changedMark = (ImageView)findViewById(R.id.tab_item_dot);
        inviteView = findViewById(R.id.imLayoutATb);
        joinView = findViewById(R.id.imLayoutBTb);
        quitView = findViewById(R.id.imLayoutCTb);
        titleText = (TextView)findViewById(R.id.event_title);
        fragmentContainer = findViewById(R.id.event_detail_container);
        tab0Icon = (ImageView)findViewById(R.id.imGvImageATb);
        tab1Icon = (ImageView)findViewById(R.id.imGvImageBTb);
        tab2Icon = (ImageView)findViewById(R.id.imGvImageCTb);
        tab0Text = (TextView)findViewById(R.id.imIndexTextATb);
        tab1Text = (TextView)findViewById(R.id.imIndexTextBTb);
        tab2Text = (TextView)findViewById(R.id.imIndexTextCTb);
        redDot = (ImageView)findViewById(R.id.tab_dot);
        redDot.setVisibility(View.GONE);

        // Factory codes 10, 11 and 12 must produce the detail, comment and member fragments, or
        // these casts throw ClassCastException.
        detailFragment = (EventInfoFragment) FragmentFactory.create(Integer.valueOf(10));
        memberFragment = (EventCommentFragment) FragmentFactory.create(Integer.valueOf(11));
        commentFragment = (EventMemberFragment) FragmentFactory.create(Integer.valueOf(12));

        bottomBar = (LinearLayout)findViewById(R.id.llCancelGet);
        stateGroup = (RadioGroup)findViewById(R.id.rgChooseType);
        noButton = (DrawableCenterRedioButton)findViewById(R.id.rbNoJoin);
        yesButton = (DrawableCenterRedioButton)findViewById(R.id.rbYesJoin);

        pickerDialog = new TipDialog(this);
        // Hidden until refreshViews knows whether this user created the event.
        bottomBar.setVisibility(View.GONE);

        getApplicationContext();
        ThreadManager.getInstance().getExecutor().execute(new LoadDataTask(this));
    }

    /**
     * Wires the answer buttons, the three tab views, the picker dialog and both top-bar actions to
     * listener objects that each hold this activity.
     */
    @Override
    protected void initWidgetActions() {
        noButton.setOnClickListener(new NoClickListener(this));
        pickerDialog.setListener(new DialogCallback(this));
        yesButton.setOnClickListener(new YesClickListener(this));
        inviteView.setOnClickListener(new FirstTabClickListener(this));
        joinView.setOnClickListener(new SecondTabClickListener(this));
        quitView.setOnClickListener(new ThirdTabClickListener(this));
        topBar.setTopBarLeftListener(new TitleBarBackListener(this));
        topBar.setTopBarTitleViewListener(new TitleBarActionListener(this));
    }



    /**
     * Dismissing the dialog and the owner panel before the window goes avoids a leaked-window
     * error. The receiver registered in initData is then removed, and the event state stored for
     * this user is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (creatorPanel != null && creatorPanel.isShowing()) {
            creatorPanel.dismiss();
        }

        unregisterReceiver(mqttReceiver);
        ContactDao.clearEventState(DatabaseManager.getInstance().writableDb(), eventId, clientId);
    }

    /**
     * Static class holding an explicit activity reference, set at construction, rather than an
     * implicit inner-class link.
     */
    public static class MQTTBroadcastReceiver extends BroadcastReceiver {
        final EventDetailActivity activity;
        public MQTTBroadcastReceiver(EventDetailActivity activity){
            this.activity = activity;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push type is an int extra. When it is absent the value is -1, which falls to the
            // default and does nothing.
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (type) {
                case 2:
                    activity.detailFragment.refresh();
                    break;
                case 139: {
                    String eventId = intent.getStringExtra("eventid");
                    // Only pushes for this screen's event are acted on; a null activity eventId
                    // here would throw NullPointerException.
                    if(eventId != null && activity.eventId.equals(eventId)) {
                        activity.reloadEvent();
                        // The task is given this receiver and the event id, not the activity.
                        ThreadManager.getInstance().getExecutor().execute(new RefreshEventTask(this,eventId));
                    }
                    break;
                }
                // Reloads for every push of this type, whatever event it concerns.
                case 142:
                    activity.reloadEvent();
                    break;
                // Types 158, 229 and 2928 all close the screen.
                case 158:
                    activity.finish();
                    break;
                case 224: {
                    String eventId2 = intent.getStringExtra("eventid");
                    if(eventId2 != null && activity.eventId.equals(eventId2)) {
                        //更新状态
                        activity.requestUserState();
                    }
                    break;
                }
                case 229:
                    activity.finish();
                    break;
                case 2928:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }

    }

}
