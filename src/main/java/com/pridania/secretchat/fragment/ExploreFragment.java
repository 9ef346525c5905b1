/*
 * Builds the discover screen's tab pager. A fixed 'all' category with an empty id comes first, and
 * categories fetched from the server follow, one child page per category. On a network error the
 * tabs are still built, showing only 'all'. A non-200 or null reply builds no tabs at all.
 * Selecting a page records its category id and, half a second later, calls a page-changed hook
 * through the handler.
 */
package com.pridania.secretchat.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.explore.ExploreListCategoryResponse;
import com.pridania.secretchat.beans.explore.ListCategoryModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ExploreFragment extends MeTalkBaseFragment {
    TopView topView;
    View rootView;
    /**
     * Index i in this list matches pager position i, which onPageSelected relies on.
     */
    List<ListCategoryModel> categories=new ArrayList<>();
    String currentCategoryId="";
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.metalk_fragment_explore,container,false);
    }

    @Override
    protected void initView(View view) {
        topView=(TopView)view.findViewById(R.id.top_view);
        topView.setMiddleContent(getResources().getString(R.string.discover));
        rootView=view;
        // Cleared before 'all' is added, so a recreated view does not keep categories from an
        // earlier load.
        categories.clear();
        ListCategoryModel all=new ListCategoryModel();
        all.categoryId="";
        all.name=getString(R.string.all_new_two_language);
        categories.add(all);
        loadCategories();
    }
    private void loadCategories(){
        APIService.getListCategory(new Observer<ExploreListCategoryResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(R.string.conect_fail);
                setupTabs();
            }

            // Only a code 200 reply appends the server categories and builds the tabs; other
            // replies only show a message.
            public void handleResponse(ExploreListCategoryResponse response) {
                LogUtil.e("type  >>>> " + new Gson().toJson(response));
                if (response != null && response.code == 200) {
                    for(int i=0;i<response.data.size();i++){
                        categories.add(response.data.get(i));
                    }
                    setupTabs();
                } else if(response != null) {
                    toast(response);
                } else {
                    toast(R.string.conect_fail);
                }
            }

            @Override
            public void onNext(ExploreListCategoryResponse response) {
                handleResponse(response);
            }
        });
    }
    private void setupTabs(){
        final FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
        for(int i=0;i<categories.size();i++) {
            com.pridania.secretchat.contact.explore.ExploreFragment exploreFragment = new com.pridania.secretchat.contact.explore.ExploreFragment();
            Bundle bundle = new Bundle();
            String tabType=categories.get(i).name;
            // Each page gets its category name as indexCurrent, except that a name equal to the
            // localized 'all' label gets an empty string; the match is by label, so a server
            // category with that same name also gets an empty value.
            bundle.putString("indexCurrent", CharSequenceUtil.isEqual(tabType,getString(R.string.all_new_two_language))?"":tabType);
            // Pages are registered by class with their bundle; the instance created above serves
            // only to supply that class.
            creator.add(tabType, exploreFragment.getClass(), bundle);
        }
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(),creator.create());
        final ViewPager exploreViewPage = (ViewPager)rootView.findViewById(R.id.viewpager);
        exploreViewPage.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        exploreViewPage.setOffscreenPageLimit(1);
        SmartTabLayout smartTabLayout= (SmartTabLayout)rootView.findViewById(R.id.viewpagertab);
        smartTabLayout.setViewPager(exploreViewPage);
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e(" onPageSelected position>>>>>>> "+position);
                // position indexes categories directly, because the tabs were added in list order.
                currentCategoryId=categories.get(position).categoryId;
                // Each selection queues its own delayed message; rapid swipes are not merged, so
                // onPageChanged runs once per selection.
                handler.sendEmptyMessageDelayed(1,500);
            }
        });
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LogUtil.e(" view pager position>>>>>>> "+position);
                return null;
            }
        });
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onPageChanged();
                    break;
            }
        }
    };
    private void onPageChanged(){

    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pricyModel value of '1' shows the mode icon on the left; any other value hides item 0.
        if (CharSequenceUtil.isEqual("1", SharedPrefsHelper.getValue("pricyModel", "0"))) {
            topView.setLeftImage(R.drawable.metalk_procacy_mode);
            topView.setItemVisible(2, true);
        } else {
            topView.setItemVisible(0, false);
        }
    }
}
