package com.pridania.secretchat.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.person.adapter.MetalkAssociationAdapter;

import java.util.List;

public class MetalkAssocationListActivity extends MeTalkScreenLockActivity{
    TopView topView;
    ListView listView;
    MetalkAssociationAdapter adapter;
    List<AssociationModel> associationList;

    String userId;
    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId","");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_personseaddress_duty);

        topView = (TopView) findViewById(R.id.topbar);
        listView = (ListView) findViewById(R.id.listview);

        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.association));
        topView.setRightContent(getResources().getString(R.string.add));

        adapter = new MetalkAssociationAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                // "0" opens the edit screen in add mode. Item clicks below pass "1" together with
                // the selected model.
                Intent intent = new Intent(MetalkAssocationListActivity.this,MetalkEditXiehuiActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new MetalkAssociationAdapter.onListViewItemClickListener() {
            @Override
            public void onItemClick(int position) {//修改协会
                Intent intent = new Intent(MetalkAssocationListActivity.this,MetalkEditXiehuiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                // The list is filled only by the load in onResume. The positions here come from
                // the adapter, which is given the same list.
                bundle.putSerializable("model",associationList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending refresh, so the adapter is not updated after the activity is
        // destroyed.
        handler.removeMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so records added or edited on the association screen
        // show up when the user comes back.
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. The result is handed to the main thread through the
                // handler, because the adapter can only be changed there.
                associationList = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(),
                        userId,userId);
                handler.sendEmptyMessage(1);
            }
        });
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // The main thread reads the list that the last load assigned and hands it to
                    // the adapter.
                    adapter.setAssociations(associationList);
                    break;
            }
        }
    };


}
