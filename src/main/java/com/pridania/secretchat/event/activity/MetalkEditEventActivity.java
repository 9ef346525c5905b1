/*
 * A single-field editor whose title, hint and input limits depend on a type string from the
 * launching intent; it returns the trimmed text as the "content" result. initData reads the type
 * and the initial text, initView configures the EditText for that type, and the title bar's right
 * action sends the result back. On every resume the handler gets a delayed message that opens the
 * soft keyboard once the screen is shown.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;

public class MetalkEditEventActivity extends MeTalkScreenLockActivity { 

	TopView topView;
	EditText contentInput;
	
	/**
	 * Both fields stay "" when the intent has no extras. A bundle without a key sets that field to
	 * null, which matches no type branch and skips the prefill.
	 */
	String editType = "";
	String initialContent = "";
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity. Message 1 is the only one it acts on.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				KeyBoardUtil.showSoftKeyboard(MetalkEditEventActivity.this);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			editType = bundle.getString("type");
			initialContent = bundle.getString("content");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_edit_item_activity);
		topView = (TopView) findViewById(R.id.top_view);
		contentInput = (EditText) findViewById(R.id.et_content);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setRightContent(getResources().getString(R.string.ensure));

		// Types are compared exactly, including case. An unknown type leaves the default title,
		// hint and limits in place.
		if("editTitle".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.title));
			contentInput.setHint(getResources().getString(R.string.enter_event_title));
		}else if("editContent".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.details_other));
			contentInput.setHint(getResources().getString(R.string.enter_event_des));
		}else if("editNickname".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.nickname));
			contentInput.setHint(getResources().getString(R.string.inout_your_nick_name));
			contentInput.setSingleLine();
			// Caps nickname input at 20 characters. The signature branch below uses 30, and the
			// other types get no length filter here.
			InputFilter[] filters={new InputFilter.LengthFilter(20)};
			contentInput.setFilters(filters);
		}else if("editSign".equals(editType)){
			contentInput.setMaxLines(4);
			topView.setMiddleContent(getResources().getString(R.string.sign));
			contentInput.setHint(getResources().getString(R.string.please_enter_a_signature));
			InputFilter[] filters={new InputFilter.LengthFilter(30)};
			contentInput.setFilters(filters);
		}else if("editCompany".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.company_name));
			contentInput.setSingleLine();
			contentInput.setHint(getResources().getString(R.string.please_enter_company_name));
		}else if("editschool".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.school));
			contentInput.setSingleLine();
			contentInput.setHint(getResources().getString(R.string.please_enter_school_name));
		}else if("editsyuanxiao".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.faculty_profession));
			contentInput.setSingleLine();
			contentInput.setHint(getResources().getString(R.string.please_enter_vocational_institute_name));
		}else if("edittrain".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.vocational_school));
			contentInput.setSingleLine();
			contentInput.setHint(getResources().getString(R.string.please_enter_training_organization_name));
		}else if("editcourse".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.course));
			contentInput.setSingleLine();
			contentInput.setHint(getResources().getString(R.string.please_enter_course_title));
		}else if("editRemark".equals(editType)){
			// This branch sets only a title and single-line mode, so it shows no hint.
			topView.setMiddleContent(getResources().getString(R.string.replace_group_name));
			contentInput.setSingleLine();
		}else if("editSkill".equals(editType)){
			topView.setMiddleContent(getResources().getString(R.string.skill));
			contentInput.setMaxLines(4);
			contentInput.setHint(getResources().getString(R.string.please_enter_your_skill_set));
		}
		// Null or empty content is skipped; a non-empty value is prefilled with the cursor at
		// its end.
		if(!TextUtils.isEmpty(initialContent)){
			contentInput.setText(initialContent);
			contentInput.setSelection(initialContent.length());
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener(){
			@Override
			public void onRightClick(View view) {
				super.onRightClick(view);
				// The keyboard is hidden before any branch runs, including the one that stays
				// open.
				KeyBoardUtil.hideSoftKeyboard(MetalkEditEventActivity.this);
				// Trimming removes leading and trailing whitespace, so input made only of spaces
				// counts as empty.
				String content = contentInput.getText().toString().trim();
				// Only the nickname type rejects empty text; it stays open and shows a toast.
				// Every other type returns RESULT_OK even with an empty string.
				if("editNickname".equals(editType)){
					if(!TextUtils.isEmpty(content)){
						Intent intent = new Intent();
						intent.putExtra("content", content);
						MetalkEditEventActivity.this.setResult(RESULT_OK, intent);
						MetalkEditEventActivity.this.finish();
					}else{
						MetalkEditEventActivity.this.toast(MetalkEditEventActivity.this.getResources().getString(R.string.please_enter_name));
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("content", content);
					MetalkEditEventActivity.this.setResult(RESULT_OK, intent);
					MetalkEditEventActivity.this.finish();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, including the first, queues message 1 to run 200 ms later instead of
		// showing the keyboard immediately.
		handler.sendEmptyMessageDelayed(1, 200);
	}
}
