/*
 * Shows one avatar image full screen and closes when the image is tapped. The base class calls
 * initData before initView, so the "path" intent extra is already read when the view is built. A
 * missing or empty path shows the default contact avatar. Otherwise the image is loaded
 * asynchronously into the gesture view.
 */
package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.widget.gestureimage.GestureImageView;

import netlib.net.AsyncTaskLoaderImage;

public class AvatarShowActivity extends BaseReciveActivity {

    private GestureImageView avatarView;

    private String path = "";
    
	Handler handler = new Handler();

    @Override
    protected void initData() {
        super.initData();
        // Without extras, path keeps its "" default, and initView treats that the same as a null
        // path.
        if (getIntent().getExtras() != null) {
            path = getIntent().getStringExtra("path");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_avatar);
        avatarView = (GestureImageView) findViewById(R.id.img_avatar_show);
        if (path == null || path.equals("")) {
        	avatarView.setImageResource(R.drawable.contactsavatardefault);
        } else {
        	// The path is stored as the view's tag before the same view and path are handed to the
        	// loader.
        	avatarView.setTag(path);
            AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, path, avatarView,new AsyncTaskLoaderImage.BitmapImageCallback() {
                // The result is posted through the handler, which was created while the activity
                // was being built on the UI thread, so the view is changed on that thread
                // whichever thread the loader calls back on.
                public void onImageLoaded(final Bitmap imageBitmap, String tag) { handler.post(new Runnable() { public void run() { ImageView imageCallView = avatarView;
                    imageCallView.setImageDrawable(new BitmapDrawable(imageBitmap));
                    imageCallView.setAdjustViewBounds(true);	
                } }); }
            });
        }
    }

    @Override
    protected void initWidgetActions() {
        avatarView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });
    }
}
