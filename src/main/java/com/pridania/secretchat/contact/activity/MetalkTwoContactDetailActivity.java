/*
 * Shows the profile of a second-degree contact: a header with icon, sign, location, sex, work and
 * education, above a paged list of that user's posts, with an action bar below. initData reads the
 * ids and launch extras, initView builds the list and starts the loads, and initWidgetActions
 * wires the clicks and the scroll fade. Profile data comes from two sources that share the
 * personInfo field: a background read of the local database, and a server request whose answer is
 * written back to that database. The serverAnswered flag decides which of the two stays on screen,
 * and refreshPersonInfo paints whichever model personInfo holds. Posts are fetched page by page,
 * using the last loaded post's date as the cursor.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendResponseModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.dynamic.DynamicListRequestModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayer;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerView;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.activity.CommentSelectFriendActivity;
import com.pridania.secretchat.dynamic.adapter.MetalkDynamicAdapter;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 联系人2级好友展示页制
 */
public class MetalkTwoContactDetailActivity extends MeTalkScreenLockActivity {

    TopView titleView;
    LRecyclerView listView;
    MetalkDynamicAdapter dynamicAdapter;

    LinearLayout addFriendLayout, acceptFriendLayout;
    RelativeLayout agreeLayout, refuseLayout;
    LinearLayout isFriendLayout;
    RelativeLayout chatLayout, callLayout;
    /**
     * Wraps dynamicAdapter to add the profile header and the footer row. Whole-list changes are
     * announced through this wrapper; single-item changes go through dynamicAdapter.
     */
    private LRecyclerViewAdapter recyclerAdapter;
    private MyAlertDialog alertDialog;
    /**
     * Footer row that loadDynamics shows only while no posts are loaded; it is toggled after every
     * successful page.
     */
    private RelativeLayout footLayout;


    // list header views
    View headView;
    View lineView;
    ImageView userIconView;
    ImageView videoIconView;
    ImageView headerImageView;
    TextView userNameView;
    TextView userDetailView;
    TextView workView1, workView2;
    TextView educationView1, educationView2;
    TextView locationView;
    TextView locationFromView;
    TextView moreInfoView;

    /**
     * Height of the header image in pixels, 0 until its first layout pass. It is the scroll
     * distance over which the title bar fades from transparent to opaque.
     */
    private int headerHeight;
    boolean listReady = false;

    String userId;
    String friendId;
    /**
     * Read from preferences with default "0" and sent unchanged with the profile request.
     */
    String pricingModel;
    String userName = "";
    /**
     * Only the exact value "1" makes loadDynamics send "1"; null or any other value sends "0".
     */
    String listType;
    String friendName = "";
    /**
     * A value of 1 shows the add-friend bar with the introducer-request text and makes its click
     * open the friend picker. Any other value, including the default 0 when the extra is absent,
     * leaves all three action bars hidden.
     */
    int secondType = 0;
    private TextView addFriendText;
    /**
     * Post that led to this screen, taken from the "dynamicModel" extra. The add-friend click
     * reads its user data and user id, so a caller passing secondtype 1 must also pass this extra.
     */
    private MetalkDynamicModel dynamicModel;
    /**
     * Backing list for the posts adapter, passed to it at construction. loadDynamics clears it or
     * appends to it, updateDynamicItem edits its items in place, and the date of its last item is
     * the cursor for the next page.
     */
    private List<MetalkDynamicModel> dynamicList = new ArrayList<MetalkDynamicModel>();
    /**
     * Starts as an empty model so the icon click handler can read it before any load finishes.
     * Each load then replaces this reference rather than filling in the instance.
     */
    PersonInfoModel personInfo = new PersonInfoModel();
    /** The server's answer came (on the main thread): the cached copy no longer replaces it. */
    private boolean serverAnswered;

