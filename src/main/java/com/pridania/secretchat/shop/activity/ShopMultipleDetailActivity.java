/*
 * Shows the detail page for one shop item, treated as a skin when wareType is 4 and as a face pack
 * otherwise, with a header and a list of recommended items below it. The header holds a preview
 * pager, the name, the price and a pay button. initData must run before initView because the views
 * read the ware it loads. initView builds the adapters and then calls loadDetail, which fetches
 * the item through ShopService. loadDetail refills the shared wares and groups lists, refreshes
 * both adapters, and stores the button's action and detail bean as view tags, which the button's
 * click handler later reads to download, purchase or apply the item. Tapping a recommended cell
 * replaces ware and runs loadDetail again on the same screen.
 */
package com.pridania.secretchat.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.ShopConst;
import com.pridania.secretchat.beans.shop.bean.WareBean;
import com.pridania.secretchat.beans.shop.bean.WareDetailBean;
import com.pridania.secretchat.beans.shop.bean.WarePagerBean;
import com.pridania.secretchat.beans.shop.mask.MaskMoreMultipleBean;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.DetailedInfoRespBean;
import com.pridania.secretchat.common.view.ShopPageTransformer;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.pridania.secretchat.metalkview.indicator.CirclePageIndicator;
import com.pridania.secretchat.shop.MySkinCompatManager;
import com.pridania.secretchat.shop.facedetail.FaceDetailFragment;
import com.pridania.secretchat.shop.facedetail.SkinDetailFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 多选详情页
 */

public class ShopMultipleDetailActivity extends MeTalkScreenLockActivity implements ShopConst {

    private TopView topView;
    private ViewPager viewPager;
    private Button payButton;
    private TextView nameTextView;
    private TextView priceTextView;
    private TextView priceTypeTextView;
    private ExpandableListView listView;
    /**
     * Both adapters are kept in fields so that loadDetail can notify them after each reload.
     */
    private BaseExpandableListAdapter listAdapter;
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * The current item. It starts from the intent extra and is replaced when a recommended cell is
     * tapped, so the pager count, row layout and request parameters all follow it.
     */
    private WareBean ware;
    /**
     * The label the pay button switches to once the item's file is on disk: use_now for skins
     * (wareType 4) and downloaded for everything else.
     */
    int actionResId;
    /**
     * Only checked for "+86", which picks the yuan price and the ¥ sign instead of the dollar
     * price and the $ sign.
     */
    private String fullPhone;

