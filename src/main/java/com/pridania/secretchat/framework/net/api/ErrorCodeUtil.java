/*
 * Turns a server error code into the text to show the user, mostly from string resources. Codes
 * 9999 and 12345 keep the caller's msg, 9400 shows a dialog and returns an empty string, and any
 * unlisted code yields the unstable-connection message.
 */
package com.pridania.secretchat.framework.net.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalklogin.MetalkLoginActivity;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

public class ErrorCodeUtil {

	/**
	 * For code 9400, context must be an Activity, because confirming the dialog casts it to
	 * Activity to finish it.
	 */
	public static String getErrorMsg(int errorCode, String msg, final Context context) {
		switch (errorCode) {
		// msg passes through unchanged here, including null.
		case 9999:
		case 12345:
			break;

		case 9000:
			msg=context.getResources().getString(R.string.database_error);
			break;
		case 9100:
			msg=context.getResources().getString(R.string.data_error);
			break;
		case 9200:
			msg=context.getResources().getString(R.string.user_not_exits);
			break;
		case 9300:
			msg=context.getResources().getString(R.string.zhanghaobeidongjie);
			break;
		case 9400:
			// The dialog's listener gets a button index, and only index 1 clears isLogin and opens
			// the login screen.
			MyAlertDialog alertDialog = new MyAlertDialog(context, R.style.my_dialog);
			alertDialog.showMessage(context.getString(R.string.sync_tip_title), context.getResources().getString(R.string.warning_message),true, false);
			alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
				
				@Override
				public void onClick(int index) {
					if (index == 1) {
						SharedPrefsHelper.putValue("isLogin", false);
						//跳到登录界面
						Intent intent = new Intent(context, MetalkLoginActivity.class);
						// NEW_TASK together with CLEAR_TOP brings up the login screen and removes
						// activities above an existing instance of it.
						intent.addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						((Activity) context).finish();
					}
				}
			});
			// The text is empty because the dialog already informs the user.
			msg="";
			break;

		case 205:
			msg=context.getResources().getString(R.string.verification_code_failed);
			break;
		case 210:
			msg=context.getResources().getString(R.string.to_register);
			break;
		case 220:
			msg=context.getResources().getString(R.string.sync_password_erro);
			break;
		case 225:
			msg=context.getResources().getString(R.string.device_error);
			break;
		case 235:
			msg=context.getResources().getString(R.string.auth_code_erro);
			break;
		case 240:
			msg=context.getResources().getString(R.string.user_has_exsit);
			break;
		case 245:
			msg=context.getResources().getString(R.string.verify_quetion_erro);
			break;
		case 255:
			msg=context.getResources().getString(R.string.security_questions_error);
			break;
		case 260:
			msg=context.getResources().getString(R.string.verification_email_failed);
			break;
		case 265:
			msg=context.getResources().getString(R.string.pattern_lock_error);
			break;
		case 415:
			msg=context.getResources().getString(R.string.repeat_submit);
			break;
		// Covers every code not listed above, such as 0 or 200.
		default:
			msg=context.getResources().getString(R.string.internet_connection_unstable);
			break;
		}

		return msg;
	}
}
