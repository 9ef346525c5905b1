/*
 * Lets the user pick JPEG and PNG images from external storage and returns their paths to the
 * caller. The caller sends how many images it already holds as the "size" extra, and the screen
 * caps the new picks so both together stay within nine. initView creates the adapter and starts
 * loadImages, which queries MediaStore on a background thread and hands the list to the adapter on
 * the main thread. initWidgetActions wires the image toggle, the confirm button that returns the
 * "data" list as RESULT_OK, and a scroll listener that pauses image loading during flings.
 * initWidgetActions uses the adapter built in initView, so initView must run first.
 */
package com.pridania.secretchat.setting.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.setting.ShowPictureModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.setting.adapter.SendSelectPicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
* @ClassName: CompainsSelectPicActivity
* @Description: 投诉发送资质图片
*
*/
public class CompainsSelectPicActivity extends MeTalkScreenLockActivity{
	private TopView topView;
	private GridView gridView;
	private LinearLayout bottomLayout;
	SendSelectPicAdapter adapter;
    /**
     * Filled only on the loader thread and then handed to the adapter, with the most recently
     * modified image first.
     */
    private List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
    /**
     * Paths in the order they were checked; unchecking removes the first equal entry.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * scrollState keeps the previous scroll state so a refresh can follow the end of a fling; its
     * start value 0 equals SCROLL_STATE_IDLE. preselectedCount sets the cap at 9 -
     * preselectedCount.
     */
    private int scrollState,preselectedCount = 0;
    /**
     * Created with the activity on the main thread, so the runnable posted by the loader thread
     * runs there.
     */
    private Handler handler = new Handler() ;

    @Override
    protected void initData() {
        super.initData();
        // A missing "size" extra gives 0, which allows all nine picks.
        preselectedCount = this.getIntent().getIntExtra("size", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_sendexp_pic);
        topView = (TopView) findViewById(R.id.topbar);
        gridView = (GridView) findViewById(R.id.gridview);
        topView.setMiddleContent(getResources().getString(R.string.photo));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setRightContent(getResources().getString(R.string.confirm));
        adapter = new SendSelectPicAdapter(this);
        gridView.setAdapter(adapter);
        bottomLayout = (LinearLayout) findViewById(R.id.llaout);
        bottomLayout.setVisibility(View.GONE);
        // The adapter already exists at this point, which the posted setPictures call needs.
        loadImages();
    }
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopView.OnTopViewListener() {
            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent();
                // An empty selection is still returned as RESULT_OK with an empty list.
                intent.putStringArrayListExtra("data", selectedPaths);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            @Override
            public void onMiddleClick(View v) {
            }
            @Override
            public void onLeftClick(View v) {
                // No result is set here, so the caller gets the default RESULT_CANCELED.
                finish();
            }
            @Override
            public boolean onLeftLongClick(View v) {
                return false;
            }
            @Override
            public boolean onMiddleLongClick(View v) {
                return false;
            }
            @Override
            public boolean onRightLongClick(View v) {
                return false;
            }
        });
        adapter.setOnImageClickListener(new SendSelectPicAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(CheckBox cb, ShowPictureModel model) {
                // A null checkbox makes the click do nothing, and the selection is left unchanged.
                if (cb != null) {
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        model.setCheck(false);
                        selectedPaths.remove(model.getPath());
                    } else {
                        // For example, with preselectedCount 4 and five paths already chosen, 5 <
                        // 5 is false, so the toast appears and the image stays unchecked.
                        if (selectedPaths.size() < 9 - preselectedCount) {
                            cb.setChecked(true);
                            model.setCheck(true);
                            selectedPaths.add(model.getPath());
                        } else {
                            Toast.makeText(CompainsSelectPicActivity.this, getResources().getString(R.string.a_maximum_of_9_images), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling turns image loading off. Idle and touch scrolling turn it back on.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setImageLoadingEnabled(true);
                        // refresh once the fling that paused loading has stopped
                        if (CompainsSelectPicActivity.this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) adapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setImageLoadingEnabled(false);
                        break;
                    default:
                        adapter.setImageLoadingEnabled(true);
                        break;
                }
                // This is stored after the switch so that the idle case compares against the state
                // before this change.
                CompainsSelectPicActivity.this.scrollState = scrollState;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    /**  
    * @Title: loadImages  
    * @Description: 加载外部图片
    */  
    private void loadImages() {
    	//从外部存储获取图片
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The MediaStore query and the file checks run off the main thread, and the results
            // reach the UI only through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    ContentResolver mContentResolver = getContentResolver();
                    //只查询jpeg和png的图片
                    Cursor mCursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                    // A null cursor leaves pictures empty, but the empty list is still posted to
                    // the adapter.
                    if (mCursor != null) {
                        while (mCursor.moveToNext()) {
                            //获取图片的路径
                            String path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            // Built before the existence check, so a model for a missing file is
                            // just dropped.
                            ShowPictureModel model = new ShowPictureModel();
                            File dest = new File(path);
                            if (!dest.exists()) {
                                continue; //避免没有图片的文件。
                            }
                            model.setPath(path);
                            model.setCheck(false);
                            // The query sorts by DATE_MODIFIED ascending, and inserting at index 0
                            // reverses that order. Modified times 1, 2, 3 end up as [3, 2, 1].
                            pictures.add(0, model);
                        }
                        mCursor.close();
                    }

                    // The adapter is updated on the main thread. The loader thread does not touch
                    // pictures after this post.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setPictures(pictures);
                        }
                    });
                }
            }).start();
        } else {
            // Without mounted storage no thread starts and the grid stays empty.
            Toast.makeText(this, "sd card not exist", Toast.LENGTH_SHORT).show();
        }

    }
}
