/*
 * Runs the phone-number login screen: it fetches a captcha image, fills the area-code and
 * area-name fields from bundled JSON tables chosen by language, checks the form and sends an
 * encrypted login request. Server replies come back through updateView, where the tag passed to
 * the async pool decides the handling: 2 for login, 4 for the recover-date check and anything else
 * for the security-question list. A successful login saves the account data, queues a request for
 * the MQTT server info, and then either goes to the main screen or, when safe-login protection
 * flags an area or device exception, asks for the recover date and opens the anomaly screen. The
 * broadcast receiver is registered in initView and unregistered in onDestroy, so those two must
 * stay paired.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.replace.bean.AutoLoginCode;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.MQTTServerInfoModel;
import com.pridania.secretchat.service.model.NewRecoverDateModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.model.UserQuestionListModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.view.ConfirmDialog;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.HashMap;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.update.UpdateOSServiceHelper;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

@SuppressLint("HandlerLeak")
public class LoginNewActivity extends BaseActivity
{

    /**
     * Captcha text the user types; it is sent as authCode and cleared whenever a new captcha is
     * fetched after a failed login.
     */
    EditText authCodeEdit;
    ImageView captchaView;
    ImageView changeCodeView;
    EditText phoneNumberEdit;
    EditText passwordEdit;
    TextView areaNameText;
    EditText areaCodeEdit;
    private LinearLayout areaLayout;

    TipDialog alertDialog;
    ConfirmDialog confirmView;


    View rootView;

    CheckForUpdateModel updateModel;
    private LoginBackModel loginResult = new LoginBackModel();

    int loginAttempts = 0;


    private String defaultArea;
    String regionCode;

    /**
     * Maps area name to dialing code: onActivityResult looks codes up by name, and the text
     * watcher checks typed codes against its values; initWidgetActions replaces it with the table
     * for the current language.
     */
    Map<String, String> areaCodeMap = new HashMap<String, String>();
    Map<String, String> areaNameMap = new HashMap<String, String>();

    Animation spinAnimation;

    /**
     * Created with the activity so the same instance is registered in initView and unregistered in
     * onDestroy.
     */
    MQTTReceiver mqttReceiver = new MQTTReceiver();

    int codeRetryCount = 0;

    /**
     * Starts true and is set to false each time requestAutoLoginCode runs.
     */
    boolean autoLoginEnabled = true;



    public LoginNewActivity()
    {
    }

    /**
     * Opens the anomaly screen with the given type (1 and 2 come from the area and device
     * exception branches of updateView) and the login name without the leading +, then finishes so
     * Back does not return to login.
     */
    private void openAnomalyActivity(final int type,final int isHave) {
        Intent intent = new Intent(LoginNewActivity.this, AccountAnomalyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isHave", isHave);
        intent.putExtra("loginName",areaCodeEdit.getText().toString().trim() + phoneNumberEdit.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    // 在后台线程中把图片加载到控件上
    static void loadImage(LoginNewActivity activity, ImageView view, String url)
    {
        if (view != null && !StringUtil.isEmpty(url))
        {
            // Each call starts its own thread; nothing is loaded when the view is null or the url
            // is empty.
            new Thread(new ImageLoadRunnable(activity, url, view)).start();
        }
    }

    /**
     * 请求自动登录验证码
     */
    final void requestAutoLoginCode() {
        // Puts the placeholder image back before the request goes out, so the old captcha is not
        // shown while the new one loads.
        autoLoginEnabled = false;
        captchaView.setImageResource(R.drawable.captcha_bg);


        // The success and error listeners are given this activity so they can work on the screen
        // when the response arrives.
        AutoLoginCodeRequest url = new AutoLoginCodeRequest
                (
                        this, UrlBuilder.build(getApplicationContext(), ApiUrls.UPLOADURL),
                        AutoLoginCode.class, new AutoLoginCodeListener(this), new AutoLoginCodeErrorListener(this)
                );

        RequestQueue queue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        // Called on first display, on taps of the captcha or the change icon, and after login
        // codes 4100, 4580 and any unlisted non-zero code, so every retry uses a fresh captcha.
        queue.add(url);
    }

    /**
     * Finishes login: marks the device as logged in, clears the task down to MainActivity, sends
     * two push-type broadcasts on the shared action, starts the MQTT and contacts services and
     * closes this screen.
     */
    private void enterMainScreen()
    {
        DeviceUtil.setLoggedIn(this, true);


        Intent main = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with NEW_TASK makes MainActivity the root of the task, and the finish
        // below removes the login screen.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);

        Intent settingIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
        settingIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 32);
        sendBroadcast(settingIntent);

        Intent locationIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
        locationIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
        sendBroadcast(locationIntent);
        startService(new Intent(this, MQTTService.class));

        startService(new Intent(this, ContactsService.class));

        finish();
    }

    /**
     * Only called from the successful tag 2 branch of updateView, because it reads the user id
     * from loginResult.
     */
    private void requestRecoverDate() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("command", "getNewRecoverDate");
        map.put("userId", loginResult.getData().getId());
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.PASSPOADURL, map, NewRecoverDateModel.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // Uses executeHttpsFirst and tag 4; updateView treats tag 4 results as NewRecoverDateModel
        // and picks the anomaly type from the same loginResult.
        asyncTaskPool.executeHttpsFirst(asyncTask, 4);
    }

    /**
     * 地区码对应的地区
     *
     * @param contryCode
     */
    public final String resolveAreaName(String contryCode)
    {
        // Re-reads and parses the areacode_view table on every call, including every keystroke
        // that matches a code in the text watcher.
        String countryCode2 = ResourceUtil.readRaw(LoginNewActivity.this, R.raw.areacode_view);
        Map<String, String> CountryMap2 = new Gson().fromJson(countryCode2, new TypeToken<Map<String, String>>()
        {
        }.getType());

        // In Chinese the key whose value equals the given code is returned; if several keys share
        // that value, the first one met while iterating wins.
        if (LanguageUtil.isChinese(this))
        {
            // 中文标签
            for (String key : CountryMap2.keySet())
            {
                if (contryCode.equals(CountryMap2.get(key)))
                {
                    return key;
                }
            }
            return "美国";
        }
        else
        {
            // Outside Chinese the code itself is returned when it appears among the values, so the
            // result is a code and not a name; for example, a code absent from the table gives
            // "United States".
            if (CountryMap2.containsValue(contryCode))
            {
                return contryCode;
            }
            return "United States";
        }
    }

    /**
     * 登陆
     */
    protected final void sendLoginRequest()
    {
        // The dialog is made non-cancelable so it stays up until updateView dismisses it when the
        // reply arrives.
        if (loadingDialog != null)
        {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("command", "login");
        map.put("deviceId", PhoneUtil.getIMEI(this));
        map.put("deviceAlias", PhoneUtil.getBlueName(this));
        map.put("authCode", authCodeEdit.getText().toString().trim());
        // The server name carries a leading +, for example area "1" and phone "5550100" give
        // "+15550100"; the names saved locally and passed to other screens leave the + out.
        map.put("loginName", "+" + areaCodeEdit.getText().toString().trim() + phoneNumberEdit.getText().toString().trim());
        // The password bytes are encrypted first and the result is then encoded by
        // PasswordEncoder; the raw text is not sent.
        map.put("password", PasswordEncoder.encode(CipherUtil.encrypt(passwordEdit.getText().toString().getBytes())));


        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.PASSPOADURL, map, LoginBackModel.class.getName());
        httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // Tag 2 must match the branch in updateView that casts the result to LoginBackModel.
        asyncTaskPool.executeHttps(httpsAsyncTask, 2);

    }

    protected final void requestUserQuestion()
    {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("command", "getUserQuestion");
        map.put("loginName", "+" + areaCodeEdit.getText().toString().trim() + phoneNumberEdit.getText().toString().trim());


        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.PASSPOADURL, map, UserQuestionListModel.class.getName());
        httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // Tag 1 falls into the last branch of updateView, which casts the result to
        // UserQuestionListModel.
        asyncTaskPool.executeHttps(httpsAsyncTask, 1);
    }

    @Override
    protected void initData()
    {
        Bundle bundles = this.getIntent().getExtras();
        // Only runs when the starting intent carries a "model" extra; the update dialog's success
        // callback takes no action.
        if (null != bundles && bundles.getSerializable("model") != null)
        {
            updateModel = (CheckForUpdateModel) bundles.getSerializable("model");
            UpdateOSServiceHelper.showUpdateDialog(this, updateModel, new UpdateOSServiceHelper.UiHandler()
            {
                @Override
                public void onSucess()
                {
                }
            });

        }
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.common_login_autologin2);

        // The same action string is used for the broadcasts sent here and in enterMainScreen.
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, the receiver is registered as not exported, so only broadcasts
            // from this app reach it.
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }

        authCodeEdit = ((EditText) findViewById(R.id.common_login_auto_inputCode));
        captchaView = ((ImageView) findViewById(R.id.common_login_auto_codebg));
        changeCodeView = ((ImageView) findViewById(R.id.common_login_auto_changecode));
        phoneNumberEdit = ((EditText) findViewById(R.id.common_login_phoneNumber));
        passwordEdit = ((EditText) findViewById(R.id.common_login_password));
        areaNameText = ((TextView) findViewById(R.id.common_areatext));
        areaCodeEdit = ((EditText) findViewById(R.id.common_login_region));
        areaLayout = ((LinearLayout) findViewById(R.id.common_areacode));

        alertDialog = new TipDialog(this);

        // Moves the cursor to the end of any prefilled area code so typing appends to it.
        areaCodeEdit.setSelection(areaCodeEdit.getText().length());

        rootView = findViewById(R.id.root_login_layout);

        phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumberEdit.setSelection(0);

        // Sends push type 30 on the shared action as soon as the login layout is set up.
        Intent settingIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
        settingIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
        sendBroadcast(settingIntent);

        spinAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_captcha); // 旋转帧动画
        LinearInterpolator lin = new LinearInterpolator(); // 设置插值器
        // The linear interpolator keeps the captcha rotation at a constant speed instead of easing
        // in and out.
        spinAnimation.setInterpolator(lin);

        // The first captcha is requested as soon as the views are bound, before any user action.
        requestAutoLoginCode();

        captchaView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestAutoLoginCode();
            }
        });

        changeCodeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestAutoLoginCode();
            }
        });

    }

    @Override
    protected void initWidgetActions()
    {

        // Picks the code and name tables and the default area name by language; both tables are
        // read from raw resources and parsed with Gson into string maps.
        if (LanguageUtil.isChinese(this))
        {
            String contryCode = ResourceUtil.readRaw(LoginNewActivity.this, R.raw.areacode);
            areaCodeMap = new Gson().fromJson(contryCode, new TypeToken<Map<String, String>>()
            {
            }.getType());

            String contryNum = ResourceUtil.readRaw(LoginNewActivity.this, R.raw.areaname);
            areaNameMap = new Gson().fromJson(contryNum, new TypeToken<Map<String, String>>()
            {
            }.getType());

            defaultArea = "美国";
        }
        else
        {
            String contryCode = ResourceUtil.readRaw(LoginNewActivity.this, R.raw.a_areacode);
            areaCodeMap = new Gson().fromJson(contryCode, new TypeToken<Map<String, String>>()
            {
            }.getType());

            String contryNum = ResourceUtil.readRaw(LoginNewActivity.this, R.raw.c_areaname);
            areaNameMap = new Gson().fromJson(contryNum, new TypeToken<Map<String, String>>()
            {
            }.getType());

            defaultArea = "United States";
        }
        // 获取地区代码
        regionCode = DeviceUtil.getRegionCode(this);
        // The detected region goes through resolveAreaName, so in Chinese this is a name and
        // otherwise the code itself or "United States".
        String populatedAreaCodeString = resolveAreaName(regionCode);
        // When the result differs from the unknown_area text, it is used as a key into areaCodeMap
        // to fill the code box, and shown as the area name.
        if (!populatedAreaCodeString.equals(getResources().getString(R.string.unknown_area)))
        {
            // The text watcher is attached only later in this method, so this setText does not
            // overwrite the name set on the next line.
            areaCodeEdit.setText(areaCodeMap.get(populatedAreaCodeString));
            areaNameText.setText(populatedAreaCodeString);
        }

        final ViewTreeObserver vto = rootView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
            }
        });

        // 忘记密码
        findViewById(R.id.common_forgetpassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The login name here omits the +, and this screen stays open under the anomaly
                // screen, unlike openAnomalyActivity.
                String loginName = areaCodeEdit.getText().toString().trim() + phoneNumberEdit.getText().toString().trim();
                Intent security = new Intent(LoginNewActivity.this, AccountAnomalyActivity.class);
                security.putExtra("type", 0);
                security.putExtra("loginName", loginName);
                startActivity(security);
            }
        });

        // 点击登录
        findViewById(R.id.common_loginbutton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fields are checked in order captcha, area code, phone and password; the first
                // empty one shows its toast and no request is sent.
                if (authCodeEdit.getText().length() == 0)
                {
                    Toast.makeText(LoginNewActivity.this, R.string.authcode_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (areaCodeEdit.getText().length() == 0)
                {
                    Toast.makeText(LoginNewActivity.this, R.string.areacode_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (phoneNumberEdit.getText().length() == 0)
                {
                    Toast.makeText(LoginNewActivity.this, R.string.phone_number_is_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (passwordEdit.getText().length() == 0)
                {
                    Toast.makeText(LoginNewActivity.this, R.string.password_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    // The dialog is shown before the request; sendLoginRequest then makes it
                    // non-cancelable and updateView dismisses it.
                    if (loadingDialog != null)
                        loadingDialog.show();

                    sendLoginRequest();
                }
            }
        });

        findViewById(R.id.common_login_countTime).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the invalid-phone toast when the phone box is empty.
                if (phoneNumberEdit.getText().length() == 0)
                {
                    Toast.makeText(LoginNewActivity.this, R.string.phone_number_is_invalid, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 地区改变
        areaLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginNewActivity.this, com.pridania.secretchat.metalklogin.SelectAreaNumActivity.class);
                // Request code 7 is the case onActivityResult handles to read the picked "area"
                // extra.
                startActivityForResult(intent, 7);
            }
        });

        areaCodeEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // 地区代码改变
                if (areaCodeMap.containsValue(s.toString())&&s.length()>0)
                {
                    areaNameText.setText(resolveAreaName(s.toString()));
                }
                else if (s.length()==0){
                    // An empty box leaves the current area name unchanged.
                    return;
                }
                else
                {
                    areaNameText.setText(getResources().getString(R.string.unknown_area));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result marked RESULT_OK is handled; a cancelled picker leaves both fields as they
        // were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 7:
                    String areaStr = data.getStringExtra("area").trim();

                    LogUtil.debug(areaStr);

                    // The default area is mapped straight to code "1" without consulting
                    // areaCodeMap.
                    if (areaStr.equals(defaultArea))
                    {
                        areaCodeEdit.setText("1");
                        areaNameText.setText(defaultArea);
                    }
                    else
                    {
                        // Any other picked name is looked up in areaCodeMap by name.
                        String num = areaCodeMap.get(areaStr);
                        LogUtil.debug(num);
                        areaCodeEdit.setText(num);
                        // 将光标至于最后
                        areaCodeEdit.setSelection(num.length());
                        // Set after the code box, because setText on the code box fires the text
                        // watcher, which may write its own name; this line makes the picked name
                        // the one shown.
                        areaNameText.setText(areaStr);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initView; the receiver is registered for the whole life
        // of the activity.
        unregisterReceiver(mqttReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes the login screen and the event is consumed by the return true below;
            // every other key goes to the default handling.
            finish();
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void updateView(Object data, int tag)
    {
        // The loading dialog is dismissed for every reply, including errors and null data.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }

        if (data != null)
        {
            if (data instanceof ErrorModel)
            {
                // 提交错误
                ErrorModel errorModel = (ErrorModel) data;
                // Any ErrorModel only shows a toast with the converted error code, whatever the
                // tag, and no branch below runs.
                Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            }
            else
            {

                if (tag == 2)
                {

                    // Stored in the field so requestRecoverDate and the tag 4 branch can read this
                    // login's user id and exception flags.
                    loginResult = (LoginBackModel) data;
                    // 登录成功
                    if (loginResult.getCode() == 0)
                    {
                        UserInfoModel userData = loginResult.getData();
                        ContactDao.saveLoginSettings(DatabaseManager.getInstance().getUserDatabase(),
                                userData.getLoginName(), loginResult.getGeneral(),loginResult.getPrivacy());

                        DeviceUtil.setLoginStatus(this, "0");
                        // The typed password is set on the same object that saveUserInfo receives
                        // below.
                        userData.setPassword(passwordEdit.getText().toString());
                        ContactDao.saveLoginPassword(DatabaseManager.getInstance().getUserDatabase(),
                                areaCodeEdit.getText().toString().trim()+phoneNumberEdit.getText().toString().trim(),
                                passwordEdit.getText().toString());


                        final RequestQueue queue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
                        GsonRequest<MQTTServerInfoModel> url = new MqttServerInfoRequest
                                (
                                        this, UrlBuilder.build(getApplicationContext(), ApiUrls.PROCESSURL),
                                        MQTTServerInfoModel.class, new MqttInfoSuccessListener(this,queue),  new MqttServerErrorListener(this,queue)
                                );

                        // The "ip" tag marks this request on the shared queue, so it can be found
                        // there, for example with cancelAll; both listeners get the queue.
                        url.setTag("ip");
                        queue.add(url);


                        AccountUtil.saveToken(this,loginResult.getToken());

                        AccountUtil.saveSecurityPhone(this, userData.getSecurityPhone());

                        if (loginResult.getGeneral() != null && !"".equals(loginResult.getGeneral())) {
                            // General is enabled only for a non-null, non-empty value; the branch
                            // below turns it off again whenever safe-login protection is not 1.
                            DeviceUtil.setGeneralEnabled(true);
                        }

                        ContactDao.saveUserInfo(DatabaseManager.getInstance().getUserDatabase(), userData);
                        // The current user id goes to the common database, while the user info,
                        // login name and icon go to the user database.
                        ContactDao.saveCurrentUserId(DatabaseManager.getInstance().getCommonDatabase(), loginResult.getData().getId());


                        ContactDao.saveLoginName(DatabaseManager.getInstance().getUserDatabase(), areaCodeEdit.getText().toString().trim() + phoneNumberEdit.getText().toString().trim());
                        ContactDao.updateIcon(DatabaseManager.getInstance().getUserDatabase(), loginResult.getData().getId(), userData.getIcon());
                        //设置全局变量 当前 安全登录状态
                        AccountUtil.setSafeLoginProtect(this,loginResult.getData().getSafeLoginProtect());
                        // With protection 1, an area exception (checked first) or a device
                        // exception leads to requestRecoverDate and the screen stays open until
                        // the tag 4 reply; with no exception the user goes straight to the main
                        // screen.
                        if (loginResult.getData().getSafeLoginProtect() == 1) {
                            if (loginResult.getAreaException() == 1) {
                                //异地登录保护
                                requestRecoverDate();
                            } else if (loginResult.getDeviceException() == 1){
                                //新设备登录保护
                                requestRecoverDate();
                            } else {
                                //安全登录状态置为true
                                AccountUtil.setSafeLoginState(this,true);
                                enterMainScreen();
                            }
                        } else {
                            // Any protection value other than 1 clears the general flag set above
                            // and enters the main screen.
                            DeviceUtil.setGeneralEnabled(false);
                            //安全登录状态置为true
                            AccountUtil.setSafeLoginState(this,true);
                            enterMainScreen();
                        }

                    }
                    else if (loginResult.getCode() == 4100)
                    {
                        // Code 4100 fetches a new captcha and clears password, phone and captcha,
                        // then shows the your_user_name_password_is_error tip.
                        requestAutoLoginCode();
                        passwordEdit.setText("");
                        phoneNumberEdit.setText("");
                        authCodeEdit.setText("");
                        alertDialog.showTip(
                                getResources().getString(R.string.alert_network),
                                getResources().getString(R.string.your_user_name_password_is_error),
                                true,
                                true);
                        alertDialog.setOnConfirmListener(new TipDialog.OnConfirmListener()
                        {
                            @Override
                            public void onTipConfirmDialog(boolean confirm)
                            {
                                alertDialog.dismiss();
                            }
                        });

                    }
                    else if (loginResult.getCode() == 4300)
                    {
                        // Code 4300 only shows the security_exception_error tip; the fields and
                        // captcha are kept and no confirm listener is set here.
                        alertDialog.showTip(
                                getResources().getString(R.string.alert_network),
                                getResources().getString(R.string.security_exception_error),
                                true,
                                true);
                    }
                    else if (loginResult.getCode() == 4580)
                    {
                        // Code 4580 fetches a new captcha and clears only the captcha box, keeping
                        // phone and password.
                        requestAutoLoginCode();
                        authCodeEdit.setText("");
                        alertDialog.showTip(
                                getResources().getString(R.string.alert_network),
                                getResources().getString(R.string.invaild_auto_login_code),
                                true,
                                true);
                        alertDialog.setOnConfirmListener(new TipDialog.OnConfirmListener()
                        {
                            @Override
                            public void onTipConfirmDialog(boolean confirm)
                            {
                                alertDialog.dismiss();
                            }
                        });

                    }
                    else
                    {
                        // Every other non-zero code fetches a new captcha and clears password and
                        // captcha but keeps the phone number.
                        requestAutoLoginCode();
                        passwordEdit.setText("");
                        authCodeEdit.setText("");
                        alertDialog.showTip(
                                getResources().getString(R.string.alert_network),
                                getResources().getString(R.string.login_failed),
                                true,
                                true);
                        alertDialog.setOnConfirmListener(new TipDialog.OnConfirmListener()
                        {
                            @Override
                            public void onTipConfirmDialog(boolean confirm)
                            {
                                alertDialog.dismiss();
                            }
                        });

                    }

                } else if (tag == 4) {
                    NewRecoverDateModel newRecoverDateModel = (NewRecoverDateModel) data;
                    // Only code 0 opens the anomaly screen; any other code leaves the user on the
                    // login screen with the dialog already dismissed.
                    if (newRecoverDateModel.getCode() == 0) {

                        // Area exception is checked before device exception, matching the order
                        // used when the request was sent, giving type 1 or 2.
                        if (loginResult.getAreaException() == 1) {
                            //异地登录保护
                            openAnomalyActivity(1,newRecoverDateModel.getIsHaveSafeInfo());
                        } else if (loginResult.getDeviceException() == 1){
                            //新设备登录保护
                            openAnomalyActivity(2,newRecoverDateModel.getIsHaveSafeInfo());
                        }
                    }
                } else {

                    // Any tag other than 2 and 4 is treated as the security-question reply.
                    UserQuestionListModel userQuestionListModel = (UserQuestionListModel) data;

                    // Code 0 opens the security screen with type 0 and the login name without the
                    // +; 4550 shows phone_is_null and any other code get_question_error.
                    if (userQuestionListModel.getCode() == 0)
                    {
                        Intent security = new Intent(LoginNewActivity.this, SecurityActivity.class);
                        security.putExtra("loginName", areaCodeEdit.getText().toString().trim() + phoneNumberEdit.getText().toString().trim());
                        security.putExtra("type", 0);
                        startActivity(security);
                    }
                    else if (userQuestionListModel.getCode() == 4550)
                    {
                        alertDialog.showTip(
                                getResources().getString(R.string.alert_network),
                                getResources().getString(R.string.phone_is_null),
                                true,
                                true);
                    }
                    else
                    {
                        alertDialog.showTip(getResources().getString(R.string.alert_network), getResources().getString(R.string.get_question_error), true, true);
                    }
                }
            }
        }
    }

    /**
     * Receives broadcasts on the shared action for as long as the activity lives; its onReceive
     * has an empty body, so they are ignored.
     */
    private class MQTTReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    }
}
