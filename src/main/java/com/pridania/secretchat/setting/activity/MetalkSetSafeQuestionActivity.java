/*
 * Lets the user pick three security questions and answer each, then sends them to the server. The
 * full question list is fetched when the view is built. Each of the three rows offers a fixed
 * slice of five questions (indices 0–4, 5–9, 10–14) in SeleteQuestionActivity, and the returned
 * position is offset back into the full list. The submission carries the stored user id, three
 * question ids and their answers. The stored safeQuestion flag read in initData decides whether
 * the verification key or the "bind" mode is sent. On success the flag is set to true, and the
 * screen closes, first bringing MetalkAccountSafeActivity back to the top unless setCase is "1".
 */
package com.pridania.secretchat.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.GetSafeQuestionResponseAll;
import com.pridania.secretchat.beans.login.ItemQuestionNew;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkSetSafeQuestionActivity extends MeTalkScreenLockActivity {
    TopView topView;
    Button submitButton;
    RelativeLayout question1Layout, question2Layout, question3Layout;
    EditText answer1Edit, answer2Edit, answer3Edit;
    TextView question1Text, question2Text, question3Text;

    /**
     * These defaults hold only without extras. With extras, Bundle.getString returns null for a
     * missing key, so a missing "setCase" becomes null and still leads to the account-safety
     * navigation.
     */
    String verificationKey = "", type, language, setCase = "";
    boolean safeQuestionSet;   //安全问题是否已设置
    /**
     * Replaced wholesale by the server's list; rows index into it directly, so its order defines
     * the three slices.
     */
    List<ItemQuestionNew> questions = new ArrayList<>();
    /**
     * Reused for every picker launch and cleared each time; it holds only the five questions of
     * the row being chosen.
     */
    List<ItemQuestionNew> selectList = new ArrayList<>();
    /**
     * Each stays null until its row's picker returns OK, and the submit button refuses to send
     * while any is null.
     */
    ItemQuestionNew selected1, selected2, selected3;
    /**
     * Becomes true only after a 200 response. Until then the row clicks do nothing.
     */
    boolean questionsLoaded = false;

    private void loadSafeQuestions(){
        showDialog();
        APIService.getSafeQuestion(new Observer<GetSafeQuestionResponseAll>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(GetSafeQuestionResponseAll response) {
                dismissDialog();
                if (response == null || response.code != 200){
                    toast(response);
                }else {
                    questions = response.data;
                    questionsLoaded = true;
                }
            }
        });
    }

    /**
     * Assumes selected1 to selected3 are non-null, which the submit click handler checks before
     * calling.
     */
    private void submitSafeQuestions(String answer1, String answer2, String answer3){
        showDialog();
        // With safeQuestionSet true the verification key is sent and the mode is empty. With it
        // false the key is empty and the mode is "bind".
        APIService.setQuestion(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel response) {
                dismissDialog();
                if (response == null || response.code != 200){
                    toast(response);
                }else {
                    toast(getResources().getString(R.string.set_success));
                    // Both known types set the same stored flag to true.
                    if ("setsafequestion".equals(type)){
                        SharedPrefsHelper.putValue("safeQuestion", true);
                    }else if ("resetSafeQuestion".equals(type)){
                        SharedPrefsHelper.putValue("safeQuestion", true);
                    }
                    // With setCase "1" the screen just finishes. Otherwise FLAG_ACTIVITY_CLEAR_TOP
                    // brings back an existing MetalkAccountSafeActivity and drops the screens
                    // above it.
                    if (!"1".equals(setCase)){
                        Intent intent = new Intent(MetalkSetSafeQuestionActivity.this, MetalkAccountSafeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        }, SharedPrefsHelper.getValue("userId" ,""), (safeQuestionSet ? verificationKey : ""), (safeQuestionSet?"":"bind"), selected1._id, answer1, selected2._id, answer2, selected3._id, answer3);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle =getIntent().getExtras();
        if (bundle != null){
            verificationKey = bundle.getString("key");
            type = bundle.getString("type");
            setCase = bundle.getString("setCase");
        }

        language = LanguageUtil.getParamsLanguage();
        // Defaults to false when nothing is stored, which selects the "bind" form of the request.
        safeQuestionSet = SharedPrefsHelper.getValue("safeQuestion", false);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_set_safe_question_activity);

        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        if ("setsafequestion".equals(type)){
            topView.setMiddleContent(getResources().getString(R.string.set_security_questions));
        }else if ("resetSafeQuestion".equals(type)){
            topView.setMiddleContent(getResources().getString(R.string.reset_security_questions_answers));
        }
        question1Layout = (RelativeLayout) findViewById(R.id.rl_1);
        question2Layout = (RelativeLayout) findViewById(R.id.rl_2);
        question3Layout = (RelativeLayout) findViewById(R.id.rl_3);
        answer1Edit = (EditText) findViewById(R.id.an1);
        answer2Edit = (EditText) findViewById(R.id.an2);
        answer3Edit = (EditText) findViewById(R.id.an3);
        question1Text = (TextView) findViewById(R.id.que1);
        question2Text = (TextView) findViewById(R.id.que2);
        question3Text = (TextView) findViewById(R.id.que3);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // Started from initView, so the list may still be loading when the rows first become
        // clickable.
        loadSafeQuestions();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer1 = answer1Edit.getText().toString().trim();
                String answer2 = answer2Edit.getText().toString().trim();
                String answer3 = answer3Edit.getText().toString().trim();
                // Checks run in a fixed order: the three question choices, then the three answers.
                // Only the first failure is reported.
                if (selected1 == null){
                    toast(getResources().getString(R.string.please_select) + "1" + getResources().getString(R.string.select_security_question));
                }else if (selected2 == null){
                    toast(getResources().getString(R.string.please_select) + "2" + getResources().getString(R.string.select_security_question));
                }else if (selected3 == null){
                    toast(getResources().getString(R.string.please_select) + "3" + getResources().getString(R.string.select_security_question));
                }else if (TextUtils.isEmpty(answer1)){
                    toast(getResources().getString(R.string.answer_to_security_question_1));
                }else if (TextUtils.isEmpty(answer2)){
                    toast(getResources().getString(R.string.answer_to_security_question_2));
                }else if (TextUtils.isEmpty(answer3)){
                    toast(getResources().getString(R.string.answer_to_security_question_3));
                }else {
                    submitSafeQuestions(answer1, answer2, answer3);
                }
            }
        });

        question1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least six items although only indices 0–4 are used; a list of
                // exactly five leaves this row inert.
                if (questionsLoaded && questions.size() > 5) {
                    selectList.clear();
                    selectList.add(questions.get(0));
                    selectList.add(questions.get(1));
                    selectList.add(questions.get(2));
                    selectList.add(questions.get(3));
                    selectList.add(questions.get(4));
                    Intent intent = new Intent(MetalkSetSafeQuestionActivity.this, SeleteQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    // ArrayList implements Serializable, which lets the list travel in the bundle.
                    bundle.putSerializable("safeQuestionSelectList", (Serializable) selectList);
                    intent.putExtras(bundle);
                    // Request codes 0, 1 and 2 tell onActivityResult which row to fill.
                    startActivityForResult(intent, 0);
                }
            }
        });

        question2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least eleven items and offers indices 5–9.
                if (questionsLoaded && questions.size() > 10){
                    selectList.clear();
                    selectList.add(questions.get(5));
                    selectList.add(questions.get(6));
                    selectList.add(questions.get(7));
                    selectList.add(questions.get(8));
                    selectList.add(questions.get(9));
                    Intent intent = new Intent(MetalkSetSafeQuestionActivity.this, SeleteQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("safeQuestionSelectList", (Serializable) selectList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });

        question3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least fifteen items and offers indices 10–14.
                if (questionsLoaded && questions.size() > 14){
                    selectList.clear();
                    selectList.add(questions.get(10));
                    selectList.add(questions.get(11));
                    selectList.add(questions.get(12));
                    selectList.add(questions.get(13));
                    selectList.add(questions.get(14));
                    Intent intent = new Intent(MetalkSetSafeQuestionActivity.this, SeleteQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("safeQuestionSelectList", (Serializable) selectList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 0:
                    // The picker returns a position within its five-item slice, defaulting to 0.
                    // Case 0 uses it as is, case 1 adds 5 and case 2 adds 10, e.g. position 2 in
                    // row two selects questions.get(7).
                    int position1 = data.getIntExtra("position", 0);
                    selected1 = questions.get(position1);
                    question1Text.setText(selected1.subject);
                    break;
                case 1:
                    int position2 = data.getIntExtra("position", 0);
                    selected2 = questions.get(position2+5);
                    question2Text.setText(selected2.subject);
                    break;
                case 2:
                    int position3 = data.getIntExtra("position", 0);
                    selected3 = questions.get(position3+10);
                    question3Text.setText(selected3.subject);
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog from a pending request when the activity is destroyed.
        dismissDialog();
    }

}
