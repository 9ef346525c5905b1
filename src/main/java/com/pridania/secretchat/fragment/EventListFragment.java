/*
 * Shows the signed-in user's events in a pull-to-refresh list and keeps eventList as the one
 * in-memory list handed to the adapter after every change. onResume fills the list from the local
 * database when it is empty, then posts a full server reload; loadEvents either replaces the list
 * or extends it around an anchor event, and on a full reload mirrors the result into the database
 * on a worker thread. A receiver registered in initView and unregistered in onDestroy patches the
 * list for pushed changes. Adapter callbacks send status changes to the server or open the detail
 * and create screens.
 */
package com.pridania.secretchat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.event.GetEventListResponse;
import com.pridania.secretchat.common.view.MetalkNoDataView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.event.activity.MetalkCreateEventActivity;
import com.pridania.secretchat.event.activity.MetalkEventDetailActivity;
import com.pridania.secretchat.event.adapter.MetalkEventAdapter;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.xlistview.XListView;
import com.pridania.secretchat.tools.activity.MetalkDynamicEventReturnActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observer;

public class EventListFragment extends MeTalkBaseFragment {

    TopView topView;
    XListView listView;
    MetalkEventAdapter eventAdapter;
    /**
     * Only list the adapter shows; each mutation here is followed by
     * eventAdapter.loadEvents(eventList) so the rows stay in step. Refresh results are inserted at
     * the head and load-more results appended at the tail.
     */
    List<EventModel> eventList=new ArrayList<>();
    /**
     * Copied from myUserId in initData and used only as the user for status-change requests;
     * loadEvents reads myUserId directly.
     */
    String userIdCache;
    //反馈数量
    private TextView feedbackCountView;
    //反馈提示
    TextView feedbackTipView;
    //反馈未读提示
    private RelativeLayout feedbackLayout;
    //空视图
    MetalkNoDataView noDataView;
    //按推送类型更新事件列表
    BroadcastReceiver eventReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);
            switch (type) {
                case BroadCastConstant.REFRESHEVENTLOCAL://新增事件类型

                    // The pushed event is appended at the tail, so it shows after the
                    // server-loaded entries until the next full reload; getExtras is taken to be
                    // non-null for this type.
                    Bundle bundle=intent.getExtras();
                    EventModel eventModel=(EventModel)bundle.getSerializable("model");
                    eventList.add(eventModel);
                    eventAdapter.loadEvents(eventList);
                    break;

                case BroadCastConstant.REFRESHEVENTLOCALFAIL://按本地ID移除事件
                    String removedClientEventId=intent.getStringExtra("cliendEvenId");
                    // Only the first entry with that client id is removed; the break is required
                    // because removing shifts later indices.
                    for (int i=0;i<eventList.size();i++){
                        if (TextUtils.equals(removedClientEventId,eventList.get(i).clientEventId)){
                            eventList.remove(i);
                            break;
                        }
                    }
                    eventAdapter.loadEvents(eventList);
                    break;

                case BroadCastConstant.REFRESHEVENTLOCALSUCCESS://本地事件已同步到服务端
                    String syncedClientEventId=intent.getStringExtra("cliendEvenId");
                    EventModel syncedModel=(EventModel)intent.getExtras().getSerializable("model");
                    // Copying the server id and times and clearing isLocal turns the entry into a
                    // server event, so refresh and load-more stop discarding it and onOpenEvent
                    // lets it open.
                    for (int i=0;i<eventList.size();i++){
                        if (com.pridania.secretchat.framework.helper.TextUtils.equals(syncedClientEventId,eventList.get(i).clientEventId)){
                            eventList.get(i).eventId=syncedModel.eventId;
                            eventList.get(i).startTime=syncedModel.startTime;
                            eventList.get(i).endTime=syncedModel.endTime;
                            eventList.get(i).isLocal=false;
                            break;
                        }
                    }
                    eventAdapter.loadEvents(eventList);
                    break;

                case BroadCastConstant.REFRESHEVENTEDITSUCCESS://编辑事件类型
                    EventModel editmodel=(EventModel)intent.getExtras().getSerializable("model");
                    // Matching uses the server eventId and replaces the whole entry with the
                    // pushed model, so fields held only in the old object are lost.
                    for (int i=0;i<eventList.size();i++){
                        if (com.pridania.secretchat.framework.helper.TextUtils.equals(editmodel.eventId,eventList.get(i).eventId)){
                            LogUtil.e("===========editmodelId=====>"+editmodel.eventId+"=====positoon===>"+i);
                            eventList.set(i,editmodel) ;
                            break;
                        }
                    }
                    eventAdapter.loadEvents(eventList);
                    break;

                case BroadCastConstant.DELETEEVENT://删除事件类型
                    String deleteEventId=intent.getStringExtra("eventId");
                    for (int i=0;i<eventList.size();i++){
                     if (com.pridania.secretchat.framework.helper.TextUtils.equals(eventList.get(i).eventId,deleteEventId)){
                         eventList.remove(i);
                         break;
                     }
                    }
                    eventAdapter.loadEvents(eventList);
                    break;

                case BroadCastConstant.NEWEVENT://重新加载
                    // Empty anchor means a full reload: loadEvents clears the list, refills it and
                    // rewrites the database cache.
                    loadEvents("","",0);
                    break;

                case BroadCastConstant.REFRESHEVENTANKUI://更新反馈数量
                    updateFeedbackCount();
                    break;

                case BroadCastConstant.REFRESHEVENTALERTTIME://提醒时间
                    String eventId_callback = intent.getStringExtra("eventId");
                    String alertime_callback = intent.getStringExtra("alertime");
                    // Only alertTime changes on the matched entry; every other field keeps its
                    // current value.
                    for (int i = 0; i < eventList.size(); i++) {
                        if (com.pridania.secretchat.framework.helper.TextUtils.equals(eventList.get(i).eventId, eventId_callback)) {
                            eventList.get(i).alertTime = alertime_callback;
                            break;
                        }
                    }
                    eventAdapter.loadEvents(eventList);
                    break;
                case BroadCastConstant.REFRESHDATAFORCHANGEMODEL://重新加载
                    loadEvents("","",0);
                    break;
            }
        }
    };
  /**
   * Created with no Looper argument, so it runs on the thread that builds the fragment; onResume
   * posts to it from the pool thread to touch the list and views there. Message 1 also ends the
   * pull-to-refresh animation, message 2 only rebinds.
   */
  Handler handler=new Handler(){
      @Override
      public void handleMessage(Message msg) {
          switch (msg.what) {
              case 1:
                  refreshList(0);
                  break;
              case 2:
                  refreshList(1);
                  break;
          }
      }
  };
    private void refreshList(int loadType){
        if (loadType == 0) {
            listView.stopRefresh();
            eventAdapter.loadEvents(eventList);
        }else{
            eventAdapter.loadEvents(eventList);
        }
    }
    /**
     * Keeps the first occurrence of each eventId and drops null entries and entries with a null
     * eventId. Example: [A(id 1), B(id 2), C(id 1), null] gives [A, B]. Duplicates are checked
     * only inside the given list, not against eventList.
     */
    public List<EventModel> removeDuplicateEvents (List<EventModel> eventModelList) {
        List<EventModel> filterEventList = new ArrayList<EventModel>();
        Set<String> hashSet = new HashSet<String>();
        for (EventModel eventModel : eventModelList ){
            if (eventModel != null) {
                String eventId = eventModel.eventId;
                if (eventId != null && !hashSet.contains(eventId)){
                    hashSet.add(eventId);
                    filterEventList.add(eventModel);
                }
            }
        }
        return filterEventList;
    }

    public void updateFeedbackCount(){
        // The count comes from the local database for the current user and the stored privacy-mode
        // value, not from the server.
        int unReadFeedback = MetalkDbDao.countUnreadFeedBack(
                UserDatabaseManager.getInstance().getReadDatabase(),myUserId,pricyModel+"",
                "1","0");
        // The views stay null until initView finds them, so a call before that changes nothing.
        if(feedbackCountView!=null&&feedbackLayout!=null){
            // A positive count shows the badge with the number; zero or less hides the whole
            // feedback row.
            if (unReadFeedback>0) {
                feedbackCountView.setText(unReadFeedback+"");
                feedbackLayout.setVisibility(View.VISIBLE);
            }
            else{
                feedbackLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the new status for one event and applies it locally only when the server answers code
     * 200. Status "4" removes the row at position, "2" marks the event and removes it by id, any
     * other value marks it "1" and disables the view. position is the index from the time of the
     * tap, so it must still point at that event when the answer arrives. Each callback dismisses
     * the progress dialog opened here.
     */
    public void changeEventStatus(final String eventId, final TextView view, final String status,
                                  final EventModel model, final int position) {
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
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                if (baseModel != null) {
                    if (baseModel.code == 200){
                        if ("4".equals(status)) {//删除
                            eventList.remove(position);
                            eventAdapter.loadEvents(eventList);
                        }
                        else if("2".equals(status)) {//退出
                            // Both the passed model and the list entry are marked; the entry is
                            // then removed by id, so the mark mainly matters to whoever holds
                            // model.
                            model.eventStatus = "2";
                            eventList.get(position).eventStatus = "2";
                            view.setEnabled(false);
                            for (int i = 0; i < eventList.size(); i++) {
                                if (com.pridania.secretchat.framework.helper.TextUtils.equals(eventList.get(i).eventId, eventId)) {
                                    eventList.remove(i);
                                    break;
                                }
                            }
                            eventAdapter.loadEvents(eventList);
                        } else {//激活
                            model.eventStatus = "1";
                            eventList.get(position).eventStatus = "1";
                            view.setEnabled(false);
                        }
                    }
                    else{
                        // Server-side failure: the toast is built from the response; a null
                        // response shows the generic connection-failure text.
                        toast(baseModel);
                    }
                }else{
                    toast(R.string.conect_fail);
                }
            }
        }, userIdCache, eventId, status);
    }

    /**
     * startTime and eventId are taken from an anchor entry; loadType 0 loads the page after the
     * anchor and appends it, 1 loads the page before it and inserts it at the head. An empty
     * eventId is a full reload: the list is cleared first and the database cache rebuilt. The same
     * call also ends whichever list animation loadType refers to.
     */
    public void loadEvents(final String startTime, final String eventId, final int loadType) {
        LogUtil.e("listEventId========>"+eventId);
        APIService.getEventList(new Observer<GetEventListResponse>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // On failure the list keeps its contents; only the animation is stopped and the
                // empty view switches to its network-error state.
                if (loadType == 0) {
                    listView.stopLoadMore();
                } else {
                    listView.stopRefresh();
                }
                noDataView.setNetWorkStatus(false);
            }

            @Override
            public void onNext(final GetEventListResponse getEventListResponse) {
                dismissDialog();
                if (getEventListResponse != null) {
                    if (getEventListResponse.code == 200) {
                        // Full reload: the list is cleared on the UI thread before the new data is
                        // added below, while the database rewrite runs on the pool thread.
                        if(com.pridania.secretchat.framework.helper.TextUtils.isEmpty(eventId)){
                            eventList.clear();
                            ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // All cached events of the user are deleted and every received
                                    // event is inserted with flag "0", so the cache holds exactly
                                    // the last full server page.
                                    MetalkDbDao.deleteEvents(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId);
                                    for (int i=0;i<getEventListResponse.data.size();i++){
                                        MetalkDbDao.insertEvent(UserDatabaseManager.getInstance().getWriteDatabase(), getEventListResponse.data.get(i), "0",myUserId);
                                    }

                                }
                            });
                        }

                        noDataView.setNetWorkStatus(true);
                        if (loadType == 0) {
                            // Example: a list of 10 with 5 new unique events gives 15, the new
                            // ones at indexes 10 to 14; with loadType 1 they take indexes 0 to 4
                            // instead.
                            eventList.addAll(removeDuplicateEvents(getEventListResponse.data));
                        } else {
                            eventList.addAll(0,removeDuplicateEvents(getEventListResponse.data));
                        }
                        // The adapter returns a row index, or -1 for none; the list jumps to it
                        // only on a full reload.
                        int firstNow  = eventAdapter.loadEvents(eventList);
                        LogUtil.e("==firstNow="+firstNow+"==eventId=="+eventId);
                        if(firstNow != -1 && com.pridania.secretchat.framework.helper.TextUtils.isEmpty(eventId)) {
                            try {
                                listView.setSelection(firstNow);
                            } catch (Exception e) {
                                LogUtil.e("==firstNow="+e.toString());
                            }
                        }

                    } else {
                        toast(getEventListResponse);
                    }
                } else {
                    toast(R.string.conect_fail);
                }

                // The animation is stopped after every response, including non-200 and null ones.
                if (loadType == 0) {
                    listView.stopLoadMore();
                } else {
                    listView.stopRefresh();
                    if(!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(eventId)) {
                        try{
                            // After a refresh around an anchor, selecting the count of received
                            // events keeps the previously first row in place. Example: 3 events
                            // received puts the old head at index 3. Exceptions here are ignored.
                            listView.setSelection(getEventListResponse.data.size());
                        }catch (Exception e){

                        }
                    }
                }
            }
        },myUserId,eventId, SharedPrefsHelper.getValue("pricyModel","0"),loadType+"",startTime);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the base class sets myUserId, so the cached id matches it.
        userIdCache = myUserId;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metalk_fragment_event,container,false);
    }

    @Override
    protected void initView(View view) {
        // On API 33 and later the receiver is registered as not exported, so it receives only this
        // app's broadcasts; earlier versions use the plain overload. onDestroy unregisters it, so
        // the two calls must stay paired.
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(eventReceiver, filter);
        }
        this.listView =(XListView) view.findViewById(R.id.listView);
        topView =(TopView)view.findViewById(R.id.top_view);
        feedbackTipView=(TextView)view.findViewById(R.id.tv_fankui);
        feedbackCountView=(TextView)view.findViewById(R.id.tv_num);
        feedbackLayout=(RelativeLayout)view.findViewById(R.id.rl_fankui);
        noDataView =(MetalkNoDataView)view.findViewById(R.id.metalk_no_data);
        topView.setMiddleContent(getResources().getString(R.string.event_center));
        topView.setRightImage(R.drawable.metalk_create_event_new);
        initTopViewContent();
        // The adapter is set and bound before the pull listeners are attached, so the first bind
        // uses whatever eventList holds at that moment.
        eventAdapter =new MetalkEventAdapter(mContext,"");
        listView.setEmptyView(noDataView);
        noDataView.setNoHaveDataType(2);
        listView.setAdapter(eventAdapter);
        eventAdapter.loadEvents(eventList);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                String eventId ="";
                String startTime ="";
                while (eventList.size()>0){
                    if(eventList.get(0).isLocal){
                        eventList.remove(0);
                    }else{
                        eventId =eventList.get(0).eventId;
                        startTime =eventList.get(0).startTime;
                        break;
                    }
                }
                loadEvents(startTime,eventId, 1);
            }
            @Override
            public void onLoadMore() {
                String eventId ="";
                String startTime ="";
                for(int i=eventList.size()-1 ;i>=0;i--) {
                    if (eventList.get(i).isLocal) {
                        eventList.remove(i);
                    } else {
                        eventId = eventList.get(i).eventId;
                        startTime = eventList.get(i).startTime;
                        break;
                    }
                }
                loadEvents(startTime,eventId, 0);
            }
        });
    }

    public void initTopViewContent(){
    }
    @Override
    protected void initWidgetActions() {
    // The create button opens the create screen with type 1, the same as the post button of the
    // empty view.
    topView.setOnTopViewListener(new TopView.OnTopViewListener() {
        @Override
        public void onLeftClick(View v) {
        }

        @Override
        public void onMiddleClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            Intent intent=new Intent(mContext,MetalkCreateEventActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("type",1);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }

        @Override
        public boolean onLeftLongClick(View v) {
            return false;
        }

        @Override
        public boolean onMiddleLongClick(View v) {
            return false;
        }

        @Override
        public boolean onRightLongClick(View v) {
            return false;
        }
    });
    noDataView.setOnClickViewListener(new MetalkNoDataView.onClickViewListener() {
        @Override
        public void onReloadClick() {
            // Retry from the empty view is a full reload starting from the newest page.
            loadEvents("","", 0);
        }

        @Override
        public void onPostClick() {
            Intent intent=new Intent(mContext,MetalkCreateEventActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("type",1);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }

        @Override
        public void onOtherClick() {
            // The call is made only when the fragment is hosted by MetalkMainActivity; in any
            // other host the click does nothing.
            if (mContext instanceof MetalkMainActivity) {
                ((MetalkMainActivity) mContext).lookOther();
            }
        }
    });
    feedbackLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the feedback screen with type 0; the badge is recounted in onResume when the
            // user returns.
            Intent intent=new Intent(mContext,MetalkDynamicEventReturnActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        }
    });
        eventAdapter.setPopClickListener(new MetalkEventAdapter.onPopClickListener() {
            @Override
            public void onHideEvent(String eventId,int position) {
                // Hiding needs no confirmation and passes a null view, which the status "4" branch
                // never touches.
                changeEventStatus(eventId,null, "4",eventList.get(position),position);
            }

            @Override
            public void onRejectEvent(final String eventId, final TextView view, final EventModel model, final int position) {
                // Confirmation first; only result 1 sends status "2", which removes the event from
                // the list.
                MyAlertDialog alertDialog=new MyAlertDialog(mContext,R.style.my_dialog);
                alertDialog.showMessage(getString(R.string.sync_tip_title),getString(R.string.removing_the_event_you_will_exit_and_delete_this_event_from_the_events_timeline),false,true);
                alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int result) {
                        if(result==1){
                            changeEventStatus(eventId,view,"2",model,position);
                        }
                    }
                });
            }

            @Override
            public void onOpenEvent(String type, EventModel model) {

                // Local entries are not opened until the sync broadcast clears isLocal and gives
                // them a server eventId.
                if (!model.isLocal) {
                    Intent intent = new Intent(mContext, MetalkEventDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eventModel", model);
                    bundle.putString("type", type);
                    intent.putExtras(bundle);
                    // Request code 100 is the one matched in onActivityResult to copy back the
                    // status the detail screen reports.
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onAgreeEvent(String eventId, TextView view, EventModel model, int position) {
                changeEventStatus(eventId,view,"1",model,position);
            }
        });
    }

    /**
     * For request 100 with RESULT_OK, the first entry whose eventId equals the returned id gets
     * the returned status and the list is rebound; other results are ignored. Each entry's eventId
     * must be non-null for the equals call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String eventId = data.getStringExtra("eventId");
                    String eventStatus = data.getStringExtra("eventStatus");
                    for (int i = 0; i < eventList.size(); i++) {
                        if (eventList.get(i).eventId.equals(eventId)) {
                            eventList.get(i).eventStatus = eventStatus;
                            eventAdapter.loadEvents(eventList);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the receiver would keep the
        // destroyed fragment's list and views alive.
        mContext.unregisterReceiver(eventReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge and top bar are refreshed on every resume, since feedback and privacy mode can
        // change while the screen is hidden.
        updateFeedbackCount();
        noDataView.setNoHaveDataType(2);
        // Privacy mode "1" shows the privacy icon on the left; any other value hides item 0 and
        // shows the normal create icon.
        if (TextUtils.equals("1", SharedPrefsHelper.getValue("pricyModel", "0"))) {
            topView.setLeftImage(R.drawable.metalk_procacy_mode);
            topView.setItemVisible(2, true);
        } else {
            topView.setItemVisible(0, false);
            topView.setRightImage(R.drawable.metalk_create_event);
        }
        // Read on the UI thread before going to the pool, so the database is queried only when
        // nothing was shown at resume time.
        final boolean loadFromDb = eventList.size()==0;
        ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (loadFromDb){
                    final List<EventModel> dbEventList= MetalkDbDao.getEvents(UserDatabaseManager.getInstance().getReadDatabase(), myUserId);
                    LogUtil.e("========eventlist=========>"+new Gson().toJson(dbEventList));
                    if (dbEventList!=null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because a broadcast may have
                                // filled the list while the query ran; cached rows are added only
                                // to an empty list.
                                if (eventList.size()==0) {
                                    eventList.addAll(dbEventList);
                                }
                                eventAdapter.loadEvents(eventList);
                            }
                        });
                    }
                }
                // Posted after the cached rows, so they appear first; the full server reload then
                // clears and replaces them on every resume.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadEvents("","",0);
                    }
                });
            }
        });

    }
}
