/*
 * Clickable text span that, when tapped, either offers to dial a phone number or opens a link in
 * WebViewActivity. A shared-preferences flag lets other code suppress a single click: when the
 * flag is set, the tap only clears it.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

public class UrlClickSpan extends ClickableSpan{
	private Context mContext;
	private String mUrl;
	private boolean isclick = false;
	/**
	 * Only the four-argument constructor sets this; otherwise a tap opens the web view.
	 */
	private  boolean phone; //是否是电话号码判断
	public UrlClickSpan(Context context, String url){
		mUrl = url;
		mContext = context;
	}
	
	public UrlClickSpan(Context context, String url, boolean isclick){
		mUrl = url;
		mContext = context;
		this.isclick = isclick;
	}
	
	public UrlClickSpan(Context context, String url, boolean isds, boolean phone){
		mUrl = url;
		mContext = context;
		this.phone = phone;
	}

	@Override
	public void onClick(View widget) {
		LogUtil.e("========onclick---->");
		if(!SharedPrefsHelper.getValue("isChattingShowDialog",false)){
			if(phone){
				LogUtil.e("=====weview===>");
				MyAlertDialog dialog = new MyAlertDialog(mContext, R.style.my_dialog);
				dialog.showMessage(mContext.getString(R.string.phone_number), mUrl, false, true);
				dialog.setButtonTexts(mContext.getString(R.string.cancel), mContext.getString(R.string.dial_a_call));
				dialog.setDialogListener(new MyAlertDialog.MyDialogInterface(){
					@Override
					public void onClick(int which) {
						// Index 0 starts the dialer with the number filled in.
						// FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity Context.
						if(which==0){
							Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mUrl));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
						
					}
				});
			}else{
				LogUtil.e("======webview=====>"+mUrl);
				Intent intent = new Intent(mContext,WebViewActivity.class);
				intent.putExtra("url", mUrl.startsWith("www.")?"http://"+mUrl:mUrl);
				mContext.startActivity(intent);
			}
		}else{
			SharedPrefsHelper.putValue("isChattingShowDialog",false);
		}
	}
	
}
