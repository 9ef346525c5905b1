package com.pridania.secretchat.person.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the avatar out of a photo: shows the picture at "path" and, on confirm, keeps its centred
 * square (at most SIZE pixels a side), saves it as a JPEG in the cache folder and gives that
 * file back as "path".
 */
public class MetalkClipActivity extends MeTalkScreenLockActivity {
    static final int SIZE = 640;
    TopView topView;
    ImageView imageView;
    String path;
    Bitmap bitmap;

    @Override
    protected void initData() {
        super.initData();
        path = getIntent().getStringExtra("path");
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_clip_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.clip_title));
        topView.setRightContent(getResources().getString(R.string.ensure));
        imageView = (ImageView) findViewById(R.id.iv_clip);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                if (bitmap == null) {
                    toast(getResources().getString(R.string.clip_failed));
                    return;
                }
                String clipped = clip();
                if (clipped == null) {
                    toast(getResources().getString(R.string.clip_failed));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("path", clipped);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The centred square of the picture, saved; null when it could not be written. */
    private String clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (side > SIZE) {
            square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        }
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