    /**
     * Holds at most one group, the recommend group added by loadDetail.
     */
    private final List<MaskMoreMultipleBean> groups = new ArrayList<>();
    /**
     * Preview entries shown by the header pager. They are cleared and refilled on each successful
     * load.
     */
    private final List<WarePagerBean> wares = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // The "wareBean" extra is dereferenced right away, so the activity must be started with
        // it.
        ware = (WareBean) getIntent().getSerializableExtra("wareBean");
        actionResId = ware.wareType == 4 ? R.string.use_now : R.string.downloaded;
        // Built as country code, a space, then the cellphone number, both read from shared
        // preferences.
        fullPhone = SharedPrefsHelper.getValue("countryCode", "") + " " + SharedPrefsHelper.getValue("userCellphone", "") ;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_multiple_detail);

        topView = (TopView) findViewById(R.id.shop_multiple_detail_topview);
        listView = (ExpandableListView) findViewById(R.id.shop_multiple_detail_expandablelistview);

        // Inflated with listView as the parent for layout params but not attached, so it can be
        // added as a list header below.
        final View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_shop_multiple_detail_viewpager, listView, false);

        viewPager = (ViewPager) headerView.findViewById(R.id.shop_multiple_detail_view_pager);
        payButton = (Button) headerView.findViewById(R.id.shop_multiple_detail_pay_button);
        nameTextView = (TextView) headerView.findViewById(R.id.shop_multiple_detail_name_textview);
        priceTextView = (TextView) headerView.findViewById(R.id.shop_multiple_detail_price_textview);
        priceTypeTextView = (TextView) headerView.findViewById(R.id.shop_multiple_detail_price_textview_type);

        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "din_conden.TTF");
        priceTextView.setTypeface(typeface);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        // The title starts with the intent's name, and loadDetail overwrites it with the detail
        // name.
        topView.setMiddleContent(ware.name);

        viewPager.setPageTransformer(false, new ShopPageTransformer());
        viewPager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // Face packs show 9 previews per page, while skins show one entry per page.
            private final int pageSize = 9;

            @Override
            public int getCount() {
                // For face packs this is the ceiling of size / 9. For example, 20 entries give
                // 20/9 = 2 plus 1 for the remainder, which is 3 pages, and 0 entries give 0 pages.
                return 4 == ware.wareType ? wares.size() : (wares.size() / pageSize + (wares.size() % pageSize == 0 ? 0 : 1));
            }

            @Override
            public Fragment getItem(int position) {
                // For face packs the page's slice runs from position*9 up to the smaller of
                // (position+1)*9 and the size. With 20 entries, page 2 gets indexes 18 and 19. The
                // slice is copied into a new list before it is handed to the fragment.
                return 4 == ware.wareType
                        ? SkinDetailFragment.newInstance(wares.get(position))
                        : FaceDetailFragment.newInstance(new ArrayList<WarePagerBean>(wares.subList(position * pageSize, (position + 1) * pageSize >= wares.size() ? wares.size() : (position + 1) * pageSize)));
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so reloading
                // another ware replaces the old pages instead of reusing them.
                return POSITION_NONE;
            }
        });

        final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.shop_multiple_detail_circle_page_indicator);
        circlePageIndicator.setViewPager(viewPager);

        nameTextView.setText(ware.name);
        // The header is added before setAdapter, which is the order older ListView versions
        // require.
        listView.addHeaderView(headerView);
        listView.setDividerHeight(0);
        // The transparent indicator and selector hide the expand arrow and the press highlight.
        listView.setGroupIndicator(new ColorDrawable(Color.TRANSPARENT));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(listAdapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return groups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Each child row shows three wares, so the count is the ceiling of size / 3. For
                // example, 7 wares give 2 + 1 = 3 rows. Any exception is logged and the count
                // falls back to 0.
                int count = 0;
                try {
                    final int wareBeanSize = groups.get(groupPosition).wareBeans.size();
                    count = wareBeanSize / 3 + (wareBeanSize % 3 == 0 ? 0 : 1);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
                return count;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                // Returns the list element at childPosition itself. If that lookup throws, the
                // exception is logged and null is returned.
                WareBean wareBean = null;
                try {
                    wareBean = groups.get(groupPosition).wareBeans.get(childPosition);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
                return wareBean;
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are plain positions, and hasStableIds reports them as stable.
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                // The holder is cached on the row under tag_key, so recycled views skip the
                // findViewById calls.
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_multiple_header, parent, false);
                    convertView.setTag(R.id.tag_key, (headerHolder = new HeaderHolder(convertView)));
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag(R.id.tag_key);
                }
                headerHolder.bind(groupPosition, groups.get(groupPosition));

                // A group that is bound while collapsed is expanded at once. Together with
                // onGroupClick consuming clicks, this keeps every group open.
                if (!isExpanded) {
                    listView.expandGroup(groupPosition);
                }

                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                final MaskMoreMultipleBean maskMoreMultipleBean = groups.get(groupPosition);
                BodyHolder bodyHolder;
                if (convertView == null) {
                    // The row layout is chosen by wareType when the view is first inflated, and
                    // recycled rows keep the layout they were inflated with.
                    convertView = LayoutInflater.from(mContext).inflate(4 == ware.wareType ? R.layout.item_shop_multiple_skin_body : R.layout.item_shop_multiple_face_body, parent, false);
                    convertView.setTag(R.id.tag_key, bodyHolder = new BodyHolder(convertView));
                } else {
                    bodyHolder = (BodyHolder) convertView.getTag(R.id.tag_key);
                }

                // Row childPosition starts at ware index childPosition*3. Row 2, for example,
                // covers indexes 6 to 8.
                bodyHolder.bind(childPosition * 3, isLastChild, maskMoreMultipleBean.wareBeans);
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        });

        loadDetail();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Returning true consumes the click, so groups cannot be collapsed by tapping them.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadDetail sets both tags and downloadFile updates tag_key. Until a load has
                // succeeded the tags are absent, and the click does nothing.
                final Object tag = payButton.getTag(R.id.tag_key);
                final Object tag1 = payButton.getTag(R.id.tag_key_transfer);
                if (tag instanceof Integer && tag1 instanceof WareDetailBean) {
                    final int resId = (int) tag;
                    final WareDetailBean wareDetailBean = (WareDetailBean) tag1;
                    switch (resId) {
                        // The target file is computed the same way as loadDetail's exists check,
                        // so a finished download is found by that check.
                        case R.string.download:
                            final String zipUrl =wareDetailBean.downloadUrl ;
                            final File  toFile =  FileHandler.getFaceJsonFile(ware.wareType, zipUrl, wareDetailBean.uniqueName);
                            downloadFile(toFile,zipUrl );
                            break;
                        case R.string.purchase:
                            // The order carries the category label (sho_skin for skins, emoji
                            // otherwise), the detail name, the ware id and type, and both prices.
                            // This screen then closes.
                            final Intent intent = new Intent(mContext, BuyFromShopActivity.class);
                            final OrderDetailBean orderDetailBean = new OrderDetailBean(4 == ware.wareType ? getResources().getString(R.string.sho_skin) : getResources().getString(R.string.emoji), wareDetailBean.name, ware.wareId, ware.wareType, wareDetailBean.price, wareDetailBean.priceDollar);
                            intent.putExtra("orderDetailBean", orderDetailBean);
                            startActivity(intent);
                            finish();
                            break;
                        case R.string.use_now:
                            if (tag1 instanceof WareDetailBean) {
                                // "tongchuang_black" restores the default theme. Any other unique
                                // name, "tongchuang_white" included, is loaded as a skin with a
                                // null listener.
                                if (TextUtils.equals("tongchuang_white", wareDetailBean.uniqueName)) {
                                    MySkinCompatManager.getInstance().loadSkin(wareDetailBean.uniqueName, null);
                                }else if(TextUtils.equals("tongchuang_black", wareDetailBean.uniqueName)){
                                    MySkinCompatManager.getInstance().restoreDefaultTheme();
                                }else{
                                    MySkinCompatManager.getInstance().loadSkin(wareDetailBean.uniqueName, null);
                                }
                                // finish is posted to the Handler, so it runs on a later pass of
                                // the message loop after this click handling returns.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler();

    /**
     * Colors and resizes the text from the first space to the end. With loadDetail's "name
     * (attribute)" format and a name without spaces, this styles the two spaces and the
     * parenthesized attribute at 13sp. If the name itself contains a space, the styling starts at
     * that space instead.
     */
    private Spannable buildStyledName(String name) {
        final Spannable spannable = new SpannableString(name);
        if (!TextUtils.isEmpty(name)) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.chattingShopOptionTextColor)), name.indexOf(" "), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.sp_13)), name.indexOf(" "), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private void loadDetail() {
        // The dialog is dismissed in either onCompleted or onError.
        showDialog();
        ShopService.getDetailedInfo(ware.wareType, ware.wareId, new Observer<DetailedInfoRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(DetailedInfoRespBean detailedInfoRespBean) {
                // A null response shows conect_fail. A code other than 200 shows ErrorCodeUtil's
                // message for that code and msg, and leaves the lists unchanged.
                if (null != detailedInfoRespBean) {
                    if (200 == detailedInfoRespBean.code) {
                        // Both lists are cleared before refilling, so reloading after a
                        // recommended tap replaces the old content instead of appending to it.
                        groups.clear();
                        wares.clear();
                        WareDetailBean wareDetailBean = detailedInfoRespBean.data;
                        if (wareDetailBean != null) {
                            topView.setMiddleContent(wareDetailBean.name);
                            payButton.setTag(R.id.tag_key_transfer, wareDetailBean);
                            // The price is in yuan for "+86" numbers and in dollars otherwise. It
                            // drives the price text, the free display and the download/purchase
                            // choice.
                            double xiaoshu = fullPhone.contains("+86") ? wareDetailBean.price : wareDetailBean.priceDollar;
                            int resId;
                            String filePath = wareDetailBean.downloadUrl;
                            File jsonFile = FileHandler.getFaceJsonFile(ware.wareType, filePath, wareDetailBean.uniqueName);

                            // A file already on disk gives actionResId. Otherwise a price of
                            // exactly 0.0 gives download and any other price gives purchase. For
                            // example, a paid item with no file shows purchase.
                            if (jsonFile.exists()) {
                                resId = actionResId;
                            } else {
                                resId = 0.0 == xiaoshu ? R.string.download : R.string.purchase;
                            }
                            if("tongchuang_black".equals(wareDetailBean.uniqueName)) {//默认黑色皮肤的时间先置为可用状态了
                                resId = actionResId;
                            }
                            // The click handler switches on this res id. The button is disabled
                            // only when it reads downloaded, which is a face pack already on disk.
                            payButton.setTag(R.id.tag_key, Integer.valueOf(resId));
                            payButton.setText(getResources().getString(resId));
                            payButton.setEnabled(resId != R.string.downloaded);
                            nameTextView.setText(buildStyledName(StringHandler.format("%s  (%s)", wareDetailBean.name, wareDetailBean.attribute)));
                            // Rounded half up to two decimals, so 12.5 shows as "12.50".
                            priceTextView.setText(String.valueOf(new BigDecimal(xiaoshu).setScale(2, BigDecimal.ROUND_HALF_UP)));
                            priceTypeTextView.setText(fullPhone.contains("+86") ? "¥" : "$");
                            // A free item shows the free string at 18sp in place of the number,
                            // and the currency sign is hidden below.
                            if (0.0 == xiaoshu) {
                                final String freeText = getString(R.string.free);
                                final Spannable spannable = new SpannableString(freeText);
                                spannable.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.sp_18)), 0, freeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                priceTextView.setText(spannable);
                            }
                            priceTypeTextView.setVisibility(0.0 == xiaoshu ? View.GONE : View.VISIBLE);

                            // The pager is refilled only from a non-null detail bean. If data is
                            // null the pager keeps the counts from before the clear and is not
                            // notified.
                            if (null != wareDetailBean.content && !wareDetailBean.content.isEmpty()) {
                                wares.addAll(wareDetailBean.content);
                            }
                            // The pager is refreshed after every reload, so an empty result also
                            // reaches the adapter.
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }

                        // The recommend group is added only when the response's ware list is
                        // non-empty, so the list can end up with zero groups.
                        if(detailedInfoRespBean.ware != null && !detailedInfoRespBean.ware.isEmpty()) {
                            groups.add(new MaskMoreMultipleBean(getResources().getString(R.string.recommend), detailedInfoRespBean.ware));
                        }

                        // The list is refreshed after every reload, so an empty result also
                        // reaches the adapter after the clear.
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(detailedInfoRespBean.code, detailedInfoRespBean.msg, mContext), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toast(R.string.conect_fail);
                }
            }
        });
    }


    /**
     * 在后台线程把 filePath 下载到 file
     */
    private  void downloadFile(final File file, final String filePath) {
        LogUtil.e("download file -> " + file + " -> " + filePath);
        // A null file or an empty URL returns before the dialog is shown, so nothing needs to be
        // dismissed.
        if (file == null || TextUtils.isEmpty(filePath))
            return;
        showDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Runtime.getRuntime().gc();
                try {
                    URL url = new URL(filePath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connecting and each read are limited to 10 seconds. A timeout throws and
                    // lands in the catch block.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setUseCaches(false);
                    conn.connect();
                    int resCode = conn.getResponseCode();
                    // Only a 200 response writes the file. Any other code writes nothing, and the
                    // finally block still runs.
                    if (HttpURLConnection.HTTP_OK == resCode) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        InputStream inputStream = conn.getInputStream();
                        final int DEFAULT_BUFFER_SIZE = 1024;
                        byte[] b = new byte[DEFAULT_BUFFER_SIZE];
                        int numRead;
                        // Copies in 1024-byte chunks and flushes after each write until read
                        // returns -1.
                        while ((numRead = inputStream.read(b)) != -1) {
                            fileOutputStream.write(b, 0, numRead);
                            fileOutputStream.flush();
                        }
                        fileOutputStream.close();
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // A failed transfer deletes any partial file. This keeps the exists check in
                    // the finally block from switching the button.
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                } finally {
                    // The UI is touched only through runOnUiThread. If the file now exists, the
                    // button's text and tag both move to actionResId, so the next click takes the
                    // use_now branch or falls to the default case. The enabled state is left as it
                    // was.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            if (file.exists()) {
                                payButton.setText(getString(actionResId));
                                payButton.setTag(R.id.tag_key, actionResId);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Binds a group header row, which shows the group name with its divider.
     */
    private final class HeaderHolder {

        private final View divider;
        private final TextView nameView;

        public HeaderHolder(View rootView) {
            divider = rootView.findViewById(R.id.shop_multiple_header_divider_view);
            nameView = (TextView) rootView.findViewById(R.id.shop_multiple_header_name_textview);
        }

        public void bind(int position, MaskMoreMultipleBean maskMoreMultipleBean) {
            divider.setVisibility(View.VISIBLE);
            // The group position is stored on the name view's tag_key.
            nameView.setTag(R.id.tag_key, position);
            nameView.setText(maskMoreMultipleBean.name);
        }

    }

    /**
     * Binds one list row of up to three ware cells. Each cell stores its WareBean under
     * tag_key_transfer for the shared click listener.
     */
    private final class BodyHolder {

        private final View layout1;
        private final View layout2;
        private final View layout3;
        private final LinearLayout.LayoutParams layoutParams;

        private final TextView nameView1;
        private final TextView nameView2;
        private final TextView nameView3;

        private final ImageView image1;
        private final ImageView image2;
        private final ImageView image3;

        public BodyHolder(View rootView) {

            layout1 = rootView.findViewById(R.id.shop_multiple_body_layout1);
            layout2 = rootView.findViewById(R.id.shop_multiple_body_layout2);
            layout3 = rootView.findViewById(R.id.shop_multiple_body_layout3);

            image1 = (ImageView) rootView.findViewById(R.id.shop_multiple_body_imageview1);
            image2 = (ImageView) rootView.findViewById(R.id.shop_multiple_body_imageview2);
            image3 = (ImageView) rootView.findViewById(R.id.shop_multiple_body_imageview3);

            nameView1 = (TextView) rootView.findViewById(R.id.shop_multiple_body_textview1);
            nameView2 = (TextView) rootView.findViewById(R.id.shop_multiple_body_textview2);
            nameView3 = (TextView) rootView.findViewById(R.id.shop_multiple_body_textview3);

            // The first cell's own params object is kept and changed in place, so bind can adjust
            // its bottom margin.
            layoutParams = (LinearLayout.LayoutParams) layout1.getLayoutParams();

            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag(R.id.tag_key_transfer);
                    if (tag instanceof WareBean) {
                        // A tapped cell's ware becomes the current item, and the whole page
                        // (title, pager, price, button and list) reloads for it.
                        ware = (WareBean) tag;
                        loadDetail();
                    }
                }
            };

            layout1.setOnClickListener(onClickListener);
            layout2.setOnClickListener(onClickListener);
            layout3.setOnClickListener(onClickListener);
        }

        private String[] getImageAndName(WareBean wareBean) {
            return new String[]{wareBean.cover, wareBean.name};
        }

        public void bind(int position, boolean isLastChild, List<WareBean> wareBeans) {
            if (5 == ware.wareType) {
                // Because the params object is shared across rebinds, the margin is reset to 0 for
                // rows that are not last. Only wareType 5 gets the dp_14 bottom margin on its last
                // row.
                layoutParams.bottomMargin = isLastChild ? (int) getResources().getDimension(R.dimen.dp_14) : 0;
                layout1.setLayoutParams(layoutParams);
            }
            // position is below the size, because the row count is the ceiling of size / 3.
            WareBean wareBean = wareBeans.get(position);
            String[] imageAndName = getImageAndName(wareBean);

            layout1.setTag(R.id.tag_key_transfer, wareBean);
            SimpleImageLoader.loadImage(imageAndName[0], image1);
            nameView1.setText(imageAndName[1]);

            // Cells past the end of the list are made INVISIBLE and still take up their space.
            // With 7 wares, the row starting at index 6 shows only cell 1.
            final int visibility2 = wareBeans.size() > position + 1 ? View.VISIBLE : View.INVISIBLE;
            layout2.setVisibility(visibility2);
            if (visibility2 == View.VISIBLE) {
                wareBean = wareBeans.get(position + 1);
                imageAndName = getImageAndName(wareBean);
                layout2.setTag(R.id.tag_key_transfer, wareBean);
                SimpleImageLoader.loadImage(imageAndName[0], image2);
                nameView2.setText(imageAndName[1]);
            }

            final int visibility3 = wareBeans.size() > position + 2 ? View.VISIBLE : View.INVISIBLE;
            layout3.setVisibility(visibility3);
            if (visibility3 == View.VISIBLE) {
                wareBean = wareBeans.get(position + 2);
                imageAndName = getImageAndName(wareBean);
                layout3.setTag(R.id.tag_key_transfer, wareBean);
                SimpleImageLoader.loadImage(imageAndName[0], image3);
                nameView3.setText(imageAndName[1]);
            }
        }
    }

}
