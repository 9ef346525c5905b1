/*
 * Browses and selects local files only, using one ViewPager holding memo, document and picture
 * fragments. initView binds the views, resets the selection, positions the tab indicator, builds
 * the pager and broadcasts push type 136. initWidgetActions then wires the tabs, fragment
 * callbacks, the top bar and the share and delete buttons. The fragment callbacks fill three path
 * lists, which updateButtons reads to enable the actions and to broadcast 130 when exactly six
 * files are selected.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.adapter.FilePagerAdapter;
import com.pridania.secretchat.ui.fragment.BaseFragment;
import com.pridania.secretchat.ui.fragment.BeiwangFragment;
import com.pridania.secretchat.ui.fragment.DocViewFragment;
import com.pridania.secretchat.ui.fragment.PicviewFragment;
import com.pridania.secretchat.ui.view.ActionDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class MyFilesDetailsActivity extends BaseReciveActivity {

    BeiwangFragment memoFragment;
    DocViewFragment docFragment;
    PicviewFragment picFragment;
    List<BaseFragment> fragments;
    ActionDialog actionDialog;
    private TextView tabAll, tabDocs, tabPics;
    int iconWidth;
    int indicatorOffset;
    ViewPager pager;
    private TopBarTitleView topBar;
    private FilePagerAdapter pagerAdapter;
    String memoPath;
    LinearLayout bottomBar;
    private TextView shareButton, deleteButton;
    ImageView indicator;

    /**
     * Builds the same local-file JSON message as MyFileKuActivity.fileToJson: the path becomes the
     * thumbnail, the id is empty, isCloudFile is "no", and a missing file reports size "0".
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
     * Page index of the single pager; it starts on the memo page.
     */
    int currentPage = 0;
    List<String> selectedMemos = new ArrayList<String>();
    List<String> selectedDocs = new ArrayList<String>();
    List<String> selectedPics = new ArrayList<String>();
    List<Integer> checkedIndexes = new ArrayList<Integer>();
    List<Integer> pendingIndexes = new ArrayList<Integer>();
    /**
     * True means the top bar's right text offers select-all; false means it offers cancel.
     */
    boolean isSelectAll = true;

    /**
     * The right-hand label follows isSelectAll. The three selection lists are cleared, and share
     * and delete are greyed and disabled. topBar and both buttons must be bound first, which is
     * why initView calls this after its findViewById calls.
     */
    public final void resetSelection() {
        if (isSelectAll) {
            topBar.setRightText((CharSequence) getResources().getString(R.string.select_all));
        } else {
            topBar.setRightText((CharSequence) getResources().getString(R.string.cancel_select_all));
        }
        selectedPics.clear();
        selectedMemos.clear();
        selectedDocs.clear();

        deleteButton.setTextColor(Color.parseColor("#6C6C6C"));
        deleteButton.setClickable(false);
        deleteButton.setEnabled(false);
        shareButton.setTextColor(Color.parseColor("#6C6C6C"));
        shareButton.setClickable(false);
        shareButton.setEnabled(false);


    }

    /**
     * 更新bottom状态
     */
    public final void updateButtons() {
        // One selected memo, document or picture is enough to turn both actions black and enabled.
        if (selectedPics.size() + selectedMemos.size() + selectedDocs.size() != 0) {
            deleteButton.setTextColor(Color.parseColor("#000000"));
            deleteButton.setClickable(true);
            deleteButton.setEnabled(true);
            shareButton.setTextColor(Color.parseColor("#000000"));
            shareButton.setClickable(true);
            shareButton.setEnabled(true);
        } else {
            deleteButton.setTextColor(Color.parseColor("#6C6C6C"));
            deleteButton.setClickable(false);
            deleteButton.setEnabled(false);
            shareButton.setTextColor(Color.parseColor("#6C6C6C"));
            shareButton.setClickable(false);
            shareButton.setEnabled(false);
        }
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");

        // Broadcasts 130 only when exactly six files are selected, so 5 or 7 both send 131.
        if (selectedPics.size() + selectedMemos.size() + selectedDocs.size() == 6) {
            intent.putExtra("mqtt_broadcast_pridania_push_type_key", 130);
        } else {
            intent.putExtra("mqtt_broadcast_pridania_push_type_key", 131);
        }
        sendBroadcast(intent);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // The pager is set up before the fragments are created, so selecting page 0 at that point
        // happens before the pager has any pages.
        setContentView(R.layout.myfilesdetail_layout);

        pager = (ViewPager) findViewById(R.id.file_local_container);
        this.tabAll = (TextView) this.findViewById(R.id.tab_all);
        this.tabDocs = (TextView) this.findViewById(R.id.tab_docs);
        this.tabPics = (TextView) this.findViewById(R.id.tab_pics);
        this.indicator = (ImageView) this.findViewById(R.id.file_viewpager_indicator);

        bottomBar = (LinearLayout) findViewById(R.id.detail_bottom_bar);
        shareButton = (TextView) findViewById(R.id.box_share_bt);
        deleteButton = (TextView) findViewById(R.id.file_delete_bt);
        topBar = (TopBarTitleView) findViewById(R.id.detail_top_bar);

        bottomBar.setVisibility(View.GONE);
        iconWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.size_double_icon).getWidth();
        // The title comes from the string resource key.
        topBar.setTitle(getResources().getString(R.string.key));
        topBar.setLeftImageResource(R.drawable.back_bg);
        resetSelection();
        memoPath = LibIOUtil.getMemoPath(this, loginName);


        DisplayMetrics display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
        // Example: a 720 px wide screen with a 100 px icon gives (240 - 100) / 2 = 70 px of left
        // offset for the indicator.
        indicatorOffset = ((display.widthPixels / 3) - iconWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);

        // A limit of 2 keeps all three pages alive, so each fragment's checks survive page
        // changes.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new DetailPageChangeListener(this));

        fragments = new ArrayList<BaseFragment>();
        // Factory keys 4, 5 and 6 give the memo, document and picture fragments, matching the
        // casts and the order of the tabs.
        memoFragment = (BeiwangFragment) FragmentFactory.create(Integer.valueOf(4));
        docFragment = (DocViewFragment) FragmentFactory.create(Integer.valueOf(5));
        picFragment = (PicviewFragment) FragmentFactory.create(Integer.valueOf(6));
        // One bundle is shared by all three fragments, each receiving the same origin tag and
        // login name.
        Bundle memoDataBundle = new Bundle();
        memoDataBundle.putString("wherefrom", "MyfileKu");
        memoDataBundle.putString("loginname", loginName);
        memoFragment.setArguments(memoDataBundle);
        docFragment.setArguments(memoDataBundle);
        picFragment.setArguments(memoDataBundle);

        fragments.add(memoFragment);
        fragments.add(docFragment);
        fragments.add(picFragment);

        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The fragment list is handed to the adapter after it is attached to the pager.
        pagerAdapter.setFragments(fragments);
        DebugLog.log();
        // Sends push type 136 on every open, the same type MyFileKuActivity sends after its
        // request-2 result.
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 136);
        sendBroadcast(intent);
    }

    @Override
    protected void initWidgetActions() {
        // Unlike MyFileKuActivity, this runs the base class's widget setup before wiring its own
        // listeners.
        super.initWidgetActions();
        // Indices 0, 1 and 2 match the fragment order memo, document and picture.
        tabAll.setOnClickListener(new DetailTabClickListener(this, 0));
        tabDocs.setOnClickListener(new DetailTabClickListener(this, 1));
        tabPics.setOnClickListener(new DetailTabClickListener(this, 2));
        // The callbacks update selectedMemos, selectedPics and selectedDocs, which updateButtons
        // reads.
        memoFragment.setCallback(new DetailMemoCallback(this));
        picFragment.setListener(new DetailPicCallback(this));
        docFragment.setCallback(new DetailDocCallback(this));
        // The top bar listener handles the right-hand select-all text that resetSelection sets.
        topBar.setOnTopBarClickListener(new DetailTopBarCallback(this));

        //操作
        shareButton.setOnClickListener(new DetailShareClickListener(this));
        deleteButton.setOnClickListener(new DetailDeleteClickListener(this));

    }
}
