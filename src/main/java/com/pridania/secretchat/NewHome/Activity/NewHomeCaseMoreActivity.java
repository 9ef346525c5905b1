/*
 * Screen that shows the newhome_case_more layout with a title bar and a list, and creates a
 * NewHomeDetailAdapter for it; initData and initWidgetActions only defer to
 * MeTalkScreenLockActivity.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.widget.ListView;

import com.pridania.secretchat.NewHome.Adapter.NewHomeDetailAdapter;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;

public class NewHomeCaseMoreActivity extends MeTalkScreenLockActivity {

    private ListView listView;
    private TopView topView;
    private NewHomeDetailAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has to be set before the findViewById calls below, or they would find nothing
        // and return null.
        setContentView(R.layout.newhome_case_more);
        topView = (TopView) findViewById(R.id.topview);
        listView = (ListView) findViewById(R.id.listview);

        adapter = new NewHomeDetailAdapter(this);

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }


}
