/*
 * Shows the account's device-lock switch and the list of devices tied to the user, and lets the
 * user remove devices other than the current one. initData reads the user id from shared prefs and
 * the stored lock state from the local database. initView builds the screen, sets the switch from
 * that state and requests the device list. Toggling the switch sends the opposite of lockEnabled
 * to the server. On code 200 the new value is written to the local database; on any failure the
 * switch is put back to lockEnabled.
 */
package com.pridania.secretchat.setting.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.setting.CommonDeviceModel;
import com.pridania.secretchat.beans.setting.GetCommonDeviceListResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.AppHelper;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.setting.adapter.MetalkSheBeiAdapter;
import com.pridania.secretchat.setting.view.DeleteAccoutDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkSheBeiLockActivity extends MeTalkScreenLockActivity {
    TopView topView;
    SwitchCompat lockSwitch;
    MetalkSheBeiAdapter deviceAdapter;
    ListView listView;
    /**
     * Last lock state the server confirmed; it changes only after a 200 reply, so the switch can
     * show a different value while a request is pending.
     */
    boolean lockEnabled;
    /**
     * The switch listener sends a request only while this is true; it is set false around
     * programmatic setChecked calls so restoring the switch does not fire another request.
     */
    boolean ignoreSwitchChange = true;
    /**
     * Replaced by the server's list on load; entries are removed from it in place after a
     * successful delete.
     */
    List<CommonDeviceModel> deviceList = new ArrayList<>();
    String userId;
    DeleteAccoutDialog deleteDialog;

    /**
     * Moves the switch back to lockEnabled without the listener treating it as a user change.
     */
    private void syncSwitch() {
        ignoreSwitchChange = false;
        lockSwitch.setChecked(lockEnabled);
        ignoreSwitchChange = true;
    }

    /**
     * A value of 1 turns the lock on and 0 turns it off; it is sent as the string "1" or "0" under
     * the setting name "deviceLock".
     */
    private void modifyLockSetting(final int value){
        showDialog();
        APIService.modifyAccountSettings(new Observer() {
            public void onResult(BaseModel baseModel) {
                dismissDialog();
                if(baseModel != null){
                    if(baseModel.code == 200){
                        // For example, value 1 with a 200 reply sets lockEnabled to true, so the
                        // next toggle sends 0.
                        lockEnabled = value == 1;
                        // The local database write runs on the shared fixed thread pool rather
                        // than the UI thread, storing the same "0"/"1" string.
                        ThreadUtil.getInstance(MetalkSheBeiLockActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateDeviceLock(UserDatabaseManager.getInstance().getWriteDatabase(), userId, value + "");
                            }
                        });
                    }else{
                        // The switch already shows the user's new choice, so it is rolled back to
                        // the confirmed state before the error is shown.
                        syncSwitch();
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkSheBeiLockActivity.this));
                    }
                }else{
                    syncSwitch();
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSheBeiLockActivity.this));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                syncSwitch();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSheBeiLockActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }
        },userId, value + "", "deviceLock");
    }

    private void removeDevice(final CommonDeviceModel device){
        showDialog();
        APIService.delDevice(new Observer() {
            public void onResult(BaseModel baseModel) {
                dismissDialog();
                if(baseModel != null && baseModel.code == 200){
                    // indexOf finds the clicked entry through CommonDeviceModel's equals, and the
                    // entry at that index is removed.
                    deviceList.remove(deviceList.indexOf(device));
                    deviceAdapter.setDevices(deviceList);
                }else{
                    toast(baseModel);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSheBeiLockActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }
        }, userId, device.deviceId);
    }

    private void loadDeviceList(){
        APIService.getCommonDeviceList(new Observer() {
            public void onResult(GetCommonDeviceListResponse getCommonDeviceListResponse) {
                if(getCommonDeviceListResponse != null){
                    if(getCommonDeviceListResponse.code == 200){
                        // The whole list is replaced by the response data, which may be null; the
                        // adapter is only refreshed when it is not.
                        deviceList = getCommonDeviceListResponse.data;
                        if(deviceList != null){
                            deviceAdapter.setDevices(deviceList);
                        }
                    }else{
                        toast(getCommonDeviceListResponse);
                    }
                }else{
                    toast(R.string.conect_fail);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                onResult((GetCommonDeviceListResponse) o);
            }
        },userId);
    }

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId","");
        // initView sets the switch from lockEnabled, so it must be read here first.
        lockEnabled = ChatDatabaseDao.isDeviceLockOn(UserDatabaseManager.getInstance().getReadDatabase(), userId);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_shebei_suo_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setMiddleContent(getResources().getString(R.string.device_lock));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        lockSwitch = (SwitchCompat) findViewById(R.id.btn_shebeisuo);
        listView = (ListView) findViewById(R.id.listview);
        deviceAdapter = new MetalkSheBeiAdapter(this);
        listView.setAdapter(deviceAdapter);
        // Same guarded setChecked as syncSwitch, so the initial state does not trigger a server
        // request.
        ignoreSwitchChange = false;
        lockSwitch.setChecked(lockEnabled);
        ignoreSwitchChange = true;
        loadDeviceList();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        deviceAdapter.setListener(new MetalkSheBeiAdapter.onListViewItemClickListener() {
            @Override
            public void onItemClick(final CommonDeviceModel device) {
                // The current device, matched by AppHelper.getDeviceId, gets no removal dialog.
                if(!device.deviceId.equals(AppHelper.getDeviceId())){
                    deleteDialog = new DeleteAccoutDialog(MetalkSheBeiLockActivity.this, R.style.my_dialog, getResources().getString(R.string.device_requires_verification), getResources().getString(R.string.remove_this_device));
                    deleteDialog.setDeletePhoneListener(new DeleteAccoutDialog.DeletePhoneListner() {
                        @Override
                        public void onSecondTextClick(String mobileNo) {
                            deleteDialog.dismiss();
                            // Only the dialog's second option removes the device; the first option
                            // does nothing.
                            removeDevice(device);
                        }

                        @Override
                        public void onFirstTextClick(String pwd) {

                        }
                    });
                }
            }
        });
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The request value comes from lockEnabled, not from the new checked state b: lock
                // on sends 0, lock off sends 1.
                if(ignoreSwitchChange){
                    if(lockEnabled){
                        modifyLockSetting(0);
                    }else{
                        modifyLockSetting(1);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if(deleteDialog != null && deleteDialog.isShowing()){
            deleteDialog.dismiss();;
        }
        dismissDialog();
        deviceList = null;
    }
}
