/*
 * Shows a read-only preview of an event passed in through Intent extras (the event, its invitees,
 * the reminder seconds and an add-or-edit type), and posts it when the title bar's right button is
 * pressed. initData reads the extras and builds a comma-joined invitee id string, and initView
 * fills a ListView whose two header views hold the event details and an invitee count above the
 * invitee rows. Posting hands the event to EventSubmitter and jumps back to the main screen. A
 * Handler-driven pipeline also lives here: it resolves each attachment in order to a remote URL,
 * by copying http URLs or uploading local paths through Aws3Manager, then writes the URLs back and
 * sends the event through saveEvent.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.event.AddEventResponse;
import com.pridania.secretchat.beans.event.EventFileModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.event.EventSubmitter;
import com.pridania.secretchat.event.StarTextSplitter;
import com.pridania.secretchat.event.adapter.InviteFriendAdapter;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.net.api.APIService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkPreviewEventActivity extends MeTalkScreenLockActivity {
    TopView titleView;
    ListView inviteListView;
    InviteFriendAdapter inviteAdapter;
    View inviteHeader;
    View detailView;
    RelativeLayout attachmentLayout;
    TextView titleText;
    TextView contentText;
    TextView zoneNameText;
    TextView zoneNumberText;
    TextView startTimeText;
    TextView endTimeText;
    TextView addressText;
    TextView reminderText;//提醒
    TextView attachmentText;
    /**
     * Read from the "eventModel" extra in initData; stays null when the Intent has no extras, and
     * initView then skips filling the detail header.
     */
    EventModel event;
    List<FriendInfoModel> inviteList;
    /**
     * Read from shared preferences with an empty-string default, so a missing id is sent as ""
     * rather than null.
     */
    String userId;
    private View lineView;
    private TextView addressDetailText;
    /**
     * 1 selects the add request in saveEvent and anything else the edit request. initData
     * overwrites it with the "type" extra, and Bundle.getInt yields 0 when that key is absent,
     * which selects edit.
     */
    int eventType = 1;
    /**
     * Filled strictly in attachment order because only one attachment is in flight at a time, so
     * index i here matches event.attachment index i when case 1 copies the URLs back.
     */
    List<String> uploadedUrls = new ArrayList<>();
    /**
     * Comma-joined invitee ids without a trailing comma, e.g. ids a, b, c give "a,b,c"; an empty
     * invitee list leaves it "".
     */
    String inviteUserIds = "";
    String remindSecond = "0";
    /**
     * Set to the attachment count in initView and decremented once per attachment started;
     * reaching zero is what moves the handler from uploading to saving.
     */
    private int pendingUploadCount = 0;
    /**
     * Next attachment to process; it only ever increases, so each attachment is started once.
     */
    private int uploadIndex = 0;
    private List<EventFileModel> files = new ArrayList<>();
    /**
     * A successful upload records the returned path and re-posts message 0, which is what advances
     * the pipeline to the next attachment.
     */
    private Aws3Manager.CloudCallback uploadCallback = new Aws3Manager.CloudCallback() {
        @Override
        public void onSuccess(String path) {
            LogUtil.e("=====上传的文件路径=====" + path);
            uploadedUrls.add(path);
            uploadHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(Throwable t) {

        }

        @Override
        public int onProgress(String file, float totalSent, float total) {
            return 0;
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages are handled there one at a time and uploadIndex and pendingUploadCount are only
     * changed from this method.
     */
    private final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://上传文件
                    // Message 0 starts exactly one attachment per call. Local paths resume the
                    // loop from uploadCallback.onSuccess, while http URLs are reused as they are
                    // and re-post 0 at once.
                    if (pendingUploadCount > 0) {
                        if (event.attachment.get(uploadIndex).fileUrl.startsWith("http")) {
                            uploadedUrls.add(event.attachment.get(uploadIndex).fileUrl);
                            uploadHandler.sendEmptyMessage(0);
                        } else {
                            Aws3Manager.getInstance().upload(event.attachment.get(uploadIndex).fileUrl, uploadCallback);
                        }
                        // Runs synchronously right after the send or upload call, so by the time
                        // the next message 0 is handled the index already points at the following
                        // attachment.
                        uploadIndex++;
                        pendingUploadCount--;
                    } else {
                        // With nothing left to start, saving is queued 200 ms later as message 1
                        // instead of being run inline.
                        uploadHandler.sendMessageDelayed(this.obtainMessage(1), 200);
                    }
                    break;
                case 1://文件都已经上传成功,保存服务器数据
                    // Overwrites each attachment's fileUrl with its remote URL; attachments past
                    // uploadedUrls.size() keep their old value.
                    for (int i = 0; i < uploadedUrls.size(); i++) {
                        event.attachment.get(i).fileUrl = uploadedUrls.get(i);
                    }
                    Gson gson = new Gson();
                    // The saved attachment JSON comes from the files list, not from
                    // event.attachment.
                    String filesJson = gson.toJson(files);
                    LogUtil.e("=====上传的文件filesJson=====" + filesJson);
                    // Every field comes from the event except userId, remindSecond and
                    // inviteUserIds, which were prepared in initData.
                    saveEvent(event.title, event.address, userId, event.zone, event.zoneNumber, event.startTime, event.endTime, remindSecond, filesJson, event.lat, event.lon, event.content, inviteUserIds);
                    break;
            }
        }
    };

    /**
     * Maps a reminder offset in seconds, as a string, to a label: "" and any unmatched value give
     * the close label, and "0" means at event time. TextUtils.equals returns false when one side
     * is null, so a null input falls through to close as well.
     */
    public String getRemindLabel(String remindSecond) {
        return TextUtils.equals("", remindSecond) ? getResources().getString(R.string.close) :
                TextUtils.equals("0", remindSecond) ? getResources().getString(R.string.at_time_of_event) :
                        TextUtils.equals("300", remindSecond) ? getResources().getString(R.string.mins_5_before) :
                                TextUtils.equals("900", remindSecond) ? getResources().getString(R.string.mins_15_before) :
                                        TextUtils.equals("1800", remindSecond) ? getResources().getString(R.string.mins_30_before) :
                                                TextUtils.equals("3600", remindSecond) ? getResources().getString(R.string.hour_1_before) :
                                                        TextUtils.equals("7200", remindSecond) ? getResources().getString(R.string.hour_2_before) :
                                                                TextUtils.equals("43200", remindSecond) ? getResources().getString(R.string.hour_12_before) :
                                                                        TextUtils.equals("86400", remindSecond) ? getResources().getString(R.string.day_1_before) :
                                                                                getResources().getString(R.string.close);
    }

    /**
     * 保存事件
     */
    public void saveEvent(final String title, final String address, final String userId, final String zone, final String zoneNumber, final String startTime,
                          final String endTime, final String remindSecond, final String filesJson, final String lat, final String lon, final String content, final String inviteUserIds) {
        // Client-side creation time in epoch milliseconds, sent as a string with both the add and
        // the edit request.
        final String createTime = String.valueOf(System.currentTimeMillis());
        String zonenumber = zoneNumber;
        // Drops the first three characters of the zone number when it is longer than three, e.g.
        // "UTC+8" becomes "+8"; values of length three or less are sent unchanged.
        if (zoneNumber.length() > 3) {
            zonenumber = zoneNumber.substring(3, zoneNumber.length());
        }

        // The add branch reports RESULT_OK to the caller before finishing and has its own message
        // for code 575; the edit branch finishes without setting a result.
        if (eventType == 1) {
            APIService.addEvent(new Observer<AddEventResponse>() {
                @Override
                public void onCompleted() {
                    dismissDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    MetalkPreviewEventActivity.this.toast(getResources().getString(R.string.conect_fail));
                }

                @Override
                public void onNext(AddEventResponse bean) {
                    dismissDialog();
                    // On 200 the checked-file selection held by FileManager is cleared before this
                    // screen closes.
                    if (bean.code == 200) {
                        FileManager.clearCheckedFiles();
                        MetalkPreviewEventActivity.this.setResult(RESULT_OK);
                        finish();
                    } else if (bean.code == 575) {
                        MetalkPreviewEventActivity.this.toast(getResources().getString(R.string.invalid_starting_time_please_reset));
                    } else {
                        MetalkPreviewEventActivity.this.toast(bean);
                    }
                }
            }, title, address, userId, zone, zonenumber, startTime, endTime, remindSecond, filesJson, lat, lon, content, inviteUserIds, createTime);
        } else {
            // Edits the existing event identified by event.eventId, using the same field order as
            // addEvent. The progress dialog is dismissed in onError and onNext only, since
            // onCompleted is empty here.
            APIService.editEvent(new Observer<AddEventResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    MetalkPreviewEventActivity.this.toast(getResources().getString(R.string.conect_fail));
                }

                @Override
                public void onNext(AddEventResponse bean) {
                    dismissDialog();
                    if (bean.code == 200) {
                        FileManager.clearCheckedFiles();
                        finish();
                    } else {
                        MetalkPreviewEventActivity.this.toast(bean);
                    }
                }
            }, event.eventId, title, address, userId, zone, zonenumber, startTime, endTime, remindSecond, filesJson, lat, lon, content, inviteUserIds, createTime);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Runs before initView, which reads event and inviteList directly.
        userId = SharedPrefsHelper.getValue("userId", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (EventModel) bundle.getSerializable("eventModel");
            inviteList = (List<FriendInfoModel>) bundle.getSerializable("inviteList");
            // Bundle.getString returns null when "RemindSecond" is missing, replacing the "0"
            // default; getRemindLabel then shows the close label.
            remindSecond = bundle.getString("RemindSecond");
            // The reminder and invitees are also stored on the event itself, so EventSubmitter and
            // the preview read the same values.
            event.alertTime = remindSecond;
            event.friendModelList = inviteList;
            eventType = bundle.getInt("type");
            // Adds a comma after every id except the last one.
            for (int i = 0; i < inviteList.size(); i++) {
                if (i == inviteList.size() - 1) {
                    inviteUserIds += inviteList.get(i).userId;
                } else {
                    inviteUserIds += inviteList.get(i).userId + ",";
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_preview_event_activity);
        titleView = (TopView) findViewById(R.id.topView);
        titleView.setMiddleContent(getResources().getString(R.string.preview));
        titleView.setLeftImage(R.drawable.metalk_title_x_select);
        titleView.setRightContent(getResources().getString(R.string.post));
        inviteListView = (ListView) findViewById(R.id.lv_yaoqingren_list);
        // Both header layouts are inflated with a null parent, so their own root layout params are
        // not applied.
        inviteHeader = LayoutInflater.from(this).inflate(R.layout.metalk_event_detail_yaoqingren_header, null);
        TextView invitePeopleCount = (TextView) inviteHeader.findViewById(R.id.renshu);
        detailView = LayoutInflater.from(this).inflate(R.layout.metalk_event_detail_view, null);
        attachmentLayout = (RelativeLayout) detailView.findViewById(R.id.rl_event_fujian);
        titleText = (TextView) detailView.findViewById(R.id.tv_event_title);
        lineView = detailView.findViewById(R.id.v_line);
        attachmentText = (TextView) detailView.findViewById(R.id.tv_event_fujian);
        contentText = (TextView) detailView.findViewById(R.id.tv_event_detail);
        zoneNameText = (TextView) detailView.findViewById(R.id.tv_time_zoom_name);
        zoneNumberText = (TextView) detailView.findViewById(R.id.tv_time_zoom_num);
        startTimeText = (TextView) detailView.findViewById(R.id.tv_start_time);
        endTimeText = (TextView) detailView.findViewById(R.id.tv_end_time);
        addressText = (TextView) detailView.findViewById(R.id.tv_event_address);
        addressDetailText = (TextView) detailView.findViewById(R.id.tv_event_address_down);
        reminderText = (TextView) detailView.findViewById(R.id.tv_event_tixing);
        // Headers are added before setAdapter, which older Android versions require, and the
        // detail view goes first so it sits above the invitee count header.
        inviteListView.addHeaderView(detailView);
        inviteListView.addHeaderView(inviteHeader);
        // When event is null, every detail field keeps its layout default, but the invitee list
        // below is still set up.
        if (event != null) {
            titleText.setText(event.title);
            if (TextUtils.isEmpty(event.content)) {
                lineView.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(event.content);
            }
            zoneNameText.setText(event.zone);
            zoneNumberText.setText("(" + event.zoneNumber + ")");
            startTimeText.setText(event.startTimeString);
            endTimeText.setText(event.endTimeString);
            // pickSegment splits the address in two: the false segment is always shown, and the
            // true segment gets its own line only when it is not empty.
            addressText.setText(StarTextSplitter.pickSegment(event.address, false));
            String addressDown = StarTextSplitter.pickSegment(event.address, true);
            if (!TextUtils.isEmpty(addressDown)) {
                addressDetailText.setVisibility(View.VISIBLE);
                addressDetailText.setText(addressDown);
            } else {
                addressDetailText.setVisibility(View.GONE);
            }
            // Uses alertTime, which initData set from the RemindSecond extra.
            reminderText.setText(getRemindLabel(event.alertTime));
            if (event.attachment != null && event.attachment.size() > 0) {
                attachmentLayout.setVisibility(View.VISIBLE);
                // This is what arms the upload loop with one step per attachment; with no
                // attachments it stays 0, and message 0 goes straight to saving.
                pendingUploadCount = event.attachment.size();
                attachmentText.setText(getResources().getString(R.string.total) + event.attachment.size() + getResources().getString(R.string.detail_attachments));
            } else {
                attachmentLayout.setVisibility(View.GONE);
            }
        }
        inviteAdapter = new InviteFriendAdapter(this, myUserId);
        // Always shows 0 over the number of invitees.
        invitePeopleCount.setText("0/" + inviteList.size());
        inviteListView.setAdapter(inviteAdapter);
        inviteAdapter.setFriends(inviteList);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        titleView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View btnLeft) {
                // The parameter is the clicked right button. It is disabled for the duration of
                // the submit and navigation so the handler is not re-entered, then re-enabled.
                btnLeft.setEnabled(false);
                EventSubmitter eventSubmitter = new EventSubmitter();
                // Submission is delegated with this activity, the add-or-edit type and the event
                // that initData enriched with reminder and invitees.
                eventSubmitter.submit(MetalkPreviewEventActivity.this, eventType, event);
                Intent intent = new Intent(MetalkPreviewEventActivity.this, MetalkMainActivity.class);
                // CLEAR_TOP brings an existing main activity in this task to the front and removes
                // the activities above it, this preview included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                MetalkPreviewEventActivity.this.finish();
                btnLeft.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
