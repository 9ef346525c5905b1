/*
 * Lets the user pick a group, either as the target of a forward or just to browse groups. If a
 * "forward" extra is present, initData reads the payload from the intent's "bundle" extra
 * according to the mode: one text, a serialized list, a news body or a list of file paths. It also
 * records how many items go out and queues a background task bound to this activity. initView then
 * builds the list and requests the group table from the API, telling the success listener whether
 * this is a first load (0) or a refresh (1). Item clicks go to a separate listener, and error
 * values passed to updateView become toasts.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CryptoUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.GroupTableModel;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.UploadEncryptFileUtil;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

public class SelectAGroupActivity extends BaseReciveActivity {
    private ListView listView;
    TopBarTitleView topBar;
    List<GroupModel> groups = new ArrayList<GroupModel>();
    com.pridania.secretchat.ui.adapter.GroupSelectAdapter adapter;
    private String[] groupIds;
    String forwardText;
    boolean isForward = false;
    private int forwardType;
    private String groupId;
    private String friendId;
    private ImageFileUtil imageHelper;
    /**
     * Stays -1 when the intent has no bundle; a mode value outside 1 to 4 leaves every payload
     * field unset.
     */
    int forwardMode = -1;//1代表单条，2代表多条，3新闻，4文件
    ForwardListModel forwardList = new ForwardListModel();/*存放多条转发*/
    /**
     * Set to the list size in mode 2, to the file count in mode 4 and to 1 in mode 3; mode 1
     * leaves it at 0.
     */
    int itemCount;/*用来存放转发条目的总数*/
    List<String> filePaths;/*用来存储要转发的文件*/
    private CryptoUtil cipherHelper;
    String newsText;/*存放新闻消息体*/
    private UploadEncryptFileUtil uploadUtil;
    String forwardTitle;
    String forwardUrl;
    String forwardDesc;
    boolean groupsLoaded;
    int pageIndex = 0;
    private String thumbnailUrl = "", fileMd5 = "", fileTitle = "", fileEndTime = "";
    private Hashtable<String, ForwardModel> pendingForwards = null;
    private int finishedCount = 0;
    private int msgMode = 0;

    @Override
    protected void initData() {
        super.initData();
        // Any non-null "forward" extra turns on forward handling; its value itself is never read.
        if (getIntent().getStringExtra("forward") != null) {
            isForward = true;
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                forwardType = bundle.getInt("type");
                // Type 3 carries an array of group ids plus one group id; every other type carries
                // a single friend id under "id".
                if (forwardType == 3) {
                    groupIds = bundle.getStringArray("ids");
                    groupId = bundle.getString("groupId");
                } else {
                    friendId = bundle.getString("id");
                }
                forwardMode = bundle.getInt("zhuanfa");
                new StringBuilder("__type===").append(forwardMode);
                DebugLog.log();
                if (forwardMode == 1) {
                    forwardText = bundle.getString("msg");
                } else if (forwardMode == 2) {
                    // The cast expects a ForwardListModel under "msg"; itemCount then equals its
                    // list size, e.g. 3 for three selected messages.
                    forwardList = (ForwardListModel) bundle.getSerializable("msg");
                    itemCount = forwardList.getList().size();
                } else if (forwardMode == 3) {
                    itemCount = 1;
                    newsText = bundle.getString("news");
                    new StringBuilder("zhuan  fa ===").append(newsText);
                    DebugLog.log();
                } else if (forwardMode == 4) {
                    // The unchecked cast expects a List of path strings under "file"; itemCount
                    // becomes its size.
                    filePaths = (List<String>) bundle.get("file");
                    itemCount = filePaths.size();
                    new StringBuilder("toal====").append(itemCount);
                    DebugLog.log();
                }
            }
        }
        // The task is queued on the shared executor and holds this activity; the helper singletons
        // are fetched only after it is submitted.
        ThreadManager.getInstance().getExecutor().execute(new LoadGroupsTask(this));
        imageHelper = ImageFileUtil.getInstance();
        cipherHelper = CryptoUtil.getInstance(this);
        uploadUtil = UploadEncryptFileUtil.getInstance(this);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_group_select);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        topBar.setTitle(getResources().getString(R.string.sendContact));
        topBar.setLeftImageResource(R.drawable.pridania_menu_btn);
        listView = (ListView) findViewById(R.id.logList);
        adapter = new com.pridania.secretchat.ui.adapter.GroupSelectAdapter(SelectAGroupActivity.this, TAG, clientId);
        listView.setAdapter(adapter);
        // With no groups in memory the request goes out with 0; if groups are already held, they
        // are shown at once and the request goes out with 1.
        if (groups.size() == 0) {
            loadGroups(0);
        }else{
            adapter.setData(groups);
            loadGroups(1);
        }
    }

    /**
     * Each call builds a new request against the API url and adds it to the normal Volley queue;
     * loadMore is passed only to the success listener.
     */
    private void loadGroups(final int loadMore) {
        GroupTableRequest request = new GroupTableRequest(this, UrlBuilder.getApiUrl(this), GroupTableModel.class, new GroupLoadSuccessListener(this, loadMore), new AlertErrorListener(this));
        VolleyManager.getIntance(SelectAGroupActivity.this).getNormalQueue().add(request);
    }

    @Override
    protected void initWidgetActions() {
        listView.setOnItemClickListener(new GroupItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible loading dialog and drops the reference before the base class
        // tears down the activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        super.onDestroy();
        // Released after the base class's onDestroy; the null check covers the case where initView
        // never created the adapter.
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 1200/1100 时清空请求队列并退出登录
     */
    protected final void handleLoginCode(final int requestCode) {
        // Every other code is ignored; the pool's queue is cleared before logout so queued tasks
        // are dropped along with the session.
        if (1200 == requestCode || 1100 == requestCode) {
            asyncTaskPool.cleanQuen();
            LogoutUtil.logout(SelectAGroupActivity.this, clientId, sAllActivities);
        }
    }

    @Override
    protected void updateView(Object value, int clientId) {
        super.updateView(value, clientId);
        // Only ErrorModel values are handled here; the error code is mapped to readable text by
        // ErrorCodeUtil and shown as a short toast.
        if (value instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) value;
            String code = errorModel.getErrorCode();
            Toast.makeText(SelectAGroupActivity.this, ErrorCodeUtil.convertErrorCode(this, code), Toast.LENGTH_SHORT).show();
        }
    }
}
