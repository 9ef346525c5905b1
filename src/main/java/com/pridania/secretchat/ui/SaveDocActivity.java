/*
 * Hosts a DocViewFragment made by FragmentFactory.create(5) in fragment_container, passing the
 * activity's TAG as "wherefrom" and loginName as "loginname" so the fragment knows which screen
 * and user opened it. The option rows and the top bar only navigate: the upload row opens
 * MyFilesNetActivity, the sent row opens FileTransmissionActivity, the right-hand text opens
 * ChattingActivity, and the back icon finishes this screen.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.fragment.DocViewFragment;
import com.pridania.secretchat.tools.activity.FileTransmissionActivity;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.TopBarTitleView.OnTopBarClickListener;

public class SaveDocActivity extends BaseReciveActivity {

    private TopBarTitleView topBar;
    TextView optionOne;
    TextView optionTwo;
    TextView optionThree;
    private FragmentManager fragmentManager;
    /**
     * Used once in initView; a new transaction is needed for any further fragment change, because
     * a committed one cannot be reused.
     */
    private FragmentTransaction transaction;
    private DocViewFragment fragment;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_save_doc);
        topBar = (TopBarTitleView) findViewById(R.id.topbar_view);
        optionOne = (TextView) findViewById(R.id.my_download_doc);
        optionTwo = (TextView) findViewById(R.id.my_upload_doc);
        optionThree = (TextView) findViewById(R.id.my_send_success);
        topBar.setLeftImageResource(R.drawable.topbar_back_as);
        topBar.setTitle("保存文件");
        topBar.setRightText("保存");
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // The cast requires create(5) to return a DocViewFragment, otherwise a ClassCastException
        // is thrown here.
        fragment = (DocViewFragment) FragmentFactory
                .create(5);
        // Arguments must be set before the fragment is attached, which happens when the
        // transaction commits.
        Bundle args = new Bundle();
        args.putString("wherefrom", TAG);
        args.putString("loginname", loginName);
        fragment.setArguments(args);
        // replace removes whatever fragment already sits in the container, so only this document
        // view is shown.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        optionTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveDocActivity.this, MyFilesNetActivity.class);
                startActivity(intent);
            }
        });
        optionOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        optionThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveDocActivity.this, FileTransmissionActivity.class);
                startActivity(intent);

            }
        });
        topBar.setOnTopBarClickListener(new OnTopBarClickListener() {
            @Override
            public void onRightClick(View v) {
                // Opens a new chat screen without extras and keeps this one on the back stack.
                Intent intent = new Intent(SaveDocActivity.this, ChattingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftClick(View v) {
                // The back icon is wired here through the top bar listener, like the right-hand
                // text.
                finish();
            }
        });
    }

}
