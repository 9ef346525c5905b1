/*
 * Lists event groups. initView binds an EventGroupAdapter to the list view, and each onResume
 * starts LoadEventGroupsTask on the shared executor, so the list reloads every time the screen
 * returns to the foreground. Top-bar clicks and item clicks go to listener objects holding this
 * activity.
 */
package com.pridania.secretchat.ui;

import android.os.Handler;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.adapter.EventGroupAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EventGroupList
 * @Description: 群组列表
 */
public class EventGroupList extends BaseReciveActivity {


    List<EventGroupItem> groups = new ArrayList<EventGroupItem>();
    TopBarTitleView topBar;
    ListView listView;
    EventGroupAdapter adapter;
    Handler handler = new Handler();

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_event_group_list);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        topBar.setLeftImageResource(R.drawable.top_bar_left);
        topBar.setTitle(getResources().getString(R.string.event_group_title));
        topBar.setRightText(getResources().getString(R.string.event_group_edit));
        listView = (ListView) findViewById(R.id.lvChattingList);
        adapter = new EventGroupAdapter(this, TAG);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initWidgetActions() {
        // A single listener handles all top-bar clicks, including the edit text set in initView.
        topBar.setOnTopBarClickListener(new GroupBackListener(this));
        listView.setOnItemClickListener(new EventGroupItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, since onResume follows creation.
        ThreadManager.getInstance().getExecutor().execute(new LoadEventGroupsTask(EventGroupList.this));
    }
}
