/*
 * Shows a paged feed of posts in a pull-to-refresh list, with a new-user gift entry and a
 * horizontal row of suggested users as list headers. initView wires the views, shows a cached copy
 * of the feed from the local database, and starts the first network load through loadDynamics.
 * Each response either replaces or appends to the shared dynamicList, which the adapter renders
 * and every item action (collect, hide, delete, report, stop seeing a user) reads or changes. A
 * broadcast receiver, registered in initView and unregistered in onDestroy, triggers refreshes,
 * local inserts and red-dot updates. The type popup, the gift dialog and the duty and location
 * prompts change currentType, dutyId or locationId and reload the feed; screens they open report
 * back through onActivityResult by request code.
 */
package com.pridania.secretchat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.dynamic.DynamicListRequestModel;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.explore.CollectResponse;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.CountDownView;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.MetalkNoDataView;
import com.pridania.secretchat.common.view.TypeSelectPopup;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.common.view.dialog.NewUserGiftDialog;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayer;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnItemClickListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnRefreshListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.MyRecyclerView;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkMaybeKnowActivity;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicExpActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicQuestionActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicShangJinSendActivity;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicTextSendActivity;
import com.pridania.secretchat.dynamic.activity.NoviceTaskActivity;
import com.pridania.secretchat.dynamic.adapter.DynamicRecylerviewAdapter;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.person.activity.MetalkPersonSetDutyActivity;
import com.pridania.secretchat.person.activity.MetalkSetAddressActivity;
import com.pridania.secretchat.tools.activity.MetalkDynamicEventReturnActivity;
import com.pridania.secretchat.ui.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class DynamicNewFragment extends MeTalkBaseFragment {
    /**
     * Flags value passed to registerReceiver on newer platforms; it equals
     * Context.RECEIVER_NOT_EXPORTED, so the receiver only gets broadcasts from inside this app.
     */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * API level compared with Build.VERSION.SDK_INT; from this level on, the receiver is
     * registered through the overload that takes the flag above.
     */
    private static final int SDK_TIRAMISU = 33;
    MyRecyclerView recyclerView;
    DynamicRecylerviewAdapter adapter;
    private ImageView redDotIcon;
    private MeTalkMediaBundle mediaBundle;
    LRecyclerViewAdapter lRecyclerAdapter;
    MetalkNoDataView noDataView;
    /**
     * Handed to DynamicRecylerviewAdapter in initView. This class only changes it in place (clear,
     * add, addAll) and never reassigns it, so the adapter and this fragment keep reading the same
     * list.
     */
    private List<MetalkDynamicModel> dynamicList = new ArrayList<>();
    /**
     * Reassigned on each full refresh. The head adapter reads this field on every call, so a new
     * list is picked up after notifyDataSetChanged.
     */
    private List<DynamicUserInfoModel> wantKnowUsers = new ArrayList<>();
    private View typeSelectView;
    /**
     * Passed to the type popup each time it opens; nothing in this class changes it from -1.
     */
    private int popupSelection = -1;
    /**
     * Feed type sent with every load request. Types 1 and 2 put the empty view into its "no
     * dynamic" mode and allow the red dot to be cleared; types 3 and 5 can trigger the location
     * and duty prompts in showTypeTitle.
     */
    private int currentType = 1;
    LinearLayout feedbackLayout;
    private TextView numText;
    /**
     * "1" when the last full refresh reported more suggested users. It controls both the "more"
     * tile in the head row and the swipe-to-open gesture.
     */
    private String hasMoreUsers = "0";
    private LinearLayout headerLayout;
    private RecyclerView headRecycler;
    private RecyclerView.Adapter headAdapter;
    private View headLine;
    private View leftButton;
    private View rightButton;
    private TypeSelectPopup typePopup;
    /**
     * Both start as "0" and are overwritten from myInfo on every full refresh, or from the picker
     * results with request codes 7 and 4. The duty and location prompts appear only when the
     * matching value is empty.
     */
    private String dutyId = "0", locationId = "0";
    private TextView titleView;
    /**
     * Set once the gift dialog has been built and shown; reset by the EXIT_LOGIN broadcast. While
     * it is true, later responses show the inline gift entry and countdown instead of the dialog.
     */
    private boolean mHasShowGiftDialog = false;
    private boolean hasLoaded = true;
    /**
     * Guide block from the most recent successful response. It is null until the first response
     * arrives.
     */
    private DynamicListRequestModel.GuideData guideData;
    private View giftLayout;
    private CountDownView countDownView;
    private List<ItemModel> typeList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment machinery adds the returned
        // view itself.
        return inflater.inflate(R.layout.metalk_fragment_dynamic_new, container, false);
    }

    /**
     * Builds the screen once: registers the receiver, sets up the list with its two headers,
     * starts the cache read and the first network load, and installs the click and refresh
     * listeners.
     */
    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so each registration is matched by
        // exactly one removal over the fragment's life.
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");
        // On the newer platform level the receiver must be registered with an export flag; older
        // levels use the two-argument overload.
        if (Build.VERSION.SDK_INT >= SDK_TIRAMISU) {
            mContext.registerReceiver(pushReceiver, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            mContext.registerReceiver(pushReceiver, filter);
        }
        leftButton = view.findViewById(R.id.top_left_button);
        rightButton = view.findViewById(R.id.top_right_button);
        titleView = (TextView) view.findViewById(R.id.top_title);
        redDotIcon = (ImageView) view.findViewById(R.id.image_top_red);
        typeSelectView = view.findViewById(R.id.top_type_select);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.listview);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_fankui);
        numText = (TextView) view.findViewById(R.id.tv_num);
        noDataView = (MetalkNoDataView) view.findViewById(R.id.metalk_no_data);
        // The feed adapter is wrapped by LRecyclerViewAdapter, which hosts the header views added
        // below around the feed rows.
        adapter = new DynamicRecylerviewAdapter(mContext, dynamicList);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The no-data view takes over whenever the feed has no rows, for example before the cache
        // or first response arrives.
        recyclerView.setEmptyView(noDataView);
        // Static flag read elsewhere through SimpleImageLoader. It is reset to 0 here, and the
        // UPDATEDYNAMICOPENCLOSE broadcast later sets it from the intent.
        SimpleImageLoader.isOpenMenu = 0;
        noDataView.setNoHaveDataType(1);
        // The same 1-or-2 check is repeated in the type popup and in the load response, so the
        // empty view always matches currentType.
        if (currentType == 1 || currentType == 2)
            noDataView.setNodynamicType(true);
        else
            noDataView.setNodynamicType(false);
        // Reads the unread feedback count from the database now, so the badge is correct before
        // any response; onResume and the REFRESHDYNAMICFANKUI broadcast refresh it later.
        refreshFeedbackCount();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        recyclerView.setLoadingMoreProgressStyle(22);//设置加载更多Progress的样式
        // Inflated against the list only to get layout params; attachToRoot is false because the
        // view is added as a header below.
        View header = LayoutInflater.from(mContext).inflate(R.layout.new_gift_layout, recyclerView, false);
        giftLayout = header.findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NoviceTaskActivity.class);
                // Request code 5070 is matched in onActivityResult, which may open the send menu
                // or reload the feed.
                startActivityForResult(intent, 5070);
            }
        });
        countDownView = (CountDownView) header.findViewById(R.id.gift_countdown);

        // guideData is still null on a fresh fragment, so the entry normally starts hidden; a load
        // response or the gift dialog's dismiss listener makes it visible later.
        if (giftLayout != null) {
            //需要新手引导且已显示过礼包弹窗时才显示礼包入口
            giftLayout.setVisibility(mHasShowGiftDialog && guideData != null && "1".equals(guideData.isNeedGuide) ? View.VISIBLE : View.GONE);
        }
        // The gift header is registered both as the list's empty header and as the first adapter
        // header.
        recyclerView.setEmptyHeader(header);
        lRecyclerAdapter.addHeaderView(header);
        // Second header: the suggested-users row. It is inflated with no parent, so its root
        // layout params are not applied from a parent.
        View head = LayoutInflater.from(mContext).inflate(R.layout.maybe_person_layout, null);
        lRecyclerAdapter.addHeaderView(head);
        headerLayout = (LinearLayout) head.findViewById(R.id.ll_header);

        // Closing the row sets the static isPullWantKnowUser to 0. loadDynamics sends that value
        // with every request, and the row is hidden right away.
        head.findViewById(R.id.maybe_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadCastConstant.isPullWantKnowUser = 0;
                headerLayout.setVisibility(View.GONE);
            }
        });
        headLine = head.findViewById(R.id.tv_line_head);
        // The user list is empty until the first full refresh, so the row and its divider start
        // hidden.
        if (wantKnowUsers.size() == 0) {
            headerLayout.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
        }
        headRecycler = (RecyclerView) head.findViewById(R.id.head_recycler);
        final LinearLayoutManager headLayoutManager = new LinearLayoutManager(mContext);
        headLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecycler.setLayoutManager(headLayoutManager);
        // Horizontal adapter for suggested users. It always reports one more cell than there are
        // users; the extra last cell is the "more" tile.
        headRecycler.setAdapter(headAdapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // With 3 users the count is 4: positions 0 to 2 are users and position 3 is the
                // tile. With no users the count is 1, and only the tile exists.
                return wantKnowUsers.size() + 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DynamicUserHolder(LayoutInflater.from(mContext).inflate(R.layout.item_maybe_person_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Positions past the end of the list bind null, which bindUser renders as the
                // "more" tile.
                final DynamicUserInfoModel userInfo = position < wantKnowUsers.size() ? wantKnowUsers.get(position) : null;
                ((DynamicUserHolder) holder).bindUser(position, userInfo);
            }
        });

        // Opens the "maybe know" screen when the user drags left by more than 200 pixels while the
        // last cell is on screen and the server reported more users. It returns false, so the
        // RecyclerView still receives and scrolls on every event.
        headRecycler.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0.0f;
            boolean navigating = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on every event because the visible range changes as the row scrolls.
                int lastPosition = headLayoutManager.findLastVisibleItemPosition();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogUtil.e("====lastposion-->" + lastPosition + "===>" + headAdapter.getItemCount());
                    // The gesture counts only while the tail cell is visible. For example, with 5
                    // users the count is 6, so the last visible position must be 5.
                    if (lastPosition == headAdapter.getItemCount() - 1 && TextUtils.equals("1", hasMoreUsers)) {
                        // startX is latched on the first qualifying MOVE, with 0 meaning unset. It
                        // is cleared on DOWN and after each trigger, so every drag measures from
                        // its own start.
                        startX = startX == 0.0f ? event.getRawX() : startX;
                        // Example: if the drag starts at rawX 700 and the finger is now at 480,
                        // the distance is 220, which exceeds 200, so the screen opens.
                        if (startX - event.getRawX() > 200) {
                            LogUtil.e("============跳转====>");
                            // MOVE events keep arriving during one drag. The navigating flag
                            // blocks repeat launches until the delayed reset one second later.
                            if (!navigating) {
                                navigating = true;
                                Intent intent = new Intent(mContext, MetalkMaybeKnowActivity.class);
                                // Passes the id of the last shown user so the next screen can
                                // continue after it.
                                intent.putExtra("lastUserId", wantKnowUsers.get(wantKnowUsers.size() - 1).getUserId());
                                startActivity(intent);
                                // handler is a field initialised when the fragment is constructed,
                                // so it exists by the time any touch arrives.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigating = false;
                                    }
                                }, 1000);
                            }
                            startX = 0.0f;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = 0.0f;
                }
                return false;
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads from the start: refreshType 1, both cursors "0", and
                // no forced scroll to the top.
                loadDynamics(1, "0", "0", false);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more delegates to loadMoreDynamics, which picks the paging cursor from the
                // current list.
                loadMoreDynamics();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        recyclerView.setHeaderViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);//设置下拉刷新Indicator颜色
        recyclerView.setFooterViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);

        // Footer texts for three states: loading, no more data, and connection failure.
        recyclerView.setFooterViewHint(getResources().getString(R.string.loading), getResources().getString(R.string.no_data), getResources().getString(R.string.conect_fail));

        // Shows the cached feed from the database while the network load runs. The cache is read
        // off the main thread, and the list is filled and the adapter notified on it.
        ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Logs the list size before deciding whether the cache is needed.
                LogUtil.e("======list.size====>" + dynamicList.size());
                // Skips the database read when the list already has rows.
                if (dynamicList.size() == 0) {
                    // Reads the cached first page stored under the current user id; loadDynamics
                    // writes this cache on every full refresh.
                    final List<MetalkDynamicModel> cached = MetalkDbDao.getDynamicList(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", ""));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread because the network load started
                            // below may have filled the list while the database was read; without
                            // this check, cached rows would be appended after fresh ones.
                            if (dynamicList.size() == 0) {
                                dynamicList.addAll(cached);
                                lRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

        // Starts the first network load at the same time as the cache read, scrolling to the top
        // when it arrives.
        loadDynamics(1, "0", "0", true);

        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row with an empty dynamicId does not open the detail screen.
                if (!TextUtils.isEmpty(dynamicList.get(position).getDynamicId())) {
                    LogUtil.e("==========position" + position);
                    Intent intent = new Intent(getActivity(), MetalkDynamicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", dynamicList.get(position).getType());
                    bundle.putString("dynamicId", dynamicList.get(position).getDynamicId());
                    // The whole model travels to the detail screen. Its result returns with
                    // request code 100, and onActivityResult either updates the counters or
                    // removes the row.
                    bundle.putSerializable("model", (Serializable) dynamicList.get(position));
                    intent.putExtras(bundle);
                    intent.putExtra("dataType", dynamicList.get(position).getDataType());
                    startActivityForResult(intent, 100);
                }
            }
        });
        // typeList is still empty here, so the title falls back to the all_new string until the
        // type popup has loaded the types.
        showTypeTitle(currentType);
    }

    @Override
    protected void initWidgetActions() {
        noDataView.setOnClickViewListener(new MetalkNoDataView.onClickViewListener() {
            @Override
            public void onReloadClick() {
                // Reload from the empty view starts the list's own refresh, the same path as a
                // manual pull.
                recyclerView.refresh();
            }

            @Override
            public void onPostClick() {
                showSendMenu();
            }

            @Override
            public void onOtherClick() {
                // The "look at others" action exists only on the main activity, so other hosts
                // ignore this click.
                if (mContext instanceof MetalkMainActivity) {
                    ((MetalkMainActivity) mContext).lookOther();
                }
            }
        });

        adapter.setRecyclerClickListener(new DynamicRecylerviewAdapter.onRecyclerClickListener() {
            @Override
            public void onCollect(final MetalkDynamicModel dynamic) {
                // Chooses the action from the current isCollect flag. The flag changes only after
                // the server confirms, so a failed call leaves the row unchanged.
                if (TextUtils.equals("1", dynamic.getIsCollect())) {
                    cancelCollect(dynamic);
                } else {
                    collectDynamic(dynamic);
                }
            }

            @Override
            public void onHideDynamic(String dynamicId, int position) {
                // The position is not used; on success the row is removed by id.
                shieldDynamic(dynamicId);
            }

            @Override
            public void onDeleteDynamic(String dynamicId, int position, String userId) {
                deleteDynamic(dynamicId, position, userId);
            }

            @Override
            public void onBlockItem(String dynamicId, int position) {

            }

            @Override
            public void onReportDynamic(String dynamicId, int position, String beenComplainedUserId) {
                // Opens the report screen with type "1", the reported user's id and the post id.
                Intent intent = new Intent(mContext, DynamicJuBaoActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("beenComplainedUser", beenComplainedUserId);// 被投诉人的ID
                intent.putExtra("accordingId", dynamicId);//被投诉的动态ID
                startActivity(intent);
            }

            @Override
            public void onHideUser(String userId, int position) {
                // Asks the server to change whether this user's posts are seen; on success the
                // feed is refreshed.
                addLookUser(userId);
            }

        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback screen with type 1; the badge count is refreshed again in
                // onResume.
                Intent intent = new Intent(mContext, MetalkDynamicEventReturnActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                showSendMenu();
                v.setEnabled(true);
            }

        });

        // One listener is shared by the title and the type selector, so tapping either opens the
        // same type popup.
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (mContext instanceof MetalkMainActivity) {
                    // The type list is fetched from the main activity on every tap. If it is
                    // empty, the activity is asked to pull it and the tap ends without a popup, so
                    // a later tap shows it.
                    typeList = ((MetalkMainActivity) mContext).getDynamicType();
                    if (typeList.size() == 0) {
                        ((MetalkMainActivity) mContext).pullTypeGet();
                        v.setEnabled(true);
                        return;
                    }
                    // The popup is built with the current red-dot state so it can mark new items.
                    typePopup = new TypeSelectPopup(mContext,typeList, redDotIcon.getVisibility() == View.VISIBLE);
                    typePopup.setPopupListener(new MainPopupWindowInterface() {
                        @Override
                        public void onClick(int which) {
                            typeSelectView.setSelected(false);
                            showTypeTitle(which);
                            if (which == 1 || which == 2)
                                noDataView.setNodynamicType(true);
                            else
                                noDataView.setNodynamicType(false);
                            LogUtil.e("========currentType===type==>" + which);
                            currentType = which;
                            loadDynamics(1, "0", "0", true);
                        }

                    });
                    // Any dismissal, including a tap outside, clears the selector's pressed look.
                    typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            typeSelectView.setSelected(false);
                        }
                    });
                }
                if (!typePopup.isShowing()) {
                    typeSelectView.setSelected(true);
                    typePopup.setSelection(popupSelection);
                    // Mirrors the title red dot into the popup each time it opens.
                    typePopup.setRedDotVisible(redDotIcon.getVisibility() == View.VISIBLE);
                    typePopup.showAt(typeSelectView);
                } else {
                    typePopup.dismiss();
                    typeSelectView.setSelected(false);
                }
                v.setEnabled(true);
            }
        };
        titleView.setOnClickListener(l);
        typeSelectView.setSelected(false);
        typeSelectView.setOnClickListener(l);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are handled; cancelled screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // From the detail screen: bundle type 1 copies the updated counters onto the matching
            // row, and type 2 removes the row by id.
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                if (bundle.getInt("type", 0) == 1) {
                    MetalkDynamicModel model = (MetalkDynamicModel) bundle.getSerializable("model");
                    updateDynamicItem(model);
                } else if (bundle.getInt("type", 0) == 2) {
                    adapter.removeDynamic(bundle.getString("dynamicModelId"));
                }
            } else if (requestCode == 4) {
                locationId = data.getStringExtra("checkId");
                updateLocation(data.getStringExtra("data"), data.getStringExtra("checkId"));
                showDutyPrompt();
            } else if (requestCode == 7) {
                dutyId = data.getStringExtra("checkId");
                updateDuty(data.getStringExtra("data"), data.getStringExtra("checkId"));
            } else if (requestCode == 5070) {
                if (data.getBooleanExtra("popupPublishDynamic", false))
                    showSendMenu();
                if (data.getBooleanExtra("refresh", false))
                    loadDynamics(1, "0", "0", true);
            }
        }
    }

    /**
     * View holder for one cell of the suggested-users row. A cell shows either a user card or the
     * "more" tile.
     */
    private final class DynamicUserHolder extends RecyclerView.ViewHolder {
        ImageView iconImage, moreImage;
        TextView nameText, dutyText, lookText;
        LinearLayout infoLayout;

        public DynamicUserHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dutyText = (TextView) itemView.findViewById(R.id.tv_duty);
            lookText = (TextView) itemView.findViewById(R.id.tv_look);
            moreImage = (ImageView) itemView.findViewById(R.id.iv_more);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_info);
        }

        /**
         * Cells are recycled, so each branch sets the visibility of both the info block and the
         * more image; otherwise a reused cell could keep the other state.
         */
        public void bindUser(int position, final DynamicUserInfoModel user) {
            if (user == null) {
                // With a null user the cell is the tail tile; the arrow appears only when the
                // server reported more users.
                if (TextUtils.equals("1", hasMoreUsers))
                    moreImage.setVisibility(View.VISIBLE);
                else
                    moreImage.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
                SimpleImageLoader.loadImage(user.getIcon(), iconImage, R.drawable.dy_defaut_user_icon);
                nameText.setText(user.getNickName());
                dutyText.setText(user.getWork());
                // Tapping "look" opens the contact detail screen. The black-list state is read
                // from the database at tap time, mapping 1 to type "0", 2 to type "2", and
                // anything else to "1".
                lookText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MetalkContactDetailActivity.class);
                        intent.putExtra("friendId", user.getUserId());
                        intent.putExtra("friendNickname", user.getNickName());
                        intent.putExtra("friendIdIcon", user.getIcon());
                        int isBlack = ChatDatabaseDao.getBlackState(UserDatabaseManager.getInstance().getReadDatabase(),
                                SharedPrefsHelper.getValue("userId", ""), user.getUserId());
                        if (isBlack == 1) {
                            intent.putExtra("type", "0");
                        } else if (isBlack == 2) {
                            intent.putExtra("type", "2");
                        } else {
                            intent.putExtra("type", "1");
                        }
                        startActivity(intent);
                    }
                });
                moreImage.setVisibility(View.GONE);
            }
            // The "more" listener is attached on every bind, even for user cells where the image
            // is hidden, and only acts when hasMoreUsers is "1".
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("1", hasMoreUsers)) {
                        Intent intent = new Intent(mContext, MetalkMaybeKnowActivity.class);
                        // The last shown user's id is passed along, as in the swipe gesture.
                        intent.putExtra("lastUserId", wantKnowUsers.get(wantKnowUsers.size() - 1).getUserId());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public void refreshList() {
        // Triggers the list's own refresh, which reaches loadDynamics through the refresh listener
        // set in initView.
        recyclerView.refresh();
    }

    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on an int extra; a missing extra reads as -1 and falls to default, which
            // ignores it.
            switch (intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1)) {
                case BroadCastConstant.REFRESHDYNAMIC:
                    refreshList();
                    break;
                case BroadCastConstant.REFRESHDYNAMICSENDFINISH:
                    refreshList();
                    break;
                case BroadCastConstant.REFRESHDYNAMICFANKUI:
                    refreshFeedbackCount();
                    break;
                case BroadCastConstant.REFRESHDATAFORCHANGEMODEL:
                    refreshList();
                    break;
                case BroadCastConstant.REFRESHDYNAMICLOCAL:
                    // A post created on this device arrives as a serialised model.
                    MetalkDynamicModel model = (MetalkDynamicModel) intent.getExtras().getSerializable("localModel");
                    if (model != null) {
                        // Marked local so loadMoreDynamics never uses it as the paging cursor; it
                        // goes at the top of the list.
                        model.setIsLocal(true);
                        // The item is inserted only when the model is present.
                        dynamicList.add(0, model);
                        lRecyclerAdapter.notifyDataSetChanged();
                    }
                    break;
                case BroadCastConstant.EXIT_LOGIN:
                    // After logout the flag is cleared, so the next account's first guided
                    // response shows the gift dialog again.
                    mHasShowGiftDialog = false;
                    break;
                case BroadCastConstant.NEWDYNAMIC:
                    // Lights the red dot on the main activity and on this title. A full refresh
                    // with type 1 or 2 clears both.
                    if (mContext instanceof MetalkMainActivity) {
                        ((MetalkMainActivity) mContext).refreshDynamicRedIcon(true);
                        redDotIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case BroadCastConstant.UPDATEDYNAMICOPENCLOSE:
                    // Stores the new menu flag, then rebinds only the visible rows whose rendering
                    // depends on it.
                    SimpleImageLoader.isOpenMenu = intent.getIntExtra("isOpenMenu", 0);
                    refreshVisibleItems();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created with no looper argument, so it posts to the thread that constructs the fragment; it
     * is used to return from pool threads to the UI.
     */
    Handler handler = new Handler();

    /**
     * Looks up the display text for a type id and, for types 3 and 5, may show the location or
     * duty prompt once.
     */
    public void showTypeTitle(int type) {
        String title = "";
        // Scans the whole list and keeps the last match. For example, with [(1, "All"), (3,
        // "Nearby")] and type 3 the title becomes "Nearby". With no match or an empty list the
        // fallback string is used.
        for (int i = 0; i < typeList.size(); i++){
            title = typeList.get(i).type == type ? typeList.get(i).text : title;
        }
        if (TextUtils.isEmpty(title)) title = getString(R.string.all_new);
        switch (type) {
            case 3:
                // The location prompt is offered at most once while its flag is true, and the flag
                // is cleared after the first offer.
                if (locationPromptShown) {
                    showLocationPrompt();
                    locationPromptShown = false;
                }
                break;
            case 5:
                // The duty prompt follows the same once-only rule with its own flag.
                if (dutyPromptShown) {
                    showDutyPrompt();
                    dutyPromptShown = false;
                }
                break;
            default:
                break;
        }
        titleView.setText(title);
    }

    /**
     * refreshType 1 replaces the feed and the header data; refreshType 2 appends one page. date
     * and dateFocus are the paging cursors ("0" for the first page), and backToTop scrolls to the
     * first position after a successful response.
     */
    public void loadDynamics(final int refreshType, String date, String dateFocus, final boolean backToTop) {
        LogUtil.e("=======currentType=====>" + currentType + ", refreshType:" + refreshType + ", date:" + date + ", dateFocus:" + dateFocus + ", backToTop:" + backToTop);
        LogUtil.e("=======myuserid=====>" + myUserId + ", userid:" + SharedPrefsHelper.getValue("userId", "default"));
        APIService.getListDyamic(new Observer<DynamicListRequestModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed page load installs a retry that calls loadMoreDynamics again. A failed
                // refresh stops the spinner and switches the empty view to its offline state only
                // when there is nothing on screen, such as no cache.
                if (refreshType == 2) {
                    recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            loadMoreDynamics();
                        }
                    });
                } else {
                    recyclerView.refreshComplete();
                    if (dynamicList.size() == 0) {
                        noDataView.setNetWorkStatus(false);
                    }
                }
            }

            @Override
            public void onNext(DynamicListRequestModel model) {
                handleResponse(model);
            }

            private void handleResponse(DynamicListRequestModel model) {
                if (model != null) {
                    if (model.code == 200) {
                        // Any 200 response restores the online state of the empty view and
                        // reapplies the type-based mode.
                        noDataView.setNetWorkStatus(true);
                        if (currentType == 1 || currentType == 2)
                            noDataView.setNodynamicType(true);
                        else
                            noDataView.setNodynamicType(false);
                        guideData = model.guideData;
                        int mIsNeedGuide = 0;
                        // A null guideData or a non-numeric value both end in the catch, leaving
                        // 0, so the gift entry is hidden.
                        try {
                            mIsNeedGuide = Integer.parseInt(guideData.isNeedGuide);
                        } catch (Exception e) {
                        }
                        if (mIsNeedGuide == 1) {
                            long leftTime = 0L;
                            try {
                                // A missing or non-numeric time leaves 0 for the countdown.
                                leftTime = Long.parseLong(guideData.leftTime);
                            } catch (Exception e) {
                            }
                            Log.debug("mHasShowGiftDialog:" + mHasShowGiftDialog);
                            // The first guided response shows the dialog. Later responses only
                            // show the inline entry with a fresh countdown.
                            if (mHasShowGiftDialog) {
                                if (giftLayout != null)
                                    giftLayout.setVisibility(View.VISIBLE);
                                if (countDownView != null) {
                                    countDownView.setLayoutId(R.layout.count_down_view);
                                    countDownView.setTime(leftTime);
                                }
                            } else
                                showNewUserGiftDialog(leftTime);
                        } else {
                            if (giftLayout != null)
                                giftLayout.setVisibility(View.GONE);
                        }
                        Log.debug("refreshType:" + refreshType);
                        // A full refresh also refreshes the user's own duty and location ids and
                        // the suggested-users row.
                        if (refreshType == 1) {
                            dutyId = model.getMyInfo().dutyId;
                            locationId = model.getMyInfo().locationId;
                            // isHaveMore is copied whenever the block exists, even if its list is
                            // empty.
                            if (model.getWantKnowUsers() != null)
                                hasMoreUsers = model.getWantKnowUsers().isHaveMore;
                            if (model.getWantKnowUsers() != null && model.getWantKnowUsers().data.size() > 0) {
                                headerLayout.setVisibility(View.VISIBLE);
                                headLine.setVisibility(View.VISIBLE);
                                // The field is replaced rather than filled. This works because the
                                // head adapter reads wantKnowUsers on each call.
                                wantKnowUsers = model.getWantKnowUsers().data;
                                headAdapter.notifyDataSetChanged();
                            } else {
                                wantKnowUsers = new ArrayList<DynamicUserInfoModel>();
                                headerLayout.setVisibility(View.GONE);
                                headLine.setVisibility(View.GONE);
                            }
                            if (mContext instanceof MetalkMainActivity) {
                                ((MetalkMainActivity) mContext).refreshDynamicRedIcon(false);
                            }
                            // Only types 1 and 2 clear the title red dot; other feed types leave
                            // it as it was.
                            if (currentType == 1 || currentType == 2)
                                redDotIcon.setVisibility(View.GONE);

                            // The first page is written to the database cache that initView reads
                            // on the next start; appended pages are never cached.
                            dynamicList.clear();
                            MetalkDbDao.replaceDynamicList(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), model.getData());
                            dynamicList.addAll(model.getData());
                        } else {
                            // An empty page marks the end of the feed; a non-empty one re-enables
                            // loading more and appends.
                            if (model.getData().size() == 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                recyclerView.setNoMore(false);
                                dynamicList.addAll(model.getData());
                            }
                        }
                        // Both adapters are notified so the header wrapper and the feed adapter
                        // agree on the row count.
                        adapter.notifyDataSetChanged();
                        lRecyclerAdapter.notifyDataSetChanged();
                        if (backToTop)
                            recyclerView.scrollToPosition(0);
                    } else
                        toast(model);
                } else {
                    toast(R.string.conect_fail);
                }
                // Reached after every onNext, including error codes and null models, so the pull
                // indicator always stops.
                recyclerView.refreshComplete();
                // Any response clears the location prompt flag.
                if (locationPromptShown) {
                    locationPromptShown = false;
                }
            }
        }, date, SharedPrefsHelper.getValue("pricyModel", "0"), SharedPrefsHelper.getValue("latitude", ""), SharedPrefsHelper.getValue("longitude", ""),
                currentType,
                BroadCastConstant.isPullWantKnowUser, dateFocus);
    }

    /**
     * Finds the paging cursor: the date of the last row that is not local and has dataType "1".
     */
    public void loadMoreDynamics() {
        int size = dynamicList.size();
        // 为了获取关注的动态data_type 值
        String dateFocus = "0";
        // For example, in [A(dataType 1, date 10), B(dataType 2, date 8), L(local)], L and B are
        // skipped from the end, so A's date 10 is chosen.
        for (int i = size - 1; i >= 0; i--) {
            if (!dynamicList.get(i).getIsLocal() && "1".equals(dynamicList.get(i).getDataType())) {
                dateFocus = dynamicList.get(i).getDate();
                break;
            }
        }
        // This scan stops at the same row as the one above, so date and dateFocus are sent with
        // the same value.
        for (int j = size - 1; j >= 0; j--) {
            if (!dynamicList.get(j).getIsLocal() && "1".equals(dynamicList.get(j).getDataType())) {
                loadDynamics(2, dynamicList.get(j).getDate(), dateFocus, false);
                return;
            }
        }
        // With no usable row, no request is made, and only the loading state is ended.
        recyclerView.refreshComplete();
    }

    /**
     * Copies like, comment, share, collect and like-count values from the detail screen's model
     * onto every row with the same id, then rebinds each one. A null model changes nothing.
     */
    public void updateDynamicItem(MetalkDynamicModel model) {
        if (model != null)
            for (int i = 0; i < dynamicList.size(); i++) {
                if (TextUtils.equals(dynamicList.get(i).getDynamicId(), model.getDynamicId())) {
                    dynamicList.get(i).setIsLike(model.getIsLike());
                    dynamicList.get(i).setCommentNum(model.getCommentNum());
                    dynamicList.get(i).setLikeNum(model.getLikeNum());
                    dynamicList.get(i).setShareNum(model.getShareNum());
                    dynamicList.get(i).setIsCollect(model.getIsCollect());
                    adapter.notifyItemChanged(i);
                }
            }
    }

    /**
     * 隐藏某条动态
     *
     * @param dynamicId
     */
    public void shieldDynamic(final String dynamicId) {
        // Hides a post for this user; the row is removed by id only after the server confirms.
        APIService.shieldOneDyamic(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                handleResponse(model);
            }

            private void handleResponse(BaseModel model) {
                if (model != null && model.code == 200) {
                    adapter.removeDynamic(dynamicId);
                    Toast.makeText(mContext, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                } else if (model != null) {
                    toast(model);
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, dynamicId);
    }

    /**
     * 删除某条动态
     *
     * @param dynamicId
     */
    public void deleteDynamic(final String dynamicId, int position, String userId) {
        // On success the row is removed from the adapter and from the database cache, so the next
        // cache read does not show it again.
        APIService.delDynamic(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                handleResponse(model);
            }

            private void handleResponse(BaseModel model) {
                if (model != null) {
                    if (model.code == 200) {
                        adapter.removeDynamic(dynamicId);
                        MetalkDbDao.deleteDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), dynamicId);
                    } else
                        toast(model);
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, dynamicId, userId);
    }

    /**
     * 修改我的职位
     *
     * @param dutyId
     * @param dutyName
     */
    public void updateDuty(final String dutyId, final String dutyName) {
        // onCompleted closes the progress dialog, and onError does nothing, so a failed call
        // leaves the feed as it was.
        APIService.modifyDuty(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseModel model) {
                handleResponse(model);
            }

            private void handleResponse(BaseModel model) {
                if (model != null) {
                    if (model.code == 200) {
                        // The database write runs on the pool, then the reload is posted back to
                        // the main thread, where the views may be touched.
                        ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateDuty(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, myUserId, dutyId, dutyName);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDynamics(1, "0", "0", true);
                                    }
                                });
                            }
                        });
                    } else
                        toast(model);
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, myUserId, dutyId, dutyName);

    }

    public void updateLocation(final String locationId, final String locationName) {
        // Same flow as updateDuty: server first, then a local database update off the main thread,
        // then a full reload.
        APIService.modifyLocation(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseModel model) {
                handleResponse(model);
            }

            private void handleResponse(BaseModel model) {
                // The dialog is dismissed here and again in onCompleted.
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateLocation(UserDatabaseManager.getInstance().getWriteDatabase(), locationId, locationName, myUserId);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDynamics(1, "0", "0", true);
                                    }
                                });
                            }
                        });
                    } else
                        toast(model);
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, myUserId, locationId, locationName);

    }

    /**
     * 收藏动态
     *
     * @param dynamic
     */
    public void collectDynamic(final MetalkDynamicModel dynamic) {
        // Builds the collection payload from the post body according to its numeric type. Types
        // not listed leave content, title and both pictures empty.
        String dynamicId = dynamic.getDynamicId();
        String accordingType = dynamic.getType();
        String content = "";
        String title = "";
        String coverPicture = "";
        String videoPicture = "";
        switch (Integer.parseInt(accordingType)) {
            case 1:
                title = dynamic.getBody().getContent();
                break;
            case 2:
                title = dynamic.getBody().getContent();
                coverPicture = dynamic.getBody().getImages();
                break;
            case 3:
                coverPicture = dynamic.getBody().getImages();
                videoPicture = dynamic.getBody().getVideo();
                title = dynamic.getBody().getContent();
                break;
            case 4:
                title = dynamic.getBody().getSubject();
                content = dynamic.getBody().getContent();
                coverPicture = dynamic.getBody().getCover();
                break;
            case 9:
                // A shared post uses a fixed title; its content comes from the original post,
                // using the subject when the original's type is "4" and its text otherwise.
                title = getString(R.string.share_metime);
                MetalkDynamicModel metalkDynamicModel = dynamic.getBody().getShareContent();
                // If the original was deleted, no request is made and the user is told so.
                if (metalkDynamicModel == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author), Toast.LENGTH_SHORT).show();
                    return;
                }
                content = metalkDynamicModel.getType().equals("4") ? metalkDynamicModel.getBody().getSubject() : metalkDynamicModel.getBody().getContent();
                coverPicture = metalkDynamicModel.getBody().getImages();
                videoPicture = metalkDynamicModel.getBody().getVideo();
                break;
            case 12:
                title = dynamic.getBody().getContent();
                break;
            case 10:
                title = dynamic.getBody().getShareExplore().subject;
                // Types 10 and 14 store the shared explore object serialised to JSON as the
                // content, with its subject and images as title and cover.
                content = new Gson().toJson(dynamic.getBody().getShareExplore());
                coverPicture = dynamic.getBody().getShareExplore().images;
                break;
            case 14:
                title = dynamic.getBody().getShareExplore().subject;
                content = new Gson().toJson(dynamic.getBody().getShareExplore());
                coverPicture = dynamic.getBody().getShareExplore().images;
                break;
        }
        APIService.addCollection(new Observer<CollectResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CollectResponse collectResponse) {
                handleResponse(collectResponse);
            }

            private void handleResponse(CollectResponse collectResponse) {
                if (collectResponse != null) {
                    if (collectResponse.code == 200) {
                        Toast.makeText(mContext, getString(R.string.successfully_saved_new), Toast.LENGTH_SHORT).show();
                        // The flag is changed on the model in place, so the next collect tap on
                        // this row calls cancelCollect.
                        dynamic.setIsCollect("1");
                    } else
                        toast(collectResponse);
                } else {
                    toast(R.string.conect_fail);
                }

            }
        }, dynamicId, "0", content, title, coverPicture, videoPicture);
    }


    /**
     * 取消收藏动态
     *
     * @param dynamic
     */
    public void cancelCollect(final MetalkDynamicModel dynamic) {
        // Removes the collection; on success the model's flag goes back to "0" so the next tap
        // collects again.
        APIService.delCollection(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                handleResponse(model);
            }

            private void handleResponse(BaseModel model) {
                if (model != null) {
                    if (model.code == 200) {
                        dynamic.setIsCollect("0");
                    } else
                        toast(model);
                } else {
                    toast(R.string.conect_fail);
                }

            }
        }, dynamic.getDynamicId(), "0");

    }

    /**
     * 设置某人动态的查看状态
     *
     * @param userId
     */
    public void addLookUser(final String userId) {
        // Sets whether this user's posts are seen, using the current user's id from preferences.
        APIService.addLook(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                handleResponse(model);
            }

            private void handleResponse(BaseModel model) {
                if (model != null) {
                    if (model.code == 200) {
                        // The friend field is written to the database on the pool. The feed
                        // refresh below starts without waiting for that write, because its content
                        // comes from the server.
                        ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateFriendField(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, userId, "isSeeHimDynamic", "1");
                            }
                        });
                        refreshList();
                        Toast.makeText(mContext, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    } else
                        toast(model);
                } else {
                    toast(R.string.conect_fail);
                }

            }
        }, SharedPrefsHelper.getValue("userId", ""), userId);

    }

    /**
     * Rebinds visible rows of types 3 and 5, which depend on the static menu flag.
     */
    public void refreshVisibleItems() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = ((LinearLayoutManager) layoutManager);
            // Each visible position is shifted down by one before indexing dynamicList. For
            // example, visible positions 2 to 5 become indices 1 to 4.
            int last = manager.findLastVisibleItemPosition() - 1;
            int first = manager.findFirstVisibleItemPosition() - 1;
            LogUtil.e(last + "   " + first);
            for (int i = first; i <= last; i++) {
                // Indices outside the feed, such as those from header or footer positions, are
                // skipped.
                if (i < 0 || i >= dynamicList.size())
                    continue;
                int type = Integer.parseInt(dynamicList.get(i).getType());
                switch (type) {
                    case 3:
                    case 5:
                        adapter.notifyItemChanged(i);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the unread feedback count as a badge, or hides the bar when the count is zero or less.
     */
    public void refreshFeedbackCount() {
        int unreadNum = MetalkDbDao.countUnreadFeedBack(UserDatabaseManager.getInstance().getReadDatabase(),
                myUserId, pricyModel + "", "0", "0");
        // Guards against the views being absent, so the method can be called before they are
        // found.
        if (numText != null && feedbackLayout != null) {
            if (unreadNum > 0) {
                numText.setText(unreadNum + "");
                feedbackLayout.setVisibility(View.VISIBLE);
            } else
                feedbackLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; the receiver must not outlive the fragment.
        mContext.unregisterReceiver(pushReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video player when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFeedbackCount();
        refreshVisibleItems();
        noDataView.setNoHaveDataType(1);
        // In the mode stored as "1" the send button is replaced by the left button, so posting
        // from the title bar is unavailable.
        if (TextUtils.equals("1", SharedPrefsHelper.getValue("pricyModel", "0"))) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the post-type menu anchored to the send button. Each item's id selects the screen to
     * open, and the bounty item appears only when showConfig is "1".
     */
    public void showSendMenu() {
        List<ItemModel> modelList = new ArrayList<>();
        modelList.add(new ItemModel(getResources().getString(R.string.message_photo), R.drawable.metalk_send_dynamic_text, 0));
        modelList.add(new ItemModel(getResources().getString(R.string.experience), R.drawable.metalk_send_dynamic_exp, 2));
        modelList.add(new ItemModel(getResources().getString(R.string.video), R.drawable.metalk_send_dynamic_video, 3));
        // The question item has id 1 but is listed fourth; the click switch goes by id, not by
        // display order.
        modelList.add(new ItemModel(getString(R.string.question_and_answer), R.drawable.dynamic_send_question_yellow, 1,true));
        if (TextUtils.equals("1",SharedPrefsHelper.getValue("showConfig", "0"))) {
            modelList.add(new ItemModel(getResources().getString(R.string.bounty_task), R.drawable.metalk_send_dynamic_shangjin_yellow, 4, true));
        }
        ItemPopupMenu popupWindow = new ItemPopupMenu(mContext, modelList);
        popupWindow.showAt(rightButton);
        popupWindow.setPopupListener(new MainPopupWindowInterface() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Intent intent0 = new Intent(mContext, MetalkDynamicTextSendActivity.class);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent askintent = new Intent(mContext, MetalkDynamicQuestionActivity.class);
                        startActivity(askintent);
                        break;
                    case 2:
                        Intent expIntent = new Intent(mContext, MetalkDynamicExpActivity.class);
                        startActivity(expIntent);
                        break;
                    case 3:
                        // The video bundle is stored in the field so its media type can serve as
                        // the request code.
                        mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video);
                        Intent intent5 = new Intent(getActivity(), MeTalkSelectMediaActivity.class);
                        intent5.putExtra("media_type", mediaBundle);
                        intent5.putExtra("dynamicType", "DynamicVideo");
                        // The media type doubles as the request code. The picker itself opens the
                        // moment editor with the video, so onActivityResult does not handle it.
                        startActivityForResult(intent5, mediaBundle.mediaType);
                        break;
                    case 4:
                        Intent shangjinIntent = new Intent(mContext, MetalkDynamicShangJinSendActivity.class);
                        startActivity(shangjinIntent);
                        break;
                }
            }
        });
    }

    /**
     * Each flag lets its prompt be offered once; the prompts also clear each other's flags, so a
     * user who cancels one is not asked again.
     */
    private boolean dutyPromptShown = true;
    private boolean locationPromptShown = true;

    private void showDutyPrompt() {
        // Shown only when the duty id is empty. Status 0 opens the duty screen with request code
        // 7; any other status also disables the location prompt.
        if (TextUtils.isEmpty(dutyId)) {
            MyAlertDialog dialog = new MyAlertDialog(mContext, R.style.my_dialog);
            dialog.showMessage(getResources().getString(R.string.sync_tip_title),
                    getString(R.string.shezhizhiwei),
                    false, true);
            dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.set_right_now));
            dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

                @Override
                public void onClick(int status) {
                    if (status == 0) {
                        Intent intent = new Intent(mContext, MetalkPersonSetDutyActivity.class);
                        intent.putExtra("data", "");
                        startActivityForResult(intent, 7);
                    } else {
                        if (locationPromptShown) {
                            locationPromptShown = false;
                        }
                    }
                }
            });
        }
    }

    private void showLocationPrompt() {
        // Shown only when the location id is empty. Status 0 opens the address screen with request
        // code 4; otherwise the duty prompt is offered once instead.
        if (TextUtils.isEmpty(locationId)) {
            MyAlertDialog dialog = new MyAlertDialog(mContext, R.style.my_dialog);
            dialog.showMessage(getResources().getString(R.string.sync_tip_title),
                    getString(R.string.shezhidizhi),
                    false, true);
            dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.set_right_now));
            dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

                @Override
                public void onClick(int status) {
                    if (status == 0) {
                        Intent intent = new Intent(mContext, MetalkSetAddressActivity.class);
                        intent.putExtra("data", "");
                        startActivityForResult(intent, 4);
                    } else {
                        if (dutyPromptShown) {
                            showDutyPrompt();
                            dutyPromptShown = false;
                        }
                    }
                }
            });
        }
    }

    private NewUserGiftDialog giftDialog;

    /**
     * Shows the new-user gift dialog at most once per flag cycle. Its button opens the novice task
     * screen with request code 5070, and dismissing it reveals the inline entry with a countdown
     * from the captured leftTime.
     */
    private void showNewUserGiftDialog(final long leftTime) {
        giftDialog = new NewUserGiftDialog(getActivity(), true, R.drawable.dialog_new_user_gift, R.string.dialog_new_user_gift_summay, R.color.skin_textcolor_six_white_black, 16, R.string.now_receive,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftDialog != null)
                    giftDialog.dismiss();
                Intent intent = new Intent(mContext, NoviceTaskActivity.class);
                startActivityForResult(intent, 5070);
            }
        });
        // Every dismissal, whether from the button or from cancelling, switches to the inline
        // entry, so the gift stays reachable.
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.VISIBLE);
                    if (countDownView != null) {
                        countDownView.setLayoutId(R.layout.count_down_view);
                        countDownView.setTime(leftTime);
                    }
                }
            }
        });
        if (!mHasShowGiftDialog)
            giftDialog.show();
        // Set even when the dialog was not shown, so later responses use the inline entry.
        mHasShowGiftDialog = true;
    }

}
