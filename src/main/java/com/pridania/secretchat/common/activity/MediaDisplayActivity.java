/*
 * Shows a swipeable full-screen pager of the media list passed in the intent, starting at the
 * requested page and keeping a "current/total" counter in the title bar. Leaving by the title back
 * button, a tap on a page or the hardware back key first hands the received chat model back to the
 * caller as an OK result.
 */
package com.pridania.secretchat.common.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.common.adapter.PreviewPagerAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;

import java.util.ArrayList;
import java.util.Locale;

public class MediaDisplayActivity extends MeTalkScreenLockActivity implements View.OnClickListener {

    private ChatModel chatModel;
    /**
     * Passed to the pager adapter; defaults to true when the caller sends no isNeedSave extra.
     */
    private boolean needSave = true;

    @Override
    protected void initData() {
        super.initData();
        chatModel = (ChatModel) getIntent().getSerializableExtra("chatModel");
        needSave = getIntent().getBooleanExtra("isNeedSave", true);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_media_display);
        Intent intent = getIntent();

        final ArrayList medias = (ArrayList) intent.getSerializableExtra("medias");
        // A null or empty list leaves nothing to page through, so the screen closes at once.
        if (null != medias && !medias.isEmpty()) {

            final TopView topView = (TopView) findViewById(R.id.media_display_viewpager_topview);
            ViewPager viewPager = (ViewPager) findViewById(R.id.media_display_viewpager);

            topView.setLeftImage(R.drawable.metalk_back_selector);
            topView.setOnTopViewListener(new TopViewListener() {

                @Override
                public void onLeftClick(View arg0) {
                    returnResult();
                    finish();
                }

            });

            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // Positions are zero-based, so page 0 of a three-item list shows 1/3.
                    topView.setMiddleContent(String.format(Locale.getDefault(), "%s/%s", arg0 + 1, medias.size()));
                }
            };
            viewPager.addOnPageChangeListener(listener);

            PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), medias, null, needSave);
            viewPager.setAdapter(pagerAdapter);
            // Taps on a page reach onClick below, which returns the result and closes the screen.
            pagerAdapter.setClickListener(this);

            int currentItem = intent.getIntExtra("currentItem", 0);
            // Called by hand because ViewPager does not report onPageSelected when setCurrentItem
            // targets the page it is already on, such as the default 0, so without this call the
            // counter would not be set for that page.
            listener.onPageSelected(currentItem);
            viewPager.setCurrentItem(currentItem);

        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        returnResult();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The result is set before the base class handles back and closes the activity, so the
            // caller still receives it.
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnResult() {
        // With no chat model in the launching intent no result is set, and the caller gets the
        // default cancelled result.
        if (null != chatModel) {
            Intent intent = new Intent();
            intent.putExtra("chatModel", chatModel);
            setResult(RESULT_OK, intent);
        }
    }

}
