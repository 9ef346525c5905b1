/*
 * Lets the user add or edit one education entry, which is either a school record (tab 1) or a
 * vocational training record (tab 2). The launch extras choose the mode: type "0" starts a new
 * entry with tab switching enabled, and any other value edits the passed model, locked to its own
 * tab, and shows the delete button. The name, major and course fields are filled from text-entry
 * screens returned through onActivityResult, while dates and degree come from dialogs. Save copies
 * the visible tab's texts into the shared educationModel and calls the add or modify API. On
 * success, add, modify and delete update the local user database on a pool thread and then send
 * message 1 to the handler, which finishes the activity.
 */
package com.pridania.secretchat.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicTxtPicModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.EducationXueModel;
import com.pridania.secretchat.beans.person.ResponseEducationModel;
import com.pridania.secretchat.common.view.MetalkSetXueliDialog;
import com.pridania.secretchat.common.view.MetalkWorkSelectTimeDialog;
import com.pridania.secretchat.common.view.title.TopOtherView;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.event.activity.MetalkEditEventActivity;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 设置教育背景
 */
public class MetalkSetEduActivity extends MeTalkScreenLockActivity {

    /**
     * schoolLayout holds the school-tab rows and trainingLayout the training-tab rows; only one of
     * them is visible at a time, chosen by selectedTab.
     */
    LinearLayout schoolLayout, trainingLayout;
    /**
     * The single record that the screen reads from and writes back into. initData loads it from
     * the "model" extra when type is "1" and otherwise creates an empty one.
     */
    EducationModel educationModel;
    Button deleteButton;
    /**
     * The first five rows belong to the school tab and the last four to the training tab. The
     * "second" time rows are the training tab's own start and end dates.
     */
    RelativeLayout schoolRow, majorRow, xueliRow, startTimeRow, endTimeRow,
            courseRow, trainRow, secondStartTimeRow, secondEndTimeRow;
    /**
     * These views are both the display and the only working storage for the entered values. Save
     * and isInputComplete read their trimmed text back.
     */
    TextView secondStartTimeView, secondEndTimeView, schoolNameView, majorView, xueliView, startTimeView,
            endTimeView, trainNameView, courseView;
    TopOtherView titleView;
    /**
     * Holds the most recently opened date dialog so that onDestroy can dismiss it if it is still
     * showing; every time row replaces it.
     */
    MetalkWorkSelectTimeDialog timeDialog;
    MetalkSetXueliDialog xueliDialog;
    /**
     * type is the mode string taken from the launch extras: "0" means adding a new entry, and any
     * other value is treated as editing. It stays "" when no extras were passed.
     */
    String type = "", userId;
    // 1 为教育背景，2 为职业学校
    int selectedTab = 1;
    List<EducationXueModel> xueliList = new ArrayList<>();

