/*
 * Shows the signed-in user's profile header above a list of server backups, and imports data files
 * announced by push broadcasts. initData loads the stored user record, and initView reads it for
 * the sex icon, so it must be loaded first; initView also registers the broadcast receiver.
 * initWidgetActions queues a Volley request for the backup list, loads the avatar and attaches the
 * list and dialog listeners. Replies from the HTTPS task pool come back through updateView keyed
 * by task flag, where flag 0 is a backup removal. onDestroy unregisters the receiver and starts
 * ContactsService.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.DownLoadItemModel;
import com.pridania.secretchat.service.model.DownLoadModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.adapter.ChatListAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.PhoneNumberHelper;
import com.pridania.secretchat.ui.view.ProgressDialogView;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import netlib.helper.DataServiceHelper;
import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataDownloadAsyncTask;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

public class SmartRecoveryDataActivity extends BaseReciveActivity {
    private ListView listView;
    private TextView idView;
    private TextView infoView;
    private TextView nicknameView;
    private ImageView avatarView;
    ImageView sexIcon;
    ChatListAdapter adapter;
    DataServiceHelper serviceHelper;
    DataDownloadAsyncTask downloadTask;
    DownLoadItemModel downloadItem;
    private String iconUrl;
    private UserInfoModel userInfo;
    /**
     * Built at field initialisation with this activity; it is registered in initView and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(
            this);

    /**
     * Keeps an explicit reference to the activity so the import runnable can be handed the screen
     * it reports to.
     */
    public class MQTTBroadcastReceiver extends BroadcastReceiver {

        final SmartRecoveryDataActivity activity;

        public MQTTBroadcastReceiver(SmartRecoveryDataActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The push type defaults to -1, so intents without the key match no case and are
            // ignored; only type 152 starts an import.
            switch (intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1)) {
                case 152:
                {
                    // the push carries a data file path; import it on a worker thread
                    String path = intent.getStringExtra("path");
                    // The dialog exists only after initView; the isShowing check stops repeated
                    // pushes from re-showing it, and setProgress(0, 1) resets it to zero of one
                    // step.
                    if(progressDialog != null && !progressDialog.isShowing()){
                        progressDialog.show();
                        progressDialog.setProgress(0, 1);
                    }
                    // Each matching push starts its own thread, so two pushes in a row run two
                    // imports side by side.
                    new Thread(new ImportDataRunnable(activity,path)).start();
                }
            }
        }
    }

    /** Asks the server to remove the backup with the given id. */
    void removeBackup(String backupId) {
        // The removeUserBackupData request is parsed as a plain Model and run with task flag 0,
        // which is how updateView recognises its reply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("command", "removeUserBackupData");
        map.put("userId", clientId);
        map.put("backupId", backupId);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.buildRequest(
                ApiUrls.PASSPOADURL,
                map, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG,
                dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // The record's sex field picks the icon in initView, and onResume reloads the same record.
        userInfo = ContactDao.getUserInfo(DatabaseManager.getInstance().getReadableDatabase());
        // Every callback only logs the network state change under TAG; none of them touch the UI.
        serviceHelper = new NetStateHelper() {

            @Override
            public void netConnected(String tag, int taskFlag) {
                Log.e(TAG, "netConnected");
            }

            @Override
            public void netConnectBegin(String tag, int taskFlag) {
                Log.e(TAG, "netConnectBegin");
            }

            @Override
            public void netConnectEnd(String tag, int taskFlag) {
                Log.e(TAG, "netConnectEnd");
            }

            @Override
            public void netConnectFailed(String tag, int taskFlag) {
                Log.e(TAG, "netConnectFailed");
            }

            @Override
            public void netConnectRunning(String tag, int taskFlag) {
                Log.e(TAG, "netConnectRunning");
            }

            @Override
            public void netDisconnected(String tag, int taskFlag) {
                Log.e(TAG, "netDisconnected");
            }

        };
    }

    @Override
    protected void initView() {
        setContentView(2130968706);
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        topBar = (TopBarTitleView) findViewById(R.id.topbar);
        topBar.setLeftImageResource(2130837543);
        topBar.setTitle(getResources().getString(2131165597));
        actionSheet = new TipDialog(this);
        listView = (ListView) findViewById(R.id.contact_list);
        adapter = new ChatListAdapter(this, TAG);
        listView.setAdapter(adapter);

        nicknameView = (TextView) findViewById(R.id.nickname);
        idView = (TextView) findViewById(R.id.accound_id);
        infoView = (TextView) findViewById(R.id.item3_text);
        avatarView = (ImageView) findViewById(R.id.icon);

        confirmSheet = new TipDialog(this);
        progressDialog = new ProgressDialogView(this, R.style.progress_dialog);

        sexIcon = (ImageView)findViewById(R.id.person_sex_icon);
        // A null, empty or "1" sex value selects the first icon; any other value, for example "2",
        // selects the second.
        if(userInfo.getSex() == null || userInfo.getSex().equals("") || userInfo.getSex().equals("1")){
            sexIcon.setImageResource(2130838811);
        }else{
            sexIcon.setImageResource(2130838812);
        }
    }

    @Override
    protected void initWidgetActions() {
        // The loading dialog is shown before the backup list request is queued so the screen shows
        // a wait state while the list loads.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
        // The URL is built from the passport endpoint, the reply is parsed into DownLoadModel, and
        // both listeners receive this activity to update the list.
        BackupListRequest request = new BackupListRequest(this,
                UrlBuilder.buildUrl(this, ApiUrls.PASSPOADURL), DownLoadModel.class,
                new BackupListResponseListener(this), new BackupListErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(request);
        iconUrl = myInfoModel.getIcon();
        // A null or empty icon URL keeps the default avatar and skips the network load; onDestroy
        // repeats this test before recycling.
        if(iconUrl == null || iconUrl.equals("")){
            avatarView.setImageResource(2130837627);
        }else{
            String url = iconUrl;
            ImageView icon = avatarView;
            if (url != null) {
                AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG,url,icon,
                        new AsyncImageHandler(){
                            @Override
                            public void onLoaded(Bitmap bitmap, String url, int type) {
                                // The bitmap is applied only when the loader reports a non-null
                                // URL; errors and progress are ignored, so a failed load leaves
                                // the view as it was.
                                if (url != null) {
                                    icon.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onError(Bitmap bitmap) {

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
            }
        }
        actionSheet.setListener(new BackupActionListener(this));
        listView.setOnItemClickListener(new BackupItemClickListener(this));
        listView.setOnItemLongClickListener(new BackupItemLongClickListener(this));
        confirmSheet.setListener(new BackupConfirmListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mqttReceiver);
        // ContactsService is started every time this screen is destroyed, whether or not an import
        // ran.
        startService(new Intent(this, ContactsService.class));
        // Only a URL that was actually loaded has a cached bitmap under TAG, so recycling is
        // limited to that case.
        if(iconUrl != null && !iconUrl.equals("")){
            AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, iconUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so profile changes made on other screens show when the user
        // returns.
        userInfo = ContactDao.getUserInfo(DatabaseManager.getInstance().getReadableDatabase());
        nicknameView.setText(userInfo.getNickName());
        // The VIP id wins when present; otherwise the plain id follows the same label, for example
        // label plus " 12345".
        if (userInfo.getVipUserId() != null && !"".equals(userInfo.getVipUserId())){
            idView.setText(getResources().getString(2131165776)+" "+userInfo.getVipUserId());
        }else {
            idView.setText(getResources().getString(2131165776)+" "+userInfo.getId());
        }
        // If no phone number is known, the row is made INVISIBLE, which keeps its layout space.
        if (PhoneNumberHelper.getPhoneNumber(this) != null && !PhoneNumberHelper.getPhoneNumber(this).equals("")){
            infoView.setText(getResources().getString(2131166372)+PhoneNumberHelper.getPhoneNumber(this));
        }else{
            infoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void updateView(Object data, int taskFlag) {
        super.updateView(data, taskFlag);
        // Replies with a non-zero flag close the loading dialog at once; a flag 0 reply closes it
        // only through the null or error branches below.
        if (loadingDialog != null && taskFlag != 0 && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (data == null) {
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            return;
        } else if (data instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) data;
            Toast.makeText(this,
                    ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()),
                    Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        } else {
            BaseModel model = (BaseModel) data;
            // Codes 1200 and 1100 clear all queued tasks and log the user out across every open
            // activity.
            if(model.getCode() == 1200 || model.getCode() == 1100){
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            }else{
                if (taskFlag == 0){
                    if(((Model) data).getCode() == 0){
                        String phone = PhoneNumberHelper.getPhoneNumber(this);
                        // With an empty list or no number the row is hidden; otherwise at most the
                        // first 10 characters are shown, so a 13-character number shows 10 and a
                        // 7-character one shows all 7.
                        if(adapter.getCount() == 0 || phone == null){
                            infoView.setVisibility(View.INVISIBLE);
                        }else{
                            infoView.setText(getResources().getString(2131166372)+phone.substring(0,Math.min(10,phone.length())));
                        }
                        Toast.makeText(this, getResources().getText(2131165621),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    TipDialog actionSheet;
    TipDialog confirmSheet;
    TopBarTitleView topBar;
    ProgressDialogView progressDialog;
    String pendingPath;

    /**
     * RecoveryHandler is given this activity so messages posted from worker threads can reach it.
     */
    private Handler uiHandler = new RecoveryHandler(this);

    int retryCount = 0;
    Handler handler = new Handler();
    int pendingCount = 0;
    int dataType;
}
