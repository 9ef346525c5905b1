package com.pridania.secretchat.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.PullTypeModel;
import com.pridania.secretchat.beans.dynamic.PullTypeRequestModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.fragment.factory.FragmentFactory;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.NetworkManager;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.interfaces.InterfaceService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import rx.Observer;

/**
 * 主界面：底部一排标签，每个标签是 FragmentFactory 造的一个页面（100 到 109），点标签切换页面。
 * 登录、启动页和各处发完动态/事件/任务后回到这里；"mainActivityIndex" 为 true 时回到消息页。
 */
public class MetalkMainActivity extends MeTalkScreenLockActivity implements View.OnClickListener {

    public static final int TAB_DYNAMIC = 100;
    public static final int TAB_EVENT = 101;
    public static final int TAB_EXPLORE = 102;
    public static final int TAB_ME = 103;
    public static final int TAB_MESSAGE = 104;
    public static final int TAB_SHOP = 105;
    public static final int TAB_SETTING = 106;
    public static final int TAB_CONTACT = 107;
    public static final int TAB_TOOLS = 108;
    public static final int TAB_HOME = 109;

    /** 标签按钮与 FragmentFactory 的页面 id，一一对应 */
    private static final int[] TAB_VIEW_IDS = {
            R.id.main_tab_message, R.id.main_tab_contact, R.id.main_tab_dynamic, R.id.main_tab_event,
            R.id.main_tab_explore, R.id.main_tab_home, R.id.main_tab_shop, R.id.main_tab_tools,
            R.id.main_tab_me, R.id.main_tab_setting};
    private static final int[] TAB_FRAGMENT_IDS = {
            TAB_MESSAGE, TAB_CONTACT, TAB_DYNAMIC, TAB_EVENT,
            TAB_EXPLORE, TAB_HOME, TAB_SHOP, TAB_TOOLS,
            TAB_ME, TAB_SETTING};

    private View[] tabViews;
    private View dynamicRedView;
    private View contactRedView;

    private int currentTab = -1;

    /** 动态的分类（服务器 /api/dynamic/pullType/get），动态页的分类弹窗用 */
    private final List<ItemModel> dynamicTypes = new ArrayList<>();

    @Override
    protected void initData() {
        pullTypeGet();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.metalk_main_activity);
        tabViews = new View[TAB_VIEW_IDS.length];
        for (int i = 0; i < TAB_VIEW_IDS.length; i++) {
            tabViews[i] = findViewById(TAB_VIEW_IDS[i]);
        }
        dynamicRedView = findViewById(R.id.main_tab_dynamic_red);
        contactRedView = findViewById(R.id.main_tab_contact_red);

        SharedPrefsHelper.putValue("mainActivityIndex", false);
        switchTab(TAB_MESSAGE);
    }

    @Override
    protected void initWidgetActions() {
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (SharedPrefsHelper.getValue("mainActivityIndex", false)) {
            SharedPrefsHelper.putValue("mainActivityIndex", false);
            switchTab(TAB_MESSAGE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_VIEW_IDS.length; i++) {
            if (v.getId() == TAB_VIEW_IDS[i]) {
                switchTab(TAB_FRAGMENT_IDS[i]);
                return;
            }
        }
    }

    /**
     * 显示某个标签的页面：第一次显示时把 FragmentFactory 的页面加进来，其余页面隐藏
     *
     * @param whichFragment FragmentFactory 的页面 id（100 到 109）
     */
    public void switchTab(int whichFragment) {
        if (whichFragment == currentTab) {
            return;
        }
        MeTalkBaseFragment fragment = FragmentFactory.getFragment(whichFragment);
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentManager other = fragment.getFragmentManager();
        if (other != null && other != fm) {
            // FragmentFactory keeps one page per id: take it from a main screen that is going away
            other.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (currentTab != -1) {
            Fragment current = FragmentFactory.getFragment(currentTab);
            if (current != null && current.isAdded()) {
                ft.hide(current);
                current.setUserVisibleHint(false);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_fragment_container, fragment, "tab" + whichFragment);
        }
        fragment.setUserVisibleHint(true);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        currentTab = whichFragment;
        for (int i = 0; i < TAB_FRAGMENT_IDS.length; i++) {
            tabViews[i].setSelected(TAB_FRAGMENT_IDS[i] == whichFragment);
        }
    }

    /** 当前显示的标签（FragmentFactory 的页面 id） */
    public int getCurrentTab() {
        return currentTab;
    }

    /** 动态、事件列表为空时“看看别人的”：到探索页 */
    public void lookOther() {
        switchTab(TAB_EXPLORE);
    }

    /** 动态标签上的红点 */
    public void refreshDynamicRedIcon(boolean show) {
        if (dynamicRedView != null) {
            dynamicRedView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** 联系人标签上的红点（新的好友请求） */
    public void isShowContactRed(boolean show) {
        if (contactRedView != null) {
            contactRedView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public List<ItemModel> getDynamicType() {
        return dynamicTypes;
    }

    /** 向服务器取动态的分类，名字按手机语言 */
    public void pullTypeGet() {
        Call<PullTypeRequestModel> call = NetworkManager.getInstance()
                .getRetrofit(APIService.getUrl(APIService.URL_PROCESS))
                .create(InterfaceService.class).pullTypeGet();
        NetworkManager.setSubscribe(call, new Observer<PullTypeRequestModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("pullTypeGet: " + e.toString());
            }

            @Override
            public void onNext(PullTypeRequestModel response) {
                if (response != null && response.code == 200 && response.data != null) {
                    dynamicTypes.clear();
                    for (PullTypeModel item : response.data) {
                        dynamicTypes.add(new ItemModel(LanguageUtil.getParamsPullTypeModel(item), item.type));
                    }
                }
            }
        });
    }
}
