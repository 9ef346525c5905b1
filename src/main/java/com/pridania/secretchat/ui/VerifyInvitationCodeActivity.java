/*
 * Screen where the user enters an invitation code to verify it, or skips the check. Each button
 * starts an HTTPS request through the shared jsonHelper and asyncTaskPool, tagged 0 for
 * verification or 2 for skipping. updateView receives the result, closes the loading dialog and
 * branches on that tag and on the server code. A code of 0 either opens the code details or moves
 * on to sign-in, while the two handled error codes show the tip dialog.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SkipCheckModel;
import com.pridania.secretchat.service.model.VerifyInvitationCodeModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class VerifyInvitationCodeActivity extends BaseActivity {

	private Button submitButton, skipButton;
	TipDialog invitationDialog;

	private LinearLayout containerLayout;


	EditText codeInput;

	TextView hintText;
	

	ImageView backImage;

	@Override
	protected void initData() {


	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_verify_invitation_code);
		codeInput = (EditText)findViewById(R.id.et_vercode);

		invitationDialog = new TipDialog(this);
		hintText = (TextView)findViewById(R.id.text_show);
		backImage = (ImageView)findViewById(R.id.og_bar_left_iv);
		containerLayout = (LinearLayout)findViewById(R.id.em_bar_layout);
		submitButton = (Button) findViewById(R.id.bt_get_nextstep);
		skipButton = (Button) findViewById(R.id.bt_skip);



	}

	@Override
	protected void initWidgetActions() {
		
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		
		containerLayout.setOnClickListener(new BackClickListener(this));
		
		
		
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		
		invitationDialog.setOnTipListener(new InvitationDialogCallback(this));
		
		skipButton.setOnClickListener(new SkipClickListener(this));
		


	}

	@Override
	protected void updateView(Object response,int type){
		// The loading dialog is closed before any branch, so it also closes on error responses.
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(response!=null){
			if(response instanceof ErrorModel){
				// An ErrorModel from either request ends in a short toast with the converted error
				// text.
				Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel)response).getErrorCode()), Toast.LENGTH_SHORT).show();
			}else{

				if(type==0){
					VerifyInvitationCodeModel examCodeModel = (VerifyInvitationCodeModel)response;
					// Only codes 0, 5020 and 5030 change what is on screen; for any other code the
					// screen stays as it is.
					if(examCodeModel.getCode() == 0){
						// This activity stays open, so going back from the details screen returns
						// here.
						Intent intent = new Intent(this, ShowInvitationCodeActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", examCodeModel.getData());
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(examCodeModel.getCode() == 5020){
						// The message comes from ErrorMessageUtil for the same code, under a title
						// string chosen per code.
						invitationDialog.show(getResources().getString(R.string.invitation_code_time_out),
								ErrorMessageUtil.getErrorMessage(VerifyInvitationCodeActivity.this,
										examCodeModel.getCode()),true,false);
					}else if(examCodeModel.getCode() == 5030){
						invitationDialog.show(getResources().getString(R.string.invitation_code_vaild),
								ErrorMessageUtil.getErrorMessage(VerifyInvitationCodeActivity.this,
										examCodeModel.getCode()),true,false);

					}
				}else if(type==2){
					SkipCheckModel skipCheckModel = (SkipCheckModel)response;
					// On success the invitation code from the response is passed to sign-in and
					// this screen finishes, so back does not return to it.
					if(skipCheckModel.getCode() == 0){
						Intent intent = new Intent(this, SignInNewActivity.class);
						intent.putExtra("cancelreturn", "3");
						intent.putExtra("type", 1);
						intent.putExtra("code", skipCheckModel.getInvitationCode());
						startActivity(intent);
						finish();
					}
				}
			}
		}
	}


	   protected final void requestVerifyCode() {
	    	HashMap<String, String> params = new HashMap<String, String>();
			params.put("command", "verifyInvitationCode");
	    	// Sends the field text as typed, including an empty string.
	    	params.put("code", codeInput.getText().toString());
	    	// jsonHelper and asyncTask are shared fields, so each request replaces the previous
	    	// setup; the model class given here matches the cast in updateView's type 0 branch.
	    	jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, params, VerifyInvitationCodeModel.class.getName()); ; 
			asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
			// The 0 passed here is the type that updateView's first branch checks.
			asyncTaskPool.execute(asyncTask, 0);
	    }

	   protected final void requestSkipCheck(){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("command", "skipCheckInvCode");
			jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, params, SkipCheckModel.class.getName()); 
			asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
			// The 2 matches the skip branch in updateView.
			asyncTaskPool.execute(asyncTask, 2);
	   }
	
}