    /**
     * Reads the current user's id (default empty) and pricing model from preferences, and the
     * target's id, mode and originating post from the launch intent. initView reads secondType, so
     * this must run first. friendId stays null when the intent carries no extras bundle.
     */
    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
        pricingModel = SharedPrefsHelper.getValue("pricyModel", "0");
        secondType = getIntent().getIntExtra("secondtype", 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendId = bundle.getString("friendId");
        }
        // A missing extra leaves dynamicModel null; the cast assumes any value present is a
        // MetalkDynamicModel.
        if (getIntent().getSerializableExtra("dynamicModel") != null) {
            dynamicModel = (MetalkDynamicModel) getIntent().getSerializableExtra("dynamicModel");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_contact_detail_activity);
        titleView = (TopView) findViewById(R.id.titleView);
        addFriendLayout = (LinearLayout) findViewById(R.id.ll_addfriend);
        acceptFriendLayout = (LinearLayout) findViewById(R.id.ll_friend_accpet);
        agreeLayout = (RelativeLayout) findViewById(R.id.rl_agree);
        refuseLayout = (RelativeLayout) findViewById(R.id.rl_refuse);
        isFriendLayout = (LinearLayout) findViewById(R.id.ll_isfriend);
        chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);
        addFriendText = (TextView)findViewById(R.id.tv_addfrend);
        // All three bars start hidden. In this class only the add-friend bar is ever revealed, and
        // only for secondType 1.
        addFriendLayout.setVisibility(View.GONE);
        acceptFriendLayout.setVisibility(View.GONE);
        isFriendLayout.setVisibility(View.GONE);

        if(secondType ==1){
            addFriendLayout.setVisibility(View.VISIBLE);
            addFriendText.setText(getString(R.string.requesting_introducer));
        }


        titleView.setLeftImage(R.drawable.metalk_title_back_select);
        // The title bar starts transparent so the header image shows through; onScrolled darkens
        // it as the list scrolls.
        titleView.setBackgroundColor(getResources().getColor(R.color.transparent));


        alertDialog = new MyAlertDialog(this, R.style.my_dialog);

        // The header is inflated without a parent and handed to the wrapper adapter below, so it
        // scrolls with the posts as the list's first row.
        headView = LayoutInflater.from(mContext).inflate(R.layout.metalk_contact_detail_head_view, null);
        userIconView = (ImageView) headView.findViewById(R.id.iv_user_icon);
        videoIconView = (ImageView) headView.findViewById(R.id.iv_isvedio);
        headerImageView = (ImageView) headView.findViewById(R.id.imageView3);
        lineView = headView.findViewById(R.id.view_line1);
        userNameView = (TextView) headView.findViewById(R.id.tv_user_name);
        userDetailView = (TextView) headView.findViewById(R.id.tv_user_detail);
        workView1 = (TextView) headView.findViewById(R.id.tv_user_work1);
        workView2 = (TextView) headView.findViewById(R.id.tv_user_work2);
        educationView1 = (TextView) headView.findViewById(R.id.tv_user_xue1);
        educationView2 = (TextView) headView.findViewById(R.id.tv_user_xue2);
        locationView = (TextView) headView.findViewById(R.id.tv_user_location);
        locationFromView = (TextView) headView.findViewById(R.id.tv_user_location_from);
        moreInfoView = (TextView) headView.findViewById(R.id.tv_more_info);
        moreInfoView.setText(R.string.view_details);

        listView = (LRecyclerView) findViewById(R.id.listView);

        dynamicAdapter = new MetalkDynamicAdapter(mContext, dynamicList);
        recyclerAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(recyclerAdapter);
        listView.setItemAnimator(new DefaultItemAnimator());
        // This second layout manager replaces the one set a few lines above, so it is the one the
        // list uses.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(22);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        recyclerAdapter.addHeaderView(headView);

        View view = LinearLayout.inflate(mContext, R.layout.fragment_person_fragment_footview, null);
        footLayout = (RelativeLayout) view.findViewById(R.id.rl_foot);

        recyclerAdapter.addFooterView(view);

        RelativeLayout.LayoutParams recycleLayoutParams = new RelativeLayout.LayoutParams(listView.getLayoutParams());
        recycleLayoutParams.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(recycleLayoutParams);


        // Paging only grows downward: load-more is on and pull-to-refresh is off. The first page
        // is fetched once here and cannot be reloaded by a pull.
        listView.setLoadMoreEnabled(true);
        listView.setPullRefreshEnabled(false);
        listView.setHeaderViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);
        listView.setFooterViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);

        listView.setFooterViewHint(getResources().getString(R.string.loading), getResources().getString(R.string.no_data), getResources().getString(R.string.conect_fail));

        listReady = true;

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If the last loaded post has date D, the next request sends D. An empty list
                // sends "", which, unlike "0", does not clear the list when the page arrives.
                loadDynamics(dynamicList != null && dynamicList.size() > 0 ? dynamicList.get(dynamicList.size() - 1).getDate() : "");
            }
        });

        // The video badge stays hidden until refreshPersonInfo finds an iconVideo.
        videoIconView.setVisibility(View.GONE);


        // userName is still "" at this point; refreshPersonInfo later overwrites this text with
        // the location and sex line.
        userNameView.setText(userName);
        // "0" marks the first page, which makes loadDynamics clear the list before adding the
        // results.
        loadDynamics("0");
        // Cached data is shown first and network data follows; the network data stays once it
        // is in, even when the cache read ends later.
        loadLocalFriendInfo();
        // On an error or a non-200 code, this request reads the cache again, so the cache can be
        // loaded twice in one visit.
        loadFriendInfo();
    }


    /**
     * Attaches handlers to views created in initView, so initView must have run first.
     */
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        moreInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the more-info page for the same friendId with type 1.
                Intent intent = new Intent(MetalkTwoContactDetailActivity.this, MetalkUserMoreInfoActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        addFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only secondType 1 acts; for any other value the click does nothing.
                if(secondType == 1){
                    Intent intent = new Intent(MetalkTwoContactDetailActivity.this, CommentSelectFriendActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the post's user data list under "model" and the poster's id as
                    // "secondId". The cast assumes that list is serializable.
                    bundle.putSerializable("model",(Serializable) dynamicModel.getUserDatas());
                    intent.putExtra("secondId",dynamicModel.getUser().getUserId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        headerImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call. The header height is therefore
                // measured once, and the scroll listener is installed once rather than on every
                // layout pass.
                headerImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headerHeight = headerImageView.getHeight();

                listView.setLScrollListener(new LRecyclerView.LScrollListener() {
                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollStateChanged(int state) {

                    }

                    @Override
                    public void onScrolled(int dx, int recyclerTop) {
                        // fade the title bar in while the header image scrolls away
                        if (recyclerTop <= 0) {
                            // At a top of 0 or less the bar is fully transparent; between 0 and
                            // headerHeight it fades in; beyond headerHeight it is solid black.
                            titleView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (recyclerTop > 0 && recyclerTop <= headerHeight) {
                            // Worked example: headerHeight 400 and recyclerTop 100 give 100 / 400
                            // * 255 = 63.75, cast to alpha 63 over grey 28,28,28. At recyclerTop
                            // 400 the alpha reaches 255. Casting to float first avoids integer
                            // division, which would give 0 for every value below headerHeight.
                            float baiy = (float) recyclerTop / headerHeight * 255;
                            titleView.setBackgroundColor(Color.argb((int) baiy, 28, 28, 28));
                        } else {
                            // Reached for any recyclerTop beyond headerHeight, including every
                            // positive value while headerHeight is still 0. The division above
                            // therefore never runs with a zero divisor.
                            titleView.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                    }

                    @Override
                    public void onScrollDown() {

                    }
                });
            }
        });

        userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the profile video when there is one, otherwise opens the still icon;
                // nothing happens when both are empty. This reads icon and never specialIcon.
                String videoUrl = "";
                if (!TextUtils.isEmpty(personInfo.iconVideo)) {
                    videoUrl = personInfo.iconVideo;
                } else {
                    videoUrl = personInfo.icon;
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    SimpleImageLoader.startMediaActivity(mContext, videoUrl);
                }
            }
        });

    }

    /**
     * Acts only on RESULT_OK. Request 100 returns an edited post: type 1 carries the updated model
     * to merge into the list, and type 2 carries the id of a post to drop from the adapter.
     * Request 1 closes this screen. Other types and request codes are ignored. An OK result for
     * request 100 must carry an extras bundle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                if (bundle.getInt("type", 0) == 1) {
                    MetalkDynamicModel upDynamic = (MetalkDynamicModel) bundle.getSerializable("model");
                    updateDynamicItem(upDynamic);
                } else if (bundle.getInt("type", 0) == 2) {
                    String upDynamicId = bundle.getString("dynamicModelId");
                    dynamicAdapter.removeDynamic(upDynamicId);
                }
            } else if (requestCode == 1) {
                finish();
            }
        }
    }


    /**
     * Created with the activity on the main thread, so its work runs on the main looper.
     * loadFriendInfo sends message 1 here, while the cache path posts a Runnable to this same
     * handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; other codes are dropped.
            switch (msg.what) {
                case 1:
                    refreshPersonInfo();
                    break;
            }
        }
    };

    /**
     * Paints the header from whatever model personInfo currently holds, so it must run on the main
     * thread after a load has replaced personInfo. Each section is hidden when its data is empty.
     * lineView is only ever made visible here, so once any section shows it, it stays visible
     * through later refreshes.
     */
    private void refreshPersonInfo() {


        if (personInfo != null) {
            String iconReal ;
            // specialIcon takes priority over icon when set. Both loaders blank specialIcon, so
            // icon is what shows on this screen. An empty result keeps whatever image the view
            // already holds.
            if(TextUtils.isEmpty(personInfo.specialIcon)){
                iconReal = personInfo.icon;
            }else{
                iconReal = personInfo.specialIcon;
            }

            if(!TextUtils.isEmpty(iconReal)){
                SimpleImageLoader.loadImage(iconReal, userIconView, R.drawable.dy_defaut_user_icon);
            }

            // An empty sign leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(personInfo.sign)) {
                userDetailView.setText(personInfo.sign);
            }
            if (TextUtils.isEmpty(personInfo.iconVideo)) {
                videoIconView.setVisibility(View.GONE);
            } else {
                videoIconView.setVisibility(View.VISIBLE);
            }

            // locationId takes precedence over the free-text location. A non-empty id is turned
            // into text through DutyLocationChangeIdUtils; otherwise the text field is used; with
            // both empty the row is hidden.
            if (TextUtils.isEmpty(personInfo.locationId)) {
                if (TextUtils.isEmpty(personInfo.location)) {
                    locationView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                    locationView.setVisibility(View.VISIBLE);
                    locationView.setText(getResources().getString(R.string.locations) + " " + personInfo.location);
                }
            } else {
                lineView.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(getResources().getString(R.string.locations) + " " + DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationId));
            }
            // locationName stays "" when both hometown fields are empty, so the name line then
            // starts with the spaces.
            String locationName = "";
            if (TextUtils.isEmpty(personInfo.locationFromId)) {
                if (TextUtils.isEmpty(personInfo.locationFrom)) {
                    locationFromView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                    locationFromView.setVisibility(View.VISIBLE);
                    locationFromView.setText(getResources().getString(R.string.address_from) + " " + personInfo.locationFrom);
                    locationName = personInfo.locationFrom;
                }
            } else {
                lineView.setVisibility(View.VISIBLE);
                locationFromView.setVisibility(View.VISIBLE);
                locationFromView.setText(getResources().getString(R.string.address_from) + " " + DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationFromId));
                locationName = DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationFromId);
            }

            // Example: locationFrom "Lyon" and sex "2" give "Lyon", five spaces, then the women
            // string. Sex "1" gives the men string, and any other value gives an empty suffix.
            userNameView.setText(locationName + "     " + (TextUtils.equals("1", personInfo.sex) ? getResources().getString(R.string.men) : (TextUtils.equals("2", personInfo.sex) ? getResources().getString(R.string.women) : "")));
        }


        // Only the first two entries are shown: index 0 labelled current and index 1 labelled
        // previous. Entries past the second are ignored, which is why the default case repeats
        // case 2. The duty text comes from workDutyId through DutyLocationChangeIdUtils.
        if (personInfo.workExperience != null) {
            switch (personInfo.workExperience.size()) {
                case 0:
                    workView1.setVisibility(View.GONE);
                    workView2.setVisibility(View.GONE);
                    break;
                case 1:
                    lineView.setVisibility(View.VISIBLE);
                    workView1.setVisibility(View.VISIBLE);
                    workView1.setText(getResources().getString(R.string.now) + "  " + personInfo.workExperience.get(0).company + "  " + getResources().getString(R.string.working_as) + "  " + DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(0).workDutyId));
                    workView2.setVisibility(View.GONE);
                    break;
                case 2:
                    lineView.setVisibility(View.VISIBLE);
                    workView1.setVisibility(View.VISIBLE);
                    workView1.setText(getResources().getString(R.string.now) + "  " + personInfo.workExperience.get(0).company + "  " + getResources().getString(R.string.working_as) + "  " + DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(0).workDutyId));
                    workView2.setVisibility(View.VISIBLE);
                    workView2.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.workExperience.get(1).company + "  " + getResources().getString(R.string.working_as) + "  " + DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(1).workDutyId));
                    break;
                default:
                    lineView.setVisibility(View.VISIBLE);
                    workView1.setVisibility(View.VISIBLE);
                    workView1.setText(getResources().getString(R.string.now) + "  " + personInfo.workExperience.get(0).company + "  " + getResources().getString(R.string.working_as) + "  " + DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(0).workDutyId));
                    workView2.setVisibility(View.VISIBLE);
                    workView2.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.workExperience.get(1).company + "  " + getResources().getString(R.string.working_as) + "  " + DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(1).workDutyId));
                    break;
            }
        } else {
            workView1.setVisibility(View.GONE);
            workView2.setVisibility(View.GONE);
        }
        // Same layout as work: entry 0 is the current school with its subject, entry 1 the
        // previous one, and further entries are ignored. A null or empty list hides both rows.
        if (personInfo.education != null) {
            switch (personInfo.education.size()) {
                case 0:
                    educationView1.setVisibility(View.GONE);
                    educationView2.setVisibility(View.GONE);
                    break;
                case 1:
                    lineView.setVisibility(View.VISIBLE);
                    educationView1.setVisibility(View.VISIBLE);
                    educationView1.setText(getResources().getString(R.string.now) + "  " + personInfo.education.get(0).educateName + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(0).subject);
                    educationView2.setVisibility(View.GONE);
                    break;
                case 2:
                    lineView.setVisibility(View.VISIBLE);
                    educationView1.setVisibility(View.VISIBLE);
                    educationView1.setText(getResources().getString(R.string.now) + "  " + personInfo.education.get(0).educateName + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(0).subject);
                    educationView2.setVisibility(View.VISIBLE);
                    educationView2.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.education.get(1).educateName + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(1).subject);
                    break;
                default:
                    lineView.setVisibility(View.VISIBLE);
                    educationView1.setVisibility(View.VISIBLE);
                    educationView1.setText(getResources().getString(R.string.now) + "  " + personInfo.education.get(0).educateName + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(0).subject);
                    educationView2.setVisibility(View.VISIBLE);
                    educationView2.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.education.get(1).educateName + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(1).subject);
                    break;
            }
        } else {
            educationView1.setVisibility(View.GONE);
            educationView2.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the friend's profile with userId, pricingModel and friendId. A 200 answer becomes
     * personInfo, is painted through the handler and is saved to the database on a pool thread. An
     * error or any other code shows a toast and falls back to the cache.
     */
    private void loadFriendInfo() {
        APIService.getFriendInfo(new Observer<FriendResponseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(getResources().getString(R.string.internet_connection_unstable));
                loadLocalFriendInfo();
            }

            @Override
            public void onNext(final FriendResponseModel model) {
                if (model != null && model.code == 200 ) {

                    // personInfo and model.data are now the same object, so the overrides below
                    // are also what gets saved to the database.
                    personInfo = model.data;
                    // Once this is set, any cache result delivered afterwards is discarded by the
                    // main-thread check in loadLocalFriendInfo.
                    serverAnswered = true;

                    /*二级好友不设置备注*/
                    personInfo.specialNickName = "";
                    // The relationship and privacy flags are forced to the same fixed values that
                    // loadLocalFriendInfo applies to cached data, so both sources render alike.
                    personInfo.specialIcon = "";
                    personInfo.model = "0";
                    personInfo.isInBlack =  "0";
                    personInfo.isSeeHimDynamic =  "0";
                    personInfo.isAllowHeSeeMyDynamic =  "0";
                    personInfo.isShowContact =  "0";
                    personInfo.isReceiveMsg = "1";

                    // Painting goes through the handler rather than happening directly, so
                    // refreshPersonInfo runs on the handler's looper.
                    handler.sendEmptyMessage(1);

                    // The save runs on a pool thread and may overlap the refresh that reads the
                    // same object.
                    ThreadUtil.getInstance(MetalkTwoContactDetailActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.savePersonInfo(UserDatabaseManager.getInstance().getWriteDatabase(), userId, friendId, model.data);

                        }
                    });

                } else {
                    // Any non-200 code lands here: the answer's message is toasted and the cache
                    // is read instead.
                    toast(model);
                    loadLocalFriendInfo();
                }

            }
        }, userId, pricingModel, friendId);
    }

    /**
     * Rebuilds a profile from the database on a pool thread. It reads the main record plus its
     * associations, education, work and videos, each keyed by the userId and friendId pair, then
     * applies the same flag overrides as the server path. The result reaches the main thread
     * through the handler.
     */
    private void loadLocalFriendInfo() {
        ThreadUtil.getInstance(MetalkTwoContactDetailActivity.this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // read into a copy of its own, which takes the screen's place on the main thread
                // only while the server has not answered: a cache read that ends after the
                // server's answer would otherwise replace it before it is shown
                final PersonInfoModel personInfo = ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
                // The list fields come from separate queries and replace whatever the main record
                // held for them.
                personInfo.association = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
                personInfo.education = ChatDatabaseDao.getEducations(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
                personInfo.workExperience = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
                personInfo.video = ChatDatabaseDao.getUserVideos(UserDatabaseManager.getInstance().getReadDatabase(), userId, friendId);
                personInfo.specialNickName = "";
                personInfo.specialIcon = "";
                personInfo.model = "0";
                personInfo.isInBlack =  "0";
                personInfo.isSeeHimDynamic =  "0";
                personInfo.isAllowHeSeeMyDynamic =  "0";
                personInfo.isShowContact =  "0";
                personInfo.isReceiveMsg = "1";

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the server answered first, the cached copy is simply dropped and
                        // nothing else refers to it.
                        if (!serverAnswered) {
                            MetalkTwoContactDetailActivity.this.personInfo = personInfo;
                            refreshPersonInfo();
                        }
                    }
                });
            }
        });

    }


    /**
     * Copies the like, collect, comment-count, like-count and share-count values from the returned
     * post onto every list item with the same dynamicId, and redraws each changed row. The loop
     * does not stop at the first match, so duplicate ids are all updated. A null model, or an id
     * that is not in the list, changes nothing; other fields of the returned post are not copied.
     */
    public void updateDynamicItem(MetalkDynamicModel dynamicModel) {
        if (dynamicModel != null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (TextUtils.equals(dynamicList.get(i).getDynamicId(), dynamicModel.getDynamicId())) {
                    dynamicList.get(i).setIsLike(dynamicModel.getIsLike());
                    dynamicList.get(i).setCommentNum(dynamicModel.getCommentNum());
                    dynamicList.get(i).setLikeNum(dynamicModel.getLikeNum());
                    dynamicList.get(i).setShareNum(dynamicModel.getShareNum());
                    dynamicList.get(i).setIsCollect(dynamicModel.getIsCollect());
                    dynamicAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Fetches one page of the friend's posts for the given date cursor. "0" asks for the first
     * page and resets the list; any other value appends. On a network error it shows a toast and
     * registers a retry that repeats the same date.
     */
    public void loadDynamics(final String date) {
        APIService.getUserListDyamic(new Observer<DynamicListRequestModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(getString(R.string.conect_fail));
                // Each error replaces the list's retry listener, so a reload repeats only the most
                // recent failed date.
                listView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        loadDynamics(date);
                    }
                });
            }

            @Override
            public void onNext(DynamicListRequestModel resultModel) {
                if (resultModel.code == 200) {
                    // Example: date "0" clears the list, then adds the first page without touching
                    // the no-more state. Date D with 0 results sets no-more; with 5 results it
                    // clears no-more and appends those 5.
                    if ("0".equals(date)) {
                        dynamicList.clear();
                    } else if(resultModel.getData().size()==0){
                        listView.setNoMore(true);
                    } else {
                        listView.setNoMore(false);
                    }
                    dynamicList.addAll(resultModel.getData());
                    // The notification goes to the wrapper, which holds the header and footer
                    // around dynamicAdapter.
                    recyclerAdapter.notifyDataSetChanged();

                    // Judged after the merge: an empty later page keeps the footer hidden as long
                    // as earlier pages had posts.
                    if(dynamicList.size()>0){
                       footLayout.setVisibility(View.GONE);
                    }else{
                        footLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    toast(resultModel);
                }
                // Ends the loading indicator after both 200 and non-200 answers; onError does not
                // call it and installs the retry listener instead.
                listView.refreshComplete();
            }
        }, "1".equals(listType) ? "1" : "0", friendId, date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Releases every video player when the screen pauses, so playback in the posts does not
     * continue off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
