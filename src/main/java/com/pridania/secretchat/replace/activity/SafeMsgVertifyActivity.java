/*
 * Verification-code screen that reads "type" and "tel" from the launching intent, shows the number
 * masked, and sets a title chosen by type. On entry the send button is unclickable, shows the
 * count, and TimerHandler is started. Each static post helper shows the shared loading dialog and
 * queues a Volley request to the same action endpoint, with its own success and error listener
 * classes. requestLogout instead sends a loginOut command through the base class's HTTPS task
 * pool. initView reads tel, so initData must run before it.
 */
package com.pridania.secretchat.replace.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.PhoneUtil;

public class SafeMsgVertifyActivity extends BaseReciveActivity{
	/**
	 * initView's masking needs this to be non-null with at least 6 characters.
	 */
	String tel;
	String loginName = "";
	private TopBarTitleView topBar;
	EditText codeEdit;
	Button sendButton;
	TextView phoneText, tipText;
	TipDialog waitDialog;
	String type;

	/** 重置倒计时 */
	static int resetCountdown(SafeMsgVertifyActivity activity) {
		// Puts the counter back to its 120 start and returns that value, so a caller can display
		// it at once.
		activity.countdown = 120;
		return 120;
	}

	/**
	 * Shows the loading dialog (not cancelable) unless it is already up, then queues an
	 * ActionRequest carrying value; ActionListener and ActionErrorListener handle the reply.
	 */
	static void postAction(SafeMsgVertifyActivity activity, String value) {
		activity.loadingDialog.setCancelable(false);
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		ActionRequest request = new ActionRequest(activity, ApiUrls.PASSPOADURL_HK + "/action?", Model.class,
				new ActionListener(activity), new ActionErrorListener(activity), value);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	/**
	 * Same pattern with two values; the request receives them in the order second, then first.
	 */
	static void postPairAction(SafeMsgVertifyActivity activity, String first, String second) {
		activity.loadingDialog.setCancelable(false);
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		PairActionRequest request = new PairActionRequest(activity, ApiUrls.PASSPOADURL_HK + "/action?", Model.class,
				new PairActionListener(activity), new PairActionErrorListener(activity), second, first);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	static void postConfirmAction(SafeMsgVertifyActivity activity, String value) {
		activity.loadingDialog.setCancelable(false);
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		ConfirmActionRequest request = new ConfirmActionRequest(activity, ApiUrls.PASSPOADURL_HK + "/action?", Model.class,
				new ConfirmActionListener(activity), new ConfirmActionErrorListener(activity), value);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	/**
	 * The success listener is also given second, besides the request.
	 */
	static void postTargetAction(SafeMsgVertifyActivity activity, String first, String second) {
		activity.loadingDialog.setCancelable(false);
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		TargetActionRequest request = new TargetActionRequest(activity, ApiUrls.PASSPOADURL_HK + "/action?", Model.class,
				new TargetActionListener(activity, second), new TargetActionErrorListener(activity), second, first);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	static void postConfirmPairAction(SafeMsgVertifyActivity activity, String first, String second) {
		activity.loadingDialog.setCancelable(false);
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
		ConfirmPairActionRequest request = new ConfirmPairActionRequest(activity, ApiUrls.PASSPOADURL_HK + "/action?", Model.class,
				new ConfirmPairActionListener(activity), new ConfirmPairActionErrorListener(activity), second, first);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	/** 退出登录 */
	static void requestLogout(SafeMsgVertifyActivity activity) {
		// The request is built into jsonHelper before the task is created from it, and it carries
		// the device IMEI under deviceId.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("command", "loginOut");
		map.put("deviceId", PhoneUtil.getIMEI(activity));
		activity.jsonHelper.buildRequest(ApiUrls.PROCESSURL, map, Model.class.getName());
		activity.asyncTask = new DataHttpsAsyncTask(activity.TAG, activity.dataServiceHelper, activity.jsonHelper);
		activity.asyncTaskPool.executeHttpsFirst(activity.asyncTask, 9);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			// tel is overwritten only when the extra is present, so it stays null if the extra is
			// missing.
			if (bundle.getString("tel") != null) {
				tel = bundle.getString("tel");
			}
		}
		loginName = myInfoModel.getLoginName();
		LogUtil.debug("securityPhone===>"+tel+"  ------> type====="+"=>"+type);
	}
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_safe_msg_vertify_layout);
		topBar = (TopBarTitleView) findViewById(R.id.topbar_view_entrance);
		topBar.setLeftImage(R.drawable.bok_return);
		codeEdit = (EditText)findViewById(R.id.verify_edit);
		sendButton = (Button)findViewById(R.id.send_btn);
		waitDialog = new TipDialog(SafeMsgVertifyActivity.this);
		sendButton.setBackgroundResource(R.drawable.verify_btn);
		tipText = (TextView) findViewById(R.id.verify_tip_txt);
		phoneText = (TextView) findViewById(R.id.tip_phone_txt);
		// Keeps the first six and last four characters, e.g. 12345678901 becomes 123456****8901.
		phoneText.setText(tel.substring(0, 6) + "****"+ tel.substring(tel.length() - 4, tel.length()));
		String module = "";
		// Types alter, 1, 2, security and modifyLoginPhone use the first title, and
		// modifyLoginPhoneAgain and modifySecurity use the second; any other type leaves the title
		// empty.
		if ("alter".equals(type)||"1".equals(type)||"2".equals(type)) {
			module = getResources().getString(R.string.safe_vertify_tip_txt);
		}else if("security".equals(type)){
			module = getResources().getString(R.string.safe_vertify_tip_txt);
		}else if("modifyLoginPhone".equals(type)){
			module = getResources().getString(R.string.safe_vertify_tip_txt);
		}else if("modifyLoginPhoneAgain".equals(type)){
			module = getResources().getString(R.string.safe_vertify_tip_txt_two);
		}else if("modifySecurity".equals(type)){
			module = getResources().getString(R.string.safe_vertify_tip_txt_two);
		}
		topBar.setTitleText(module);
		// The button stays unclickable and shows the count; the empty message 0 starts
		// TimerHandler.
		sendButton.setClickable(false);
		sendButton.setText(""+countdown);
		timerHandler.sendEmptyMessage(0);

	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnLeftClickListener(new TopBarBackListener(SafeMsgVertifyActivity.this));

		sendButton.setOnClickListener(new GetCodeClickListener(SafeMsgVertifyActivity.this));
	}
	boolean resendEnabled = true;
	/**
	 * Counter shown on the send button; starts at 120 and is restored by resetCountdown.
	 */
	int countdown = 120;
	Handler timerHandler = new TimerHandler(SafeMsgVertifyActivity.this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs still showing are dismissed so they do not outlive the activity's window.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
