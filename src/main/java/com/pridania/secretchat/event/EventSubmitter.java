package com.pridania.secretchat.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.event.AddEventResponse;
import com.pridania.secretchat.beans.event.EventFileModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observer;

/**
 * Sends a created (type 1) or edited (any other type) event in the background: uploads the local
 * attachments one after another, then adds or edits the event on the server. The event list hears
 * of it through the "mqtt_broadcast_pridania_intent_filter_new" broadcast: type 5 shows the local
 * event at once, 7 marks it synced, 8 replaces an edited one, 6 removes a local event whose send
 * failed (it is kept as a failed draft).
 */
public class EventSubmitter {

    public static final String ACTION = "mqtt_broadcast_pridania_intent_filter_new";
    public static final String TYPE_KEY = "mqtt_broadcast_pridania_push_type_key_new";

    Context context;
    EventModel event;
    int eventType;
    String userId;

    public void submit(Context context, int eventType, EventModel event) {
        if (event == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.eventType = eventType;
        this.event = event;
        this.userId = SharedPrefsHelper.getValue("userId", "");
        if (TextUtils.isEmpty(event.clientEventId)) {
            event.clientEventId = String.valueOf(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(event.userId)) {
            event.userId = userId;
        }
        if (event.userInfo == null) {
            // the list shows the creator's icon on each event
            event.userInfo = new FriendInfoModel();
            event.userInfo.userId = userId;
        }
        // the list sorts and marks events by their times in milliseconds
        event.startTime = millisOf(event.startTimeString, event.startTime);
        event.endTime = millisOf(event.endTimeString, event.endTime);
        if (eventType == 1) {
            event.isLocal = true;
            Intent intent = new Intent(ACTION);
            intent.putExtra(TYPE_KEY, BroadCastConstant.REFRESHEVENTLOCAL);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", event);
            intent.putExtras(bundle);
            this.context.sendBroadcast(intent);
        }
        uploadNext(0, new ArrayList<String>());
    }

    /**
     * Uploads attachment index (kept as it is when already an http URL), then the next; after the
     * last one the event is saved with the uploaded URLs.
     */
    private void uploadNext(final int index, final List<String> urls) {
        final List<EventFileModel> files = event.attachment;
        if (files == null || index >= files.size()) {
            for (int i = 0; i < urls.size(); i++) {
                files.get(i).fileUrl = urls.get(i);
            }
            save(files == null ? "" : new Gson().toJson(files));
            return;
        }
        String path = files.get(index).fileUrl;
        if (path != null && path.startsWith("http")) {
            urls.add(path);
            uploadNext(index + 1, urls);
            return;
        }
        Aws3Manager.getInstance().upload(path, new Aws3Manager.CloudCallback.SimpleCloudCallback() {
            @Override
            public void onSuccess(String uri) {
                LogUtil.e("=====event attachment uploaded=====" + uri);
                urls.add(uri);
                uploadNext(index + 1, urls);
            }

            @Override
            public void onFailure(Throwable error) {
                failed();
            }
        });
    }

    private void save(String filesJson) {
        String zoneNumber = event.zoneNumber == null ? "" : event.zoneNumber;
        // As in the preview screen: the first three characters ("GMT") of a longer zone number are
        // dropped.
        if (zoneNumber.length() > 3) {
            zoneNumber = zoneNumber.substring(3);
        }
        String invitees = "";
        if (event.friendModelList != null) {
            for (int i = 0; i < event.friendModelList.size(); i++) {
                invitees += (i == 0 ? "" : ",") + event.friendModelList.get(i).userId;
            }
        }
        String remind = event.alertTime == null ? "" : event.alertTime;
        Observer<AddEventResponse> observer = new Observer<AddEventResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                failed();
            }

            @Override
            public void onNext(AddEventResponse bean) {
                if (bean.code == 200) {
                    FileManager.clearCheckedFiles();
                    EventModel saved = bean.data != null ? bean.data : event;
                    if (TextUtils.isEmpty(saved.eventId)) {
                        saved.eventId = event.eventId;
                    }
                    Intent intent = new Intent(ACTION);
                    Bundle bundle = new Bundle();
                    if (eventType == 1) {
                        intent.putExtra(TYPE_KEY, BroadCastConstant.REFRESHEVENTLOCALSUCCESS);
                        intent.putExtra("cliendEvenId", event.clientEventId);
                    } else {
                        intent.putExtra(TYPE_KEY, BroadCastConstant.REFRESHEVENTEDITSUCCESS);
                    }
                    bundle.putSerializable("model", saved);
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                    Toast.makeText(context, context.getString(R.string.successfully_posted), Toast.LENGTH_SHORT).show();
                } else if (bean.code == 575) {
                    failed();
                    Toast.makeText(context, context.getString(R.string.invalid_starting_time_please_reset), Toast.LENGTH_SHORT).show();
                } else {
                    failed();
                    Toast.makeText(context, ErrorCodeUtil.getErrorMsg(bean.code, bean.msg, context), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (eventType == 1) {
            APIService.addEvent(observer, event.title, event.address, userId, event.zone, zoneNumber, timeOf(event.startTimeString, event.startTime), timeOf(event.endTimeString, event.endTime),
                    remind, filesJson, event.lat, event.lon, event.content, invitees, event.clientEventId);
        } else {
            APIService.editEvent(observer, event.eventId, event.title, event.address, userId, event.zone, zoneNumber, timeOf(event.startTimeString, event.startTime), timeOf(event.endTimeString, event.endTime),
                    remind, filesJson, event.lat, event.lon, event.content, invitees, event.clientEventId);
        }
    }

    /** The picked time text ("2026-12-13 19:00") goes to the server; the stored time when there is none. */
    private static String timeOf(String text, String stored) {
        return TextUtils.isEmpty(text) ? stored : text;
    }

    /** The picked time text in epoch milliseconds; the stored time when the text can't be read. */
    private static String millisOf(String text, String stored) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(text.trim()).getTime());
        } catch (ParseException | RuntimeException e) {
            return stored;
        }
    }

    /**
     * A failed send keeps the event as a failed draft (isEvent "1", isFail "1") and takes the local
     * copy off the list.
     */
    private void failed() {
        MetalkDbDao.insertDraftDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), userId,
                System.currentTimeMillis() + "", event, "1", "1");
        if (eventType == 1) {
            Intent intent = new Intent(ACTION);
            intent.putExtra(TYPE_KEY, BroadCastConstant.REFRESHEVENTLOCALFAIL);
            intent.putExtra("cliendEvenId", event.clientEventId);
            context.sendBroadcast(intent);
        }
    }
}
