package com.pridania.secretchat.replace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ThreadManager;

import java.util.Iterator;

public class DynamicActionViewMQTTBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent){
        switch(intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1)){
        case 226:
            actionView.handler.postDelayed(new DelayedRefreshRunnable(this), 1000L);
            return;
        case 224:
            actionView.refreshTop();
            return;
        case 214:
            String dynamicId = intent.getStringExtra("dynamicId");
            ThreadManager.getInstance().getExecutor().execute(new DeleteDynamicTask(this, dynamicId));
            return;
        case 221:
            String dynamicId1 = intent.getStringExtra("dynamicId");
            ThreadManager.getInstance().getExecutor().execute(new ReloadDynamicTask(this, dynamicId1));
            return;
        case 215:
            String dynamicId5 = intent.getExtras().getString("dynamicId");
            ThreadManager.getInstance().getExecutor().execute(new DeleteDynamicCommentsTask(this, dynamicId5));
            return;
        case 217:
            String dynamicId3 = intent.getExtras().getString("dynamicId");
            ThreadManager.getInstance().getExecutor().execute(new UpvoteDynamicTask(this, dynamicId3));
            return;
        case 218:
            String dynamicId4 = intent.getExtras().getString("dynamicId");
            ThreadManager.getInstance().getExecutor().execute(new CancelUpvoteTask(this, dynamicId4));
            return;
        case 216:
            String dynamicId6 = intent.getStringExtra("dynamicId");
            int j = 0;
            while(j < actionView.dynamics.size()){
                if(actionView.dynamics.get(j).getId().equals(dynamicId6)){
                    actionView.dynamics.get(j).setUpvoteCount(-1 + actionView.dynamics.get(j).getUpvoteCount());
                    actionView.adapter.setData(actionView.dynamics);
                }
                j++;
            }
            return;
        case 222:
            String dynamicId7 = intent.getStringExtra("dynamicId");
            int commentCount = intent.getIntExtra("commentCount", 0);
            int shareCount = intent.getIntExtra("shareCount", 0);
            int upvoteCount = intent.getIntExtra("upvoteCount", 0);
            int k = 0;
            while(k < actionView.dynamics.size()){
                if(actionView.dynamics.get(k).getId().equals(dynamicId7)){
                    actionView.dynamics.get(k).setCommentCount(commentCount);
                    actionView.dynamics.get(k).setShareCount(shareCount);
                    actionView.dynamics.get(k).setUpvoteCount(upvoteCount);
                    break;
                }
                k++;
            }
            actionView.adapter.setData(actionView.dynamics);
            return;
        case 213:
            DynamicDetailModel model5 = (DynamicDetailModel)intent.getExtras().getSerializable("model");
            Iterator<DynamicDetailModel> m = actionView.dynamics.iterator();
            boolean flag = false;
            do{
                if(!m.hasNext()){
                    if(!flag)
                    {
                        actionView.dynamics.add(0, model5);
                        actionView.adapter.setData(actionView.dynamics);
                    }
                    return;
                }
                if(TextUtils.equals(m.next().getId(), model5.getId()))
                    flag = true;
            } while(true);
        case 211:
            DynamicDetailModel model2 = (DynamicDetailModel)intent.getExtras().getSerializable("model");
            int flag1 = -1;
            for(int s = 0; s < actionView.dynamics.size(); s++){
                if(actionView.dynamics.get(s).getId().equals(model2.getId()))
                    flag1 = s;
            }
            if(flag1 != -1) {
                actionView.dynamics.set(flag1, model2);
                actionView.adapter.setData(actionView.dynamics);
            }
            return;
        case 212:
            DynamicDetailModel deleteModel = (DynamicDetailModel)intent.getExtras().getSerializable("model");
            int flag2 = -1;
            for(int i = 0; i < actionView.dynamics.size(); i++){
                if(actionView.dynamics.get(i).getId().equals(deleteModel.getId()))
                    flag2 = i;
            }
            if(flag2 != -1) {
                actionView.dynamics.remove(flag2);
                actionView.adapter.setData(actionView.dynamics);
            }
            return;
        case 227:
            //接收到用户信息修改的广播
            actionView.userInfo = ContactDao.queryMyInfo(DatabaseManager.getInstance().getDatabase());
            new StringBuilder("=========111===>").append(actionView.userInfo.getSign()).append("".equals(actionView.userInfo.getSign()));
            DebugLog.print();
            if (!"".equals(actionView.userInfo.getIcon())&&!"".equals(actionView.userInfo.getNickName())&&!"".equals(actionView.userInfo.getSign())&&
                    !"".equals(actionView.userInfo.getSex())&&!"".equals(actionView.userInfo.getBirthday())&&!"".equals(actionView.userInfo.getLocation()) &&
                    !"".equals(actionView.userInfo.getDuty())&&!"".equals(actionView.userInfo.getEmail())) {
                actionView.emptyLayout.setVisibility(View.VISIBLE);
                DebugLog.print();
            } else {
                actionView.emptyLayout.setVisibility(View.GONE);
                DebugLog.print();
            }
            return;
        }
    }
    DynamicActionView actionView;
}
