/*
 * Adds a new work-experience entry, or edits or deletes an existing one, chosen by the "type"
 * extra: "0" starts from an empty WorkModel and "1" loads the serialized model passed as "model".
 * Company, duty and address come back from child screens through onActivityResult (request codes
 * 1, 2 and 3), and the dates come from time dialogs; every change recolours the save text through
 * canSave. Saving copies the labels into workModel and calls addWork or modifyWork, while the
 * delete button calls deleteWork. Each request shows a progress dialog. On a 200 code it writes
 * the local database on a pool thread, then sends message 1 so the handler finishes the screen on
 * the main thread.
 */
package com.pridania.secretchat.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicTxtPicModel;
import com.pridania.secretchat.beans.person.ResponseWorkModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.common.view.MetalkWorkSelectTimeDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.event.activity.MetalkEditEventActivity;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import rx.Observer;

public class MetalkWorkAddActivity extends MeTalkScreenLockActivity{
	TopView topView;
	/**
	 * Holds the "type" extra; "0" adds, and any other value, including this empty default, takes
	 * the edit path on save and keeps the delete button visible.
	 */
	String actionType = "";
	RelativeLayout companyLayout;
	RelativeLayout professionLayout;
	RelativeLayout startTimeLayout;
	RelativeLayout endTimeLayout;
	RelativeLayout addressLayout;
	TextView companyText;
	TextView professionText;
	TextView startTimeText;
	TextView endTimeText;
	TextView addressText;
    EditText dutyEdit;
	Button deleteButton;
	String userId;
	/**
	 * Shared between the pickers and the save click: the duty and location ids are written here as
	 * soon as a child screen returns, while the text fields are copied in only when saving.
	 */
	WorkModel workModel = new WorkModel();
    /**
     * Kept in a field so onDestroy can dismiss whichever time dialog was opened last.
     */
    MetalkWorkSelectTimeDialog timeDialog;

	/**
	 * Drives the colour of the save text and gates the save click.
	 */
	private boolean canSave(){
		// Only the five label fields count; the remarks edit may stay empty.
		if(TextUtils.isEmpty(companyText.getText().toString().trim())
				|| TextUtils.isEmpty(professionText.getText().toString().trim())
				|| TextUtils.isEmpty(startTimeText.getText().toString().trim())
				|| TextUtils.isEmpty(endTimeText.getText().toString().trim())
				|| TextUtils.isEmpty(addressText.getText().toString().trim()))
			return false;
		else
			return true;
	}

