/*
 * Shows a checklist of four new-user tasks with a progress bar and percentage, and offers reward
 * dialogs when enough tasks are done. On every resume, loadPersonInfo reads the user's profile
 * from the local database on a pool thread, then hops to the UI thread to call requestBenefit. A
 * successful server reply is stored in benefit, and refreshTasks maps its flags onto the four task
 * buttons, the progress image and the percent text. Task buttons open other screens for a result,
 * and a RESULT_OK return reloads state. Claiming a reward calls a grant endpoint, then requests
 * the benefit again so buttons and dialogs show the server's new flags.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.dynamic.NewUserBenefit;
import com.pridania.secretchat.common.view.dialog.NewUserGiftDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.activity.SyncContactsActivity;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity;
import com.pridania.secretchat.setting.activity.MetalkSetSafeQuestionActivity;
import com.pridania.secretchat.ui.util.Log;

import rx.Observer;

/**
 * 新手任务-Metalk
 */
public class NoviceTaskActivity extends MeTalkScreenLockActivity {
    /**
     * The four task buttons also act as done markers: refreshTasks disables a button when its task
     * is complete, and the finished count is read back from isEnabled().
     */
    private TextView firstTaskText, finishPercentView, firstTaskButton, secondTaskButton, thirdTaskButton, fourthTaskButton;
    private ImageView progressView;
    /**
     * Last benefit response with code 200; it stays null until the first success, which keeps
     * refreshTasks and the refresh result in onBackPressed from acting.
     */
    private NewUserBenefit benefit;
    /**
     * Kept so a later refreshTasks pass can dismiss the previous dialog instead of stacking a
     * second one on top.
     */
    private NewUserGiftDialog halfGiftDialog, allGiftDialog;
    /**
     * Starts as an empty model so the first task has something to pass before the database read
     * finishes; loadPersonInfo later overwrites it from a pool thread.
     */
    private PersonInfoModel personInfo = new PersonInfoModel();

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_novice_task);
        TopView topView = (TopView) findViewById(R.id.topbarview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.novice_title));
        firstTaskText = (TextView) findViewById(R.id.tack_first_text);
        progressView = (ImageView) findViewById(R.id.novice_task_progress_iv);
        // No task counts as finished before data arrives; refreshTasks later sets the level to the
        // number of finished tasks, from 0 to 4.
        progressView.setImageLevel(0);
        finishPercentView = (TextView) findViewById(R.id.finish_percent_progress);
        firstTaskButton = (TextView) findViewById(R.id.task_first_to_set);
        secondTaskButton = (TextView) findViewById(R.id.task_second_to_set);
        thirdTaskButton = (TextView) findViewById(R.id.task_third_to_set);
        fourthTaskButton = (TextView) findViewById(R.id.task_fourth_to_set);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns act. Request 5061 is the profile editor, so the profile is
        // reloaded first (which then requests the benefit). The other request codes (5062, 5064)
        // only need fresh task flags from the server.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5061) {
                loadPersonInfo();
            } else {
                requestBenefit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets "refresh" only once the all-tasks reward has been claimed (isGetDone
        // "1"); otherwise the result is left at its default.
        if (benefit != null && "1".equals(benefit.isGetDone)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("refresh", true);
            setResult(RESULT_OK, resultIntent);
        }
        super.onBackPressed();
    }

    public void onClick(View view) {
        // Dispatches by view id; the request codes used here are the ones onActivityResult checks.
        switch (view.getId()) {
            case R.id.task_first_to_set:
                Intent intent = new Intent(this, MetalkSetPersonInfoActivity.class);
                Bundle bundle = new Bundle();
                // Hands the currently loaded profile to the editor so it starts from the stored
                // values.
                bundle.putSerializable("userModel", personInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5061);
                break;
            case R.id.task_second_to_set:
                Intent toContactIntent = new Intent(this, SyncContactsActivity.class);
                startActivityForResult(toContactIntent, 5062);
                break;
            case R.id.task_third_to_set:
                // The publish task opens no editor here: it returns RESULT_OK with
                // "popupPublishDynamic" and closes, so the caller has to act on that flag.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("popupPublishDynamic", true);
                setResult(RESULT_OK, resultIntent);
                this.finish();
                break;
            case R.id.task_fourth_to_set:
                Intent toSafeIntent = new Intent(this, MetalkSetSafeQuestionActivity.class);
                toSafeIntent.putExtra("type", "setsafequestion");
                toSafeIntent.putExtra("setCase", "1");
                startActivityForResult(toSafeIntent, 5064);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume covers both the first launch and every return from a task
        // screen.
        loadPersonInfo();
    }

    // 检查新手任务是否完成
    private void refreshTasks() {
        // Nothing is shown until a successful benefit response (code 200) has been stored, nor
        // once the screen is finishing, as when a late response comes after the publish task.
        if (benefit != null && !isFinishing()) {
            NewUserBenefit.NewUserGiftModel newUserData = benefit.data;
            int finishCount = 0;
            int finishedTaskCount = 0;
            // personaliseCount is parsed into finishCount; an empty or unparsable value leaves it
            // at 0.
            if(!TextUtils.isEmpty(newUserData.personaliseCount)) {
                try {
                    finishCount = Integer.parseInt(newUserData.personaliseCount);
                } catch (Exception e) {
                }
            }

            firstTaskText.setText(getString(R.string.perfect_data, finishCount));
            // The profile task counts as done only at exactly 6. For example, "6" disables the
            // button and shows "completed", while "4" keeps it enabled with "to set" and 4 in the
            // task text.
            firstTaskButton.setEnabled(finishCount != 6);
            firstTaskButton.setText(finishCount == 6 ? R.string.completed : R.string.to_set);

            // The same rule holds for the other three flags: "0", empty or null means not done,
            // and any other value, such as "1", means done.
            if ("0".equals(newUserData.isAddFri) || TextUtils.isEmpty(newUserData.isAddFri)) {
                secondTaskButton.setEnabled(true);
                secondTaskButton.setText(R.string.to_add);
            } else {
                secondTaskButton.setEnabled(false);
                secondTaskButton.setText(R.string.completed);
            }

            if ("0".equals(newUserData.isAddDynamic) || TextUtils.isEmpty(newUserData.isAddDynamic)) {
                thirdTaskButton.setEnabled(true);
                thirdTaskButton.setText(R.string.to_publish);
            } else {
                thirdTaskButton.setEnabled(false);
                thirdTaskButton.setText(R.string.completed);
            }

            if ("0".equals(newUserData.isAddSafeQuestion) || TextUtils.isEmpty(newUserData.isAddSafeQuestion)) {
                fourthTaskButton.setEnabled(true);
                fourthTaskButton.setText(R.string.to_set);
            } else {
                fourthTaskButton.setEnabled(false);
                fourthTaskButton.setText(R.string.completed);
            }

            // The finished count comes from the enabled states, so these checks must run after all
            // four setEnabled calls above.
            if(!firstTaskButton.isEnabled()){
                finishedTaskCount++;
            }

            if(!secondTaskButton.isEnabled()){
                finishedTaskCount++;
            }

            if(!thirdTaskButton.isEnabled()){
                finishedTaskCount++;
            }

            if(!fourthTaskButton.isEnabled()){
                finishedTaskCount++;
            }

            progressView.setImageLevel(finishedTaskCount);
            // Each task is worth 25 percent. For example, 3 finished tasks give image level 3 and
            // the completed label followed by "75%".
            finishPercentView.setText(getString(R.string.completed) + (finishedTaskCount * 25) + "%");
            int halfFinished = 0;
            // A null or non-numeric isGetHalf throws inside parseInt and is caught, leaving 0,
            // which is treated as "not yet claimed".
            try {
                halfFinished = Integer.parseInt(benefit.isGetHalf);
            } catch (Exception e) {
            }
            int allFinished = 0;
            try {
                allFinished = Integer.parseInt(benefit.isGetDone);
            } catch (Exception e) {
            }

            Log.debug("count:" + finishedTaskCount + ", isGetHalf:" + halfFinished + ", isGetDone:" + allFinished + ", mBenefitModel:" + benefit);
            // The half reward is checked first. With all 4 tasks done and isGetHalf 0, the half
            // dialog shows; once the server reports isGetHalf as non-zero, the next refresh falls
            // to the all-tasks branch. Requires at least 2 finished tasks, e.g. 2 or 3.
            if (finishedTaskCount >= 2 && halfFinished == 0) {
                if (halfGiftDialog != null) {
                    halfGiftDialog.dismiss();
                }
                halfGiftDialog = new NewUserGiftDialog(this, false, R.drawable.novice_percent_50,
                        R.drawable.novice_green_bg, R.string.dialog_half_task_gift, R.string.dialog_half_task_gift_summary,
                        R.color.skin_textcolor_four, 14, R.string.receive,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (halfGiftDialog != null) {
                                    halfGiftDialog.dismiss();
                                }
                                // The dialog is closed before the grant request starts; the
                                // follow-up refresh decides whether another dialog appears.
                                giveMoneyReward();
                            }
                        });
                halfGiftDialog.show();
            } else if (finishedTaskCount == 4 && allFinished == 0) {
                if (allGiftDialog != null) {
                    allGiftDialog.dismiss();
                }
                allGiftDialog = new NewUserGiftDialog(this, false, R.drawable.novice_percent_100,
                        R.drawable.novice_yellow_bg, R.string.dialog_all_task_gift, R.string.dialog_all_task_gift_summary,
                        R.color.skin_textcolor_four, 14, R.string.receive,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (allGiftDialog != null) {
                                    allGiftDialog.dismiss();
                                }
                                giveVipReward();
                            }
                        });
                allGiftDialog.show();
            }
        }
    }

    // 查询个人信息
    private void loadPersonInfo() {
        // 查询用户基本信息
        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread so the database reads stay off the UI thread; the related
                // lists are attached only when a profile row exists.
                personInfo = ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, myUserId);
                if (personInfo != null) {
                    personInfo.association = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, myUserId);
                    personInfo.education = ChatDatabaseDao.getEducations(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, myUserId);
                    personInfo.workExperience = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, myUserId);
                    personInfo.video = ChatDatabaseDao.getUserVideos(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, myUserId);
                    // requestBenefit shows a progress dialog and later updates views, so it is
                    // posted back to the UI thread. When the profile is null, no benefit request
                    // is made at all.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            requestBenefit();
                        }
                    });
                }
            }
        });
    }

    // 查询新手利益
    private void requestBenefit() {
        // The progress dialog opened here is dismissed on every error and result path below.
        showDialog();
        APIService.newUserBenefit(new Observer<NewUserBenefit>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Log.error(e.toString());
                }
                Toast.makeText(mContext, NoviceTaskActivity.this.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onNext(NewUserBenefit newUserBenefit) {
                if (newUserBenefit != null) {
                    // A non-200 reply leaves the previous benefit and button states unchanged and
                    // only shows the mapped error message.
                    if (newUserBenefit.code == 200) {
                        benefit = newUserBenefit;
                        refreshTasks();
                    } else {
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(newUserBenefit.code, newUserBenefit.msg, getApplicationContext()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, NoviceTaskActivity.this.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }

        });
    }

    // 请求赠送钱奖励接口
    private void giveMoneyReward() {
        // Unlike requestBenefit, no progress dialog is shown here. A failure only toasts, so
        // isGetHalf stays unchanged and the half dialog is offered again on the next refresh.
        APIService.giveMoney(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Log.error(e.toString());
                }
                Toast.makeText(mContext, NoviceTaskActivity.this.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel newUserBenefit) {
                if (newUserBenefit != null) {
                    // After a successful grant, the task state is fetched again so the half dialog
                    // stops appearing and the all-tasks dialog can follow.
                    if (newUserBenefit.code == 200) {
                        // 请求新手任务进度和利益
                        requestBenefit();
                    } else {
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(newUserBenefit.code, newUserBenefit.msg, getApplicationContext()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, NoviceTaskActivity.this.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    // 请求赠送VIP奖励接口
    private void giveVipReward() {
        // Mirrors giveMoneyReward for the all-tasks reward: on success it re-requests the benefit,
        // and on failure isGetDone stays unchanged, so the dialog returns on the next refresh.
        APIService.giveVIP(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Log.error(e.toString());
                }
                Toast.makeText(mContext, NoviceTaskActivity.this.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel newUserBenefit) {
                if (newUserBenefit != null) {
                    if (newUserBenefit.code == 200) {
                        // 请求新手任务进度和利益
                        requestBenefit();
                    } else {
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(newUserBenefit.code, newUserBenefit.msg, getApplicationContext()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, NoviceTaskActivity.this.getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

}
