package com.pridania.secretchat.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.NetworkManager;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.interfaces.InterfaceService;

import retrofit2.Call;
import rx.Observer;

/**
 * 意见反馈 from the about page: what went wrong and, if the user wants an answer, how to reach him.
 * Sent to api/applicationSetting/about/feedBack; an empty description is refused here.
 */
public class MetalkFeedbackProblemActivity extends MeTalkScreenLockActivity {
    TopView topView;
    EditText contentInput;
    EditText contactInput;
    Button submitButton;
    String userId;

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_feedback_problem_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.feedback_title));
        contentInput = (EditText) findViewById(R.id.et_feedback_content);
        contactInput = (EditText) findViewById(R.id.et_feedback_contact);
        submitButton = (Button) findViewById(R.id.btn_feedback_submit);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toast(getResources().getString(R.string.feedback_empty));
                    return;
                }
                String contact = contactInput.getText().toString().trim();
                sendFeedback(content, TextUtils.isEmpty(contact) ? null : contact);
            }
        });
    }

    private void sendFeedback(String content, String contact) {
        showDialog();
        Call<BaseModel> call = NetworkManager.getInstance().getRetrofit(APIService.getUrl(2))
                .create(InterfaceService.class).feedBack(userId, content, null, contact);
        NetworkManager.setSubscribe(call, new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkFeedbackProblemActivity.this));
            }

            @Override
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                if (baseModel != null && baseModel.code == 200) {
                    toast(getResources().getString(R.string.feedback_sent));
                    finish();
                } else if (baseModel != null) {
                    toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkFeedbackProblemActivity.this));
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkFeedbackProblemActivity.this));
                }
            }
        });
    }
}
