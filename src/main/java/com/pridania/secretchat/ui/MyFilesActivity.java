/*
 * Entry screen for the user's documents: it shows a titled bar with a back icon and two rows,
 * local and network documents, and passes taps on each row to its own listener class.
 */
package com.pridania.secretchat.ui;

import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * 我的文件箱
 */
public class MyFilesActivity extends BaseReciveActivity {
    private RelativeLayout localLayout, netLayout;
    private TopBarTitleView topBar;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.myfiles_layout);

        localLayout = (RelativeLayout) findViewById(R.id.local_documents_layout);

        netLayout = (RelativeLayout) findViewById(R.id.network_documents_layout);

        topBar = (TopBarTitleView) findViewById(R.id.my_file_title);

        topBar.setTitle(getResources().getString(R.string.my_documents));
        topBar.setLeftImageResource(R.drawable.back_bg);

    }

    @Override
    protected void initWidgetActions() {
        // Both listeners receive this activity so they can act on it when their row is tapped.
        localLayout.setOnClickListener(new LocalLayoutClickListener(this));
        netLayout.setOnClickListener(new NetLayoutClickListener(this));

    }
}