    /**
     * Runs before initView, so educationModel and type must be set here because initView reads
     * both of them.
     */
    @Override
    protected void initData() {
        super.initData();
        // Reads the stored user id, falling back to the fixed default given here when none is
        // stored. The id is sent with every API call and local database write.
        userId = SharedPrefsHelper.getValue("userId", "19385");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            // Only type "1" takes the serialized model from the extras. "0" or any other value
            // gets a fresh, empty model that save fills in.
            if ("1".equals(type)) {
                educationModel = (EducationModel) bundle.getSerializable("model");
                LogUtil.e("initData  >>>>>" + new Gson().toJson(educationModel));
            } else {
                educationModel = new EducationModel();
            }
        }
    }

    /**
     * Inflates the layout, binds the views, and then decides the mode from type before updateViews
     * draws the first state.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_edit_education_activity);
        titleView = (TopOtherView) findViewById(R.id.topView);
        titleView.setTitles(getResources().getString(R.string.education_background), getResources().getString(R.string.vocational_schools));
        titleView.setRight(getResources().getString(R.string.save));
        titleView.setLeftImage(2);
        schoolLayout = (LinearLayout) findViewById(R.id.ll_xuexiao);
        trainingLayout = (LinearLayout) findViewById(R.id.ll_peixun);
        schoolRow = (RelativeLayout) findViewById(R.id.rl_school);
        majorRow = (RelativeLayout) findViewById(R.id.rl_zhuanye);
        xueliRow = (RelativeLayout) findViewById(R.id.rl_xueli);
        startTimeRow = (RelativeLayout) findViewById(R.id.rl_start_time);
        endTimeRow = (RelativeLayout) findViewById(R.id.rl_end_time);
        courseRow = (RelativeLayout) findViewById(R.id.rl_course);
        trainRow = (RelativeLayout) findViewById(R.id.rl_train);
        secondStartTimeRow = (RelativeLayout) findViewById(R.id.rl_start_time1);
        secondEndTimeRow = (RelativeLayout) findViewById(R.id.rl_end_time1);

        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        majorView = (TextView) findViewById(R.id.tv_user_zhuanye);
        xueliView = (TextView) findViewById(R.id.tv_user_xueli);
        startTimeView = (TextView) findViewById(R.id.tv_user_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_user_end_time);
        trainNameView = (TextView) findViewById(R.id.tv_train_name);
        courseView = (TextView) findViewById(R.id.tv_user_course);
        secondStartTimeView = (TextView) findViewById(R.id.tv_user_start_time1);
        secondEndTimeView = (TextView) findViewById(R.id.tv_user_end_time1);
        deleteButton = (Button) findViewById(R.id.btn_del);
        // In add mode the screen opens on the school tab, and delete is hidden because there is no
        // server id yet.
        if ("0".equals(type)) {
            selectedTab = 1;
            deleteButton.setVisibility(View.GONE);
        } else {
            // In edit mode the tab comes from the record's own type string, so a record with type
            // "2" opens on the training tab. parseInt throws if that string is not numeric.
            selectedTab = Integer.parseInt(educationModel.type);
            deleteButton.setVisibility(View.VISIBLE);
        }
        // This must come after selectedTab is chosen, because updateViews uses it to pick the
        // visible layout and which views to fill.
        updateViews();
    }

    /**
     * Wires every row and the title bar. Request codes 1 to 4 passed to startActivityForResult map
     * to school name, major, training name and course in onActivityResult.
     */
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        schoolRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the shared text editor with the current text pre-filled; the "type" extra
                // tells that screen which field it is editing.
                Intent intent = new Intent(MetalkSetEduActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editschool");
                intent.putExtra("content", schoolNameView.getText().toString().trim());
                startActivityForResult(intent, 1);
            }
        });
        majorRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MetalkSetEduActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editsyuanxiao");
                intent.putExtra("content", majorView.getText().toString().trim());
                startActivityForResult(intent, 2);
            }
        });
        // Opens the degree picker preselected at the index of the currently shown degree name. The
        // chosen id is turned back into a display name.
        xueliRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xueliDialog = new MetalkSetXueliDialog(MetalkSetEduActivity.this, R.style.my_dialog, DutyLocationChangeIdUtils.getInstance().getXueLiIndex(xueliView.getText().toString().trim()));
                xueliDialog.setOnEducationListener(new MetalkSetXueliDialog.OnSetRemindListener() {

                    @Override
                    public void onClick(int remindId) {
                        // Unlike the other pickers, this listener does not refresh the save label
                        // colour; it is recomputed at the next change elsewhere.
                        xueliView.setText(DutyLocationChangeIdUtils.getInstance().getXueLiName(remindId));
                    }
                });
            }
        });
        startTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog starts at the current start date and receives the current end date
                // through setEndTime. This lets it keep the two dates consistent with each other.
                timeDialog = new MetalkWorkSelectTimeDialog(MetalkSetEduActivity.this, R.style.my_dialog, startTimeView.getText().toString().trim());
                timeDialog.setEndTime(endTimeView.getText().toString().trim());
                timeDialog.setOnReturnTimeListener(new MetalkWorkSelectTimeDialog.OnReturnTimeListener() {

                    @Override
                    public void onTimeSelected(String time) {
                        startTimeView.setText(time);
                        // After every date pick, the save label colour is recomputed from
                        // isInputComplete so it reflects the new state.
                        titleView.setRightTextColor(isInputComplete());
                    }
                });
            }
        });
        endTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This mirrors the start-date row: the end dialog opens on the current end date
                // and is given the start date as its counterpart.
                timeDialog = new MetalkWorkSelectTimeDialog(MetalkSetEduActivity.this, R.style.my_dialog, endTimeView.getText().toString().trim());
                timeDialog.setStartTime(startTimeView.getText().toString().trim());
                timeDialog.setOnReturnTimeListener(new MetalkWorkSelectTimeDialog.OnReturnTimeListener() {

                    @Override
                    public void onTimeSelected(String time) {
                        endTimeView.setText(time);
                        titleView.setRightTextColor(isInputComplete());
                    }
                });
            }
        });
        // Training tab rows reuse the same editor screen with their own "type" extras and request
        // codes 3 and 4.
        trainRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MetalkSetEduActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "edittrain");
                intent.putExtra("content", trainNameView.getText().toString().trim());
                startActivityForResult(intent, 3);
            }
        });
        courseRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MetalkSetEduActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editcourse");
                intent.putExtra("content", courseView.getText().toString().trim());
                startActivityForResult(intent, 4);
            }
        });
        // The training tab's date pair works exactly like the school tab's pair but reads and
        // writes the second time views.
        secondStartTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                timeDialog = new MetalkWorkSelectTimeDialog(MetalkSetEduActivity.this, R.style.my_dialog, secondStartTimeView.getText().toString().trim());
                timeDialog.setEndTime(secondEndTimeView.getText().toString().trim());
                timeDialog.setOnReturnTimeListener(new MetalkWorkSelectTimeDialog.OnReturnTimeListener() {

                    @Override
                    public void onTimeSelected(String time) {
                        secondStartTimeView.setText(time);
                        titleView.setRightTextColor(isInputComplete());
                    }
                });
            }
        });
        secondEndTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                timeDialog = new MetalkWorkSelectTimeDialog(MetalkSetEduActivity.this, R.style.my_dialog, secondEndTimeView.getText().toString().trim());
                timeDialog.setStartTime(secondStartTimeView.getText().toString().trim());
                timeDialog.setOnReturnTimeListener(new MetalkWorkSelectTimeDialog.OnReturnTimeListener() {

                    @Override
                    public void onTimeSelected(String time) {
                        secondEndTimeView.setText(time);
                        titleView.setRightTextColor(isInputComplete());
                    }
                });
            }
        });
        // Title tabs switch only in add mode; in edit mode taps are ignored, so an existing record
        // cannot change its tab. Tapping the tab that is already selected does nothing.
        titleView.setTopOtherTitleListener(new TopOtherView.TopOtherTitleListener() {

            @Override
            public void onTitleClick(int titleId) {
                if ("0".equals(type)) {
                    if (selectedTab != titleId) {
                        selectedTab = titleId;
                        titleView.setSelect(selectedTab);
                        titleView.setRightTextColor(isInputComplete());
                        if (selectedTab == 1) {
                            schoolLayout.setVisibility(View.VISIBLE);
                            trainingLayout.setVisibility(View.GONE);
                        } else {
                            trainingLayout.setVisibility(View.VISIBLE);
                            schoolLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The title's right-side text acts as save. It gathers the visible tab's fields into
        // educationModel and then calls the add or modify API.
        titleView.setTopBarTitleViewListener(new TopOtherView.TopBarTitleViewListener() {

            @Override
            public void onTitleViewClick(View view) {
                if ("0".equals(type)) {
                    if (selectedTab == 1) {
                        educationModel.endTime = endTimeView.getText().toString().trim();
                        educationModel.startTime = startTimeView.getText().toString().trim();
                        educationModel.subject = majorView.getText().toString().trim();
                        educationModel.educateName = schoolNameView.getText().toString().trim();
                        educationModel.achievement = xueliView.getText().toString().trim();
                        // In add mode the record type is stamped from the tab ("1" school, "2"
                        // training). For training the degree is sent as an empty string because
                        // that tab has no degree row.
                        educationModel.type = "1";
                    } else {
                        educationModel.endTime = secondEndTimeView.getText().toString().trim();
                        educationModel.startTime = secondStartTimeView.getText().toString().trim();
                        educationModel.subject = courseView.getText().toString().trim();
                        educationModel.educateName = trainNameView.getText().toString().trim();
                        educationModel.achievement = "";
                        educationModel.type = "2";
                    }
                    addEducation(educationModel);
                } else {
                    // In edit mode type is left as loaded, and on the training tab achievement is
                    // not touched, so its loaded value is sent back unchanged.
                    if (selectedTab == 1) {
                        educationModel.endTime = endTimeView.getText().toString().trim();
                        educationModel.startTime = startTimeView.getText().toString().trim();
                        educationModel.subject = majorView.getText().toString().trim();
                        educationModel.educateName = schoolNameView.getText().toString().trim();
                        educationModel.achievement = xueliView.getText().toString().trim();
                    } else {
                        educationModel.endTime = secondEndTimeView.getText().toString().trim();
                        educationModel.startTime = secondStartTimeView.getText().toString().trim();
                        educationModel.subject = courseView.getText().toString().trim();
                        educationModel.educateName = trainNameView.getText().toString().trim();
                    }
                    // modifyEducation sends educationModel._id, so this path relies on the model
                    // passed in through the extras carrying its server id.
                    modifyEducation(educationModel);
                }

            }
        });
        // Delete is only attempted when both the user id and the record's server id are non-empty;
        // otherwise the tap does nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(educationModel._id)) {
                    showDialog();
                    deleteEducation(educationModel._id);
                }
            }
        });
    }

    /**
     * 更新界面状态
     */
    private void updateViews() {
        // Shows the layout of the selected tab and marks the matching title tab. It fills the
        // views from the model only when editing, leaving add mode with empty rows.
        if (selectedTab == 1) {
            schoolLayout.setVisibility(View.VISIBLE);
            trainingLayout.setVisibility(View.GONE);
        } else {
            trainingLayout.setVisibility(View.VISIBLE);
            schoolLayout.setVisibility(View.GONE);
        }
        titleView.setSelect(selectedTab);
        titleView.setRightTextColor(isInputComplete());
        if (!"0".equals(type)) {
            if (selectedTab == 1) {
                schoolNameView.setText(educationModel.getEducateName());
                majorView.setText(educationModel.getSubject());
                // The stored achievement is converted into a display name for the degree row,
                // which is the form the degree picker reads back as an index.
                xueliView.setText(DutyLocationChangeIdUtils.getInstance().getXueLiName(educationModel.getAchievement()));
                startTimeView.setText(educationModel.getStartTime());
                endTimeView.setText(educationModel.getEndTime());
            } else {
                trainNameView.setText(educationModel.getEducateName());
                courseView.setText(educationModel.getSubject());
                secondStartTimeView.setText(educationModel.getStartTime());
                secondEndTimeView.setText(educationModel.getEndTime());
            }
        }
    }

    /**
     * 是否输入完整
     */
    private boolean isInputComplete() {
        // Complete means every row of the visible tab has non-empty trimmed text: five rows on the
        // school tab and four on the training tab. For example, a school tab with only the major
        // empty returns false.
        boolean isComplete = true;
        if (selectedTab == 1) {
            if (TextUtils.isEmpty(schoolNameView.getText().toString().trim())
                    || TextUtils.isEmpty(majorView.getText().toString().trim())
                    || TextUtils.isEmpty(xueliView.getText().toString().trim())
                    || TextUtils.isEmpty(startTimeView.getText().toString().trim())
                    || TextUtils.isEmpty(endTimeView.getText().toString().trim())) {
                isComplete = false;
            }
        } else {
            if (TextUtils.isEmpty(trainNameView.getText().toString().trim())
                    || TextUtils.isEmpty(courseView.getText().toString().trim())
                    || TextUtils.isEmpty(secondStartTimeView.getText().toString().trim())
                    || TextUtils.isEmpty(secondEndTimeView.getText().toString().trim())) {
                isComplete = false;
            }
        }
        return isComplete;
    }

    /**
     * Results without RESULT_OK, such as a cancelled edit, leave the fields unchanged. Each
     * request code writes the returned "content" into its own view and refreshes the save label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                schoolNameView.setText(data.getStringExtra("content"));
                titleView.setRightTextColor(isInputComplete());
            } else if (requestCode == 2) {
                majorView.setText(data.getStringExtra("content"));
                titleView.setRightTextColor(isInputComplete());
            } else if (requestCode == 3) {
                trainNameView.setText(data.getStringExtra("content"));
                titleView.setRightTextColor(isInputComplete());
            } else if (requestCode == 4) {
                courseView.setText(data.getStringExtra("content"));
                titleView.setRightTextColor(isInputComplete());
            }
        }
    }

    /**
     * 添加教育背景
     * 成功后询问是否发布变更动态
     */
    public void addEducation(final EducationModel education) {
        // A server code of 200 counts as success. Any other code, a null response, or an error
        // (reported with code 0) only shows a toast and leaves the screen open.
        APIService.addEducation(new Observer<ResponseEducationModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetEduActivity.this));
            }

            @Override
            public void onNext(ResponseEducationModel responseEducationModel) {
                if (null != responseEducationModel) {
                    if (responseEducationModel.code == 200) {
                        // The server-assigned id is copied into the record before it is written
                        // locally, so later edits and deletes of this row can find it.
                        education._id = responseEducationModel.data.id;
                        education.createTime = "";
                        // The database insert runs on the shared fixed pool to keep disk work off
                        // the UI thread. The dialog afterwards is posted back through handler,
                        // which runs on the main thread.
                        ThreadUtil.getInstance(MetalkSetEduActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.insertEducation(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, education);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyAlertDialog myAlertDialog = new MyAlertDialog(MetalkSetEduActivity.this);
                                        myAlertDialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.issenmetime), false, true);
                                        myAlertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                                            @Override
                                            public void onClick(int whichButton) {
                                                // Button 1 publishes a dynamic post of type "7"
                                                // whose content is the record as JSON; any other
                                                // button skips publishing.
                                                if (whichButton == 1) {
                                                    DynamicTxtPicModel model = new DynamicTxtPicModel();
                                                    model.setType("7");
                                                    Gson gson = new Gson();
                                                    model.setContent(gson.toJson(education));
                                                    model.setShowType("0");
                                                    // The client-side dynamic id is the current time in
                                                    // milliseconds, for example "1700000000000", written
                                                    // as a decimal string.
                                                    model.setClientDynamicId("" + System.currentTimeMillis());
                                                    DynamicPublisher publisher = new DynamicPublisher();
                                                    publisher.resend(model);
                                                }
                                                myAlertDialog.dismiss();
                                                // Whichever button was pressed, the screen closes
                                                // after the dialog by way of message 1.
                                                handler.sendEmptyMessage(1);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(responseEducationModel.code, responseEducationModel.msg, MetalkSetEduActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetEduActivity.this));
                }
            }
        }, userId, education.educateName, education.subject, education.achievement, education.startTime, education.endTime, education.type);
    }

    /**
     * 删除教育背景
     */
    public void deleteEducation(String eduId) {
        // On an error the progress dialog is dismissed without a toast; a non-200 code or a null
        // response shows the error message instead.
        showDialog();
        APIService.delEducation(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                if (null != baseModel) {
                    // Only after the server confirms the delete is the local row removed, matched
                    // by user id and the same eduId, and then the activity finishes.
                    if (baseModel.code == 200) {
                        ThreadUtil.getInstance(MetalkSetEduActivity.this).getFixedThreadPool().execute(new Runnable() {

                            @Override
                            public void run() {
                                //本地删除
                                ChatDatabaseDao.deleteEducationById(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, eduId);
                                handler.sendEmptyMessage(1);
                            }
                        });

                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkSetEduActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetEduActivity.this));
                }
            }
        }, userId, eduId);
    }

    /**
     * 修改教育背景
     */
    public void modifyEducation(final EducationModel education) {
        // The record is sent with its existing _id and type. On a 200 response the same object
        // replaces the local row and then the screen closes.
        showDialog();
        APIService.modifyEducation(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetEduActivity.this));
            }

            @Override
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                if (null != baseModel) {
                    if (baseModel.code == 200) {
                        ThreadUtil.getInstance(MetalkSetEduActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The write runs on the pool thread; sending message 1 from there
                                // is fine because the handler delivers it on the main thread,
                                // where finish runs.
                                ChatDatabaseDao.updateEducation(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, education);
                                handler.sendEmptyMessage(1);
                            }
                        });

                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkSetEduActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetEduActivity.this));
                }
            }
        }, userId, education._id, education.educateName, education.subject, education.achievement, education.startTime, education.endTime, education.type);
    }

    /**
     * Any picker still showing is dismissed so that no dialog window outlives the activity. A
     * pending finish message is then removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timeDialog && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
        if (null != xueliDialog && xueliDialog.isShowing()) {
            xueliDialog.dismiss();
        }
        handler.removeMessages(1);
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper. That is
     * what lets pool threads finish the activity through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the only handled code: it ends the screen after a successful add,
                // modify or delete. Other codes are ignored.
                case 1:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
