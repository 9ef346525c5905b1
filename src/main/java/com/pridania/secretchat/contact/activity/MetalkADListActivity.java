/*
 * Shows a fixed list of 20 ad entries built locally, each with the same content text and
 * background image address, through AdListAdapter. Nothing is fetched from the server and no click
 * handling is added here.
 */
package com.pridania.secretchat.contact.activity;

import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.SecureMsgModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.AdListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkADListActivity extends MeTalkScreenLockActivity {
    TopView titleView;
    ListView listView;
    List<SecureMsgModel> adModels = new ArrayList<>();
    AdListAdapter adapter;
    public void loadAds()
    {
        // Appends to adModels without clearing it, so each call adds 20 more entries. initView
        // calls it once, giving exactly 20 rows.
        for(int i=0;i<20;i++)
        {
            SecureMsgModel m = new SecureMsgModel();
            m.setContent("广告位");
            m.setMsg_bg("http://img2.imgtn.bdimg.com/it/u=4015765350,2548598478&fm=23&gp=0.jpg");
            adModels.add(m);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_ad_list_activity);
        titleView = (TopView) findViewById(R.id.topView);
        listView = (ListView) findViewById(R.id.listView);

        titleView.setMiddleContent("广告位秘频道");
        titleView.setLeftImage(R.drawable.metalk_back_selector);

        adapter = new AdListAdapter(this);
        // The models are built before setMessages, so the adapter gets the complete list in one
        // call.
        loadAds();
        listView.setAdapter(adapter);
        adapter.setMessages(adModels);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }
}
