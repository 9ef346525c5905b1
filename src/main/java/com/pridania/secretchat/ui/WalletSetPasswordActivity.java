/*
 * Six-digit payment-password pad whose behaviour depends on the "type" extra. Type "0" checks the
 * password with the server, "1" returns it to the calling activity, and "2" sets a new password
 * after asking for it twice. Digit and delete taps arrive through onClickNum, which edits
 * inputPassword and calls refreshDots. refreshDots shows one dot per digit and, when the sixth
 * digit lands, runs the action for the current type. resetInput clears the digits and redraws,
 * which lets the same pad collect another entry.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.PassWordBlackCircle;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import netlib.net.VolleyManager;

public class WalletSetPasswordActivity extends BaseReciveActivity{
	


	private TopBarTitleView topBar;
	
	/**
	 * Starts as "0", but initData overwrites it whenever extras exist; without a "type" key it
	 * becomes null and no type-specific branch runs.
	 */
	String flowType = "0";
	
	String inputPassword = "";
	
	private PassWordBlackCircle dot1;
	private PassWordBlackCircle dot2;
	private PassWordBlackCircle dot3;
	private PassWordBlackCircle dot4;
	private PassWordBlackCircle dot5;
	private PassWordBlackCircle dot6;
	
	int attemptCount = 0;
	
	TextView hintText;
	
	/**
	 * First entry in type "2"; an empty string means the first entry is still pending.
	 */
	String firstPassword = "";




	
	private void refreshDots(){
		// The dot count equals the inputPassword length; for example "472" shows dots 1 to 3 and
		// hides dots 4 to 6.
		switch(inputPassword.length()){
		case 0:{
			dot1.setVisibility(View.GONE);
			dot2.setVisibility(View.GONE);
			dot3.setVisibility(View.GONE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		}
		case 1:{
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.GONE);
			dot3.setVisibility(View.GONE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		}
		case 2:{
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.GONE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		}
		case 3:{
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.GONE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		}
		case 4:{
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.GONE);
			dot6.setVisibility(View.GONE);
			break;
		}
		case 5:{
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			dot6.setVisibility(View.GONE);
			break;
		}
		// Only reached when a digit brings the length to six, because onClickNum ignores taps once
		// six digits are in.
		case 6:{
			dot1.setVisibility(View.VISIBLE);
			dot2.setVisibility(View.VISIBLE);
			dot3.setVisibility(View.VISIBLE);
			dot4.setVisibility(View.VISIBLE);
			dot5.setVisibility(View.VISIBLE);
			dot6.setVisibility(View.VISIBLE);
			
			LogUtil.log("mima======>");
			
			if("0".equals(flowType)){
				if(loadingDialog != null && !loadingDialog.isShowing()){
					loadingDialog.show();
				}
				String pwd = inputPassword;
				LogUtil.log("checkPaymentPwd＝＝＝＝＝＝＝》");
				RequestQueue queue = VolleyManager.getIntance(WalletSetPasswordActivity.this).getNormalQueue();
				GsonRequest<Model> checkPaymentPwdRequest = new CheckPaymentPwdRequest(WalletSetPasswordActivity.this,
						ApiUrls.MONEY + "/wallet/checkPaymentPwd",Model.class,new CheckPaymentPwdSuccessListener(WalletSetPasswordActivity.this, queue),
						new CheckPaymentPwdErrorListener(WalletSetPasswordActivity.this, queue),pwd);
				
				checkPaymentPwdRequest.setTag("checkPaymentPwd");
				queue.add(checkPaymentPwdRequest);
				// The digits are cleared right after the check is queued, before any reply
				// arrives, so the pad is ready for another try.
				resetInput();
				
				
			}else if("1".equals(flowType)){
				Intent intent = new Intent();
				intent.putExtra("pwd", inputPassword);
				setResult(RESULT_OK, intent);
				finish();
			}else if("2".equals(flowType)){
				
				// On the first full entry the digits are kept in firstPassword, the pad is cleared
				// and the user is asked to enter them again.
				if("".equals(firstPassword)){
					firstPassword = inputPassword;
					resetInput();
					
					hintText.setText(getResources().getString(R.string.input_password_to_show_again));
					
				}else{
					// On a match the input stays full, so further digit taps are ignored while the
					// request is pending.
					if(inputPassword.equals(firstPassword)){

						
						LogUtil.log("setpsw＝＝＝＝＝＝＝》");
						RequestQueue queue = VolleyManager.getIntance(WalletSetPasswordActivity.this).getNormalQueue();
						GsonRequest<Model> setPaymentPwdRequest = new SetPaymentPwdRequest(WalletSetPasswordActivity.this,
								ApiUrls.MONEY + "/wallet/setPaymentPwd",Model.class,new SetPaymentPwdSuccessListener(WalletSetPasswordActivity.this, queue),
								new SetPaymentPwdErrorListener(WalletSetPasswordActivity.this, queue));
						
						setPaymentPwdRequest.setTag("setpsw");
						queue.add(setPaymentPwdRequest);
						
					}else{
						// A mismatch clears only the second entry and keeps firstPassword: after
						// 123456 then 123465 the toast shows, and the next six digits are again
						// compared with 123456.
						resetInput();
						Toast.makeText(this, getResources().getString(R.string.two_passwords_not_match), Toast.LENGTH_SHORT).show();
					}
					
				}
			}

			break;
		}
		}
	}
	
	private void resetInput(){
		inputPassword = "";
		refreshDots();
	}
	
	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			flowType = extras.getString("type");
		}
	}



	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_wallet_set_password);
		
		topBar = (TopBarTitleView)this.findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.ic_return_arrow);
		
		dot1 = (PassWordBlackCircle)this.findViewById(R.id.black_circle1);
		dot2 = (PassWordBlackCircle)this.findViewById(R.id.black_circle2);
		dot3 = (PassWordBlackCircle)this.findViewById(R.id.black_circle3);
		dot4 = (PassWordBlackCircle)this.findViewById(R.id.black_circle4);
		dot5 = (PassWordBlackCircle)this.findViewById(R.id.black_circle5);
		dot6 = (PassWordBlackCircle)this.findViewById(R.id.black_circle6);
		
		hintText = (TextView)this.findViewById(R.id.show_title);
		

		// Titles and hints are set per type; an unknown or null type leaves both as the layout
		// defines them.
		if("0".equals(flowType)){
			
			topBar.setTitle(getResources().getString(R.string.enter_payment_password));
		}else if("1".equals(flowType)){
			topBar.setTitle(getResources().getString(R.string.input_password));
			
		}else if("2".equals(flowType)){
			topBar.setTitle(getResources().getString(R.string.set_password));
		
		}
		if("0".equals(flowType)){
			hintText.setText(getResources().getString(R.string.input_password));
		}else if("1".equals(flowType)){
			hintText.setText(getResources().getString(R.string.input_password));
		}else if("2".equals(flowType)){
			hintText.setText(getResources().getString(R.string.input_new_password));
		}
		
		
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		if (loadingDialog != null){
			// Lets back or a tap outside dismiss the loading dialog.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
		}
	}
	
	public void onClickNum(View view) {
		// Delete is ignored once six digits are in; on an empty entry it only redraws.
		if(view.getId() == R.id.delete){
			if(inputPassword.length()<6){
				if(inputPassword.length()!=0){
					inputPassword = inputPassword.substring(0, inputPassword.length()-1);
				}
				refreshDots();
			}
			
		}else {
			if(inputPassword.length()<6){
				// Each digit key carries its digit in its view tag, which is appended as text.
				String num = view.getTag().toString();
				if(inputPassword.length()<6){
					inputPassword += num;
				}
				refreshDots();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that is still showing when the activity is destroyed, for
		// example while a check request is pending.
		if(loadingDialog!=null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}


}
