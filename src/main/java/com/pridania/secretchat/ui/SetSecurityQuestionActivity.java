/*
 * Lets the user choose three security questions and type an answer to each, then sends them to the
 * server, either as a first setting or as a change. initWidgetActions requests the full question
 * list at once. Every reply comes back through updateView, keyed by the request code given to
 * asyncTaskPool: 2 for the question list, 0 for a first submission and 1 for a change. The
 * intent's "type" extra decides whether the back arrow and the tip dialog appear, and where the
 * user goes after a successful first submission. Listener objects that receive this activity drive
 * question picking, answer input and the Next action.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserQuestionListModel;
import com.pridania.secretchat.service.model.UserQuestionModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLogger;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.QuestionPickerDialog;
import com.pridania.secretchat.ui.view.SafeTipDialog;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class SetSecurityQuestionActivity extends BaseReciveActivity{
	
	TopBarTitleView topBar;
	Button firstQuestionButton;
	Button secondQuestionButton;
	Button thirdQuestionButton;
	EditText answerEdit1;
	EditText answerEdit2;
	EditText answerEdit3;
	/**
	 * The value stays 0 when the intent has no extras or no "type" key.
	 */
	int type;
	
	/**
	 * submitSecurityQuestions and alterSecurityQuestions send these six fields exactly as they
	 * stand when called.
	 */
	String question1;
	String question2;
	String question3;
	String answer1;
	String answer2;
	String answer3;
	
	QuestionPickerDialog questionPicker;
	/**
	 * This is replaced by the server reply to request 2.
	 */
	UserQuestionListModel questionList = new UserQuestionListModel();
	/**
	 * The three groups are filled from the question list in updateView, split by position.
	 */
	List<UserQuestionModel> questionGroup1 = new ArrayList<UserQuestionModel>();
	List<UserQuestionModel> questionGroup2 = new ArrayList<UserQuestionModel>();
	List<UserQuestionModel> questionGroup3 = new ArrayList<UserQuestionModel>();
	int groupIndex = 0;
	TipDialog progressDialog;
	/**
	 * initView sets all three to -1.
	 */
	int index1,index2,index3;
	/**
	 * Comes from the "isMainAcitivity" extra, false by default, and picks the back-key behaviour
	 * in onKeyDown.
	 */
	boolean fromMainActivity = false;
	SafeTipDialog tipDialog;
	
	private void startContactsService(){
		startService(new Intent(this, ContactsService.class));
	}
	
	/**
	 * The result is true when any one of the three boxes is empty; a box holding only spaces
	 * counts as filled.
	 */
	protected final boolean isAnswerEmpty(){
		
		return answerEdit1.getText().toString().equals("")||
			   answerEdit2.getText().toString().equals("")||
			   answerEdit3.getText().toString().equals("");
	}
	
	/**
	 * Each call builds a fresh helper and task; the reply is handled under request code 0 in
	 * updateView.
	 */
	protected final void submitSecurityQuestions() {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("command","setUserSafeInfo");
		parameters.put("userId",clientId);
	    parameters.put("question1",question1);
		parameters.put("question2",question2);
		parameters.put("question3",question3);
		parameters.put("answer1",answer1);
		parameters.put("answer2",answer2);
		parameters.put("answer3",answer3);
		
		jsonHelper = new JsonRequestHelper(SetSecurityQuestionActivity.this);
 	    jsonHelper.setRequest(ApiUrls.PASSPOADURL, parameters, Model.class.getName());
   	    asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper, jsonHelper);
	    asyncTaskPool.execute(asyncTask,0);
	}
	
	/**
	 * Sends the same fields as the first submission plus the current date, under a different
	 * command and request code 1, which updateView handles as a change.
	 */
	protected final void alterSecurityQuestions() {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("command","alterUserSafeInfo");
		parameters.put("date",DateUtil.getCurrentDate());
		parameters.put("userId",clientId);
	    parameters.put("question1",question1);
		parameters.put("question2",question2);
		parameters.put("question3",question3);
		parameters.put("answer1",answer1);
		parameters.put("answer2",answer2);
		parameters.put("answer3",answer3);
		
		jsonHelper = new JsonRequestHelper(SetSecurityQuestionActivity.this);
 	    jsonHelper.setRequest(ApiUrls.PASSPOADURL, parameters, Model.class.getName());
   	    asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper, jsonHelper);
	    asyncTaskPool.execute(asyncTask,1);
	}
	
	
	

	@Override
	protected void initData() {
		
		super.initData();
		
		Bundle extras = getIntent().getExtras();
		
		// Without extras, type and fromMainActivity keep their defaults of 0 and false.
		if(extras!=null){
			type = extras.getInt("type");
			fromMainActivity = extras.getBoolean("isMainAcitivity", false);
		}
	}

	@Override
	protected void initView() {
		
		getWindow().setBackgroundDrawableResource(2130838869);
		setContentView(R.layout.activity_set_security_question);
		topBar = (TopBarTitleView)findViewById(R.id.create_chat_TopBarTitleView);
		topBar.setTitle(getResources().getString(R.string.text_set_front_password2));
		topBar.setRightText((CharSequence) getResources().getString(R.string.text_next));
		// The Next text starts disabled.
		topBar.setRightTextEnable(false);
		progressDialog = new TipDialog(this);
		
		// The back arrow appears for every type except 0 and 4.
		if(type!=0 && type!=4){
			topBar.setLeftImageResource(R.drawable.back_normal);
		}
		
		// The tip dialog is created only for types 0, 1 and 5; for other types tipDialog stays
		// null, which is why initWidgetActions checks it.
		if(type==5||
		   type==1||
		   type==0){ 
			
			tipDialog = new SafeTipDialog(this);
			tipDialog.show();
		}
		
		firstQuestionButton  = (Button)findViewById(R.id.security_question1);
		secondQuestionButton = (Button)findViewById(R.id.security_question2);
		thirdQuestionButton  = (Button)findViewById(R.id.security_question3);
		
		answerEdit1 = (EditText)findViewById(R.id.password_new);
		answerEdit2 = (EditText)findViewById(R.id.password_new1);
		answerEdit3 = (EditText)findViewById(R.id.password_new2);
		
		questionPicker = new QuestionPickerDialog(this);
		index1 = -1;
		index2 = -1;
		index3 = -1;
	}

	@Override
	protected void initWidgetActions() {
		// The question list is requested before the listeners are attached, but its reply arrives
		// later through updateView.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("command","getAllQuestions");
		
		jsonHelper = new JsonRequestHelper(SetSecurityQuestionActivity.this);
 	    jsonHelper.setRequest(ApiUrls.PASSPOADURL, parameters, UserQuestionListModel.class.getName());
   	    asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper, jsonHelper);
	    asyncTaskPool.execute(asyncTask,2);
	    
	    topBar.setOnLeftClickListener(new SecurityQuestionBackListener(this));
		
		firstQuestionButton.setOnClickListener(new FirstQuestionClickListener(this));
		
		secondQuestionButton.setOnClickListener(new SecondQuestionClickListener(this));
		
		thirdQuestionButton.setOnClickListener(new ThirdQuestionClickListener(this));
		
		
		topBar.setOnRightClickListener(new SecurityQuestionNextListener(this));
		
		answerEdit1.addTextChangedListener(new FirstAnswerWatcher(this));
		
		answerEdit2.addTextChangedListener(new SecondAnswerWatcher(this));
		
		answerEdit3.addTextChangedListener(new ThirdAnswerWatcher(this));
		
		questionPicker.setClickListener(new QuestionPickerListener(this));
	
		// Only types 0, 1 and 5 have a tip dialog to attach this to.
		if (tipDialog != null) tipDialog.setOnCloseListener(new SecurityQuestionCloseListener(this));
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed here.
		if(tipDialog!=null && tipDialog.isShowing()){
			tipDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// When opened from the main screen, the default back handling runs, and this method
			// returns the negation of its result.
			if(fromMainActivity){
				return !super.onKeyDown(keyCode, event);
	    	}else{
	    		// Otherwise back opens AccountSecurityActivity, where CLEAR_TOP removes any
	    		// activities above an existing instance; this screen then finishes and the key
	    		// event is consumed.
	    		Intent passwordManagerIntent = new Intent(SetSecurityQuestionActivity.this,AccountSecurityActivity.class);
		    	passwordManagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(passwordManagerIntent);
		    	finish();
		    	return true;
	    	}
    	}
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void updateView(Object result, int requestCode) {
		
		super.updateView(result, requestCode);
		
		// The dialog closes before any result check, so it also closes on errors and null replies.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		
		if(result != null){

    	// A network or server error shows a converted message and skips every request-specific
    	// branch.
    	if (result instanceof ErrorModel) {

    	   String errorText = ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) result).getErrorCode());
    	   Toast.makeText(this,errorText,Toast.LENGTH_SHORT).show();
    	   return;
    	}
    	
    	BaseModel updateModel = (BaseModel) result;
        // Either of these two codes empties the request queue and logs the user out through
        // LogoutUtil, which is given sAllActivities.
        if (updateModel.getCode() == 1200
        || updateModel.getCode() == 1100) {
           asyncTaskPool.cleanQuen();     
           LogoutUtil.logout(this, clientId, sAllActivities);          
           return;
	    } 
	    
	    if(requestCode == 2){
	    		
	    	    new StringBuilder("============>").append(new Gson().toJson(result));
	    	    DebugLogger.log();
	    		
			    questionList = (UserQuestionListModel) result;
		    	
		    	// The questions are split into three groups of five, one group per question button.
		    	if(questionList.getCode()==0){
		    		for(int i=0;i<questionList.getQuestion().size();i++){
		    			if(i<5){
		    				questionGroup1.add(questionList.getQuestion().get(i));
		    			}else if(i<10 && i>4){
		    				questionGroup2.add(questionList.getQuestion().get(i));
		    			}else if(i>9){
		    				questionGroup3.add(questionList.getQuestion().get(i));
		    			}
		            }
		    	}
		    	
	    }else if(requestCode == 0){
				
				// A non-zero code on a first submission shows no message.
				Model setPasswordModle = (Model)result;
				
				if(setPasswordModle.getCode()==0){
					
					if(type == 0){
						
						// For type 0, a non-empty password leads to StartSafePasswordActivity with
						// type 1; without one the user goes to MainActivity and both services are
						// started.
						if(password!=null&&!password.equals("")){
							
							AccountUtil.setSafeInfoFlag(this, true);
							Intent setPasswordIntent = new Intent(SetSecurityQuestionActivity.this,StartSafePasswordActivity.class);
							setPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
							setPasswordIntent.putExtra("type", 1);
							startActivity(setPasswordIntent);
							finish();
							
						}else{
							
							AccountUtil.setSafeInfoFlag(this, true);
							Intent intent = new Intent(SetSecurityQuestionActivity.this,MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
							// The services are started after finish; the activity is still a
							// usable Context until it is actually destroyed.
							startService(new Intent(SetSecurityQuestionActivity.this,MQTTService.class));
							startContactsService();
						}
						
					}else if(type == 4){
						
						// Type 4 opens no new screen; it starts the MQTT service, sets the flag
						// and finishes.
						startService(new Intent(SetSecurityQuestionActivity.this,MQTTService.class));
						AccountUtil.setSafeInfoFlag(this, true);
						finish();
						
					}else if(type == 5){
						
						// Type 5 follows the same path as type 0 without a password. For any other
						// type, a successful first submission changes nothing on screen.
						AccountUtil.setSafeInfoFlag(this, true);
						Intent intent = new Intent(SetSecurityQuestionActivity.this,MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
						startService(new Intent(SetSecurityQuestionActivity.this,MQTTService.class));
						startContactsService();
					}
					
		    	}
		    	
		    }else if(requestCode == 1){
		    		
					Model setPasswordModle = (Model)result;
					if(setPasswordModle.getCode()==0){
						
						// A successful change goes back to AccountSecurityActivity and shows a
						// success message; a failure shows the message mapped from the reply code.
						Intent passwordManagerIntent = new Intent(SetSecurityQuestionActivity.this,AccountSecurityActivity.class);
				    	passwordManagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	startActivity(passwordManagerIntent);
				    	Toast.makeText(this, getResources().getString(R.string.text_edit_success), Toast.LENGTH_SHORT).show();
				    	
					}else{
						Toast.makeText(this,ErrorMessageUtil.getErrorMessage(this,setPasswordModle.getCode()), Toast.LENGTH_SHORT).show();
					
					}
		   }
		}
					
	}
}
