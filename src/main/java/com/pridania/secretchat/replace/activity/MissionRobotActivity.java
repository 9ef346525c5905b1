/*
 * Shows a list of missions and refreshes it from two sources. initData registers a receiver for
 * the app's MQTT broadcast action, and onDestroy unregisters it. initView sets up the list and
 * adapter, then starts a remote load and a local load, each run on the ThreadManager executor as a
 * task that holds this activity.
 */
package com.pridania.secretchat.replace.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.adapter.MissionAdapter;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class MissionRobotActivity extends BaseReciveActivity {
    MissionAdapter adapter;
    ListView listView;
    List<ExploreModel> missions = new ArrayList<ExploreModel>();
    Handler handler = new Handler();
    private TopBarTitleView topBar;
    private MissionRobotActivityMQTTBroadcastReceiver receiver = new MissionRobotActivityMQTTBroadcastReceiver(this);

    @Override
    protected void initData() {
        super.initData();
        //注册广播
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From Android 13, registerReceiver accepts an export flag, and RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from this app. Older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.all_mission_layout);
        listView = (ListView)findViewById(R.id.lv_mission);
        //标题
        topBar = (TopBarTitleView)findViewById(R.id.mission_top_bar);
        adapter = new MissionAdapter(this);
        listView.setAdapter(adapter);
        topBar.setTitleText(getResources().getString(R.string.title_activity_mission_robot));
        topBar.setLeftImage(R.drawable.back_btn_normal);

        // Both loads are asynchronous, so the order of these calls does not fix which one finishes
        // first.
        loadRemoteMissions();
        loadLocalMissions();
    }

    @Override
    protected void initWidgetActions() {
    	super.initWidgetActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册广播
        unregisterReceiver(receiver);
    }
    final void loadLocalMissions() {
        ThreadManager.getInstance().getExecutor().execute(new LoadLocalMissionsTask(this));
    }

    final void loadRemoteMissions(){
        ThreadManager.getInstance().getExecutor().execute(new LoadRemoteMissionsTask(this));
    }
}
