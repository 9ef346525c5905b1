/*
 * Lets the user pick one of five font sizes with a seek bar and previews the result on three
 * swipeable fragment pages. On open, the scale stored under "detail_font_size" sets the bar
 * position and fontSizeLevel, the point size the previews use. Releasing the bar snaps it to 0,
 * 25, 50, 75 or 100, saves the matching scale and refreshes the visible page. Every refresh goes
 * through handler, whose message what is the page index (0 to 2). It reads the shared fields
 * fontSizeLevel and the three fragments.
 */
package com.pridania.secretchat.setting.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkview.indicator.CirclePageIndicator;
import com.pridania.secretchat.setting.adapter.FragmentListPagerAdapter;
import com.pridania.secretchat.setting.fontpreview.ChatFontSizeFragment;
import com.pridania.secretchat.setting.fontpreview.DynamicFontSizeFragment;
import com.pridania.secretchat.setting.fontpreview.EventFontSizeFragment;

import java.util.ArrayList;
import java.util.List;

public class SetTextSizeActivity extends MeTalkScreenLockActivity {

	ViewPager viewPager;

	CirclePageIndicator pageIndicator;

	FragmentListPagerAdapter pagerAdapter;

	private SeekBar seekBar;

	/**
	 * The default of 15 matches scale 1.0. It stays in effect when the stored scale equals none of
	 * the five known values.
	 */
	private int fontSizeLevel = 15;

    private TopView topView;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_set_text_size);

        seekBar = (SeekBar)findViewById(R.id.seekbar);

        topView=(TopView)findViewById(R.id.titleView);

        topView.setMiddleContent(getResources().getString(R.string.font_size));

        seekBar.setMax(100);

        topView.setLeftImage(R.drawable.metalk_back_selector);

        // These replace the instances made by the field initializers. The handler reads the
        // fields, so it targets these new objects. After the adds below, page 0 is smallFragment,
        // 1 is mediumFragment and 2 is largeFragment, which is the order the handler's cases
        // assume.
        largeFragment = new ChatFontSizeFragment();
        mediumFragment = new EventFontSizeFragment();
        smallFragment = new DynamicFontSizeFragment();

		fragments.add(smallFragment);
		fragments.add(mediumFragment);
        fragments.add(largeFragment);

		viewPager = (ViewPager) findViewById(R.id.view_pager_welcome);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circle);

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		// With only three pages, a limit of 3 keeps every page's fragment alive instead of letting
		// the pager drop off-screen ones.
		viewPager.setOffscreenPageLimit(3);

        // The current fontScale (1.0f) is the default, so with nothing saved the bar goes to 25
        // and the level stays 15. The comparisons are exact: a stored value other than the five
        // literals leaves the bar at its default progress and the level at 15.
        fontScale = SharedPrefsHelper.getValue("detail_font_size", fontScale);
        if (fontScale == 0.9f) {
            seekBar.setProgress(0);
            fontSizeLevel = 13;
        } else if (fontScale == 1.0f) {
            seekBar.setProgress(25);
            fontSizeLevel = 15;
        } else if (fontScale == 1.1f) {
            seekBar.setProgress(50);
            fontSizeLevel = 16;
        } else if (fontScale == 1.2f) {
            seekBar.setProgress(75);
            fontSizeLevel = 17;
        } else if (fontScale == 1.25f) {
            seekBar.setProgress(100);
            fontSizeLevel = 18;
        }
        // currentPage is still 0 here, so after 500 ms the loaded size is applied to the first
        // page only.
        handler.sendEmptyMessageDelayed(currentPage,500);
    }

    /**
     * This is the index of the visible page. It is also the message what for every refresh, so a
     * seek bar release updates only the page being viewed.
     */
    int currentPage = 0;
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();

		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Selecting a page re-applies the current level to it, which brings pages that
				// were off screen when the size changed up to date.
				handler.sendEmptyMessage(currentPage);
			}
			
		});

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               // Snapping happens only when the finger lifts, so dragging neither saves nor
               // refreshes. For example, progress 40 falls in 37..61 and snaps to 50, giving level
               // 16 and scale 1.1. The bounds sit roughly midway between the five stops.
               int pro =  seekBar.getProgress();
               int currentPro = 0;
               if(pro >= 0 && pro < 13){
                   currentPro = 0;
                   fontSizeLevel = 13;
                   fontScale = 0.9f;
               }else if(pro >=13 && pro < 37){
                   currentPro = 25;
                   fontSizeLevel = 15;
                   fontScale = 1.0f;
               }else if(pro >=37 && pro <62){
                   currentPro = 50;
                   fontSizeLevel = 16;
                   fontScale = 1.1f;
               }else if(pro >=62 && pro <87){
                   currentPro = 75;
                   fontSizeLevel = 17;
                   fontScale = 1.2f;
               }else if(pro >=87 && pro <=100){
                   currentPro = 100;
                   fontSizeLevel = 18;
                   fontScale = 1.25f;
               }
                // Each release persists the choice right away, whether or not it changed.
                SharedPrefsHelper.putValue("detail_font_size", fontScale);
                seekBar.setProgress(currentPro);
                handler.sendEmptyMessage(currentPage);
            }
        });
    }

	List<MeTalkBaseFragment> fragments = new ArrayList<>();
    ChatFontSizeFragment largeFragment = new ChatFontSizeFragment();
	EventFontSizeFragment mediumFragment = new EventFontSizeFragment();
	DynamicFontSizeFragment smallFragment = new DynamicFontSizeFragment();

    float fontScale = 1.0f;

    // message.what is the index of the preview page to refresh
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Indices 0 to 2 follow the order in which the fragments were added. Any other what is
            // ignored.
            switch (msg.what){
                case 0:
                    smallFragment.applyFontSize(fontSizeLevel);
                    break;
                case 1:
                    mediumFragment.applyFontSize(fontSizeLevel);
                    break;
                case 2:
                    largeFragment.applyFontSize(fontSizeLevel);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops any pending refresh, including the delayed initial one, so none runs after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
