/*
 * Shows the security questions passed in the intent extra "safeQuestionSelectList" as a list, and
 * when a row is tapped returns its index to the caller as the "position" extra with RESULT_OK,
 * then closes. initView hands the adapter whatever list initData stored in questions.
 * initWidgetActions uses the adapter built in initView, so it must run after initView.
 */
package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.login.ItemQuestionNew;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.setting.adapter.MetalkSelectQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全问题列表页
 */
public class SeleteQuestionActivity extends MeTalkScreenLockActivity {

    List<ItemQuestionNew> questions = new ArrayList<>();

    TopView topView;

    ListView listView;

    MetalkSelectQuestionAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        // This replaces the empty default list. Without the extra, questions becomes null and
        // setItems would throw in addAll, so callers must always supply it.
        questions = (List<ItemQuestionNew>) getIntent().getSerializableExtra("safeQuestionSelectList");
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.metalk_select_question);

        topView = (TopView) findViewById(R.id.top_view);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.select_security_questions));

        listView = (ListView) findViewById(R.id.listView);

        adapter = new MetalkSelectQuestionAdapter(this);

        listView.setAdapter(adapter);

        adapter.setItems(questions);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        adapter.setListener(new MetalkSelectQuestionAdapter.onListViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The index is a position in the list the caller sent, so the caller maps it back
                // to its own question.
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
