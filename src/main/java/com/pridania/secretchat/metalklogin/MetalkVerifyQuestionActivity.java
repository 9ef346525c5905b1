/*
 * Runs a security-question identity check that several account flows share. The "type" extra picks
 * the flow. The user's three questions are fetched from the server and shown, the typed answers
 * are posted back, and a successful reply routes to the screen or action for that flow. The
 * flowType field drives every branch, and the questions list and flag field link the fetch to the
 * submit button, which does nothing until a fetch succeeds. A dialog offers phone or email
 * verification instead and forwards the same type, and the gesture-password flow ends by closing
 * the gesture lock on the server and clearing local state.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupListRespBean;
import com.pridania.secretchat.beans.login.GetSafeQuestionResponse;
import com.pridania.secretchat.beans.login.ItemQuestion;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalklogin.view.NewVerifyWayDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.setting.activity.MetalkSetLoginActivity;
import com.pridania.secretchat.setting.activity.MetalkSetSafeQuestionActivity;
import com.pridania.secretchat.setting.activity.MetalkSetVerificationEmailActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkVerifyQuestionActivity extends MeTalkCommonActivity {

	/**
	 * Flow key from the "type" extra. Every branch below compares against it with the literal on
	 * the left, so a null value just matches no branch and the screen then does nothing.
	 */
	String flowType;
	TopView topView;
	TextView tv1, tv2, tv3;
	EditText an1, an2, an3;
	/**
	 * Holds the server's questions once fetched. verifyAnswers reads the _id of entries 0, 1 and
	 * 2, so it needs at least three entries.
	 */
	List<ItemQuestion> questions = new ArrayList<ItemQuestion>();
	Button btn_submit;
	String userId;
	RelativeLayout rl_verify_other;
	NewVerifyWayDialog dialogView;
	/**
	 * Read from the extras only for the resetGesturePassword flow. Value 1 makes closeGesture send
	 * "common"; any other value sends "privacy". It is also forwarded to the email screen.
	 */
	int name = 0;
	private MyAlertDialog pricyModelDialog;
	boolean securityCellphone, hasSafeQuestion, verifyEmail;
	/**
	 * Becomes true only after getUserSafeQuestion gets a 200 reply. The submit button ignores taps
	 * until then, so verifyAnswers never reads an empty questions list.
	 */
	boolean flag = false;
	/**
	 * Created in a field initializer, so it binds to the looper of the thread building the
	 * activity. Background work in clearCacheAndNavigate posts here to reach the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 comes from clearCacheAndNavigate when the stored "pricyModel" is "0": the
			// screen just closes.
			case 1:
				finish();
				break;
			// Message 2 covers any other "pricyModel" value. It resets the value to "0", sets the
			// main-screen index flag, and relaunches the main screen with CLEAR_TOP so activities
			// above it are popped.
			case 2:
				SharedPrefsHelper.putValue("pricyModel", "0");
				SharedPrefsHelper.putValue("mainActivityIndex", true);
				Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void initData() {
		super.initData();

		// Only resetGesturePassword reads an extra beyond "type". The other recognised types fall
		// through empty branches, and an unlisted type leaves name at 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flowType = bundle.getString("type");
			if ("forgetPassword".equals(flowType)) {
			} else if ("resetLoginMobile".equals(flowType)) {
			} else if ("resetLoginPassword".equals(flowType)) {
			} else if ("resetSecurityMobile".equals(flowType)) {
			} else if ("resetSafeQuestion".equals(flowType)) {
			} else if ("resetVerifyEmail".equals(flowType)) {
			} else if ("verifyQuestion".equals(flowType)) {
			} else if ("authentication".equals(flowType)) {
			} else if ("resetGesturePassword".equals(flowType)) {
				name = bundle.getInt("name");
				LogUtil.e("name >>>> " + name);
			}
		}
		// Used as the key for the database writes and the closeGesture request. It defaults to an
		// empty string if no user is stored.
		userId = SharedPrefsHelper.getValue("userId", "");

		// These three stored flags decide what the page and the alternative-verification dialog
		// offer. The dialog receives securityCellphone and verifyEmail, and verifyEmail gates the
		// email route.
		securityCellphone = SharedPrefsHelper.getValue("securityCellphone", false);
		hasSafeQuestion = SharedPrefsHelper.getValue("safeQuestion", false);
		verifyEmail = SharedPrefsHelper.getValue("verifyEmail", false);
	}

	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.metalk_vertify_safe_question_activity);

		topView = (TopView) findViewById(R.id.topView);
		topView.setMiddleContent(getResources().getString(R.string.identity_verification));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		an1 = (EditText) findViewById(R.id.an1);
		an2 = (EditText) findViewById(R.id.an2);
		an3 = (EditText) findViewById(R.id.an3);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		rl_verify_other = (RelativeLayout) findViewById(R.id.rl_verify_other);

		// Every recognised flow except forgetPassword fetches the questions straight away. An
		// unrecognised type fetches nothing, so flag stays false and submit stays inert.
		if ("authentication".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("forgetPassword".equals(flowType)) {
			// For forgetPassword with no question set, no fetch happens. Instead the user is told
			// and then offered phone or email verification.
			if (hasSafeQuestion) {
				getUserSafeQuestion();
			} else {
				// Tapping either button of this notice dismisses it and opens the
				// alternative-verification dialog built below.
				pricyModelDialog = new MyAlertDialog(this, R.style.my_dialog);
				pricyModelDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.you_have_not_set_your_security_questions), true, true);
				pricyModelDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
					@Override
					public void onClick(int dialogBtnPosition) {
						pricyModelDialog.dismiss();
						// Arguments pair the phone label with securityCellphone and the email
						// label with verifyEmail. The middle option gets an empty label and false,
						// and its callback is empty.
						dialogView = new NewVerifyWayDialog(MetalkVerifyQuestionActivity.this, R.style.my_dialog, getResources().getString(
								R.string.verify_mobile_no), securityCellphone, "", false, getResources().getString(R.string.verification_email), verifyEmail);
						dialogView.setListener(new NewVerifyWayDialog.LoginMoreListner() {

							@Override
							public void onThirdClick() {
								// The email route is taken only when an email is on record.
								// Otherwise a toast shows and the dialog closes while this screen
								// stays open.
								if (verifyEmail) {
									if ("authentication".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("forgetPassword".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetLoginMobile".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetLoginPassword".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetSecurityMobile".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetSafeQuestion".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetVerifyEmail".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetGesturePassword".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
										intent.putExtra("type", flowType);
										intent.putExtra("name", name);
										startActivity(intent);
									}
									// Both outcomes of the email route finish this screen, so Back
									// from the email screen skips the questions.
									dialogView.dismiss();
									finish();
								} else {
									toast(getResources().getString(R.string.no_verify_email));
									dialogView.dismiss();
								}

							}

							@Override
							public void onSecondClick() {

							}

							@Override
							public void onFirstClick() {
								// The gesture flow cannot use phone verification. It shows a tip,
								// then closes the dialog and this screen.
								if ("resetGesturePassword".equals(flowType)) {
									toast(getResources().getString(R.string.colse_password_changelock_tip));
									dialogView.dismiss();
									finish();
								} else {
									if ("authentication".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("forgetPassword".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetLoginMobile".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetLoginPassword".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetSecurityMobile".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetSafeQuestion".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									} else if ("resetVerifyEmail".equals(flowType)) {
										Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
										intent.putExtra("type", flowType);
										startActivity(intent);
									}
									dialogView.dismiss();
									finish();
								}
							}
						});

					}
				});
			}
		} else if ("resetLoginMobile".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("resetLoginPassword".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("resetSafeQuestion".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("resetSecurityMobile".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("resetVerifyEmail".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("resetGesturePassword".equals(flowType)) {
			getUserSafeQuestion();
		} else if ("verifyQuestion".equals(flowType)) {
			getUserSafeQuestion();
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Submit is a no-op until a question fetch has succeeded. After that, it requires all
		// three answers to be non-empty once trimmed.
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flag) {
					String answer1 = an1.getText().toString().trim();
					String answer2 = an2.getText().toString().trim();
					String answer3 = an3.getText().toString().trim();
					// Example: "  " for answer 2 trims to empty, so a toast shows and no request
					// is sent.
					if (!TextUtils.isEmpty(answer1) && !TextUtils.isEmpty(answer2) && !TextUtils.isEmpty(answer3)) {
						if ("authentication".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, flowType);
						} else if ("forgetPassword".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, flowType);
						} else if ("verifyQuestion".equals(flowType)) {
							// The server type can differ from flowType. verifyQuestion is sent as
							// "forgetPassword" and resetVerifyEmail as "resetSafeQuestion". The
							// success routing in verifyAnswers still switches on flowType.
							verifyAnswers(answer1, answer2, answer3, "forgetPassword");
						} else if ("resetLoginMobile".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, "resetLoginMobile");
						} else if ("resetLoginPassword".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, "resetLoginPassword");
						} else if ("resetSecurityMobile".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, "resetSecurityMobile");
						} else if ("resetSafeQuestion".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, "resetSafeQuestion");
						} else if ("resetVerifyEmail".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, "resetSafeQuestion");
						} else if ("resetGesturePassword".equals(flowType)) {
							verifyAnswers(answer1, answer2, answer3, "resetGesturePassword");
						}
					} else {
						toast(getResources().getString(R.string.please_enter_the_answer_to_your_security_questions));
					}
				}
			}
		});

		// Same alternatives as the no-question dialog, but available from any flow. A new dialog
		// is built on each tap and replaces dialogView, which onDestroy dismisses.
		rl_verify_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialogView = new NewVerifyWayDialog(MetalkVerifyQuestionActivity.this, R.style.my_dialog, getResources().getString(R.string.verify_mobile_no),
						securityCellphone, "", false, getResources().getString(R.string.verification_email), verifyEmail);
				dialogView.setListener(new NewVerifyWayDialog.LoginMoreListner() {

					@Override
					public void onThirdClick() {
						if (verifyEmail) {
							if ("authentication".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("forgetPassword".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetLoginMobile".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetLoginPassword".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetSecurityMobile".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetSafeQuestion".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetVerifyEmail".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetGesturePassword".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyEmailActivity.class);
								intent.putExtra("type", flowType);
								intent.putExtra("name", name);
								startActivity(intent);
							}
							dialogView.dismiss();
							finish();
						} else {
							toast(getResources().getString(R.string.no_verify_email));
							dialogView.dismiss();
						}

					}

					@Override
					public void onSecondClick() {

					}

					@Override
					public void onFirstClick() {

						// Here the gesture flow only closes the dialog and keeps this screen open.
						// In the forgetPassword dialog above, the screen also finishes.
						if ("resetGesturePassword".equals(flowType)) {
							toast(getResources().getString(R.string.colse_password_changelock_tip));
							dialogView.dismiss();
						} else {
							if ("authentication".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("forgetPassword".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetLoginMobile".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetLoginPassword".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetSecurityMobile".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetSafeQuestion".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							} else if ("resetVerifyEmail".equals(flowType)) {
								Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkVerifyPhoneActivity.class);
								intent.putExtra("type", flowType);
								startActivity(intent);
							}
							dialogView.dismiss();
							finish();
						}
					}
				});
			}
		});
	}

	// Sends the three answers; type selects the verification flow on the server side.
	private void verifyAnswers(String an1, String an2, String an3, String type) {
		// The progress dialog opened here is closed in both onError and onNext. A network error
		// shows nothing else.
		showDialog();
		APIService.verifyQuestion(new Observer<VerifyLoginResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onNext(final VerifyLoginResponse response) {
				dismissDialog();
				// The code is checked before any use of data. Any code other than 200 is handed to
				// toast(response) and the screen stays as it is.
				if (response.code == 200) {
					// The authentication flow is treated as a login. It copies the account, VIP
					// info, token, personal settings and both gesture-password settings into
					// preferences, marks the user logged in, and resets "pricyModel" to "0".
					if ("authentication".equals(flowType)) {
						SharedPrefsHelper.putValue("countryCode", response.data.countryCode);
						SharedPrefsHelper.putValue("cellphone", response.data.cellphone);
						SharedPrefsHelper.putValue("vipInfo", new Gson().toJson(response.data.vipInfo));
						SharedPrefsHelper.putValue("defaultVoice", response.data.personalSettings.globalBell);
						SharedPrefsHelper.putValue("token", response.data.token);
						SharedPrefsHelper.putValue("isOpenLocation", response.data.personalSettings.isOpenLocation);
						SharedPrefsHelper.putValue("contactStatus", response.data.contactStatus);
						SharedPrefsHelper.putValue("isLogin", true);
						SharedPrefsHelper.putValue("pricyModel", "0");

						SharedPrefsHelper.putValue("customGesturePwd",response.data.personalSettings.customGesturePwd);
						SharedPrefsHelper.putValue("privacyGesturePwd",response.data.personalSettings.privacyGesturePwd);
						SharedPrefsHelper.putValue("gesturePasswordCommon",response.data.gesturePasswordCommon);
						SharedPrefsHelper.putValue("gesturePasswordPrivacy",response.data.gesturePasswordPrivacy);

						// Saving personal settings to the chat database runs on the shared fixed
						// pool to keep disk work off the UI thread. Navigation does not wait for
						// it.
						ThreadUtil.getInstance(MetalkVerifyQuestionActivity.this).getFixedThreadPool().execute(new Runnable() {
							@Override
							public void run() {
								ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), userId, response.data.personalSettings);
							}
						});

						// The userId is read again from preferences here rather than taken from
						// the field. goToMainAndFinish does not use its argument.
						goToMainAndFinish(SharedPrefsHelper.getValue("userId", ""));
					} else if ("forgetPassword".equals(flowType)) {
						// Password and question resets pass on the server's key to the next
						// screen. The mobile and email flows pass only the type. Only
						// resetSecurityMobile, resetSafeQuestion and verifyQuestion finish this
						// screen; the others leave it on the back stack.
						Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkSetLoginPasswordActivity.class);
						intent.putExtra("type", flowType);
						intent.putExtra("key", response.data.key);
						startActivity(intent);
					} else if ("resetLoginMobile".equals(flowType)) {
						Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkSetLoginActivity.class);
						intent.putExtra("type", flowType);
						startActivity(intent);
					} else if ("resetLoginPassword".equals(flowType)) {
						Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkSetLoginPasswordActivity.class);
						intent.putExtra("type", flowType);
						intent.putExtra("key", response.data.key);
						startActivity(intent);
					} else if ("resetSecurityMobile".equals(flowType)) {
						Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkSetLoginActivity.class);
						intent.putExtra("type", flowType);
						startActivity(intent);
						finish();
					} else if ("resetSafeQuestion".equals(flowType)) {
						Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkSetSafeQuestionActivity.class);
						intent.putExtra("type", flowType);
						intent.putExtra("key", response.data.key);
						startActivity(intent);
						finish();
					} else if ("resetVerifyEmail".equals(flowType)) {
						Intent intent = new Intent(MetalkVerifyQuestionActivity.this, MetalkSetVerificationEmailActivity.class);
						intent.putExtra("type", flowType);
						startActivity(intent);
					} else if ("resetGesturePassword".equals(flowType)) {
						// Example: name 1 sends "common", while name 5 or 0 sends "privacy". The
						// local flags are cleared later in closeGesture's callback.
						closeGesture(name == 1 ?  "common" : "privacy");
					} else if ("verifyQuestion".equals(flowType)){
						// verifyQuestion returns RESULT_OK with an empty Intent to whatever
						// started this screen for a result, then closes.
						Intent intent1 = new Intent();
						setResult(RESULT_OK, intent1);
						finish();
					}
				} else {
					toast(response);
				}
			}
		}, type, (questions.get(0))._id, an1, (questions.get(1))._id, an2, (questions.get(2))._id, an3);
	}

	/**
	 * Fills the three question labels from the first three entries of the reply and stores the
	 * list for verifyAnswers. A reply with fewer than three entries throws on the missing index. A
	 * non-200 code shows the mapped error message, and flag stays false.
	 */
	private void getUserSafeQuestion() {
		showDialog();
		APIService.getUserSafeQuestion(new Observer<GetSafeQuestionResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(GetSafeQuestionResponse response) {
				dismissDialog();
				if (response.code == 200) {
					// flag is set before the labels are filled, and the list is replaced
					// wholesale, so a repeat fetch overwrites earlier questions.
					flag = true;
					questions = response.data.safeQuestion;
					tv1.setText((response.data.safeQuestion.get(0)).subject);
					tv2.setText((response.data.safeQuestion.get(1)).subject);
					tv3.setText((response.data.safeQuestion.get(2)).subject);
				} else {
					toast(ErrorCodeUtil.getErrorMsg(response.code, "", MetalkVerifyQuestionActivity.this));
				}
			}
		});
	}

	/**
	 * Asks the server to turn off the gesture lock of the given kind for userId. On success it
	 * updates local flags and clears cached friend data before navigating.
	 */
	private void closeGesture(String string) {
		showDialog();
		APIService.closeGesture(new Observer<BaseModel>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A transport error shows the generic message for code 0. Unlike verifyAnswers,
				// this path tells the user something went wrong.
				toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkVerifyQuestionActivity.this));
				dismissDialog();
			}

			@Override
			public void onNext(BaseModel response) {
				dismissDialog();
				// A null reply is treated like a failure and shows the code-0 message.
				if (response != null) {
					if (response.code == 200) {
						// Clear the local gesture password flags for the closed kind
						switch (name) {
							// The switch uses name, not the string sent. name 1 clears both the
							// common and privacy flags, 5 clears only the privacy flag, and any
							// other value leaves both flags as they were.
							case 1:
								SharedPrefsHelper.putValue("gesturePasswordCommon", false);
								SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
								break;
							case 5:
								SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
								break;
						}
						// Runs only after a 200 reply, so the cache is never cleared when the
						// server refused to close the lock.
						clearCacheAndNavigate();
					} else {
						toast(ErrorCodeUtil.getErrorMsg(response.code, "", MetalkVerifyQuestionActivity.this));
					}
				} else {
					toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkVerifyQuestionActivity.this));
				}
			}
		}, userId, string);
	}

	/**
	 * Starts a group-list refresh and, in parallel, resets friend models on the pool thread. It
	 * then posts to the handler to pick between finishing and relaunching the main screen.
	 */
	private void clearCacheAndNavigate() {
		// The refresh is fire-and-forget. The handler message can arrive and close the screen
		// before groups are saved, and the save does not depend on the screen being alive.
		loadGroupList();
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				ChatDatabaseDao.resetFriendModels(UserDatabaseManager.getInstance().getWriteDatabase(), userId);
				// "pricyModel" defaults to "0" when unset, which leads to message 1 and a plain
				// finish. Example: a stored "1" leads to message 2, which resets it to "0" and
				// relaunches the main screen.
				if (SharedPrefsHelper.getValue("pricyModel", "0").equals("0")) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Sets RESULT_OK before finishing so a caller waiting for a result sees success, and opens the
	 * main screen without extra flags.
	 */
	private void goToMainAndFinish(String uid) {
		setResult(RESULT_OK, new Intent());
		startActivity(new Intent(MetalkVerifyQuestionActivity.this, MetalkMainActivity.class));
		finish();
	}

	/**
	 * Downloads the group list and stores it for userId. Errors are ignored silently, and a 200
	 * reply with null data saves nothing.
	 */
	private void loadGroupList() {
		GroupService.getGroupList(new Observer<GetGroupListRespBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(final GetGroupListRespBean response) {
				// The database write runs on the shared pool, not in the callback, so the
				// callback's thread does no disk work.
				if (response.code == 200) {
					ThreadUtil.getInstance(MetalkVerifyQuestionActivity.this).getFixedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							if (response.data != null) {
								ChatDatabaseDao.saveGroups(UserDatabaseManager.getInstance().getWriteDatabase(), userId, response.data);
							}
						}
					});
				} else {
					// Non-200 replies show the server's msg through the error-code mapper, using
					// the base class context.
					Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(response.code, response.msg, MetalkVerifyQuestionActivity.this), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Dismisses whichever dialogs are still showing, so their windows are not left attached to a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialogView != null && dialogView.isShowing()) {
			dialogView.dismiss();
		}
		if (pricyModelDialog != null && pricyModelDialog.isShowing()) {
			pricyModelDialog.dismiss();
		}
	}
}
