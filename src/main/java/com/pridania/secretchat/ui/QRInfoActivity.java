/*
 * Displays the string passed in the "info" extra in a text view under a top bar with a back icon.
 */
package com.pridania.secretchat.ui;

import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class QRInfoActivity extends BaseReciveActivity {

    private TopBarTitleView topBar;
    private TextView infoText;
    String info = "";
    
    @Override
    protected void initData() {
    	super.initData();
    	// getStringExtra returns null when the extra is missing, replacing the "" default.
    	info = getIntent().getStringExtra("info");
    }
    
    @Override
    protected void initView() {
        super.initView();
		setContentView(R.layout.activity_two_dimen_info);
        topBar = (TopBarTitleView) findViewById(R.id.title_bar);
		topBar.setLeftImageResource(R.drawable.topbar_back_as);
		infoText = (TextView) findViewById(R.id.infoText);
		// Depends on initData having run first, since it reads the field filled there.
		infoText.setText(info);
    }

    @Override
    protected void initWidgetActions() {
    }
}
