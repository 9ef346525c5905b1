package com.pridania.secretchat.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.adapter.EditImageGridAdapter;
import com.pridania.secretchat.common.callbacks.EditImageCallback;

import java.util.Iterator;

/**
 * Looks over the pictures picked so far ("media_type", a MeTalkMediaBundle): the current one is
 * shown large, the grid below shows all of them plus an add cell while fewer than mediaTotal are
 * picked. Delete removes the current picture; the add cell opens MeTalkSelectMediaActivity to pick
 * more. Done answers RESULT_OK with the bundle ("media_type"), its paths the pictures kept.
 */
public class MeTalkEditImageActivity extends MeTalkScreenLockActivity implements EditImageCallback {

    private static final int REQUEST_SELECT = 7101;

    private MeTalkMediaBundle bundle;
    private EditImageGridAdapter adapter;
    private ImageView previewView;
    private TextView titleView;
    private GridView gridView;

    @Override
    protected void initData() {
        bundle = (MeTalkMediaBundle) getIntent().getSerializableExtra("media_type");
        if (bundle == null) {
            bundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.metalk_activity_edit_image);
        previewView = (ImageView) findViewById(R.id.edit_image_preview);
        titleView = (TextView) findViewById(R.id.edit_image_title);
        gridView = (GridView) findViewById(R.id.edit_image_grid);
        if (bundle.paths.isEmpty()) {
            // Nothing to look over: go straight to picking.
            onClickResId(bundle.mediaType);
            return;
        }
        bindAdapter();
    }

    private void bindAdapter() {
        adapter = new EditImageGridAdapter(this, gridView, bundle);
        adapter.setCallback(this);
        gridView.setAdapter(adapter);
        for (MeTalkMediaOperation operation : bundle.paths) {
            if (operation.current) {
                showPreview(operation.originPath, operation.editPath);
            }
        }
        onChoiceSize(bundle.mediaType, countMedia());
    }

    @Override
    protected void initWidgetActions() {
        findViewById(R.id.edit_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.edit_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.removeSelected();
                }
            }
        });
        findViewById(R.id.edit_image_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPictures();
            }
        });
    }

    private int countMedia() {
        int count = 0;
        for (MeTalkMediaOperation operation : bundle.paths) {
            if (operation.mediaType != 0) {
                count++;
            }
        }
        return count;
    }

    private void finishWithPictures() {
        // The add cell lives in the same list; it is not a picture.
        Iterator<MeTalkMediaOperation> iterator = bundle.paths.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mediaType == 0) {
                iterator.remove();
            }
        }
        Intent data = new Intent();
        data.putExtra("media_type", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showPreview(String originPath, String editPath) {
        String path = TextUtils.isEmpty(editPath) ? originPath : editPath;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        previewView.setImageBitmap(bitmap);
    }

    @Override
    public void onImageChanged(String oldPath, String newPath) {
        showPreview(oldPath, newPath);
    }

    @Override
    public void onChoiceSize(int mediaType, int size) {
        int current = 0;
        int index = 0;
        for (MeTalkMediaOperation operation : bundle.paths) {
            if (operation.mediaType == 0) {
                continue;
            }
            index++;
            if (operation.current) {
                current = index;
            }
        }
        titleView.setText(getString(R.string.edit_image_title, current, size));
    }

    /** The add cell was tapped, or the last picture was deleted. */
    @Override
    public void onClickResId(int mediaType) {
        if (adapter != null && countMedia() == 0) {
            // Everything was deleted: answer with no pictures.
            finishWithPictures();
            return;
        }
        MeTalkMediaBundle pick = MeTalkMediaBundle.newImageBundle(bundle.mediaTotal, bundle.resId);
        for (MeTalkMediaOperation operation : bundle.paths) {
            if (operation.mediaType != 0) {
                pick.paths.add(MeTalkMediaOperation.newImageOperation(operation.originPath, true));
            }
        }
        Intent intent = new Intent(this, MeTalkSelectMediaActivity.class);
        intent.putExtra("media_type", pick);
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELECT) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            MeTalkMediaBundle picked = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
            if (picked != null) {
                bundle.paths.clear();
                for (MeTalkMediaOperation operation : picked.paths) {
                    MeTalkMediaOperation copy = MeTalkMediaOperation.newImageOperation(operation.originPath, true);
                    copy.editPath = operation.editPath;
                    bundle.paths.add(copy);
                }
            }
        }
        if (bundle.paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        bindAdapter();
    }
}
