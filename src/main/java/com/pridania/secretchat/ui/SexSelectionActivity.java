/*
 * Lets the user set their sex, saving it on the server and in the local contact table. The current
 * value comes in the "sex" extra: "0" checks the male row and any other value the female row. The
 * row listeners and the top bar listener receive this activity. submitSex sends selectedSex as a
 * changeUserInfo request under code 2. updateView handles the reply, and on success returns the
 * new value to the caller as "newGender" with RESULT_OK and finishes.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class SexSelectionActivity extends BaseReciveActivity {
	
	private TopBarTitleView topBar;
	private View maleItem;
	private View femaleItem;
	/**
	 * initView calls equals on this, so the "sex" extra must be present and initData must run
	 * first.
	 */
	private String sex;
	ImageView maleCheck;
	ImageView femaleCheck;
	
	/**
	 * The value is -1 until something assigns it; submitSex sends it as a decimal string, so an
	 * unchanged value goes out as "-1".
	 */
	int selectedSex = -1;
	
	/**
	 * This method reuses the inherited jsonHelper and does not create one, so that helper must
	 * already exist.
	 */
	protected final void submitSex() {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("command","changeUserInfo");
		parameters.put("id",clientId);
		parameters.put("changeField","sex");
		parameters.put("data",""+selectedSex);
		
		jsonHelper.setRequest(ApiUrls.PROCESSURL, parameters, Model.class.getName());
   	    asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper, jsonHelper);
	    asyncTaskPool.execute(asyncTask,2);
	}

	@Override
	protected void initData() {
		
		super.initData();
		Bundle extras = getIntent().getExtras();
		
		if(extras!=null){
			sex = extras.getString("sex");
		}
	}

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_sex_selection);
		
		topBar = (TopBarTitleView)findViewById(R.id.create_chat_TopBarTitleView);
		topBar.setTitle(getResources().getString(R.string.text_sex));
		topBar.setRightText((CharSequence) getResources().getString(R.string.text_done));
		topBar.setLeftImageResource(R.drawable.back_normal);
		
		maleItem = findViewById(R.id.sex_selection_maleItem);
		femaleItem = findViewById(R.id.sex_selection_femaleItem);
		maleCheck = (ImageView)findViewById(R.id.sex_selection_maleCheck);
		femaleCheck = (ImageView)findViewById(R.id.sex_selection_femaleCheck);
	
		// Only "0" selects male; "1" or any other string checks the female row.
		if(sex.equals("0")){
			femaleCheck.setVisibility(View.GONE);
			maleCheck.setVisibility(View.VISIBLE);
		}else{
			femaleCheck.setVisibility(View.VISIBLE);
			maleCheck.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initWidgetActions() {
		
		maleItem.setOnClickListener(new SexMaleClickListener(this));
		
		femaleItem.setOnClickListener(new SexFemaleClickListener(this));
		
		topBar.setOnTopBarClickListener(new SexSelectionTopBarListener(this));
	}

	@Override
	protected void updateView(Object result, int requestCode) {
		super.updateView(result, requestCode);
		
		// A network or server error shows a converted message and stops.
		if(result instanceof ErrorModel){
	    	String errorText = ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) result).getErrorCode());
	 	  	Toast.makeText(this,errorText,Toast.LENGTH_SHORT).show();
	 	  	return;
		}
		
		 BaseModel avatarModel = (BaseModel) result;
		    // Either of these two codes empties the request queue and logs the user out through
		    // LogoutUtil.
		    if (avatarModel.getCode() == 1200
		    || avatarModel.getCode() == 1100) {
		       asyncTaskPool.cleanQuen();        
		       LogoutUtil.logout(this, clientId, sAllActivities);       
		       return;
			} 
		    
		    if(requestCode == 2){
		    	
		    	Model responseModel = (Model) result;
		    	if(responseModel.getCode()==0){
		    		Toast.makeText(SexSelectionActivity.this, getResources().getString(R.string.text_edit_success), Toast.LENGTH_SHORT).show();
		    		// The local contact table is updated only after the server confirms the
		    		// change, so both copies stay the same after a failed request.
		    		ContactDao.updateSex(DatabaseManager.getInstance().getWritableDatabase(),""+selectedSex, clientId);
		    		Intent intent =new Intent();
		    		intent.putExtra("newGender", ""+selectedSex);
		    		// The result is set before finish so that the calling screen receives
		    		// "newGender" in its activity result.
		    		setResult(RESULT_OK,intent);
		    		finish();
		    	}else{
		    		Toast.makeText(SexSelectionActivity.this, getResources().getString(R.string.text_edit_failure), Toast.LENGTH_SHORT).show();
		    	}
		    }else if(requestCode == 0||requestCode==1){
		    	// Codes 0 and 1 get the same success and failure handling as code 2, but without
		    	// the local database update.
		    	Model responseModel = (Model) result;
		    	if(responseModel.getCode()==0){
		    		Toast.makeText(SexSelectionActivity.this, getResources().getString(R.string.text_edit_success), Toast.LENGTH_SHORT).show();
		    		Intent intent =new Intent();
		    		intent.putExtra("newGender", ""+selectedSex);
		    		setResult(RESULT_OK,intent);
		    		finish();
		    	}else{
		    		Toast.makeText(SexSelectionActivity.this, getResources().getString(R.string.text_edit_failure), Toast.LENGTH_SHORT).show();
		    	}
		    }
		
	}
	
}
