/*
 * Builds the emoticon picker: a ViewPager whose pages each hold one slice of a package, a
 * TabLayout with one icon per package, a page indicator, and an add button. getView loads packages
 * only while pages is empty: the bundled system pack first, then, when system is 0, the bundled
 * boy pack and every downloaded JSON pack. Each package goes through addPages, which cuts it into
 * page-sized lists, records the package's first page and page count, adds its tab, and registers
 * system resource ids in EmoticonResourceCache. onPageSelected and onTabSelected keep the tab and
 * page in step, with suppressTabSelect stopping a tab change that a swipe caused from moving the
 * pager again. The context must be a FragmentActivity, and for remote tab icons an Activity.
 */
package com.pridania.secretchat.chat.emotion.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.RawRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.shop.bean.CommonWareBean;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsPackBean;
import com.pridania.secretchat.chat.emotion.fragment.LargeEmoticonsFragment;
import com.pridania.secretchat.chat.emotion.fragment.SmallEmoticonsFragment;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.net.helper.HttpTools;
import com.pridania.secretchat.shop.activity.ShopMultipleActivity;
import com.rd.PageIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情布局
 *
 * <p>
 * EmoticonsLayout
 */
public final class EmoticonsLayout implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 上下文引用
     */
    private final Context context;
    /**
     * 布局View
     */
    private final View rootView;
    /**
     * 表情显示ViewPager
     */
    private final ViewPager viewPager;
    /**
     * 表情指示器，指示 当前是第几页
     */
    private final PageIndicatorView pageIndicator;
    /**
     * 添加贴图入口按钮
     */
    private final ImageView addButton;
    /**
     * 可支持水平滑动的表情包ICON列表
     */
    private final TabLayout tabLayout;
    /**
     * 父容器V4 Fragment
     */
    private final PagerAdapter pagerAdapter;
    /**
     * 父容器编号与表情包的映射
     */
    private final Map<Integer, String> indexToPackage = new HashMap<>();
    /**
     * 表情包与表情包父容器（ViewPager中的每一页）的首页编号的映射
     */
    private final Map<String, Integer> packageFirstPage = new HashMap<>();
    /**
     * 表情包与表情包表情部分父容器（ViewPager中的每一页）的页数的映射
     */
    private final Map<String, Integer> packagePageCount = new HashMap<>();
    /**
     * 所有表情包
     */
    private final List<List<EmoticonsBean>> pages = new ArrayList<List<EmoticonsBean>>() {

        // Clearing the pages also clears the three package maps and the tabs, so page indexes, tab
        // indexes and package ids cannot drift apart.
        @Override
        public void clear() {
            super.clear();
            packagePageCount.clear();
            packageFirstPage.clear();
            indexToPackage.clear();
            if (tabLayout != null) {
                tabLayout.removeAllTabs();
            }
        }
    };


    Handler handler = new Handler();

    /**
     * 获取MipMap目录下的图片ID(用于获取系统默认表情资源)
     *
     * @param resourceName 资源文件名.
     */
    public static int getMipmapId(String resourceName) {
        // Uses the application context, so it works without an activity. It returns 0 when no
        // mipmap has that name.
        Context context = MeTalkApplication.getInstance();
        return context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
    }

    /**
     * 创建表情布局
     *
     * @param context 上下文
     */
    public static synchronized EmoticonsLayout create(Context context) {
        // Each call builds a new, independent layout with its own pages and tabs; only the
        // resource cache is shared.
        return new EmoticonsLayout(context);
    }

    /**
     * 构造器
     *
     * @param context 上下文
     */
    private EmoticonsLayout(Context context) {
        this.context = context;
        this.rootView = View.inflate(context, R.layout.emotion_layout, null);
        this.viewPager = rootView.findViewById(R.id.emotion_viewpager);
        this.pageIndicator = rootView.findViewById(R.id.emotion_pageindicator);
        this.addButton = rootView.findViewById(R.id.emotion_add_imageview);
        this.tabLayout = rootView.findViewById(R.id.emotion_scroll_layout);
        // The cast requires an activity-based context. Any other Context type fails here with
        // ClassCastException.
        this.pagerAdapter = new FragmentStatePagerAdapter(((FragmentActivity) this.context).getSupportFragmentManager()) {
            //返回POSITION_NONE，使notifyDataSetChanged时重新创建页面
            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                List<EmoticonsBean> list = pages.get(position);
                MeTalkBaseFragment fragment;
                // The first bean's type picks the fragment for the whole page: type 1 gets the
                // large grid with 4, anything else the small grid with 8, the same factors
                // addPages uses in its 2×4 and 3×8 page sizes. The ArrayList casts hold because
                // addPages builds every page as an ArrayList.
                switch (list.get(0).emotionType) {
                    case 1:
                        fragment = LargeEmoticonsFragment.newInstance(4, (ArrayList<EmoticonsBean>) list);
                        break;
                    default:
                        fragment = SmallEmoticonsFragment.newInstance(8, (ArrayList<EmoticonsBean>) list);
                        break;
                }
                return fragment;
            }
        };
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        this.addButton.setOnClickListener(this);
        this.tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * 添加一个表情包（可在此处进行表情的二次排列）
     *
     * @param packEmoticons 表情包
     */
    private void addPages(List<EmoticonsBean> packEmoticons, String url) {
        // A null or empty package adds no pages and no tab, so the tab indexes stay aligned with
        // the packages that really were added.
        if (packEmoticons == null || packEmoticons.isEmpty()) {
            return;
        }
        for (EmoticonsBean emoticonsBean : packEmoticons) {
            // Only the package id "system_emotion" marks a bean as a small system emoticon (type
            // 0); every other package, downloaded packs included, becomes type 1.
            emoticonsBean.emotionType = TextUtils.equals("system_emotion", emoticonsBean.packageId) ? 0 : 1;
            if (emoticonsBean.emotionType == 0) {
                try {
                    int resId = context.getResources().getIdentifier(emoticonsBean.emojiId, "mipmap", context.getPackageName());
                    if (resId > 0) {
                        // Both the localized and the English description map to the same resource,
                        // so text in either form can be rendered. A later bean with the same
                        // description overwrites the earlier one.
                        EmoticonResourceCache.emoticonResIds.put(emoticonsBean.emjDescription, resId);
                        EmoticonResourceCache.emoticonResIds.put(emoticonsBean.emjDescription_en, resId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
        }
//        兼容老版本期imageId
        EmoticonsPackBean Oldbean = parsePack(EmoticonsLayout.this.readRawResource(R.raw.system_emotion_old));
        List<EmoticonsBean> Oldlist = Oldbean.emojis;
        for (EmoticonsBean emoticonsBean : Oldlist) {
            emoticonsBean.emotionType = TextUtils.equals("system_emotion", emoticonsBean.packageId) ? 0 : 1;
            if (emoticonsBean.emotionType == 0) {
                try {
                    int resId = context.getResources().getIdentifier(emoticonsBean.emojiId, "mipmap", context.getPackageName());
                    if (resId > 0) {
                        if(!EmoticonResourceCache.emoticonResIds.containsKey(emoticonsBean.emjDescription))
                        EmoticonResourceCache.emoticonResIds.put(emoticonsBean.emjDescription, resId);
                        if(!EmoticonResourceCache.emoticonResIds.containsKey(emoticonsBean.emjDescription_en))
                        EmoticonResourceCache.emoticonResIds.put(emoticonsBean.emjDescription_en, resId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
        }

        // The first bean decides the type, package id and tab icon for the whole package.
        EmoticonsBean emoticonsBean = packEmoticons.get(0);
        //大表情每页2×4个，小表情每页3×8个（系统表情每页最后一个为删除按钮）
        int onePageSize = (1 == emoticonsBean.emotionType ? 2 : 3)
                * (1 == emoticonsBean.emotionType ? 4 : 8);
        //一组表情包的页数
        int pageCount = packEmoticons.size() / onePageSize + (packEmoticons.size() % onePageSize == 0 ? 0 : 1);

        // The first page is pages.size() before this package's pages are appended. The tab index
        // is the next free index, which matches the tab appended at the end of this method.
        packagePageCount.put(emoticonsBean.packageId, pageCount);
        packageFirstPage.put(emoticonsBean.packageId, pages.size());
        indexToPackage.put(indexToPackage.size(), emoticonsBean.packageId);
        for (int i = 0; i < pageCount; i++) {
            List<EmoticonsBean> subList = new ArrayList<>();
            if (emoticonsBean.emotionType == 0) {
                //表情二次排列
                subList.addAll(packEmoticons.subList((i) * onePageSize - (i <= 0 ? 0 : i), (i + 1) == pageCount ? packEmoticons.size() : (i + 1) * onePageSize - (i + 1)));
            } else {
                subList.addAll(packEmoticons.subList(i * onePageSize, (i + 1) == pageCount ? packEmoticons.size() : (i + 1) * onePageSize));
            }
            if (emoticonsBean.emotionType == 0) {
                // The delete key is a bean named "smiley_delete" whose descriptions are the
                // localized word and "delete", each in brackets.
                subList.add(new EmoticonsBean(0, "smiley_delete", "[" + context.getResources().getString(R.string.delete) + "]", "[delete]"));
            }
            pages.add(subList);
        }
        LogUtil.e("=====smaicon---->" + url);
        if (TextUtils.isEmpty(url)) {
            // Without an icon URL, the tab icon is a mipmap: getIconName's pick when the first
            // bean's URL is remote, otherwise the bean's own emojiId.
            tabLayout.addTab(tabLayout.newTab().setIcon(ContextCompat.getDrawable(context, getMipmapId(isRemoteUrl(emoticonsBean.url) ? getIconName(emoticonsBean.url.toLowerCase()) : emoticonsBean.emojiId))));
        } else {
            // The tab is added at once, so it keeps its index, and gets its icon only when
            // ImageLoader returns a bitmap. A null bitmap leaves it without an icon.
            final TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
            LogUtil.e("=====smaicon---->111");
            ImageLoader.getInstance(MeTalkApplication.getInstance()).loadImage(url, new ImageLoader.ImageCallback.SimpleImageCallback() {
                @Override
                public void loadImage(String path, Bitmap bitmap) {
                    super.loadImage(path, bitmap);
                    if (bitmap != null) {
                        LogUtil.e("=======>" + bitmap.getWidth() + "=====>" + bitmap.getHeight());
                        DisplayMetrics dm = new DisplayMetrics();
                        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // The drawable is scaled with the activity display's metrics, which is why
                        // the context must be an Activity here.
                        Resources resources = new Resources(context.getAssets(), dm, null);
                        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                        LogUtil.e("=======>" + drawable.getIntrinsicWidth() + "=====>" + drawable.getIntrinsicHeight());
                        tab.setIcon(drawable);
                    }
                }

                @Override
                public int onProgress(String device, float current, float total) {
                    return super.onProgress(device, current, total);
                }
            });
        }

    }

    /**
     * 解析表情包
     */
    private EmoticonsPackBean parsePack(String pack) {
        // Gson fills an EmoticonsPackBean from the JSON text. A null text left by a failed read
        // ends with an exception when .emojis is read, and getView's try blocks catch it.
        Gson gson = new Gson();
        return gson.fromJson(pack, new TypeToken<EmoticonsPackBean>() {
        }.getType());
    }

    /**
     * 读取raw目录中的表情包
     *
     * @param id raw资源ID
     */
    private String readRawResource(@RawRes int id) {
        // The whole raw resource is read in 1 KB chunks and decoded as UTF-8. Any failure is
        // logged and gives null.
        LogUtil.e("resId:" + id);
        String res = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream is = context.getResources().openRawResource(id);
            byte[] buffer = new byte[1024];
            int len;
            while (-1 != (len = is.read(buffer))) {
                bos.write(buffer, 0, len);
            }
            res = new String(bos.toByteArray(), "UTF-8");
            bos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return res;
    }

    private boolean isRemoteUrl(String url) {
        // An empty or null URL counts as local before HttpTools is consulted.
        return !TextUtils.isEmpty(url) && HttpTools.isHttpUri(url);
    }

    private String getIconName(String url) {
        // A URL containing one of the three fixed fragments maps to that fragment's mipmap name;
        // anything else falls back to "smiley_1".
        String[] names = new String[]{"1492495803bsum", "14924961224r6b", "14924963864jqr"};
        try {
            for (int i = 0; i < names.length; i++) {
                if (url.contains(names[i])) {
                    switch (i) {
                        case 0:
                            return "bsum";
                        case 1:
                            return "r6b";
                        case 2:
                            return "jqr";
                    }
                    return "smiley_1";
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return "smiley_1";
    }

    /**
     * 获取显示表情的View
     *
     * @return 显示表情的View
     */
    public View getView() {
        // The default of 0 loads every package, bundled and downloaded.
        return getView(0);
    }

    public View getView(int system) {
        // Packages are built only once per layout; later calls just return the same root view.
        if (pages.isEmpty()) {//为空时才添加
            try {
                // The shared cache is rebuilt from scratch, so it reflects the packages this
                // layout loads.
                EmoticonResourceCache.emoticonResIds.clear();
                //读取系统默认表情包
                EmoticonsPackBean systemPack = parsePack(EmoticonsLayout.this.readRawResource(R.raw.system_emotion));
                // The system pack is added first, so it always gets tab 0 and starts at page 0.
                addPages(systemPack.emojis, null);

                //读取大头自定义表情包
                if (system == 0) {
                    EmoticonsPackBean boyPack = parsePack(EmoticonsLayout.this.readRawResource(R.raw.boy_system));
                    addPages(boyPack.emojis, null);
                    //自定义下载表情包
                    try {
                        File file = new File(FileHandler.getFacePath());
                        if (file.exists() && file.isDirectory()) {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file1 : files) {
                                    try {
                                        if (file1.getName().endsWith(".json")) {
                                            byte[] datas = FileHandler.readFile(file1.getAbsolutePath());
                                            if (datas.length > 0) {
                                                LogUtil.e("======new string===>" + new String(datas, "UTF-8"));
                                                EmoticonsPackBean customPack = parsePack(new String(datas, "UTF-8"));
                                                List<EmoticonsBean> emoticonsBeanList = customPack.emojis;
                                                String url = emoticonsBeanList.get(0).url;
                                                for (EmoticonsBean bean : emoticonsBeanList) {
                                                    if (bean != null) {
                                                        // Every bean takes the first bean's URL as its
                                                        // package id, so each downloaded file forms its own
                                                        // package for the page and tab maps.
                                                        bean.packageId = url;
                                                    }
                                                }
                                                // iconSel becomes the tab's remote icon URL. Each
                                                // file has its own try block, so a bad file skips
                                                // only that package.
                                                addPages(emoticonsBeanList, customPack.iconSel);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e.toString());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }

            pagerAdapter.notifyDataSetChanged();
            // Selecting page 0 by hand sets the indicator and tab for the first package. It needs
            // at least one loaded page, because pages.get(0) throws when nothing loaded.
            this.onPageSelected(0);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emotion_add_imageview:
                //发现表情更多入口
                Intent intent = new Intent(context, ShopMultipleActivity.class);
                intent.putExtra("commonWareBean", new CommonWareBean(2, context.getResources().getString(R.string.has_read), new ArrayList()));
                context.startActivity(intent);
                // In the chat screen, the keyboard is closed 200 ms after the shop activity is
                // started.
                if (context instanceof ChattingActivity) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ChattingActivity) context).closeKeyboard();
                        }
                    }, 200);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 由翻页触发的Tab选中时，不再反向切换页面
     */
    private boolean suppressTabSelect;

    @Override
    public void onPageSelected(int position) {
        // The page's first bean names its package, and that package's tab index is looked up in
        // indexToPackage.
        EmoticonsBean emoticonsBean = pages.get(position).get(0);
        for (Map.Entry<Integer, String> integerStringEntry : indexToPackage.entrySet()) {
            if (TextUtils.equals(integerStringEntry.getValue(), emoticonsBean.packageId)) {
                int index = integerStringEntry.getKey();
                if (index != tabLayout.getSelectedTabPosition()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null) {
                        // The flag is raised only when the tab really changes, so the
                        // onTabSelected call that follows clears it. Without it, swiping back from
                        // pack B's first page to pack A's last page would make onTabSelected jump
                        // to pack A's first page.
                        suppressTabSelect = true;
                        tab.select();
                    }
                }
            }
        }
        // The indicator counts pages within the package only. For example, a package starting at
        // page 3 with 2 pages shows position 4 as dot 1 of 2.
        pageIndicator.setCount(packagePageCount.get(emoticonsBean.packageId));
        pageIndicator.setSelection(position - packageFirstPage.get(emoticonsBean.packageId));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab changes caused by a swipe only clear the flag and leave the pager where it is.
        if (suppressTabSelect) {
            suppressTabSelect = false;
            return;
        }
        // A user-chosen tab jumps without animation to its package's first page; a tab index with
        // no recorded package does nothing.
        int index = tab.getPosition();
        String packageId = indexToPackage.get(index);
        if (!TextUtils.isEmpty(packageId)) {
            Integer startPage = packageFirstPage.get(packageId);
            if (startPage != null) {
                viewPager.setCurrentItem(startPage, false);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
