/*
 * Browses the user's file library, with a local tab and a cloud tab. Each tab is a ViewPager
 * holding memo, document and picture fragments. initView builds both pagers, empties the zip
 * folder, registers a receiver, builds the store URL and starts the cloud load; initWidgetActions
 * then wires the tabs, the fragment selection callbacks and the delete and share buttons. Selected
 * local paths and cloud models are kept in lists that resetSelection clears and updateButtons
 * reads to enable the bottom actions and broadcast whether six or more files are picked. Both
 * pagers share currentPage, so switching tabs keeps the same category.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.adapter.FilePagerAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.fragment.BaseFragment;
import com.pridania.secretchat.ui.fragment.BeiwangFragment;
import com.pridania.secretchat.ui.fragment.DocViewFragment;
import com.pridania.secretchat.ui.fragment.NetBeiwangFragment;
import com.pridania.secretchat.ui.fragment.NetDocviewFragment;
import com.pridania.secretchat.ui.fragment.NetPicviewFragment;
import com.pridania.secretchat.ui.fragment.PicviewFragment;
import com.pridania.secretchat.ui.view.ActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class MyFileKuActivity extends BaseReciveActivity {
    ViewPager localPager;
    ViewPager cloudPager;
    /**
     * Both lists hold memo, document and picture in that order, so a page index means the same
     * category on either pager.
     */
    private ArrayList<BaseFragment> localFragments, cloudFragments;
    private BeiwangFragment memoFragment;
    private PicviewFragment picFragment;
    private DocViewFragment docFragment;
    NetBeiwangFragment netMemoFragment;
    NetPicviewFragment netPicFragment;
    NetDocviewFragment netDocFragment;
    private FilePagerAdapter pagerAdapter;
    long lastClickTime;
    /**
     * Built at the end of initView from the base URL, the store_my command and the account token.
     */
    String storeUrl;
    /**
     * Allocated in initView and cleared at the start of each loadNetFiles, so loadNetFiles may
     * only run after initView.
     */
    List<NetFileModel> netDocs, netPics, netMemos;
    LinearLayout bottomBar;
    ActionDialog actionDialog;
    private RelativeLayout rootLayout;
    private TextView localTab, netTab;
    private TextView selectAllButton, sendButton, deleteButton;
    private ImageView backButton;
    private TextView tabAll, tabDocs, tabPics;
    ImageView indicator;
    /**
     * Width of the indicator bitmap; indicatorOffset centres it inside one third of the screen
     * width.
     */
    int iconWidth;
    int indicatorOffset;
    String memoPath;
    private List<FileShuXingModel> fileAttrs = new ArrayList<FileShuXingModel>();
    private String pendingText = "";
    private List<FuJianModel> attachments = new ArrayList<FuJianModel>();
    //记录文件选中情况
    List<String> selectedDocPaths = new ArrayList<String>();
    List<String> selectedPicPaths = new ArrayList<String>();
    List<String> selectedMemoPaths = new ArrayList<String>();
    List<NetFileModel> netDocFiles = new ArrayList<NetFileModel>();
    List<NetFileModel> netPicFiles = new ArrayList<NetFileModel>();
    List<NetFileModel> netMemoFiles = new ArrayList<NetFileModel>();
    List<String> selectedLocalPaths = new ArrayList<String>();
    List<NetFileModel> selectedNetFiles = new ArrayList<NetFileModel>();
    /**
     * Created with the activity, registered in initView and unregistered in onDestroy; it only
     * reacts to push type 161.
     */
    private MyFileKuActivityMQTTBroadcastReceiver mqttReceiver = new MyFileKuActivityMQTTBroadcastReceiver(this);
    /**
     * Page index shared by both pagers; showLocalTab and showNetTab move both pagers to it.
     */
    int currentPage = 0;
    /**
     * True means the select-all button offers to select everything; false means it offers to
     * cancel.
     */
    boolean isSelectAll = true;


    /**
     * Turns a cloud file into the JSON message used for sending: id, name, size and thumbnail URL
     * come from the model, and isCloudFile is "yes". file_size must parse as a long, or
     * Long.parseLong throws NumberFormatException; for example "2048" is stored as is and also
     * passed to FileUtil.formatSize. The file type is concatenated with an empty string only to
     * make it text.
     */
    public static String netFileToJson(NetFileModel fileModel) {
        FileMsg fileMsg = new FileMsg();
        fileMsg.setFileThumbnail("");
        fileMsg.setFileState("0");
        fileMsg.setFileName(fileModel.getName());
        fileMsg.setIsRecordFile("");
        fileMsg.setFileSizeKMGB(FileUtil.formatSize(Long.parseLong(fileModel
                .getFile_size())));
        fileMsg.setFileSize(fileModel.getFile_size());
        fileMsg.setRecordTitle("");
        fileMsg.setFileId(fileModel.getFile_id());
        fileMsg.setFileMD5("");
        fileMsg.setFileType(FileUtil.getFileType(fileModel
                .getName()) + "");
        fileMsg.setFilePath("");
        fileMsg.setIsCloudFile("yes");
        fileMsg.setFileThumbnailUrl(fileModel.getUrl());

        Gson gson = new Gson();
        String strModel = gson.toJson(fileMsg);
        return strModel;

    }

    /**
     * Local counterpart of netFileToJson: the thumbnail is the file's own path, the id is empty
     * and isCloudFile is "no". File.length() gives 0 for a file that does not exist, so such a
     * file is sent with size "0". The type string here ends with one space.
     */
    public static String fileToJson(File file) {

        FileMsg fileMsg = new FileMsg();
        fileMsg.setFileThumbnail(file.getPath());
        fileMsg.setFileState("0");
        fileMsg.setFileName(file.getName());
        fileMsg.setIsRecordFile("");
        fileMsg.setFileSizeKMGB(FileUtil.formatSize(file.length()));
        fileMsg.setFileSize(file.length() + "");
        fileMsg.setRecordTitle("");
        fileMsg.setFileId("");
        fileMsg.setFileMD5("");
        fileMsg.setFileType(FileUtil.getFileType(file
                .getName())+" ");
        fileMsg.setFilePath("");
        fileMsg.setIsCloudFile("no");
        fileMsg.setFileThumbnailUrl("");

        Gson gson = new Gson();
        String strModel = gson.toJson(fileMsg);
        return strModel;

    }

    /**
     * Highlights the local tab and makes it unclickable while it is showing, so only the other tab
     * responds to taps. It moves both pagers to currentPage before swapping their visibility.
     */
    final void showLocalTab() {
        localTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_bg));

        netTab.setBackgroundDrawable(null);

        localTab.setClickable(false);
        netTab.setClickable(true);
        localPager.setCurrentItem(currentPage);
        cloudPager.setCurrentItem(currentPage);

        cloudPager.setVisibility(View.GONE);
        localPager.setVisibility(View.VISIBLE);
    }


    /**
     * Mirror of showLocalTab: highlights the cloud tab, leaves only the local tab clickable,
     * aligns both pagers and shows the cloud pager.
     */
    final void showNetTab() {
        netTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.localdoc_right));

        localTab.setBackgroundDrawable(null);

        localTab.setClickable(true);
        netTab.setClickable(false);

        cloudPager.setCurrentItem(currentPage);
        localPager.setCurrentItem(currentPage);
        localPager.setVisibility(View.GONE);
        cloudPager.setVisibility(View.VISIBLE);
    }

    /**
     * Label text follows isSelectAll. All eight selection lists are emptied, and both actions are
     * greyed out and disabled. The buttons must already be bound, which is why initView calls this
     * only after its findViewById calls.
     */
    public final void resetSelection() {
        DebugLog.log();
        if (isSelectAll) {
            selectAllButton.setText(getResources().getString(R.string.select_all));
        } else {
            selectAllButton.setText(getResources().getString(R.string.cancel_select_all));
        }
        selectedDocPaths.clear();
        selectedPicPaths.clear();
        selectedMemoPaths.clear();

        netDocFiles.clear();
        netPicFiles.clear();
        netMemoFiles.clear();

        selectedLocalPaths.clear();
        selectedNetFiles.clear();
        deleteButton.setTextColor(Color.parseColor("#E3E3E3"));
        deleteButton.setClickable(false);
        deleteButton.setEnabled(false);
        sendButton.setTextColor(Color.parseColor("#E3E3E3"));
        sendButton.setClickable(false);
        sendButton.setEnabled(false);

    }

    /**
     * 更新bottom状态
     */
    public final void updateButtons() {

        // Delete and share are enabled when at least one local or cloud file is selected, for
        // example 1 local plus 0 cloud.
        if (selectedLocalPaths.size() + selectedNetFiles.size() != 0) {
            deleteButton.setTextColor(Color.parseColor("#747474"));
            deleteButton.setClickable(true);
            deleteButton.setEnabled(true);
            sendButton.setTextColor(Color.parseColor("#747474"));
            sendButton.setClickable(true);
            sendButton.setEnabled(true);
        } else {
            deleteButton.setTextColor(Color.parseColor("#E3E3E3"));
            deleteButton.setClickable(false);
            deleteButton.setEnabled(false);
            sendButton.setTextColor(Color.parseColor("#E3E3E3"));
            sendButton.setClickable(false);
            sendButton.setEnabled(false);

        }

        // Broadcasts push type 130 once the combined selection reaches six or more (4 local + 2
        // cloud gives 130, and 7 also gives 130), and 131 below that. This activity's own receiver
        // ignores both values.
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");

        if (selectedLocalPaths.size() + selectedNetFiles.size() == 6||
                (selectedLocalPaths.size() + selectedNetFiles.size()) > 6) {
            intent.putExtra("mqtt_broadcast_pridania_push_type_key", 130);
        } else {
            intent.putExtra("mqtt_broadcast_pridania_push_type_key", 131);
        }
        sendBroadcast(intent);


    }

    /**
     * Empties the three cloud lists and shows the loading dialog, which can be cancelled, when one
     * exists. It then starts NetLoadRunnable on a new thread with a Handler. A Handler created
     * without a Looper binds to the calling thread, so this must be called on a thread that has
     * one, such as the main thread where the receiver's onReceive runs by default.
     */
    public final void loadNetFiles() {
        netDocs.clear();
        netMemos.clear();
        netPics.clear();
        Handler handler = new Handler();
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
            DebugLog.log();
        }

        new Thread(new NetLoadRunnable(this, handler)).start();


    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // initView also does the setup work: it registers the receiver, builds both pagers, resets
        // the selection and starts the first cloud load. initWidgetActions depends on the
        // fragments created here.
        setContentView(R.layout.myfileku_layout);

        localTab = (TextView) findViewById(R.id.tv_tab_local);
        netTab = (TextView) findViewById(R.id.tv_tab_cloud);
        backButton = (ImageView) findViewById(R.id.back_btn);
        selectAllButton = (TextView) findViewById(R.id.select_all_bt);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        // Background mode "1" swaps in the chat background; any other value keeps the layout's
        // background.
        if (DeviceUtil.getBackgroundMode().equals("1")) {
            rootLayout.setBackgroundResource(R.drawable.chat_bg);
        }
        localPager = (ViewPager) findViewById(R.id.file_local_container);
        cloudPager = (ViewPager) findViewById(R.id.file_cloud_container);

        this.tabAll = (TextView) this.findViewById(R.id.tab_all);
        this.tabDocs = (TextView) this.findViewById(R.id.tab_docs);
        this.tabPics = (TextView) this.findViewById(R.id.tab_pics);
        bottomBar = (LinearLayout) findViewById(R.id.detail_bottom_bar);
        sendButton = (TextView) findViewById(R.id.box_share_bt);
        deleteButton = (TextView) findViewById(R.id.file_delete_bt);
        memoPath = LibIOUtil.getMemoPath(this, loginName);
        this.indicator = (ImageView) this.findViewById(R.id.file_viewpager_indicator);

        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From Android 13 a receiver registered at runtime takes an export flag;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, filter);
        }
        iconWidth = BitmapFactory.decodeResource(getResources(), R.drawable.size_double_icon).getWidth();
        DisplayMetrics display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
        // Example: a 1080 px wide screen with a 120 px icon gives (360 - 120) / 2 = 120, so the
        // indicator sits 120 px into the first third.
        indicatorOffset = ((display.widthPixels / 3) - iconWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);

        this.localFragments = new ArrayList<BaseFragment>();
        cloudFragments = new ArrayList<BaseFragment>();

        netDocs = new ArrayList<NetFileModel>();
        netPics = new ArrayList<NetFileModel>();
        netMemos = new ArrayList<NetFileModel>();

        // Empties the zip folder one level deep: it deletes the files inside each subdirectory and
        // then the entry itself. File.delete fails on a directory that is not empty, so a nested
        // subdirectory stays in place.
        String zipPath = LibIOUtil.getZipPath(this, loginName);
        File zipDir = new File(zipPath);
        for (File f : zipDir.listFiles()) {
            if (f.isDirectory()) {
                for (File ff : f.listFiles()) {
                    ff.delete();
                }
            }
            f.delete();
        }
        // Resets the button labels and selection lists before the bottom bar is hidden, so the
        // screen opens with nothing selected.
        resetSelection();
        DebugLog.log();
        bottomBar.setVisibility(View.GONE);

        // 初始化本地存储中的文件类型
        memoFragment = (BeiwangFragment) FragmentFactory.create(Integer.valueOf(4));
        // As the casts show, factory keys 4 to 6 give the local memo, document and picture
        // fragments, and 7 to 9 give their cloud counterparts.
        docFragment = (DocViewFragment) FragmentFactory.create(Integer.valueOf(5));
        picFragment = (PicviewFragment) FragmentFactory.create(Integer.valueOf(6));
        netMemoFragment = (NetBeiwangFragment) FragmentFactory.create(Integer.valueOf(7));
        netDocFragment = (NetDocviewFragment) FragmentFactory.create(Integer.valueOf(8));
        netPicFragment = (NetPicviewFragment) FragmentFactory.create(Integer.valueOf(9));
        // One bundle is shared by the three local fragments; the cloud fragments get no arguments.
        Bundle memoDataBundle = new Bundle();
        memoDataBundle.putString("wherefrom", "MyfileKu");
        memoDataBundle.putString("loginname", loginName);
        memoFragment.setArguments(memoDataBundle);
        docFragment.setArguments(memoDataBundle);
        picFragment.setArguments(memoDataBundle);

        localFragments.add(memoFragment);
        localFragments.add(docFragment);
        localFragments.add(picFragment);
        cloudFragments.add(netMemoFragment);
        cloudFragments.add(netDocFragment);
        cloudFragments.add(netPicFragment);

        // A limit of 2 keeps all three pages of a pager alive, so each fragment's selection state
        // stays in memory.
        cloudPager.setOffscreenPageLimit(2);
        this.pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        cloudPager.setAdapter(pagerAdapter);
        this.pagerAdapter.setFragments(cloudFragments);
        //初始化时显示网络列表
        showNetTab();
        cloudPager.setCurrentItem(0);
        cloudPager.setOnPageChangeListener(new FilePageChangeListener(this));

        localPager.setOffscreenPageLimit(2);
        // The field is reassigned here, so after initView pagerAdapter refers to the local pager's
        // adapter.
        this.pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        localPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(localFragments);

        showLocalTab();
        localPager.setCurrentItem(0);
        localPager.setOnPageChangeListener(new FilePageChangeListener(this));
        showNetTab();

        // Sets again the visibility that the last showNetTab already chose, leaving the cloud
        // pager as the first view shown.
        localPager.setVisibility(View.GONE);
        cloudPager.setVisibility(View.VISIBLE);


        String token = AccountUtil.getToken(this);
        storeUrl = UrlBuilder.getBaseUrl(this)
                + "command=store_my&token=" + token;

        // Needs the three cloud lists allocated above and a Looper on this thread for its Handler.
        loadNetFiles();
    }

    @Override
    protected void initWidgetActions() {
        // Tab indices 0, 1 and 2 match the fragment order memo, document and picture.
        tabAll.setOnClickListener(new FileTabClickListener(this,0));
        tabDocs.setOnClickListener(new FileTabClickListener(this,1));
        tabPics.setOnClickListener(new FileTabClickListener(this,2));
        localTab.setOnClickListener(new LocalTabClickListener(this));
        netTab.setOnClickListener(new NetTabClickListener(this));
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        // Each fragment callback adds or removes entries in the matching selection list and drives
        // updateButtons.
        memoFragment.setCallback(new LocalMemoCallback(this));
        picFragment.setListener(new LocalPicCallback(this));
        docFragment.setCallback(new LocalDocCallback(this));
        netMemoFragment.setOnFileSelectListener(new NetMemoCallback(this));
        netDocFragment.setOnDocSelectListener(new NetDocCallback(this));
        netPicFragment.setCallback(new NetPicCallback(this));
        //操作
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        sendButton.setOnClickListener(new ShareClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 only clears the memo fragment's checks. Request 2 restores select-all mode,
        // hides the bar, clears every list and broadcasts 136. The final updateButtons then finds
        // 0 selected, disables both actions and broadcasts 131.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:
                    memoFragment.clearChecks();
                    break;
                case 2:
                    isSelectAll = true;
                    bottomBar.setVisibility(View.GONE);
                    DebugLog.log();
                    resetSelection();
                    Intent intentChage = new Intent("mqtt_broadcast_pridania_intent_filter");
                    intentChage.putExtra("mqtt_broadcast_pridania_push_type_key", 136);
                    sendBroadcast(intentChage);
                    updateButtons();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the receiver is removed after the base class
        // has finished its onDestroy.
        unregisterReceiver(mqttReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
