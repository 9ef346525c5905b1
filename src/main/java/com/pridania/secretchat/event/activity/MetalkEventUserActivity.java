/*
 * Lists the events of the user whose id arrives in the "senderUserId" extra and lets the viewer
 * change their status. initView loads the list through APIService.getUserEvent. The adapter's
 * pop-up callbacks route to updateEventStatus with status "4" from onHideEvent, "2" from
 * onRejectEvent after a confirm dialog, or "1" from onAgreeEvent. The shared events list is
 * refilled on load, edited by position on status changes and passed again to adapter.loadEvents
 * after each removal, and removals are announced app-wide with a DELETEEVENT broadcast. When the
 * viewer is someone else, a settings button opens EventSettingActivity, whose result can close
 * this screen.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.event.GetEventListResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.event.adapter.MetalkEventAdapter;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkEventUserActivity extends MeTalkScreenLockActivity {
    private String senderUserId;
    private TopView topView;
    private ListView listView;
    private List<EventModel> events = new ArrayList<>();
    private MetalkEventAdapter adapter;

    public void loadEvents() {
        showDialog();
        // The progress dialog is dismissed in onNext or onError. onCompleted does nothing, because
        // a successful load has already closed the dialog in onNext.
        APIService.getUserEvent(new Observer<GetEventListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(GetEventListResponse getEventListResponse) {
                onEventsLoaded(getEventListResponse);
            }

            public void onEventsLoaded(GetEventListResponse response) {
                dismissDialog();
                // Only code 200 updates the list. Any other response, including null, is passed to
                // toast, and the current list stays unchanged.
                if (response != null && response.code == 200) {
                    // Copies each server _id into eventId, the field that the removal loop in
                    // updateEventStatus compares against.
                    for (EventModel event : response.data) {
                        event.eventId = event._id;
                    }

                    // Clear-then-add keeps the same list instance that the pop-up callbacks index
                    // by position.
                    events.clear();
                    events.addAll(response.data);
                    adapter.loadEvents(events);
                } else {
                    toast(response);
                }
            }
        }, myUserId, senderUserId);
    }

    /**
     * Sends a status change for one event and, on code 200, mirrors it locally. position must
     * still index the same event in events when the response arrives, because the branches below
     * use it directly. statusView may be null only for status "4", the one branch that never
     * touches it.
     */
    public void updateEventStatus(final String eventId, final TextView statusView, final String status, final EventModel eventModel, final int position) {
        showDialog();
        APIService.modifyEventStatus(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                // Dismissal happens both in onNext and here. onError dismisses without any toast.
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                onStatusUpdated(baseModel);
            }

            public void onStatusUpdated(BaseModel response) {
                dismissDialog();
                if (response.code == 200) {
                    if ("4".equals(status)) {
                        // 删除活动
                        events.remove(position);
                        adapter.loadEvents(events);
                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEEVENT);
                        intent.putExtra("eventId", eventId);
                        MeTalkApplication.getInstance().sendBroadcast(intent);
                    } else {
                        if ("2".equals(status)) {
                            // 退出活动
                            eventModel.eventStatus = "2";
                            // The status is written to both eventModel and the list entry before
                            // the entry is removed.
                            events.get(position).eventStatus = "2";
                            statusView.setEnabled(false);
                            // 更新界面
                            for (int i = 0; i < events.size(); i++) {
                                if (TextUtils.equals(events.get(i).eventId, eventId)) {
                                    events.remove(i);
                                    break;
                                }
                            }
                            adapter.loadEvents(events);
                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEEVENT);
                            intent.putExtra("eventId", eventId);
                            MeTalkApplication.getInstance().sendBroadcast(intent);
                        } else {
                            // Any other status, here "1", keeps the event in the list and disables
                            // its status view; the adapter is not reloaded in this branch.
                            eventModel.eventStatus = "1";
                            events.get(position).eventStatus = "1";
                            statusView.setEnabled(false);
                        }
                    }
                } else {
                    toast(response);
                }
            }
        }, myUserId, eventId, status);
    }

    @Override
    protected void initData() {
        super.initData();
        senderUserId = getIntent().getStringExtra("senderUserId");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_event_user);

        topView = (TopView) findViewById(R.id.topview);
        listView = (ListView) findViewById(R.id.listview);

        topView.setMiddleContent(getResources().getString(R.string.event_center));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        // Written out in full because TextUtils in this class refers to the app's helper. Viewing
        // one's own events hides title item 2 instead of showing settings, and an empty myUserId
        // always gets the settings button.
        if (!android.text.TextUtils.isEmpty(myUserId) && myUserId.equals(senderUserId)) {
            topView.setItemVisible(2, false);
        } else {
            topView.setRightContent(getResources().getString(R.string.settings));
        }

        adapter = new MetalkEventAdapter(mContext, "");
        listView.setAdapter(adapter);

        loadEvents();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(MetalkEventUserActivity.this, EventSettingActivity.class);
                intent.putExtra("friendId", senderUserId);
                startActivityForResult(intent, 5050);
            }
        });
        adapter.setPopClickListener(new MetalkEventAdapter.onPopClickListener() {
            @Override
            public void onHideEvent(String eventId, int position) {
                updateEventStatus(eventId, null, "4", events.get(position), position);
            }

            @Override
            public void onRejectEvent(final String eventId, final TextView statusView, final EventModel eventModel, final int position) {
                final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext, R.style.my_dialog);
                myAlertDialog.showMessage(getString(R.string.sync_tip_title),
                        getString(R.string.removing_the_event_you_will_exit_and_delete_this_event_from_the_events_timeline),
                        false, true);
                myAlertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int which) {
                        // Only which == 1 sends the rejection; any other choice leaves the event
                        // unchanged.
                        if (which == 1) {
                            updateEventStatus(eventId, statusView, "2", eventModel, position);
                        }
                    }
                });
            }

            @Override
            public void onOpenEvent(String type, EventModel eventModel) {
                // Local events are not opened. For the others, the model is serialized into the
                // bundle together with the type.
                if(!eventModel.isLocal){
                    Intent intent = new Intent(mContext, MetalkEventDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eventModel",eventModel);
                    bundle.putString("type",type);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onAgreeEvent(String eventId, TextView statusView, EventModel eventModel, int position) {
                updateEventStatus(eventId, statusView, "1", eventModel, position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5050 && resultCode == RESULT_OK) {
            // A missing "close" extra defaults to true, so a plain RESULT_OK also closes this
            // list.
            if (data.getBooleanExtra("close", true)) {
                finish();
            }
        }
    }
}
