/*
 * Shows a top bar and a pager that can't be swiped, and switches pages by taps on the text tabs in
 * a bottom layout. initView sets the layout, wires the back action, disables paging, and collects
 * the bottom tabs with the first one selected. It then builds three fragments, attaches the
 * adapter and binds the tab clicks. A tab's position in tabViews is the page index it selects, so
 * the order of the TextViews in the layout must match the fragment order.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.NewHome.Adapter.FragmentListPagerAdapter;
import com.pridania.secretchat.NewHome.fragments.NewHomeTabFragment;
import com.pridania.secretchat.NewHome.fragments.TabConsulationFragment;
import com.pridania.secretchat.NewHome.view.ONOFFScrollViewPager;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;

import java.util.ArrayList;
import java.util.List;

/*
* 页面描述：切换Tab的界面
*/
public class SwitchTabActivity extends MeTalkScreenLockActivity{

    /**
     * Paging is turned off in initView, so the page changes only through setCurrentItem calls from
     * the tab click listeners.
     */
    private ONOFFScrollViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Filled by initFragments; the list order is the pager's page order.
     */
    private List<Fragment> fragments;
    /**
     * Holds the direct TextView children of bottomTabLayout in layout order; each tab's index here
     * is the page it opens.
     */
    private List<TextView> tabViews;
    private LinearLayout bottomTabLayout;
    private TopView topView;
    /**
     * 底部Tab的名称
     */
    private List<String> tabNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set here, before any findViewById call in this method, or every
        // lookup below returns null.
        setContentView(R.layout.activity_switch_tab);
        topView = (TopView)findViewById(R.id.topbarview);
        setupTopView(topView);
        viewPager = (ONOFFScrollViewPager)findViewById(R.id.switch_viewpager);
        viewPager.setPagingEnabled(false);
        bottomTabLayout = (LinearLayout)findViewById(R.id.bottom_option_tab);
        // Must end up with at least one TextView, because the first entry is selected right after;
        // an empty bottom layout makes get(0) throw IndexOutOfBoundsException.
        tabViews = new ArrayList<>();
        /**
         * 分离TextView控件
         */
        collectTextViews(bottomTabLayout,tabViews);
        /**
         * 设置第一个为默认点击状态
         */
        tabViews.get(0).setSelected(true);
        /**
         * 初始化Fragment
         */
        initFragments(3);
        // Built only after initFragments, so the adapter never receives a null fragment list.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        /**
         * 绑定Tab的点击事件
         */
        bindTabs();
    }

    private void bindTabs(){
        setTabClickListeners(tabViews);
    }

    /**
     * 初始化Fragment
     * @param count
     */
    private void initFragments(int count){
        // Both lists are recreated on each call. tabNames has three entries, so a count above 3
        // makes tabNames.get(3) throw.
        fragments = new ArrayList<>();
        tabNames = new ArrayList<>();
        tabNames.add("reward");
        tabNames.add("Consultation");
        tabNames.add("minescheme");
        /**
         * 需要添加一个Fragment
         */
        for(int i=0;i<count;i++){
            MeTalkBaseFragment fragment;
            // Position 1 always gets TabConsulationFragment, so "Consultation" is never read. With
            // count 3 the pages are: 0 a NewHomeTabFragment for "reward", 1 the consultation
            // fragment, 2 a NewHomeTabFragment for "minescheme".
            if(i==1)
                fragment = new TabConsulationFragment();
            else
                fragment = NewHomeTabFragment.newInstance(tabNames.get(i));
            fragments.add(fragment);
        }
    }

    /**
     * 查找TextView的控件
     * @param parent
     * @param acc
     */
    private void collectTextViews(ViewGroup parent,List<TextView> acc){
        // Only direct children are checked; a TextView nested inside a child ViewGroup is not
        // collected.
        int childCount = parent.getChildCount();
        for(int i=0;i<childCount;i++){
            View view = parent.getChildAt(i);
            if(view instanceof TextView){
                acc.add((TextView)view);
            }
        }
    }

    private void setupTopView(TopView timebarview){
        /**
         * 设置左侧图片属性
         */
        timebarview.setLeftImage(R.drawable.metalk_back_selector);
        timebarview.setMiddleContent(getResources().getString(R.string.message_new));
        // Only the left (back) click does anything; the other callbacks are empty or return false.
        timebarview.setOnTopViewListener(new TopView.OnTopViewListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                /**
                 * 关闭当前界面
                 */
                SwitchTabActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View v) {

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
    }
    /**
     * 设置Tab的点击监听事件
     * @param tabs
     */
    private void setTabClickListeners(final List<TextView> tabs) {
        // Each listener keeps its own tab and the shared list, and looks up the page index at
        // click time.
        for (final TextView tab : tabs) {
            tab.setOnClickListener(new View.OnClickListener() {
                // Tapping the third TextView clears all tabs, selects that one, and calls
                // setCurrentItem(indexOf = 2), which shows the "minescheme" page.
                @Override
                public void onClick(View v) {
                    /**
                     * 重置所有Tab的选中状态
                     */
                    for(TextView view : tabs){
                        // Every tab is cleared before the tapped one is set, so only one tab is
                        // selected after each click.
                        view.setSelected(false);
                    }
                    /**
                     * 设置当前点击的tab的选中状态
                     */
                    tab.setSelected(true);
                    /**
                     * 设置界面切换
                     */
                    viewPager.setCurrentItem(tabs.indexOf(tab));
                }
            });
        }
    }

}
