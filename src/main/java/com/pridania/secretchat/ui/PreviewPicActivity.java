/*
 * Full-screen pager for viewing one or more images, opened at a chosen position. initData turns
 * the comma-separated "data" extra into ChatModel items whose msg holds each path or URL. It then
 * builds the pager adapter and registers a receiver for the app's broadcast action. initView goes
 * full screen and gives the adapter and start index to a ViewPagerDisable. onDestroy unregisters
 * the receiver and empties the list. initView reads pagerAdapter and currentIndex, so initData
 * must have run before it.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.ImagePagerAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import java.util.ArrayList;
import java.util.List;

/**
 * 单点查看大图
 *
 */
public class PreviewPicActivity extends BaseReciveActivity {

    private ImagePagerAdapter pagerAdapter;
    /**
     * Each entry's msg field holds an image location, not chat text.
     */
    private List<ChatModel> imageList = new ArrayList<ChatModel>();
    private int currentIndex;
    private BroadcastReceiver receiver = new PreviewBroadcastReceiver(this);

    @Override
    protected void initData() {
        super.initData();
        try {
            Intent intent = getIntent();
            // path_type 0 keeps each entry as given, and 1 builds a URL from it. Any other value
            // falls through the switch unchanged, like 0.
            int pathType = intent.getIntExtra("path_type", 0);
            currentIndex = intent.getIntExtra("index", 0);
            String paths = intent.getStringExtra("data");
            LogUtil.log("paths:" + paths);
            if (!StringUtil.isEmpty(paths)) {
                String[] data = paths.split(",");
                for (String imagePath : data) {
                    switch (pathType) {
                        case 0:
                            break;
                        case 1:
                            // Example: with path_type 1 and data "a,b", the first entry becomes
                            // UPLOADURL_HK + "/dynamicImage/a.jpg", and b is built the same way.
                            imagePath = ApiUrls.UPLOADURL_HK + "/dynamicImage/" + imagePath + ".jpg";
                            break;

                    }
                    LogUtil.log("imageUrl:" + imagePath);
                    ChatModel photo = new ChatModel();
                    photo.setMsg(imagePath);
                    imageList.add(photo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(e.toString());
        } finally {
            // This runs even after an exception, so any images added before the failure are still
            // shown. With none at all, the screen finishes and pagerAdapter stays null.
            if (imageList.isEmpty()) {
                finish();
            } else {
                pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
                        imageList);
            }
        }
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preview_pic_layout);
        ViewPagerDisable viewPager = (ViewPagerDisable) findViewById(R.id.id_viewpager);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means a second pass does not unregister again,
        // which would throw IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        imageList.clear();
    }
}
