/*
 * Displays a feedback screen built on an ExpandableListView driven by EventReturnAdapter, fed with
 * a list that initView creates empty. The title bar shows a back image and a right-hand text item.
 * Because group header clicks are consumed, tapping a header never toggles the group.
 */
package com.pridania.secretchat.event.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.event.EventInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.event.adapter.EventReturnAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkEventFeedBackActivity extends MeTalkScreenLockActivity {
    TopView topView;
    ExpandableListView listView;
    EventReturnAdapter adapter;
    List<EventInfoModel> events;


    /**
     * Each call assigns a new empty list to the field.
     */
    public void initEvents() {
        events = new ArrayList<>();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_return);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getResources().getString(R.string.feed_back));
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        topView.setRightContent(getResources().getString(R.string.got_it));

        // Must run before setEvents below; otherwise the adapter would receive a null list.
        initEvents();
        listView = (ExpandableListView) findViewById(R.id.listview);
        adapter = new EventReturnAdapter(this, listView);
        listView.setAdapter(adapter);
        adapter.setEvents(events);
    }

    @Override
    protected void initWidgetActions() {

        super.initWidgetActions();

        // Groups stay as they are; clicks on a group header are consumed
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }
}
