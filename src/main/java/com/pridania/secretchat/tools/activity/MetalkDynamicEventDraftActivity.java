/*
 * Lists the current user's locally saved dynamic and event drafts and acts on them through the
 * adapter's callbacks. onResume reloads the drafts field from the user database on every visit.
 * Callbacks drop the draft from both the list and the database through removeDraft; onEdit does so
 * only for the types it publishes. Some callbacks then publish or submit the draft, and others
 * open an editing screen with the draft's model. The adapter is handed the same list object that
 * removeDraft indexes, so callback positions are positions in drafts.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.tools.MetalkLoacalDraftModel;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicExpActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicQuestionActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.event.activity.MetalkCreateEventActivity;
import com.pridania.secretchat.event.EventSubmitter;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.tools.adapter.DynamicMetalkDraftAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkDynamicEventDraftActivity extends MeTalkScreenLockActivity{
    TopView topView;
    ListView listView;
    MetalkSearchView searchView;
    DynamicMetalkDraftAdapter draftAdapter;
    /**
     * This one list is never reassigned. onResume refills it in place and removeDraft removes from
     * it, and both hand it to the adapter.
     */
    private List<MetalkLoacalDraftModel> drafts = new ArrayList<MetalkLoacalDraftModel>();
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_draft);
        topView = (TopView)findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.draft_new));
        topView.setLeftImage(R.drawable.metalk_title_back);
        searchView = (MetalkSearchView)findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);
        listView = (ListView)findViewById(R.id.listview);
        draftAdapter = new DynamicMetalkDraftAdapter(this);
        listView.setAdapter(draftAdapter);

    }

    @Override
    protected void initWidgetActions() {
        draftAdapter.setItemClickListener(new DynamicMetalkDraftAdapter.onClickItemListener() {
            @Override
            public void onEdit(MetalkLoacalDraftModel draftModel,int position) {
                // Only drafts whose isEvent is "0" are handled here. Any other value does nothing,
                // and the object is cast to MetalkDynamicModel only in this branch.
                if (TextUtils.equals("0", draftModel.getIsEvent())){
                    MetalkDynamicModel model = (MetalkDynamicModel)draftModel.getObject();
                    // Type codes: 1 and 2 use publish, 3 uses publishWithCover, 4 uses
                    // publishVideo. Any other type is kept and not published. A
                    // non-numeric type throws NumberFormatException.
                    int type = Integer.parseInt(model.getType());
                    if (type < 1 || type > 4){
                        return;
                    }
                    // Removal happens before publishing starts. The model object stays usable,
                    // since removeDraft only drops the list entry and the database row.
                    removeDraft(draftModel, position);
                    switch (type){
                        case 1:
                        case 2:
                            new DynamicPublisher().publish(MetalkDynamicEventDraftActivity.this,model);
                            break;
                        case 3:
                            new DynamicPublisher().publishWithCover(MetalkDynamicEventDraftActivity.this,model);
                            break;
                        case 4:
                            new DynamicPublisher().publishVideo(MetalkDynamicEventDraftActivity.this,model);
                            break;
                    }
                }
            }

            @Override
            public void onSend(MetalkLoacalDraftModel draftModel,int position) {
                // onSend and onSendEvent only clear the draft from the list and the database.
                removeDraft(draftModel, position);
            }

            @Override
            public void onDelete(MetalkLoacalDraftModel draftModel,int position) {
                // The draft is removed first, and then an editing screen opens with the model
                // under "localModel". Types 1, 2 and 3 go to the text send screen, 4 goes to
                // MetalkDynamicExpActivity and 13 to the question screen. Other types are only
                // removed. The cast and parse here run without the isEvent check that onEdit
                // makes.
                removeDraft(draftModel, position);
                MetalkDynamicModel model = (MetalkDynamicModel)draftModel.getObject();
                switch (Integer.parseInt(model.getType())){
                    case 1:
                    case 2:
                        Intent textIntent  = new Intent(MetalkDynamicEventDraftActivity.this,MetalkDynamicTextSendActivity.class);
                        Bundle textBundle = new Bundle();
                        textBundle.putSerializable("localModel",model);
                        textIntent.putExtras(textBundle);
                        startActivity(textIntent);
                        break;
                    case 4:
                        Intent textQ  = new Intent(MetalkDynamicEventDraftActivity.this, MetalkDynamicExpActivity.class);
                        Bundle textQBundle = new Bundle();
                        textQBundle.putSerializable("localModel",model);
                        textQ.putExtras(textQBundle);
                        startActivity(textQ);
                        break;
                    case 3:
                        Intent textIntent2  = new Intent(MetalkDynamicEventDraftActivity.this,MetalkDynamicTextSendActivity.class);
                        Bundle textBundle2 = new Bundle();
                        textBundle2.putSerializable("localModel",model);
                        textIntent2.putExtras(textBundle2);
                        startActivity(textIntent2);
                        break;
                    case 13:
                        Intent textQuestionIntent  = new Intent(MetalkDynamicEventDraftActivity.this, MetalkDynamicQuestionActivity.class);
                        Bundle textQuestionBundle = new Bundle();
                        textQuestionBundle.putSerializable("localModel",model);
                        textQuestionIntent.putExtras(textQuestionBundle);
                        startActivity(textQuestionIntent);
                        break;
                }
            }

            @Override
            public void onEditEvent(MetalkLoacalDraftModel draftModel,int position) {
                // The event model is passed to EventSubmitter with the value 1 before the draft is
                // removed.
                new EventSubmitter().submit(MetalkDynamicEventDraftActivity.this, 1, (EventModel) draftModel.getObject());
                removeDraft(draftModel, position);
            }

            @Override
            public void onDeleteEvent(MetalkLoacalDraftModel draftModel,int position) {
                // The event draft reopens in MetalkCreateEventActivity with type 3 and the model
                // under "model", and the draft is removed right after the screen is started.
                Intent intent = new Intent(MetalkDynamicEventDraftActivity.this, MetalkCreateEventActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putSerializable("model", (EventModel) draftModel.getObject());
                intent.putExtras(bundle);
                startActivity(intent);
                removeDraft(draftModel, position);
            }

            @Override
            public void onSendEvent(MetalkLoacalDraftModel draftModel,int position) {
                removeDraft(draftModel, position);
            }
        });
    }
    public void removeDraft(MetalkLoacalDraftModel draftModel,int position){
        // position must be a valid index into drafts, which holds when the adapter's positions
        // follow the list given through setItems. An out-of-range position throws
        // IndexOutOfBoundsException before the database delete runs.
        LogUtil.e("=====positon====>"+position);
        drafts.remove(position);
        draftAdapter.setItems(drafts);
        // The database row is found by the user id read from the "userId" preference plus the
        // draft's creation time. onResume loads by myUserId instead.
        MetalkDbDao.deleteDraft(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), draftModel.getCreateCurrenTime());
        LogUtil.e("=====positon==2222==>"+position);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up drafts saved or changed while another screen was on
        // top. Clearing in place keeps the list object the adapter already holds.
        drafts.clear();
        drafts.addAll(MetalkDbDao.getDraftDynamics(UserDatabaseManager.getInstance().getReadDatabase(),myUserId));
        LogUtil.e("==================>"+new Gson().toJson(drafts));
        draftAdapter.setItems(drafts);
    }
}
