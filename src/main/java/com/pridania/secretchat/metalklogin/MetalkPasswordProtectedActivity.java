/*
 * Runs the pattern-lock screen in one of eight modes held in `type`: set, unlock, change and
 * privacy variants of each. Completed draws from the lock view go one of two ways. Set modes go to
 * handlePatternInput, which asks for the same pattern twice. Unlock and verify modes go to
 * verifyGesturePassword, which checks a hashed pattern with the server. Server callbacks then
 * store hashes and flags in SharedPrefsHelper, move `type` forward, turn the lock off, or finish
 * the screen. `firstPattern` and `remainingChances` are state shared by the draw handlers and the
 * title-bar reset. initView reads `type`, so initData must already have set it from the intent.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupListRespBean;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.view.MetalkPasswordLockView;
import com.pridania.secretchat.metalklogin.view.NewVerifyWayDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;

import rx.Observer;

public class MetalkPasswordProtectedActivity extends MeTalkBaseActivity
                                             implements View.OnClickListener, View.OnTouchListener {
    /**
     * Message codes posted from the pool thread in onGesturePasswordClosed, so that finishing and
     * navigating happen on the handler's thread rather than the worker.
     */
    private static final int MSG_FINISH = 1;
    private static final int MSG_BACK_TO_MAIN = 2;

    /**
     * Mode values, read from the intent extra "type". Each mode chooses the prompt text, the
     * attempt budget, and whether a draw is confirmed locally or checked by the server.
     */
    private static final int TYPE_SET_PASSWORD = 0;         //设置手势解锁
    private static final int TYPE_UNLOCK_PASSWORD = 1;      //常规解锁
    private static final int TYPE_CHANGE_PASSWORD = 2;      //验证原有手势密码
    private static final int TYPE_CHANGE_PASSWORD1 = 3;     //设置新手势密码
    private static final int TYPE_SET_PRICY_PASSWORD = 4;   //设置私密模式手势解锁
    private static final int TYPE_UNLOCK_PRICY = 5;         //私密模式解锁
    private static final int TYPE_REDRAW_PRIVACY = 6;       //私密模式修改原手势图案验证
    private static final int TYPE_DRAW_NEW_PRIVACY = 7;     //私密模式设置新手势密码
    
    TopView titleBar;
    private TextView tipView;
    private MetalkPasswordLockView passwordLockView;
    /**
     * Created once in initView and reused for the dialog shown when attempts run out.
     */
    private MyAlertDialog alertDialog;
    /**
     * The verify callback moves this from 2 to 3 and from 6 to 7 once the old pattern is accepted.
     */
    private int type = TYPE_SET_PASSWORD;                   //决定当前手势密码内容区域显示
    private int pendingType = TYPE_UNLOCK_PASSWORD;
    RelativeLayout forgetPasswordLayout;
    NewVerifyWayDialog verifyWayDialog;
    /**
     * Read once in initData. They decide whether the forget-password choices open a verification
     * screen or just close the dialog.
     */
    boolean hasSafeQuestion, hasVerifyEmail;
    /**
     * updateTipText sets this to 3 for set modes and 5 for unlock or verify modes.
     * onWrongPasswordExceeded counts it down.
     */
    private int remainingChances = 3;
    /**
     * Set only after initView has found its views. The draw listener drops input while this is
     * false.
     */
    private boolean viewReady = false;
    
    /**
     * Loaded from prefs in initData. Sent with every gesture request and used as the key for
     * database writes.
     */
    private String userId = "";
    /**
     * An empty string means no first draw is pending. Callers set it back to "" to restart the
     * two-draw confirmation.
     */
    String firstPattern = "";                               // 第一次绘制的图案暂存

	/**
	 * A Handler built with no Looper binds to the thread that creates it. Here that is the thread
	 * constructing the activity, so messages run there.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_FINISH:
				finish();
				break;
			case MSG_BACK_TO_MAIN:
				// Writes "0" to pricyModel before relaunching, which is the value
				// onGesturePasswordClosed treats as normal mode. CLEAR_TOP removes any activities
				// above an existing main instance.
				SharedPrefsHelper.putValue("pricyModel", "0");
				SharedPrefsHelper.putValue("mainActivityIndex", true);
				Intent it = new Intent(MetalkPasswordProtectedActivity.this,
						MetalkMainActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
				break;
			}
		}
	};
    
    /**
     * 更新视图提示文字显示
     */
    private void updateTipText() {
    	// Sets the prompt for the current `type` and also restores the attempt budget. Any call to
    	// this restarts the count. A value outside 0..7 changes neither the text nor the count.
    	LogUtil.e(" type  >>>."+type);
        switch (type) {
            
            case TYPE_SET_PASSWORD: { //设置手势密码
                tipView.setText(R.string.password_lock_tip);
                remainingChances = 3;
            }
            break;
                
            case TYPE_UNLOCK_PASSWORD: { //解锁手势密码
                tipView.setText(R.string.password_unlock_tip);
                remainingChances = 5;
            }
            break;
                
            case TYPE_CHANGE_PASSWORD: { //修改原密码
                tipView.setText(R.string.password_changelock_tip);
                remainingChances = 5;
            }
            break;
                
            case TYPE_CHANGE_PASSWORD1: // 设置新手势密码
                tipView.setText(R.string.password_changelock_tip1);
                remainingChances = 3;
                break;
                
            case TYPE_SET_PRICY_PASSWORD://设置私密模式
            	tipView.setText(R.string.please_draw_the_pattern_lock_for_privacy_mode);
            	remainingChances = 3;
            	break;
            case TYPE_UNLOCK_PRICY://点击私密模式手势解锁
            	tipView.setText(R.string.password_unlock_tip);
            	remainingChances = 5;
            	break;
            case TYPE_REDRAW_PRIVACY://私密模式修改原手势密码
            	tipView.setText(R.string.please_draw_the_original_pattern_lock_for_privacy_mode);
            	remainingChances = 5;
            	break;
            case TYPE_DRAW_NEW_PRIVACY://设置新私密手势
            	tipView.setText(R.string.please_draw_the_pattern_lock_for_privacy_mode);
            	remainingChances = 3;
            	break;
        }
    }
    
    /**
     * 绘制图案完毕时，根据displayType的类型，执行不同的回调逻辑
     */
    private void handlePatternInput(int displayType, String code) {
        
        // 暂存第一次绘制的结果
        if ("".equals(firstPattern)) {
            // On the first draw the pattern is only stored and the user is asked to draw again.
            // Clearing the right title slot removes any earlier Reset label.
            titleBar.setRightContent("");
            firstPattern = code;
            // Common set modes get the common "once more" prompt. Every other set mode gets the
            // privacy re-draw prompt.
            if (displayType == TYPE_SET_PASSWORD
                    || displayType == TYPE_CHANGE_PASSWORD1) {
                tipView.setText(R.string.password_lock_onemore);
            } else {
                tipView.setText(R.string.re_draw_privacy_mode_pattern_lock);
            }
            
            return ;
        }
        
        // 检查两次绘制的结果是否匹配
        if (firstPattern.equals(code)) { // 匹配

            // Example: the user draws A twice in mode 0. The first call stores A. The second call
            // matches and sends updateGesturePassword(md5(A), "common"). On a match firstPattern
            // is not cleared here; a success finishes the screen and code 265 clears it.
            switch (displayType) {
                case TYPE_SET_PASSWORD:
                    updateGesturePassword(StringHandler.md5(code),"common");
                    break;            
                    
                case TYPE_CHANGE_PASSWORD1:
                    updateGesturePassword(StringHandler.md5(code),"common");
                    break;
                    
                case TYPE_SET_PRICY_PASSWORD:   //设置私密模式
                    // customGesturePwd holds the hashed common pattern that updateGesturePassword
                    // stored, so the new privacy pattern is hashed before comparing.
                    String oldGesturePassword = SharedPrefsHelper.getValue("customGesturePwd", "");
                    //判断普通手势和私密手势是否相同
                    if(StringHandler.md5(firstPattern).equals(oldGesturePassword)){
                    	// updateTipText runs before firstPattern is cleared. Both restore the
                    	// starting prompt and count, so the user starts over with a pattern that
                    	// differs.
                    	updateTipText();
                    	firstPattern = "";
                        toast(getResources().getString(R.string.password_cannotsame));
                        return;
                        
                    }else{
                        // The raw pattern, not its hash, goes to friend selection as "psw".
                        // Request code 1 lets onActivityResult close this screen on RESULT_OK.
                        Intent intent = new Intent(
                                MetalkPasswordProtectedActivity.this,
                                SelectFriendActivity.class);
                        intent.putExtra("psw", code);
                        intent.putExtra("type", "setPrivacy");
                        startActivityForResult(intent, 1);
                        // Cleared so that coming back without a result starts a fresh two-draw
                        // sequence.
                        firstPattern = "";
                        updateTipText();
                        titleBar.setRightContent("");
                        return;
                    } 
                case TYPE_DRAW_NEW_PRIVACY:
                    // Scope "privacy" stores the hash under privacyGesturePwd when the server
                    // replies 200, as handled in updateGesturePassword's callback.
                    updateGesturePassword(StringHandler.md5(code),"privacy");
                    break;
            }
            
        } else { // 两次绘制结果不匹配，请重试
            
        	// Example: the user draws A, then B. The Reset label appears and firstPattern stays A,
        	// so each later draw is still compared with A until the title-bar listener clears it.
        	titleBar.setRightContent(getResources().getString(R.string.reset));
            switch (displayType) {
                case TYPE_SET_PASSWORD: {
                    tipView.setText(getResources().getString(R.string.pattern_lock_error));
                }
                break;            
                    
                case TYPE_CHANGE_PASSWORD1: {
                    tipView.setText(getResources().getString(R.string.pattern_lock_error));
                }
                break;
                    
                case TYPE_SET_PRICY_PASSWORD:
                    tipView.setText(getResources().getString(R.string.pattern_lock_error));
                    break;
                case TYPE_DRAW_NEW_PRIVACY:
                    tipView.setText(getResources().getString(R.string.pattern_lock_error));
                    break;
                    
            }
        }
    }
    
    /**
     * 关闭普通手势密码或者私密手势密码
     * @param scope common or privacy
     */
    private void closeGesturePassword(String scope) {
     
        // No progress dialog is shown here. For unlock modes, verifyGesturePassword leaves its
        // dialog open on 200 and this callback dismisses it.
        APIService.closeGesture(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
               
            }

            @Override
            public void onError(Throwable e) {
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkPasswordProtectedActivity.this));
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel model) {
            	handleResponse(model);
            }
            
            private void handleResponse(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                          // Unlocking the common lock clears both flags. Unlocking the privacy
                          // lock clears only the privacy flag. Other modes change no flag but
                          // still go on to onGesturePasswordClosed.
                          switch (type) {
                          case MetalkPasswordProtectedActivity.TYPE_UNLOCK_PASSWORD:
                              SharedPrefsHelper.putValue("gesturePasswordCommon", false);
                              SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
                              break;
                          case MetalkPasswordProtectedActivity.TYPE_UNLOCK_PRICY:
                              SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
                              break;
                          }
                          onGesturePasswordClosed(); 
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, "", MetalkPasswordProtectedActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkPasswordProtectedActivity.this));
                }
            }
        }, userId, scope);
    }
    
    /**
     * Callers pass an already hashed pattern. It is final so the callback can store it under the
     * key that matches `type`.
     */
    private void updateGesturePassword(final String gesture, String scope) {
    	showDialog();
        APIService.updateGesture(new Observer<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }
      
                    @Override
                    public void onError(Throwable e) {
                        toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkPasswordProtectedActivity.this));
                        dismissDialog();
                    }
      
                    @Override
                    public void onNext(BaseModel model) {
                    	handleResponse(model);
                    }
                    
                    private void handleResponse(BaseModel model) {
                        dismissDialog();
                        if (model != null) {
                            if (model.code == 200) {
                                // `type` is read when the response arrives.
                                // TYPE_SET_PRICY_PASSWORD never calls this method, so only modes
                                // 0, 3 and 7 are handled.
                                switch (type) {
                                case MetalkPasswordProtectedActivity.TYPE_SET_PASSWORD:
                                    toast(getResources().getString(R.string.successfully_updated));
                                    SharedPrefsHelper.putValue("customGesturePwd", gesture);
                                    SharedPrefsHelper.putValue("gesturePasswordCommon", true);
                                    break;
        
                                case MetalkPasswordProtectedActivity.TYPE_CHANGE_PASSWORD1:
                                    toast(getResources().getString(R.string.modify_success));
                                    SharedPrefsHelper.putValue("customGesturePwd", gesture);
                                    SharedPrefsHelper.putValue("gesturePasswordCommon", true);
                                    break;
                                case MetalkPasswordProtectedActivity.TYPE_DRAW_NEW_PRIVACY:
                                    toast(getResources().getString(R.string.modify_success));
                                    SharedPrefsHelper.putValue("privacyGesturePwd", gesture);
                                    SharedPrefsHelper.putValue("gesturePasswordPrivacy", true);
                                    break;
                                }
                                // Any 200 reply closes the screen, whatever the mode.
                                MetalkPasswordProtectedActivity.this.finish();
                                
                            }else if(model.code == 265) {
                            	// Code 265 drops the pending first draw and restores the mode's
                            	// prompt and attempt count. Any other code only shows an error
                            	// message.
                            	firstPattern = "";
                            	updateTipText();
                            } else {
                                toast(ErrorCodeUtil.getErrorMsg(model.code, "", MetalkPasswordProtectedActivity.this));
                            }
                        } else {
                            toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkPasswordProtectedActivity.this));
                        }
                    }
                }, userId, gesture, scope, "");
    }
    
    
    /**
     * Each call uses up one attempt. Example: an unlock mode starts at 5. The first failure shows
     * chance1 + "4" + chance2, and the fifth failure reaches 0 and takes the else branch.
     */
    private void onWrongPasswordExceeded() {
        
        remainingChances--;
        if(remainingChances > 0) {
        	 tipView.setText(getResources().getString(R.string.password_lock_chance1)
                    + remainingChances
                    + getResources().getString(R.string.password_lock_chance2));
        }else{
        	 // Message clearing runs on the shared pool thread so it stays off the UI thread. It
        	 // starts before the dialog is even answered.
        	 ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
                 @Override
                 public void run() {
                     ChatManager.getInstance().clearAllMessages();
                 }
             });
             
             alertDialog.showMessage(getResources().getString(R.string.tip), getResources().getString(R.string.erro_five), true, false);
             alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                  @Override
                  public void onClick(int buttonId) {
                      // Button 0 does nothing. Button 1 clears both lock flags and the login flag,
                      // then broadcasts and finishes the screen.
                      switch(buttonId) {
                      case 0:
                          break;
                      case 1:
                          SharedPrefsHelper.putValue("gesturePasswordCommon", false);
                          SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
                          SharedPrefsHelper.putValue("isLogin", false);
                          sendLogoutBroadcast();
                          break;
                      }
                  }
             });
        }
    }
    
    /**
     * `scope` is final because a 200 reply in an unlock mode passes it straight on to
     * closeGesturePassword.
     */
    private void verifyGesturePassword(final String gesture, final String scope) {
    	showDialog();
        APIService.verifyGesture(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
               
            }

            @Override
            public void onError(Throwable e) {
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkPasswordProtectedActivity.this));
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel model) {
            	handleResponse(model);
            }
            
            // The dialog is left open for the unlock cases, because closeGesturePassword carries
            // on under it. Every other path dismisses it itself.
            private void handleResponse(BaseModel model) {
                
                if (model != null) {
                    if (model.code == 200) {
                          switch (type) {
                          case MetalkPasswordProtectedActivity.TYPE_UNLOCK_PASSWORD:
                              closeGesturePassword(scope);
                              break;
                          case MetalkPasswordProtectedActivity.TYPE_UNLOCK_PRICY:
                              closeGesturePassword(scope);
                              break;
                          case MetalkPasswordProtectedActivity.TYPE_CHANGE_PASSWORD:
                              dismissDialog();
                              // After the old pattern is accepted, the screen switches to drawing
                              // the new one. firstPattern is still empty, because verify modes
                              // never set it.
                              type = MetalkPasswordProtectedActivity.TYPE_CHANGE_PASSWORD1;
                              updateTipText();
                              break;
                          case MetalkPasswordProtectedActivity.TYPE_REDRAW_PRIVACY:
                        	  dismissDialog();
                              type = MetalkPasswordProtectedActivity.TYPE_DRAW_NEW_PRIVACY;
                              updateTipText();
                              break;
                          }
                          
                    }else if(model.code == 265){
                    	// Code 265 counts as a failed attempt against remainingChances.
                    	dismissDialog();
                    	onWrongPasswordExceeded();
                    }else {
                    	dismissDialog();
                        toast(ErrorCodeUtil.getErrorMsg(model.code, "", MetalkPasswordProtectedActivity.this));
                    }
                } else {
                	dismissDialog();
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkPasswordProtectedActivity.this));
                }
            }
        }, userId, gesture, scope);
    }
    

    
    
    private void sendLogoutBroadcast() {
        // The broadcast is sent to any receiver registered for this action. The screen finishes
        // right after sending, without waiting for a receiver.
        Intent pushIntent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
        pushIntent.putExtra("mqtt_broadcast_pridania_push_type_key_new", 14); // 14: 注销
        sendBroadcast(pushIntent);
		finish();
    }
    
    /**
     * Runs after the server confirms the lock is off. The group refresh and the database reset run
     * separately; only the reset decides when the screen closes.
     */
    private void onGesturePasswordClosed() {

        // 关闭手势密码之后，刷新所有好友的私密模式
        loadGroupList();
        
        ThreadUtil
                .getInstance(MetalkPasswordProtectedActivity.this)
                .getFixedThreadPool()
                .execute(new Runnable() {

                    @Override
                    public void run() {
                        // Friend modes are reset on a pool thread. Only after that does the
                        // handler finish the screen or return to main.
                        ChatDatabaseDao.resetFriendModels(
                                UserDatabaseManager.getInstance()
                                        .getWriteDatabase(), userId);

                        // pricyModel "0", or no stored value, means normal mode, so the screen
                        // just finishes. Any other value first goes back through MSG_BACK_TO_MAIN,
                        // which writes "0".
                        if (SharedPrefsHelper.getValue("pricyModel",
                                "0").equals("0")) { //若当前处于普通模式，则直接finish当前界面
                            messageHandler.sendEmptyMessage(MSG_FINISH);
                        } else { //若当前处于私密模式，则需要重新更新为普通模式，再finish当前界面
                            messageHandler.sendEmptyMessage(MSG_BACK_TO_MAIN);
                        }
                    }
                });
    }
    
    private void loadGroupList() {

        // Network errors are ignored here. The result only refreshes stored groups and does not
        // hold up closing the screen.
        GroupService.getGroupList(new Observer<GetGroupListRespBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
            
            @Override
            public void onNext(GetGroupListRespBean response) {
                handleGroupList(response);
            }

            private void handleGroupList(final GetGroupListRespBean response) {
                // On 200, non-null data is saved on a pool thread. Other codes show the server
                // message through a toast.
                if (response.code == 200) {
                    
                	ThreadUtil.getInstance(
                			MetalkPasswordProtectedActivity.this).getFixedThreadPool().execute(new Runnable() {

                                @Override
                                public void run() {
                                    if (response.data != null) {
                                        ChatDatabaseDao.saveGroups(UserDatabaseManager.getInstance().getWriteDatabase(), userId, response.data);
                                    }
                                    
                                }
                            });
                    
                }
                else
                {
                	Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(response.code, response.msg, MetalkPasswordProtectedActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    
    @Override
    protected void initData() {
        // getInt gives 0 when the key is absent, so a missing extra, like missing extras
        // altogether, leaves TYPE_SET_PASSWORD.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        
        userId = SharedPrefsHelper.getValue("userId", "");
        hasSafeQuestion = (boolean) SharedPrefsHelper.getValue("safeQuestion", false);
        hasVerifyEmail = (boolean) SharedPrefsHelper.getValue("verifyEmail", false);
    }
    
    @Override
    protected void initView() {
        // tipView and passwordLockView must be looked up before updateTipText and the listeners in
        // initWidgetActions use them.
        setContentView(R.layout.metalk_password_protected_activity);
        
        titleBar = (TopView) findViewById(R.id.titleView);
        titleBar.setLeftImage(R.drawable.metalk_back_selector);
        titleBar.setMiddleContent(getResources().getString(R.string.password_lock_title));
        
        alertDialog = new MyAlertDialog(this, R.style.my_dialog);
        tipView = (TextView) findViewById(R.id.tip);
        passwordLockView = (MetalkPasswordLockView) findViewById(R.id.passwordLock);
        
        forgetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_forget);
        // The forget-password link is made visible only in the two unlock modes.
        if(type == TYPE_UNLOCK_PASSWORD || type == TYPE_UNLOCK_PRICY){
        	forgetPasswordLayout.setVisibility(View.VISIBLE);
        }
        
        viewReady = true;
        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new dialog is built on each tap. The first option is the security question and
				// the third is email; each is active only when its flag from initData is true.
				verifyWayDialog = new NewVerifyWayDialog(
						MetalkPasswordProtectedActivity.this,
						R.style.my_dialog,
						getResources().getString(R.string.verify_question),
						hasSafeQuestion,
						"",
						false,
						getResources().getString(R.string.verify_email),hasVerifyEmail);
				verifyWayDialog
						.setListener(new NewVerifyWayDialog.LoginMoreListner() {

							@Override
							public void onFirstClick() {
								if (hasSafeQuestion) {
									Intent intent = new Intent(
											MetalkPasswordProtectedActivity.this,
											MetalkVerifyQuestionActivity.class);
									// The current mode goes along as the int extra "name", and
									// this screen finishes so that verification replaces it.
									intent.putExtra("type",
											"resetGesturePassword");
									intent.putExtra("name",type);
									startActivity(intent);
									verifyWayDialog.dismiss();
									finish();
								} else {
									verifyWayDialog.dismiss();
								}
							}

							@Override
							public void onSecondClick() {

							}

							@Override
							public void onThirdClick() {
								if (hasVerifyEmail) {
									Intent intent = new Intent(
											MetalkPasswordProtectedActivity.this,
											MetalkVerifyEmailActivity.class);
									intent.putExtra("type",
											"resetGesturePassword");
									intent.putExtra("name",type);
									startActivity(intent);
									verifyWayDialog.dismiss();
									finish();
								} else {
									verifyWayDialog.dismiss();
								}
							}
						});

			}
		});
        
        // Called last so that tipView exists and `type` already holds the intent's mode.
        updateTipText();
    }

    @Override
    protected void initWidgetActions() {
        // Any click reported by the title bar restarts the two-draw sequence, drops the pending
        // first pattern and restores the attempt count.
        titleBar.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onTopViewClick(View clickView) {
                // 重绘
                firstPattern = "";
                updateTipText();
                // Sets the prompt again for the set modes. Unlock and verify modes keep the text
                // that updateTipText just set.
                switch(type) {
                case MetalkPasswordProtectedActivity.TYPE_SET_PASSWORD:
                    tipView.setText(R.string.password_lock_tip);
                    remainingChances = 3;
                    break;
                case MetalkPasswordProtectedActivity.TYPE_CHANGE_PASSWORD1:
                    tipView.setText(R.string.password_changelock_tip1);
                    remainingChances = 3;
                case MetalkPasswordProtectedActivity.TYPE_DRAW_NEW_PRIVACY:
                    tipView.setText(getResources().getString(R.string.password_changelock_tip_new));
                    remainingChances = 3;
                    break;
                case MetalkPasswordProtectedActivity.TYPE_SET_PRICY_PASSWORD:
                    tipView.setText(R.string.please_draw_the_pattern_lock_for_privacy_mode);
                    remainingChances = 3;
                    break;
                    
                }
            }
        });
        
        // result 1 means too few points were drawn and result 0 means a finished draw. Any other
        // value is ignored.
        passwordLockView.setOnFinishListener(new MetalkPasswordLockView.OnFinishListener() {
            @Override
            public void onFinish(String code, int result) {
                LogUtil.e("  result >>>  "+ result);
                if(!viewReady) {
                    return ;
                }
                
                if(result == 1) { // 点选的点数过少
                    tipView.setText(getResources().getString(R.string.password_lock_tooless));
                } else if(result == 0) { // 绘制完成
                    // Set modes confirm locally by drawing twice. Unlock and verify modes send md5
                    // of the draw with the scope that matches the mode.
                    switch(type) {
                        case TYPE_SET_PASSWORD:
                        case TYPE_CHANGE_PASSWORD1:
                        case TYPE_SET_PRICY_PASSWORD:
                        case TYPE_DRAW_NEW_PRIVACY:
                            handlePatternInput(type, code);
                            break;
                        
                        case TYPE_UNLOCK_PASSWORD:
                        case TYPE_CHANGE_PASSWORD:
                        	verifyGesturePassword(StringHandler.md5(code),"common");
                            break;
                        case TYPE_UNLOCK_PRICY:
                        case TYPE_REDRAW_PRIVACY:
                        	verifyGesturePassword(StringHandler.md5(code),"privacy");
                        	break;
                    }
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the privacy friend selection, with RESULT_OK closes this screen.
        // Otherwise it stays open at its reset prompt.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        finish();
                        break;
                }
                break;
    
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
    
    /**
     * Dismisses both dialogs so no dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        if (verifyWayDialog != null && verifyWayDialog.isShowing()) {
        	verifyWayDialog.dismiss();
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
    
        // Hides the soft keyboard on any touch. Returning false lets the event carry on to other
        // handlers.
        KeyBoardUtil.hideSoftKeyboard(this);
        return false;
    }
}
