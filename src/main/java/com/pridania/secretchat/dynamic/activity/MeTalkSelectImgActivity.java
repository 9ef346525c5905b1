/*
 * Shows a grid of images and lets the user pick one, which is passed to
 * MetalkDynamicSetImgActivity along with the expmodel extra. Images come either from an "imglist"
 * extra or, when that is absent, from a MediaStore query for JPEG and PNG files. The query runs on
 * a pool thread, and the adapter is updated on the UI thread. In list mode, a text button opens
 * this same activity in query mode with request code 3. The top-right button needs a selection
 * before it starts the editor with request code 1.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.DynamicExpPicModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.adapter.CoverSelectAdapter;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeTalkSelectImgActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.metalk_activity_select_media_topview)
    TopView mTopView;
    @BindView(R.id.metalk_activity_select_media_gridview)
    GridView mGridView;
    private TextView openPictureText;
    private Unbinder unbinder;

    CoverSelectAdapter imageAdapter;

    /**
     * Received from the previous screen and forwarded unchanged under "expmodel" to both screens
     * started here.
     */
    DynamicExpPicModel expModel;
    /**
     * Filled by whichever loading mode runs and indexed by the adapter's selected position, so its
     * order must match the list given to setData.
     */
    List<String> imagePaths = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            expModel = (DynamicExpPicModel) bundle.getSerializable("expmodel");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_select_image);

        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getString(R.string.album_over));
        mTopView.setRightContent(getString(R.string.next));
        openPictureText = (TextView) findViewById(R.id.tv_open_picture);


        mGridView.setAdapter(imageAdapter = new CoverSelectAdapter(this));

        Bundle bundle = getIntent().getExtras();
        // A non-null "imglist" selects list mode. Otherwise the open-picture text is hidden, so
        // the query-mode copy cannot open yet another copy, and images are loaded from the device.
        if(bundle.getStringArrayList("imglist")!=null){
            imagePaths.addAll(bundle.getStringArrayList("imglist"));
            imageAdapter.setData(imagePaths);
        }else{
            openPictureText.setVisibility(View.GONE);
            loadImages();
        }

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // getSelectedPosition() returns -1 when nothing is selected, and a long toast then
                // asks for at least one item.
                if (imageAdapter.getSelectedPosition() == -1) {
                    Toast.makeText(getApplicationContext(),
                            StringHandler.format(getResources().getString(
                                    R.string.select_at_least_one_item)),
                            Toast.LENGTH_LONG).show();
                } else {
                    //启动图片编辑界面
                    Intent intent = new Intent(getApplicationContext(), MetalkDynamicSetImgActivity.class);
                    // The selected position is mapped back to its file path through imagePaths.
                    intent.putExtra("path", imagePaths.get(imageAdapter.getSelectedPosition()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("expmodel", expModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,1);
                }
            }
        });

        openPictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts another copy of this activity with expmodel but no "imglist", so that
                // copy runs loadImages.
                Intent intent = new Intent(MeTalkSelectImgActivity.this,MeTalkSelectImgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("expmodel", expModel);
                intent.putExtras(bundle);
                startActivityForResult(intent,3);
            }
        });
    }

    /**
     * load images from sdcard
     */
    private void loadImages() {
        // sdcard is uninstalled
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When external storage is not mounted, it shows a toast and returns, leaving the grid
            // empty.
            Toast.makeText(this, "sd card not exist", Toast.LENGTH_SHORT).show();
            return;
        }
        // query the media store on a background thread
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Keeps rows whose mime_type is image/jpeg or image/png, sorted by DATE_MODIFIED
                // in the default ascending order.
                Cursor cursor = getContentResolver().query(uri, null, "mime_type=? or mime_type=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Paths whose file no longer exists are skipped, so the grid lists only
                        // files found on disk at query time.
                        if (new File(path).exists()) {
                            // The list is appended on the worker thread, and the adapter receives
                            // it only through the runOnUiThread call below.
                            imagePaths.add(path);
                        }
                    }
                    // close the cursor after using query method, avoid causing memory leak
                    cursor.close();
                    // update ui which used to show images in main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.setData(imagePaths);
                        }
                    });
                }
            }
        };

        // Submitted to ThreadUtil's fixed thread pool so that the content query does not run on
        // the UI thread.
        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().submit(loadTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null so that onDestroy does not fail when no binding was stored.
        if (unbinder != null) unbinder.unbind();
    }
}
