/*
 * Lets the user file a report. Complaint reasons are fetched from the server into a list; the user
 * picks reasons, may type extra text and a description, and attaches pictures chosen in
 * CompainsSelectPicActivity. The complaint type, related id and reported user come from intent
 * extras. The top-right confirm checks that a reason is selected, clears uploadedUrls, and uploads
 * the pictures one at a time through Aws3Manager, with each success starting the next upload.
 * After the last picture it calls submitComplaint, which sends everything to APIService.complain
 * and closes the screen on code 200. picPaths is shared by the grid adapter, the upload chain and
 * the picker result.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.GetComplainTypeModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.adapter.MetalkJubaoReasonAdapter;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.setting.activity.CompainsSelectPicActivity;
import com.pridania.secretchat.setting.adapter.ComplaintsGridviewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 动态投诉
 */

public class DynamicJuBaoActivity extends MeTalkScreenLockActivity {

    ListView reasonListView;
    TopView topView;
    MetalkJubaoReasonAdapter reasonAdapter;
    TextView reasonText;
    ComplaintsGridviewAdapter gridAdapter;
    EditText  contentEdit,descriptionEdit;
    private GridView picGrid;
    /**
     * Local picture paths in upload order. The grid adapter is given this same list, and each
     * change is followed by setItems to refresh the grid.
     */
    private List<String> picPaths = new ArrayList<String>();

    /**
     * reportedUserId is sent as the reported user and stays "" when the "beenComplainedUser" extra
     * is missing.
     */
    String reportedUserId="",spareTextA="",spareTextB="",spareTextC="";
    String complaintType = "";
    String relatedId = "";
    String extraInfo = "";
    /**
     * Comma-joined URLs built by the upload chain; for example, two pictures give "u1,u2". It is
     * reset to "" before each new chain.
     */
    private String uploadedUrls = "";

    Handler handler = new Handler();

