/*
 * Lets the user write a reply to a dynamic post or to a received event. initData copies the target
 * and event fields from the launching intent, and initView sets the top bar's title and button
 * from eventType and eventTo. The title click and the expression button's send callback both take
 * the same branch: eventType "1" goes to dynamicTransmit and any other value goes to postComment.
 * Each request goes through a Volley queue and, on success, closes the screen with RESULT_OK. A
 * receiver registered in initView and unregistered in onDestroy takes emoji taps from a broadcast
 * and puts them into the input box.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.CommentMySelf;
import com.pridania.secretchat.service.model.DynamicCommentRequestModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.InputHelper;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.SendExp_botton;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.net.VolleyManager;

public class CommentDynamicActivity extends BaseReciveActivity{
	private TopBarTitleView topBar;
	/**
	 * Returned to the caller unchanged in the postComment result; it stays null when the intent
	 * carries no "model" extra.
	 */
	DynamicDetailModel dynamicDetail;
	SendExp_botton sendExpButton;
	/**
	 * Sent to the server as "dynamicId" by postComment.
	 */
	String targetId="";
	String toNickname = "";
	//动态事件id
	String eventId="";
	//接收事件id,若未接收事件则为空
	String eventTo="";
	//事件类型 0表示发布，1表示接收
	String eventType="0";
	String eventIcon="";
	String eventName="";
	RelativeLayout rootLayout;
	EditText inputEdit;
	int commentCount=0;
	int pageIndex = 0;
	/**
	 * Keeps a reference to this activity so the receiver's callbacks can reach inputEdit and
	 * handler; it is registered in initView and unregistered in onDestroy.
	 */
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(this);

	@Override
	protected void initData() {
		super.initData();
		// Each extra is copied only when present, so a missing one keeps the field's default: an
		// empty string, or "0" for eventType, which selects the comment path.
		if(getIntent().getExtras().getSerializable("model") != null){
			dynamicDetail = (DynamicDetailModel) getIntent().getExtras().getSerializable("model");	
		}
		if(getIntent().getStringExtra("id") != null){
			targetId = getIntent().getStringExtra("id");	
		}
		if(getIntent().getStringExtra("toNickname") != null){
			toNickname = getIntent().getStringExtra("toNickname");	
		}
		if(getIntent().getExtras().getString("event_id") != null){
		    eventId = getIntent().getExtras().getString("event_id");
		}
		if(getIntent().getExtras().getString("event_type") != null){
		    eventType = getIntent().getExtras().getString("event_type");
		}
        if(getIntent().getExtras().getString("event_to") != null){
            eventTo = getIntent().getExtras().getString("event_to");
        }  
        if(getIntent().getExtras().getString("event_icon") != null){
            eventIcon = getIntent().getExtras().getString("event_icon");
        }
        if(getIntent().getExtras().getString("event_name") != null){
            eventName = getIntent().getExtras().getString("event_name");
        }
        LogUtil.debug(eventId+"======"+eventType +"=====>" +eventTo);
        LogUtil.debug("=>>>>>>>"+eventName+"<<<<<<====="+eventIcon);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.comment_dynamic_layout);
		sendExpButton = (SendExp_botton) findViewById(R.id.send_btn_exp);
		topBar = (TopBarTitleView) findViewById(R.id.sub_top_bar);
		rootLayout = (RelativeLayout) findViewById(R.id.comment_dynamic_layout);
		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		// ContactnoteSetActivity broadcasts on this same action string; this receiver acts only on
		// push type 22.
		IntentFilter mqttfilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// From Android 13 (TIRAMISU) the receiver is registered as not exported, so only
		// broadcasts from inside the app reach it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mqttReceiver, mqttfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mqttReceiver, mqttfilter);
		}
		topBar.showBackButton();
		sendExpButton.initExpressionPanel();
		sendExpButton.initSendButton();
		// An event reply with an empty eventTo shows the reply title and Send; a reply with
		// eventTo set uses the transmit-reply string for both title and button; a comment shows
		// the comment title and Send.
		if("1".equals(eventType)){
			if("".equals(eventTo)){
				topBar.setTitle(getResources().getString(R.string.head_replay));
				topBar.setRightText((CharSequence) getResources().getString(R.string.send));
			}else{
			    topBar.setTitle(getResources().getString(R.string.transmit_event_replay));
	            topBar.setRightText((CharSequence) getResources().getString(R.string.transmit_event_replay));
			}
		}else{
			topBar.setTitle(getResources().getString(R.string.head_commont_title));
			topBar.setRightText((CharSequence) getResources().getString(R.string.send));
		}
		//重置
		sendExpButton.reset();
		sendExpButton.hideExpressionPanel();
	}
	
	@Override
	protected void initWidgetActions() { 
		super.initWidgetActions();
		//表情button事件监听
		sendExpButton.setSendExpBtnCallBack(new SendExp_botton.SendExpBtnCallBack() {
			
			@Override
			public void onSendExpBtnCallBack(String id, String emjo) {
				//发送评论
				if("1".equals(eventType)){
				    dynamicTransmit(emjo);
				}else{
				    postComment(dynamicDetail, emjo);
				}
				
			}
		});
		topBar.setTopBarLeftListener(new TopBarTitleView.TopBarLeftListener() {
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		topBar.setTopBarTitleViewListener(new TopBarTitleView.TopBarTitleViewListener() {
			
			@Override
			public void onTitleViewClick(android.view.View v) {
				// The text is trimmed first, so input made only of spaces counts as empty and
				// shows the toast instead of being sent.
				String content = inputEdit.getText().toString().trim();
				if("".equals(content)){
					Toast.makeText(CommentDynamicActivity.this, getResources().getString(R.string.comment_cannot_null), Toast.LENGTH_SHORT).show();
				}else{
					//发送评论
					if("1".equals(eventType)){
					    dynamicTransmit(content);
					}else{
					    postComment(dynamicDetail, content);
					}
				}
			}
		});
		// Tapping the input closes the expression panel so the keyboard can take its place.
		inputEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendExpButton.hideExpressionPanel();				
			}
		});
		//监听键盘是否弹出
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	// A layout pass while the expression panel is open and the keyboard is up (the
            	// visible part of the screen shrank by a quarter) hides the panel after a 10 ms
            	// delay so panel and keyboard are not shown together.
            	Rect visible = new Rect();
            	rootLayout.getWindowVisibleDisplayFrame(visible);
            	int height = rootLayout.getRootView().getHeight();
            	// For example, a root height of 1920 with a visible bottom of 1000 leaves 920
            	// covered, which is more than 480, so the panel is hidden; a bottom of 1900 leaves
            	// only 20 covered, and nothing happens.
            	if(sendExpButton.isExpressionPanelShown() && height - visible.bottom > height / 4){
					handler.postDelayed(new Runnable() {
		                public void run() {
		                	sendExpButton.hideExpressionPanel();
		                }
		            },10);
				}
            }
        });  
	}

	/**
	 * 发表动态评论
	 */
	private void postComment(final DynamicDetailModel model, final String content) {
		// loadingDialog comes from the base class and may be null, so every show and dismiss call
		// is guarded.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// Posts to the dynamicComment/add path under ApiUrls.MONEY, with the form fields built in
		// getParams below.
		GsonRequest<DynamicCommentRequestModel> request = new GsonRequest<DynamicCommentRequestModel>(
				ApiUrls.MONEY + "/dynamicComment/add", DynamicCommentRequestModel.class,
				new Response.Listener<DynamicCommentRequestModel>() {
					@Override
					public void onResponse(DynamicCommentRequestModel response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// The caller gets back the original model under "model" and the sent text
						// under "content".
						Intent intent = new Intent();
						intent.putExtra("model", model);
						intent.putExtra("content", content);
						setResult(RESULT_OK, intent);
						finish();
					}
				}, new Response.ErrorListener() {
					// On failure only the dialog closes; the screen stays open with the typed text
					// still in the box.
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// clientId comes from the base class; targetId and toNickname are empty strings
				// when the intent did not carry them.
				params.put("userId", clientId);
				params.put("dynamicId", targetId);
				params.put("toNickname", toNickname);
				params.put("content", content);
				return params;
			}
		};
		VolleyManager.getIntance(this).getNormalQueue().add(request);
	}

	/**
	 * 回复接收到的动态事件
	 */
	private void dynamicTransmit(final String content) {
		// Unlike postComment, the dialog here cannot be cancelled with back or an outside tap
		// while the request runs.
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		GsonRequest<CommentMySelf> request = new GsonRequest<CommentMySelf>(
				UrlBuilder.getCommentMySelfUrl(getApplicationContext()), CommentMySelf.class,
				new Response.Listener<CommentMySelf>() {
					@Override
					public void onResponse(CommentMySelf response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// Only RESULT_OK is returned, with no data intent.
						setResult(RESULT_OK);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", clientId);
				params.put("eventId", eventId);
				// eventTo is the empty string when the event being answered was not received.
				params.put("eventTo", eventTo);
				params.put("content", content);
				return params;
			}
		};
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
	}

	/**
	 * Created on the main thread while the activity is built, so runnables posted to it run there;
	 * the layout listener and the receiver both use it.
	 */
	Handler handler = new Handler();
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initView; it stops broadcasts from reaching the activity
		// after it is destroyed.
		this.unregisterReceiver(mqttReceiver);
	}
	public class MQTTBroadcastReceiver extends BroadcastReceiver{
		final CommentDynamicActivity activity;
		public MQTTBroadcastReceiver(CommentDynamicActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent mintent) {
			// A missing extra gives -1, which falls to the default case and is ignored.
			int actionType = mintent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
			switch (actionType) {
			//聊天界面表情
			case 22:
				final String emoji = mintent.getStringExtra("emoj");
				final String sendId = mintent.getStringExtra("id");
				// The "[del_btn_nor]" value deletes one character through InputHelper.backspace;
				// any other string is inserted as text.
				if(!emoji.equals("[del_btn_nor]")){
					activity.getApplicationContext();
					// The executor task only posts back to handler, so the insert itself runs on
					// the main thread, where views must be changed.
					ThreadManager.getInstance().getExecutor().execute(new Runnable() {
						@Override
						public void run() {
							// 回到主线程把表情插入输入框
							activity.handler.post(new Runnable() {
								@Override
								public void run() {
									// Inserts at the start of the selection, so any text after the
									// cursor is kept.
									activity.inputEdit.getText().insert(activity.inputEdit.getSelectionStart(), emoji);
								}
							});
						}
					});
				}else{
					InputHelper.backspace(activity.inputEdit);
				}
				
				break;
				
			default:
				break;
			}
		}
	}
	
}