    /**
     * Shows the progress dialog, asks the server to delete entry id for userId, and hands the
     * reply to onDeleteResponse. A transport error dismisses the dialog and shows the generic
     * message for code 0. onCompleted is left empty since onNext and onError already dismiss the
     * dialog.
     */
    public void deleteWork(final String id){
        showDialog();
        APIService.delWorkExperience(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkWorkAddActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onDeleteResponse((BaseModel)o, id);
            }
        }, userId, id);
    }

    /**
     * The progress dialog is dismissed before branching so every outcome clears it. Only code 200
     * removes the local row; any other code shows the server reply, and a null reply shows the
     * generic message.
     */
    private void onDeleteResponse(final BaseModel entity, final String id){
        dismissDialog();
        if(null != entity) {
            if (entity.code == 200) {
               ThreadUtil.getInstance(MetalkWorkAddActivity.this).getFixedThreadPool().execute(new Runnable() {
                   @Override
                   public void run() {
                       ChatDatabaseDao.deleteWorkExperienceById(UserDatabaseManager.getInstance().getWriteDatabase(), userId, id);
                       // Sent only after the row is deleted, so the list screen, which reloads
                       // from the database on resume, no longer shows the entry once this screen
                       // closes.
                       handler.sendEmptyMessage(1);
                   }
               });
            } else {
                toast(entity);
            }
        }else{
            toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkWorkAddActivity.this));
        }
    }

    /**
     * Sends each field of work as a separate argument; profession and workDuty are the two halves
     * split from the profession label on save.
     */
    public void addWork(final String userId, final WorkModel work){
        showDialog();
        APIService.addWorkExperience(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkWorkAddActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onAddResponse((ResponseWorkModel)o, userId, work);
            }
        }, userId, work.company, work.profession, work.workDuty, work.startTime, work.endTime, work.location, work.remarks, work.workDutyId, work.locationId);
    }

    private void onAddResponse(ResponseWorkModel entity, final String userId, final WorkModel work){
        dismissDialog();
        if(null != entity) {
            if (entity.code == 200) {
                // The entry takes the server's id before it is stored locally, so later edits and
                // deletes opened from the list send that id back.
                work._id = entity.data.id;
                work.createTime = "";
                ThreadUtil.getInstance(MetalkWorkAddActivity.this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ChatDatabaseDao.insertWorkExperience(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, work);
                        // The insert runs on a pool thread, so the share prompt is posted to the
                        // handler, created with the activity on the main thread, to touch the UI.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MyAlertDialog dialog = new MyAlertDialog(MetalkWorkAddActivity.this);
                                dialog.showMessage(getString(R.string.sync_tip_title),getString(R.string.issenmetime), false, true);
                                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                                        @Override
                                        public void onClick(int leftOrRight) {
                                         // 1: the user chose to share the new entry as a dynamic
                                         if(leftOrRight == 1){
                                             DynamicTxtPicModel dynamicModel = new DynamicTxtPicModel();
                                             // Publishes the saved entry as a dynamic of type "7"
                                             // whose content is the entry serialized to JSON by
                                             // Gson.
                                             dynamicModel.setType("7");
                                             dynamicModel.setContent(new Gson().toJson(work));
                                             dynamicModel.setShowType("0");
                                             // Client-side id for the dynamic: the current time in
                                             // milliseconds as a decimal string.
                                             dynamicModel.setClientDynamicId(System.currentTimeMillis() + "");
                                             DynamicPublisher dynamicPublisher = new DynamicPublisher();
                                             dynamicPublisher.resend(dynamicModel);
                                         }
                                            // Runs for either button, so the screen closes whether
                                            // or not the entry was shared.
                                            handler.sendEmptyMessage(1);
                                        }
                                    });
                            }
                        });
                    }
                });
            } else {
                toast(entity);
            }
        }else{
            toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkWorkAddActivity.this));
        }
    }

    /**
     * Same request as addWork plus work._id, which tells the server which stored entry to replace.
     */
    public void modifyWork(final String userId, final WorkModel work){
        showDialog();
        APIService.modifyWorkExperience(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkWorkAddActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onModifyResponse((BaseModel) o, userId, work);
            }
        }, userId, work.company, work.profession, work.workDuty, work.startTime, work.endTime, work.location, work.remarks, work.workDutyId, work.locationId, work._id);
    }

    /**
     * Unlike the add and delete replies, a non-200 code here is turned into text from the reply's
     * own code and msg.
     */
    private void onModifyResponse(final BaseModel entity, final String userId, final WorkModel work){
        dismissDialog();
        if(null != entity) {
            if (entity.code == 200) {
                ThreadUtil.getInstance(MetalkWorkAddActivity.this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Updates the local copy before message 1 closes the screen, so the list
                        // reload on resume shows the edited values.
                        ChatDatabaseDao.updateWorkExperience(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, work);
                        handler.sendEmptyMessage(1);
                    }
                });
            } else {
                toast(ErrorCodeUtil.getErrorMsg(entity.code, entity.msg, MetalkWorkAddActivity.this));
            }
        }else{
            toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkWorkAddActivity.this));
        }
    }

    // message 1 closes the screen
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

	@Override
	protected void initData() {
		super.initData();
		// Empty when no user id is stored; the delete click then does nothing.
		userId = SharedPrefsHelper.getValue("userId","");
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			actionType = extras.getString("type");
			// The model is read only for the edit type, where it replaces the empty model created
			// with the activity.
			if("1".equals(actionType))
			workModel = (WorkModel)extras.getSerializable("model");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_add_work_activity);
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens instead of leaving it over
		// the lower fields.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		topView = (TopView)findViewById(R.id.topView);
		topView.setMiddleContent(getResources().getString(R.string.work_experience));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setRightContent(getResources().getString(R.string.save));
		companyLayout = (RelativeLayout)findViewById(R.id.rl_company);
		professionLayout = (RelativeLayout)findViewById(R.id.rl_hangye);
		startTimeLayout = (RelativeLayout)findViewById(R.id.rl_start_time);
		endTimeLayout = (RelativeLayout)findViewById(R.id.rl_end_time);
		addressLayout = (RelativeLayout)findViewById(R.id.rl_address);
		companyText = (TextView)findViewById(R.id.tv_company_name);
		professionText = (TextView)findViewById(R.id.tv_user_hangye);
		startTimeText = (TextView)findViewById(R.id.tv_user_start_time);
		endTimeText = (TextView)findViewById(R.id.tv_user_end_time);
		addressText = (TextView)findViewById(R.id.tv_user_address);
		dutyEdit = (EditText)findViewById(R.id.ed_zhize);
		deleteButton = (Button)findViewById(R.id.btn_del);
        // A new entry has nothing to delete yet.
        if("0".equals(actionType))
            deleteButton.setVisibility(View.GONE);
        // The profession and address labels are rebuilt from the stored duty and location ids, not
        // from the entry's saved text.
        if("1".equals(actionType) && workModel != null){
            companyText.setText(workModel.company);
            professionText.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(workModel.workDutyId));
            startTimeText.setText(workModel.getStartTime());
            endTimeText.setText(workModel.getEndTime());
            addressText.setText(DutyLocationChangeIdUtils.getInstance().getLoacetionString(workModel.locationId));
            dutyEdit.setText(workModel.remarks);
        }
        // An edited entry whose five labels are already filled starts saveable, while an empty new
        // entry does not.
        topView.setRightTextColor(canSave());
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		companyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request codes 1, 2 and 3 for company, duty and address must match the branches
				// in onActivityResult.
				Intent intent = new Intent(MetalkWorkAddActivity.this,MetalkEditEventActivity.class);
				// Opens the shared editor in "editCompany" mode with the current company text.
				intent.putExtra("type","editCompany");
				intent.putExtra("content",companyText.getText().toString().trim());
				startActivityForResult(intent, 1);
			}
		});
		professionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkWorkAddActivity.this,MetalkPersonSetDutyActivity.class);
				// Passes the current duty id under "data"; the picker's answer arrives as request
				// code 2.
				intent.putExtra("data", workModel.workDutyId);
				startActivityForResult(intent, 2);
			}
		});
		startTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Each click builds a new dialog seeded with the start time and also given the
                // current end time. The picked value replaces the start label and rechecks
                // canSave. The end-time click mirrors this with the roles swapped.
                timeDialog = new MetalkWorkSelectTimeDialog(MetalkWorkAddActivity.this, R.style.my_dialog, startTimeText.getText().toString().trim());
                timeDialog.setEndTime(endTimeText.getText().toString().trim());
                timeDialog.setOnReturnTimeListener(new MetalkWorkSelectTimeDialog.OnReturnTimeListener() {
                    @Override
                    public void onTimeSelected(String timeString) {
                        startTimeText.setText(timeString);
                        topView.setRightTextColor(canSave());
                    }
                });
			}
		});
		endTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                timeDialog = new MetalkWorkSelectTimeDialog(MetalkWorkAddActivity.this, R.style.my_dialog, endTimeText.getText().toString().trim());
                timeDialog.setStartTime(startTimeText.getText().toString().trim());
                timeDialog.setOnReturnTimeListener(new MetalkWorkSelectTimeDialog.OnReturnTimeListener() {
                    @Override
                    public void onTimeSelected(String timeString) {
                        endTimeText.setText(timeString);
                        topView.setRightTextColor(canSave());
                    }
                });
			}
		});
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(MetalkWorkAddActivity.this, MetalkSetAddressActivity.class);
                intent.putExtra("data", workModel.locationId);
                startActivityForResult(intent, 3);
			}
		});
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				// An incomplete form ignores the click, matching the colour set by canSave.
				if(!canSave())
					return;
				workModel.company = companyText.getText().toString().trim();
                String profession = professionText.getText().toString().trim();
                // The profession label holds two space-separated parts, profession then duty.
                // For example, "IT Developer" gives profession "IT" and duty "Developer". A label
                // with no space leaves the duty empty.
                String[] professionParts = profession.split(" ");
                workModel.profession = professionParts[0];
				workModel.workDuty = professionParts.length > 1 ? professionParts[1] : "";
				workModel.startTime = startTimeText.getText().toString().trim();
				workModel.endTime = endTimeText.getText().toString().trim();
				workModel.location = addressText.getText().toString().trim();
                workModel.remarks = dutyEdit.getText().toString().trim();

				// Only "0" adds; every other type modifies the entry identified by workModel._id.
				if("0".equals(actionType)){
                    addWork(userId, workModel);
				}else{
                    modifyWork(userId, workModel);
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Needs both the user id and the server id of the entry; with either empty the
                // click does nothing.
                if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(workModel._id)){
                    deleteWork(workModel._id);
                }
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The time dialog and the progress dialog are closed here so neither outlives the activity
		// window. A pending message 1 is dropped so finish is not called on a destroyed screen.
		super.onDestroy();
        if(timeDialog != null && timeDialog.isShowing())
            timeDialog.dismiss();
        dismissDialog();
        handler.removeMessages(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				// The company editor returns its text under "content".
				companyText.setText(data.getStringExtra("content"));
				topView.setRightTextColor(canSave());
			}else if(requestCode == 2){
                // The duty and address screens return an id under "checkId" and a display label
                // under "data". The id goes into workModel, and the label goes into the view that
                // canSave and the save click read.
                workModel.workDutyId = data.getStringExtra("checkId");
				professionText.setText(data.getStringExtra("data"));
				topView.setRightTextColor(canSave());
			} else if(requestCode == 3){
                workModel.locationId = data.getStringExtra("checkId");
				addressText.setText(data.getStringExtra("data"));
				topView.setRightTextColor(canSave());
			}
		}
	}
}
