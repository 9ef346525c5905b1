/*
 * Shows the bill receiver entries passed in under the "receivers" extra and lets the user pick,
 * copy, delete or add one, reporting the outcome to the launching screen. Tapping an entry
 * finishes with RESULT_OK and that entry under "receiver". The current list under "receiver_list",
 * with "change" set to true, is attached only after a delete, add or edit. The back key sends the
 * same list without a pick. The changed flag is the state that every modifying path sets and both
 * exit paths read. Add and edit go through MetalkAddReceiverActivity and come back through
 * onActivityResult.
 */
package com.pridania.secretchat.tools.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.beans.tools.ReceiverInfoModel;
import com.pridania.secretchat.common.view.dialog.BaseCenterDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.tools.adapter.ReceiverInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkBillReceiverListActivity extends MeTalkScreenLockActivity{
    private TopView topView;
    private ReceiverInfoAdapter adapter;
    private List<ReceiverInfoModel> receivers;
    private Dialog receiverDialog;
    private boolean changed = false;//是否修改过,用于返回前一个界面时是否保存修改
    private int longClickPosition;//最近一次长按的条目位置

    @Override
    protected void initData() {
        super.initData();
        try{
            // A value that is not a List throws ClassCastException here, which is only logged and
            // leaves receivers null. A missing extra also leaves it null.
            receivers = (List<ReceiverInfoModel>) getIntent().getSerializableExtra("receivers");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_invoice_info_person);
        topView = (TopView)findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.recipient_info));
        topView.setRightContent(getString(R.string.create));
        topView.setLeftImage(R.drawable.metalk_title_back);
        ListView listView = (ListView)findViewById(R.id.listview);
        adapter = new ReceiverInfoAdapter(this);
        listView.setAdapter(adapter);
        if (adapter != null){
            adapter.setReceivers(receivers);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setEnabled(false);
                Intent it = new Intent();
                // The tapped entry is always returned, but the list goes along only when changed
                // is set, so otherwise the caller keeps its own list.
                it.putExtra("receiver",adapter.getReceiver(position));
                if(changed){
                    // List is not Serializable, so the cast picks putExtra(String, Serializable).
                    // It throws ClassCastException if the adapter keeps its entries in some other
                    // List type.
                    it.putExtra("receiver_list", (ArrayList<ReceiverInfoModel>)adapter.getReceivers());
                    it.putExtra("change",changed);
                }
                MetalkBillReceiverListActivity.this.setResult(Activity.RESULT_OK, it);
                MetalkBillReceiverListActivity.this.finish();
                view.setEnabled(true);
            }
        });
        registerForContextMenu(listView);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is stored rather than captured because the dialog and its listener
                // are built only on the first long press and then reused. Each later press updates
                // this field, so copy and delete act on the row pressed last.
                longClickPosition = position;
                if(receiverDialog==null){
                    receiverDialog = new BaseCenterDialog(MetalkBillReceiverListActivity.this, R.style.my_dialog, new ItemModel[]{
                            new ItemModel(R.string.copy,0,0),new ItemModel(R.string.delete,0,1)
                    }, new BaseCenterDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick4(View v, int index) {
                            final ReceiverInfoModel model = adapter.getReceiver(longClickPosition);
                            if(model==null){
                                return;
                            }
                            if(index==0){//复制
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Only the address text goes to the clipboard, under the label
                                // "text".
                                cmb.setPrimaryClip(ClipData.newPlainText("text", model.recieverAddress));
                            }else if(index==1){//删除
                                // Deletion goes to the server first, and the row leaves the
                                // adapter only in onNext with code 200, which also sets changed.
                                // Errors are ignored, and any other response is passed to toast.
                                APIService.deleteReceiverInfo(new Observer<BaseModel>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(BaseModel baseModel) {
                                        handleDeleteResult(baseModel);
                                    }

                                    private void handleDeleteResult(BaseModel response){
                                        if(response==null||response.code!=200){
                                            toast(response);
                                            return;
                                        }
                                        adapter.removeReceiver(model);
                                        changed = true;
                                    }
                                },myUserId,model._id);
                            }
                        }
                    });
                }
                receiverDialog.show();
                return true;
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                // Passing null opens the add screen with request 5011. Only a non-null model takes
                // the 5012 edit path.
                startAddReceiver(null);
            }
        });
    }

    /**
     * 跳转至添加或编辑收件人信息界面
     * @param model 编辑的模型,不编辑时此参数为null
     */
    public void startAddReceiver(ReceiverInfoModel model){
        Intent intent = new Intent(this, MetalkAddReceiverActivity.class);
        // 5012 marks an edit and 5011 an add, and onActivityResult tells the two results apart by
        // these codes alone.
        if(model!=null){
            intent.putExtra("receiver", model);
            startActivityForResult(intent, 5012);
        }else{
            startActivityForResult(intent,5011);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new entry is appended to the receivers field, which is created first if the screen
        // started without a list. The adapter is then reset from that field.
        if(requestCode==5011&&resultCode==Activity.RESULT_OK){//新增
            if(data!=null){
                ReceiverInfoModel receiver = (ReceiverInfoModel) data.getSerializableExtra("receiver");
                if(receivers==null){
                    receivers = new ArrayList<ReceiverInfoModel>();
                }
                receivers.add(receiver);
                if(adapter!=null){
                    adapter.setReceivers(receivers);
                    changed = true;
                }
            }
        }
        if(requestCode==5012&&resultCode==Activity.RESULT_OK){//编辑
            if(data!=null){
                ReceiverInfoModel receiver = (ReceiverInfoModel) data.getSerializableExtra("receiver");
                if(adapter!=null){
                    // An edit replaces the adapter's selected row and writes the same entry at
                    // that index in receivers, so the two lists must still line up index for
                    // index.
                    adapter.replaceSelected(receiver);
                    receivers.set(adapter.getSelectedPosition(),receiver);
                    changed = true;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Without a change the result is left unset, so the caller gets RESULT_CANCELED with no
        // data and keeps its own list.
        if(changed){
            Intent intent = new Intent();
            intent.putExtra("receiver_list", (ArrayList<ReceiverInfoModel>)adapter.getReceivers());
            intent.putExtra("change",changed);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause but kept in the field, so the next long press shows the
        // same instance again.
        if(receiverDialog!=null){
            receiverDialog.dismiss();
        }
    }
}
