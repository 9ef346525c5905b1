package com.pridania.secretchat.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.adapter.MediaSelectAdapter;
import com.pridania.secretchat.common.callbacks.MediaChoiceCallback;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.framework.helper.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures or a video from the phone's media store. The "media_type" extra is a
 * MeTalkMediaBundle: its mediaType (1 pictures, 2 video) says what is shown, mediaTotal how many may
 * be picked, resId the picture of the first cell (take a photo / record a video), and its paths the
 * picks made before (they come back checked). "selectList" may also name picture paths picked
 * before. Done answers RESULT_OK with the same bundle, its paths holding the picks in the order
 * they were made; a video answer also carries "coverUri", a still of the video (may be empty).
 * A video picked for the moments tab ("dynamicType" "DynamicVideo" without "Type" "avatar") also
 * opens the moment editor with those extras and "isVideo" 1.
 */
public class MeTalkSelectMediaActivity extends MeTalkScreenLockActivity implements MediaChoiceCallback {

    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_RECORD = 7002;

    private MeTalkMediaBundle bundle;
    private final List<MeTalkMediaOperation> operations = new ArrayList<>();
    private MediaSelectAdapter adapter;
    private TextView doneView;
    private String capturePath;

    @Override
    protected void initData() {
        bundle = (MeTalkMediaBundle) getIntent().getSerializableExtra("media_type");
        if (bundle == null) {
            bundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
        }
        List<String> selectList = getIntent().getStringArrayListExtra("selectList");
        if (selectList != null) {
            for (String path : selectList) {
                if (findByPath(bundle.paths, path) == null) {
                    bundle.paths.add(MeTalkMediaOperation.newImageOperation(path, true));
                }
            }
        }
        for (MeTalkMediaOperation picked : bundle.paths) {
            picked.checked = true;
            picked.mediaType = bundle.mediaType;
        }
        for (String path : queryMediaStore(bundle.mediaType)) {
            MeTalkMediaOperation picked = findByPath(bundle.paths, path);
            operations.add(picked != null ? picked : MeTalkMediaOperation.newMediaOperation(bundle.mediaType, path));
        }
        // Picks the store does not hold (files of the app's own) are shown first.
        for (int i = bundle.paths.size() - 1; i >= 0; i--) {
            MeTalkMediaOperation picked = bundle.paths.get(i);
            if (!operations.contains(picked)) {
                operations.add(0, picked);
            }
        }
    }

    private static MeTalkMediaOperation findByPath(List<MeTalkMediaOperation> list, String path) {
        for (MeTalkMediaOperation operation : list) {
            if (operation != null && TextUtils.equals(operation.originPath, path)) {
                return operation;
            }
        }
        return null;
    }

    /** Paths of the phone's pictures or videos, newest first; files that are gone are left out. */
    private List<String> queryMediaStore(int mediaType) {
        List<String> paths = new ArrayList<>();
        Uri uri = mediaType == MeTalkMediaBundle.TYPE_VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // No readable media store (no permission): only the camera cell and earlier picks show.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.metalk_activity_select_media);
        TextView titleView = (TextView) findViewById(R.id.select_media_title);
        titleView.setText(bundle.mediaType == MeTalkMediaBundle.TYPE_VIDEO
                ? R.string.select_media_videos : R.string.select_media_images);
        doneView = (TextView) findViewById(R.id.select_media_done);
        GridView gridView = (GridView) findViewById(R.id.select_media_grid);
        adapter = new MediaSelectAdapter(gridView, bundle, operations);
        adapter.setChoiceCallback(this);
        gridView.setAdapter(adapter);
        onChoiceSize(bundle.mediaType, bundle.paths.size());
    }

    @Override
    protected void initWidgetActions() {
        findViewById(R.id.select_media_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPicks();
            }
        });
    }

    private void finishWithPicks() {
        if (bundle.paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("media_type", bundle);
        if (bundle.mediaType == MeTalkMediaBundle.TYPE_VIDEO) {
            data.putExtra("coverUri", makeCover(bundle.paths.get(0).originPath));
        }
        if ("DynamicVideo".equals(getIntent().getStringExtra("dynamicType")) && !"avatar".equals(getIntent().getStringExtra("Type"))) {
            // the moments tab's video: its editor takes it on from here
            startActivity(new Intent(this, MetalkDynamicTextSendActivity.class).putExtras(data).putExtra("isVideo", 1));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** Saves a still of the video as a JPEG in the cache and answers its path, or "" when none. */
    private String makeCover(String videoPath) {
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                return "";
            }
            String coverPath = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg").getPath();
            return BitmapUtil.getInstance(this).saveBitmap(this, bitmap, coverPath, 90) ? coverPath : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onChoiceSize(int mediaType, int size) {
        doneView.setText(getString(R.string.select_media_done_count, size, bundle.mediaTotal));
        doneView.setEnabled(size > 0);
    }

    /** The first cell: take a photo or record a video. */
    @Override
    public void onClickResId(int mediaType) {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "media");
        dir.mkdirs();
        if (mediaType == MeTalkMediaBundle.TYPE_VIDEO) {
            capturePath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getPath();
            Intent intent = new Intent(this, MeTalkMediaRecorderActivity.class);
            intent.putExtra("videoPath", capturePath);
            startActivityForResult(intent, REQUEST_RECORD);
        } else {
            capturePath = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", new File(capturePath))
                    : Uri.fromFile(new File(capturePath)));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_RECORD) && resultCode == RESULT_OK) {
            String path = capturePath;
            if (requestCode == REQUEST_RECORD && data != null && !TextUtils.isEmpty(data.getStringExtra("videoPath"))) {
                path = data.getStringExtra("videoPath");
            }
            adapter.addMedia(path);
        }
    }
}