    /**
     * Called from initView. On code 200 the returned reasons replace the adapter's data; any other
     * code, or a failure, shows a toast.
     */
    public void loadComplaintTypes(){
        showDialog();
        APIService.getComplainType(new Observer<GetComplainTypeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(GetComplainTypeModel getComplainTypeModel) {
                dismissDialog();
                if(getComplainTypeModel.code == 200){
                    reasonAdapter.setReasons(getComplainTypeModel.data);
                }else{
                    toast(getComplainTypeModel);
                }
            }
        });
    }

    /**
     * Uploads picPaths[index], and the success callback calls this method again with index + 1, so
     * uploads run strictly one after another in list order. When index reaches picPaths.size() it
     * submits instead; with no pictures this happens at once. A failure dismisses the dialog and
     * ends the chain without submitting.
     */
    public void uploadPicture(final int index){
        showDialog();


        if(index<picPaths.size()){
            String path = picPaths.get(index);
            final int nextIndex = index+1;
            Aws3Manager.getInstance().upload(path, new Aws3Manager.CloudCallback() {
                //上传成功
                @Override
                public void onSuccess(String url) {
                    // The comma is left off only after the last picture: with three paths, indexes
                    // 0 and 1 append "url," and index 2 appends "url" alone.
                    if(nextIndex==picPaths.size()){
                        uploadedUrls+=url;
                    }else{
                        uploadedUrls+=url+",";
                    }

                    uploadPicture(nextIndex);
                }

                //上传失败
                @Override
                public void onFailure(Throwable throwable) {
                    dismissDialog();
                    toast(getString(R.string.conect_fail));
                }

                @Override
                public int onProgress(String s, float v, float v1) {
                    // Progress values are ignored; this callback always returns 0.
                    return 0;
                }

            });
        }else{
            submitComplaint();
        }

    }

    public void submitComplaint(){
        // The same reason check runs in onRightClick; this one guards the call made after the
        // uploads finish.
        if(TextUtils.isEmpty(reasonAdapter.getSelectedIds())){
            toast(getString(R.string.complaints_reasons));
            return;
        }
        // Sends the inherited myUserId as the reporter, then the reported user, selected reason
        // ids, free text, joined picture URLs, description, type, related id and extraInfo. Only
        // code 200 shows the success toast and finishes.
        APIService.complain(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                if(baseModel.code == 200){
                    toast(getString(R.string.complain_success));
                    finish();
                }else{
                    toast(baseModel);
                }
            }
        },myUserId,reportedUserId,reasonAdapter.getSelectedIds(),contentEdit.getText().toString(),uploadedUrls,descriptionEdit.getText().toString(),this.complaintType,relatedId,extraInfo);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each extra replaces its field's "" default only when present, so any missing extra is
        // sent as an empty string.
        String type =  getIntent().getStringExtra("type");
        if(type!=null){
            complaintType = type;
        }

        String accordingId =  getIntent().getStringExtra("accordingId");
        if(accordingId!=null){
            relatedId = accordingId;
        }

        String beenComplainedUser =  getIntent().getStringExtra("beenComplainedUser");
        if(beenComplainedUser!=null){
            reportedUserId = beenComplainedUser;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_complaints);
        reasonListView = (ListView) findViewById(R.id.listview);
        picGrid = (GridView) findViewById(R.id.gridview);
        topView = (TopView) findViewById(R.id.topview);
        reasonText = (TextView) findViewById(R.id.textview_reason);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        descriptionEdit = (EditText) findViewById(R.id.miaoshu_edit);

        topView.setMiddleContent(getString(R.string.report));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setRightContent(getResources().getString(R.string.confirm));

        reasonAdapter = new MetalkJubaoReasonAdapter(this);
        gridAdapter = new ComplaintsGridviewAdapter(this);
        reasonListView.setAdapter(reasonAdapter);
        picGrid.setAdapter(gridAdapter);
        // The grid is bound to the still-empty picPaths, so later additions and removals appear
        // through setItems.
        gridAdapter.setItems(picPaths);

        //从服务器加载投诉原因
        loadComplaintTypes();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The first argument chooses the action. A value of 1 opens the picture picker and passes
        // the current picture count as "size"; any other value removes the picture at position and
        // refreshes the grid.
        gridAdapter.setListener(new ComplaintsGridviewAdapter.onClickLisener() {
            @Override
            public void onItemAction(int i, int position) {
                if(i==1) {
                    Intent intent = new Intent(DynamicJuBaoActivity.this,CompainsSelectPicActivity.class);
                    intent.putExtra("size", picPaths.size());
                    // Request code 1 is the only code that onActivityResult handles.
                    startActivityForResult(intent, 1);
                }else{
                    picPaths.remove(position);
                    gridAdapter.setItems(picPaths);
                }
            }
        });

        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);

                if(TextUtils.isEmpty(reasonAdapter.getSelectedIds())){
                    toast(getString(R.string.complaints_reasons));
                    return;
                }
                // Cleared before uploadPicture(0) so that URLs left from an earlier attempt that
                // stopped on failure are not sent again.
                uploadedUrls = "";
                uploadPicture(0);
            }


        });

        // Toggles contentEdit. Hiding it also clears its text, so a hidden box adds "" to the
        // report.
        reasonAdapter.setOtherListener(new MetalkJubaoReasonAdapter.setonQitaListener() {
            @Override
            public void onOtherClick() {
                if(contentEdit.getVisibility() == View.VISIBLE){
                    contentEdit.setText("");
                    contentEdit.setVisibility(View.GONE);
                }else{
                    contentEdit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int i, int until, Intent intent) {
        super.onActivityResult(i, until, intent);
        // Only RESULT_OK with request code 1 adds pictures. The returned "data" list is appended
        // to picPaths, so repeated picks accumulate.
        if(until == RESULT_OK){
            switch (i){
                case 1:
                    List<String> list= intent.getStringArrayListExtra("data");
                    picPaths.addAll(list);
                    gridAdapter.setItems(picPaths);
                   break;
                default:

                    break;
                    }
        }
    }
}
