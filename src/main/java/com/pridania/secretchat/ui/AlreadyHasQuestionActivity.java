/*
 * Shows the three security questions already stored for the logged-in account, in the device
 * language. initWidgetActions posts a getUserQuestion command for loginName to the passport URL
 * over HTTPS, with request code 2. updateView fills the three text views from the reply, choosing
 * the subject field that matches the language code and falling back to English. The submit button
 * opens the main screen with the session tab selected, without finishing this screen.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.UserQuestionListModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class AlreadyHasQuestionActivity extends BaseReciveActivity {
	TopBarTitleView topBar;
	/**
	 * Starts as an empty model and is replaced by the server reply.
	 */
	UserQuestionListModel questionList = new UserQuestionListModel();
	
	private TextView question1Text;
	private TextView question2Text;
	private TextView question3Text;
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register_next);
		topBar = (TopBarTitleView)findViewById(R.id.top_bar);
		topBar.setTitle(getResources().getString(R.string.str_setQues_custom));
		topBar.setLeftImageResource(R.drawable.icon_top_back);
		
		question1Text = (TextView)findViewById(R.id.tv_question1);
		question2Text = (TextView)findViewById(R.id.tv_question2);
		question3Text = (TextView)findViewById(R.id.tv_question3);
		
	}

	@Override
	protected void initWidgetActions() {
		// The question fetch is sent from here, after initView has found the text views that the
		// reply fills.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserQuestion");
		params.put("loginName", loginName);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PASSPOADURL, params,
				UserQuestionListModel.class.getName());
		httpsAsyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper,
				jsonHelper);
		// Uses executeHttps with the httpsAsyncTask field rather than execute.
		asyncTaskPool.executeHttps(httpsAsyncTask, 2);
		
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AlreadyHasQuestionActivity.this, MainActivity.class);
                // Passes the session radio button id so MainActivity can select that tab.
                intent.putExtra("session_Type", R.id.rb_session);
                startActivity(intent);
			}
		});
		
	}

	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
		if (data != null) {
			if (data instanceof ErrorModel) {
				Toast.makeText(this,
						ErrorCodeUtil.convertErrorCode(this, ((ErrorModel)data).getErrorCode()),
						Toast.LENGTH_SHORT).show();
			}else {
				BaseModel baseModel = (BaseModel) data;
				// Codes 1200 and 1100 clear the task queue and log out; the questions are then
				// left unfilled.
				if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
					asyncTaskPool.cleanQuen();
					LogoutUtil.logout(this, clientId, sAllActivities);
				}else {
					if (requestCode == 2) {
						questionList = (UserQuestionListModel) data;
						new Gson().toJson(data);
						DebugLog.log();
						// Only code 0 fills the views. The reply must hold at least three
						// questions, because entries 0, 1 and 2 are read directly.
						if (questionList.getCode() == 0) {
							String lang_code = LanguageUtil.getLanguage(AlreadyHasQuestionActivity.this);
							// Each supported language code picks its own subject getter; "in" is
							// the code Java's Locale has long used for Indonesian, and any other
							// code falls back to the English subjects.
							if (lang_code.equals("zh")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubject());
								question2Text.setText(questionList.getQuestion().get(1).getSubject());
								question3Text.setText(questionList.getQuestion().get(2).getSubject());
							}else if (lang_code.equals("ja")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectJa());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectJa());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectJa());
							}else if (lang_code.equals("ko")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectKo());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectKo());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectKo());
							}else if (lang_code.equals("ms")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectMs());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectMs());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectMs());
							}else if (lang_code.equals("th")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectTh());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectTh());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectTh());
							}else if (lang_code.equals("vi")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectVi());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectVi());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectVi());
							}else if (lang_code.equals("in")) {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectIn());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectIn());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectIn());
							}else {
								question1Text.setText(questionList.getQuestion().get(0).getSubjectEn());
								question2Text.setText(questionList.getQuestion().get(1).getSubjectEn());
								question3Text.setText(questionList.getQuestion().get(2).getSubjectEn());
							}
						}
					}
					
				}
			}
		}
	}

}
