/*
 * Privacy settings screen: reads each setting from the local contact database, shows it as a
 * switch, and sends any change to the server. The listener objects wired in initWidgetActions call
 * the post methods. Each post method queues one request tagged with a method number, and
 * updateView receives the answer under the same number. On code 0, updateView writes the switch's
 * current state to the database. Errors show a toast and schedule a RetryRunnable, and codes 1200
 * and 1100 clear the queue and log out. A paid-area row is shown or hidden from stored data, the
 * device type and the free count.
 */
package com.pridania.secretchat.ui;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.PrivacyModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 隐私设置
 *
 */
public class PrivacySettingsActivity extends BaseReciveActivity {
    /**
     * Set to false when a request fails, just before the retry is scheduled; nothing in this class
     * sets it back to true.
     */
    boolean canShow = true;
    TopBarTitleView titleBar;
    Switch needVerifySwitch;//验证通过
    Switch cellphoneSearchSwitch;//手机号搜索
    Switch strangeShowSwitch;//陌生人展示
    Switch idSearchSwitch;
    Switch showPhoneSwitch;
    private View containerView;
    private Switch dynamicShowSwitch,strangerDynamicSwitch,joinEventGroupSwitch;
    private RelativeLayout paidAreaLayout;
    /**
     * Stored settings read once in initData and used only for the switches' initial states.
     */
    private PrivacyModel privacyModel;
    private boolean strangeShowEnabled,dynamicShowEnabled;
    private boolean unusedFlag;
    /**
     * Bound to the looper of the thread that constructs the activity, so delayed retries run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Like the other post methods, this builds a form of command, userId and one value. It
     * replaces the shared jsonHelper and asyncTask fields with new ones and queues the task on
     * asyncTaskPool with a fixed method number, here 3. updateView uses that number to pick the
     * matching branch. Example: type 1 sends showPhoneNum "1".
     */
    protected final void postCellPhoneShow(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "changeCellPhoneShow");
        params.put("userId", clientId);
        params.put("showPhoneNum", String.valueOf(type));
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.request(ApiUrls.PROCESSURL, params, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask,
                3);

    }
    /**
     * The caller chooses methodNum, so one command serves several settings. value and type are
     * sent as decimal strings. updateView stores the outcome only for numbers it has a branch for,
     * which are 0, 1 and 2 among those not used by the other post methods.
     */
    protected final void postUserPrivacy(int value,int type,int methodNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "setUserPrivacy");
        params.put("userId", clientId);
        params.put("value", String.valueOf(value));
        params.put("type", String.valueOf(type));
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.request(ApiUrls.PROCESSURL, params, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask,
                methodNum);

    }
    /**
     * Tagged 10; the argument is sent unchanged as the isShow field.
     */
    protected final void postStrangeShow(String isStrangeShow) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "isStrangeShow");
        params.put("userId", clientId);
        params.put("isShow", isStrangeShow);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.request(ApiUrls.PROCESSURL, params, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask,
                10);

    }
    /**
     * Tagged 19; the argument goes out as the show field.
     */
    protected final void postStrangerDynamicType(String isStrangerDynamicShow) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "setStrangerDynamicType");
        params.put("userId", clientId);
        params.put("show", isStrangerDynamicShow);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.request(ApiUrls.PROCESSURL, params, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask,
                19);

    }
    /**
     * Tagged 7; the argument goes out as the isJoin field.
     */
    protected final void postJoinEventGroup(String isJoin) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "isJoinEventGroup");
        params.put("userId", clientId);
        params.put("isJoin", isJoin);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.request(ApiUrls.PROCESSURL, params, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask,
                7);

    }

    @Override
    protected void initData() {
        super.initData();
        // isShowDialog is false while this screen is in front and becomes true in onPause.
        isShowDialog = false;
        privacyModel = ContactDao.getPrivacyModel(DatabaseManager.getInstance().getDb(),clientId);
        // These two reads are keyed by loginName, while the privacy model and the stranger-show
        // flag are keyed by clientId.
        dynamicShowEnabled = ContactDao.isDynamicShowEnabled(DatabaseManager.getInstance().getDb(),loginName);
        strangeShowEnabled = ContactDao.isStrangeShowEnabled(DatabaseManager.getInstance().getDb(),clientId);
        unusedFlag = ContactDao.isUnusedFlag(DatabaseManager.getInstance().getDb(),loginName);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.privacy_settings_layout);
        titleBar = (TopBarTitleView) findViewById(R.id.top_bar);
        titleBar.setTitle(getResources().getString(R.string.privacy_settings));
        titleBar.setLeftImageResource(R.drawable.icon_back);
        containerView = findViewById(2131427858);

        needVerifySwitch = (Switch) findViewById(R.id.id_sw_2);
        paidAreaLayout = (RelativeLayout) findViewById(R.id.id_container_3);
        cellphoneSearchSwitch = (Switch) findViewById(R.id.id_sw_3);
        strangeShowSwitch = (Switch) findViewById(R.id.id_sw_4);
        idSearchSwitch = (Switch) findViewById(R.id.id_sw_5);
        joinEventGroupSwitch = (Switch) findViewById(R.id.id_sw_66);
        dynamicShowSwitch = (Switch) findViewById(R.id.id_sw_dynamic);
        showPhoneSwitch = (Switch) findViewById(R.id.id_sw_6);
        strangerDynamicSwitch = (Switch) findViewById(R.id.id_sw_stranger_dynamic);
        // Initial switch states come from the local database, not from the server.
        needVerifySwitch.setChecked(privacyModel.isNeedVerify());
        strangerDynamicSwitch.setChecked(privacyModel.isStrangerDynamicShow());
        cellphoneSearchSwitch.setChecked(privacyModel.isCellphoneSearch());
        idSearchSwitch.setChecked(privacyModel.isIdSearch());
        showPhoneSwitch.setChecked(privacyModel.isShowPhone());
        joinEventGroupSwitch.setChecked(privacyModel.isJoinEventGroup());
        strangeShowSwitch.setChecked(strangeShowEnabled);
        dynamicShowSwitch.setChecked(dynamicShowEnabled);
        // The paid-area lookup key is the login name with "+" in front.
        String areaId = "+"+myInfoModel.getLoginName();
        String paidAreaValue = ContactDao.getPaidArea(DatabaseManager.getInstance().getDb(),areaId);
        DebugLog.logDebug();
        // If a paid-area value is stored, the row is shown unless DeviceUtil reports device type
        // "0". With no stored value, the row shows only when getIsFree() is above zero. Example:
        // empty value and isFree 0 hides it, while empty value and isFree 2 shows it.
        if(paidAreaValue != null && !paidAreaValue.equals("")){
            if(DeviceUtil.getDeviceType().equals("0")){
                paidAreaLayout.setVisibility(View.GONE);
            }else{
                paidAreaLayout.setVisibility(View.VISIBLE);
            }
        }else if(myInfoModel.getIsFree() <= 0){
            paidAreaLayout.setVisibility(View.GONE);
        }else{
            paidAreaLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initWidgetActions() {
        // These three rows are found by numeric ids, and each sends taps to its own listener
        // object.
        containerView.setOnClickListener(new PrivacyRowClickListener(this));
        findViewById(2131427859).setOnClickListener(new PrivacyRow2ClickListener(this));
        findViewById(2131427860).setOnClickListener(new PrivacyRow3ClickListener(this));

        strangerDynamicSwitch.setOnCheckedChangeListener(new StrangerDynamicCheckListener(this));
        needVerifySwitch.setOnCheckedChangeListener(new VerifyCheckListener(this));
        strangeShowSwitch.setOnCheckedChangeListener(new StrangeShowCheckListener(this));
        joinEventGroupSwitch.setOnCheckedChangeListener(new JoinEventGroupCheckListener(this));
        cellphoneSearchSwitch.setOnCheckedChangeListener(new CellphoneSearchCheckListener(this));
        idSearchSwitch.setOnCheckedChangeListener(new IdSearchCheckListener(this));
        dynamicShowSwitch.setOnCheckedChangeListener(new DynamicShowCheckListener(this));
        showPhoneSwitch.setOnCheckedChangeListener(new ShowPhoneCheckListener(this));
        paidAreaLayout.setOnClickListener(new PaidAreaClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowDialog = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowDialog = false;
    }

    @Override
    protected void updateView(Object model, int methodNum) {
        super.updateView(model, methodNum);
        // Called with each finished request's result and the method number it was queued with. Any
        // loading dialog is dismissed first, so it never stays up after the answer arrives.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (model != null) {
            if (model instanceof ErrorModel) {
                String msg = ErrorCodeUtil.convertErrorCode(this,
                        ((ErrorModel) model).getErrorCode());
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                canShow = false;
                // The retry is posted 500 ms later on the handler and receives the failing method
                // number, so it can repeat the matching request.
                handler.postDelayed(new RetryRunnable(this,methodNum),500);
            } else {
                BaseModel backModel = (BaseModel)model;
                // Codes 1200 and 1100 end the session: pending requests are dropped, the user is
                // logged out, and no setting is stored.
                if(backModel.getCode() == 1200 || backModel.getCode() == 1100){
                    asyncTaskPool.cleanQuen();
                    LogoutUtil.logout(this,clientId,sAllActivities);
                    return;
                }
                // Each branch below stores a setting only when the server returned code 0. It
                // reads the switch as it is now, not as it was when the request went out. A
                // nonzero code leaves the database unchanged while the switch keeps its new
                // position.
                if (methodNum == 2) {
                    if (((Model) model).getCode() == 0) {
                        String msg = getResources().getString(R.string.add_frined_setting_success);
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        // Only this branch shows a success toast.
                        if (needVerifySwitch.isChecked()) {
                            ContactDao.setNeedVerify(DatabaseManager.getInstance().getWritableDb(),1,clientId);
                        } else {
                            ContactDao.setNeedVerify(DatabaseManager.getInstance().getWritableDb(),0,clientId);
                        }
                    }

                } else if (methodNum == 0) {
                    if (((Model) model).getCode() == 0) {
                        if (cellphoneSearchSwitch.isChecked()) {
                            ContactDao.setCellphoneSearch(DatabaseManager.getInstance().getWritableDb(),1, clientId);
                        } else {
                            ContactDao.setCellphoneSearch(DatabaseManager.getInstance().getWritableDb(),0, clientId);
                        }
                    }
                } else if (methodNum == 1) {
                    if (((Model) model).getCode() == 0) {
                        if (idSearchSwitch.isChecked()) {
                            ContactDao.setIdSearch(DatabaseManager.getInstance().getWritableDb(),1, clientId);
                        } else {
                            ContactDao.setIdSearch(DatabaseManager.getInstance().getWritableDb(),0, clientId);
                        }
                    }
                } else if (methodNum == 3) {
                    if (((Model) model).getCode() == 0) {
                        if (showPhoneSwitch.isChecked()) {
                            ContactDao.setShowPhone(DatabaseManager.getInstance().getWritableDb(),1,clientId);
                        } else {
                            ContactDao.setShowPhone(DatabaseManager.getInstance().getWritableDb(),0, clientId);
                        }
                    }
                }else if(methodNum == 10){
                    // This and the next two branches store the flag as the string "1" or "0",
                    // while the earlier branches pass the int 1 or 0.
                    Model backModel1 = (Model) model;
                    new StringBuilder("====返回code＝＝＝》").append(backModel1.getCode());
                    DebugLog.logDebug();
                    if(backModel1.getCode() == 0){
                        if(strangeShowSwitch.isChecked()){
                            ContactDao.setStrangeShow(DatabaseManager.getInstance().getWritableDb(),"1",clientId);
                        }else{
                            ContactDao.setStrangeShow(DatabaseManager.getInstance().getWritableDb(),"0",clientId);
                        }
                    }
                }else if(methodNum == 7){
                    Model backModel1 = (Model) model;
                    new StringBuilder("=======eventGroup===>").append(backModel1.getCode());
                    DebugLog.logDebug();
                    if(backModel1.getCode() == 0){
                        if(joinEventGroupSwitch.isChecked()){
                            ContactDao.setJoinEventGroup(DatabaseManager.getInstance().getWritableDb(),"1",clientId);
                        }else{
                            ContactDao.setJoinEventGroup(DatabaseManager.getInstance().getWritableDb(),"0",clientId);
                        }
                    }
                }else if(methodNum == 19){
                    // Method 19 is the number postStrangerDynamicType queues with.
                    Model backModel1 = (Model) model;
                    new StringBuilder("=======eventGroup===>").append(backModel1.getCode());
                    DebugLog.logDebug();
                    if(backModel1.getCode() == 0){
                        if(strangerDynamicSwitch.isChecked()){
                            ContactDao.setStrangerDynamicType(DatabaseManager.getInstance().getWritableDb(),"1",clientId);
                        }else{
                            ContactDao.setStrangerDynamicType(DatabaseManager.getInstance().getWritableDb(),"0",clientId);
                        }
                    }
                }
            }

        }
    }
}
