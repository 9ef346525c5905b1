/*
 * Shows the signed-in user's own profile as a header above a paged list of that user's posts, and
 * refreshes both each time the fragment resumes. Profile fields are read from the local database
 * on a pool thread, then handler message 1 binds them to the header views on the handler's thread.
 * The server copy fetched in onResume is saved to the database, and message 2 repeats the local
 * read. The post list is paged by a date cursor, with "0" for the first page, and the title bar's
 * background darkens as the list scrolls. Results with request code 100 update or remove a post
 * entry.
 */
package com.pridania.secretchat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.contact.FriendResponseModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.dynamic.DynamicListRequestModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.chat.util.VipUtil;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayer;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerView;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.adapter.MetalkDynamicAdapter;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.person.activity.MetalkMyQrCodeActivity;
import com.pridania.secretchat.person.activity.MetalkSetPersonInfoActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * initWidgetActions and addScrollListener use views found in initView(View), so they must run
 * after it. The fields personInfo, dynamicList, scrollY and headerHeight are shared by the UI
 * callbacks, the pool-thread work and the scroll listener.
 */
public class MyProfileFragment extends MeTalkBaseFragment{
    /**
     * Set from myUserId in initView, and passed as both owner and viewer to every database read
     * and write and to both API calls. Anything that runs before initView sees null here.
     */
    String userId;
    TopView topView;
    LRecyclerView listView;
    MetalkDynamicAdapter dynamicAdapter;

    View headView;
    View dividerLine;
    ImageView userIcon;
    ImageView videoIcon;
    ImageView headerImage;
    TextView userName;
    TextView userDetail;
    TextView workFirst;
    TextView workSecond;
    TextView educationFirst;
    TextView educationSecond;
    TextView locationView;
    TextView locationFromView;
    TextView moreInfo;
    private LRecyclerViewAdapter recyclerAdapter;
    private RelativeLayout footView;
    /**
     * Holds the last non-zero dy that onScrolled received, not a running sum. onStart reuses it to
     * restore the title colour.
     */
    int scrollY = 0;
    /**
     * Height of the header image, taken after its first layout. It stays 0 until then, so onStart
     * with scrollY 5 and headerHeight 0 fails both range checks and paints the bar black.
     */
    private int headerHeight;
    /**
     * Given to MetalkDynamicAdapter when the adapter is built. Each change made here is followed
     * by a notify call on an adapter.
     */
    private List<MetalkDynamicModel> dynamicList = new ArrayList<>();
    /**
     * Starts empty, so clicks that come before the first load pass empty fields. loadPersonInfo
     * replaces the whole object rather than filling this instance.
     */
    PersonInfoModel personInfo = new PersonInfoModel();
    /**
     * Messages are handled on the thread that created this handler. "what" 1 binds the loaded
     * profile to the header views and 2 reloads it. Other codes are ignored, and so is any
     * message that arrives once the fragment has left its activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) return;
            switch (msg.what){
                case 1:
                    bindPersonInfo();
                    break;
                case 2:
                    loadPersonInfo();
                    break;
            }
        }
    };

    /**
     * Must run on the handler's thread, because it touches views. For place fields, a non-empty id
     * wins over free text, and the id is turned into text through DutyLocationChangeIdUtils. This
     * method only ever sets dividerLine to VISIBLE, so once one section has shown it, it stays
     * shown on later binds.
     */
    private void bindPersonInfo(){
        userName.setText(personInfo.nickName);
        userDetail.setText(personInfo.sign);
        topView.setMiddleContent(personInfo.nickName);
        // The video badge shows only when the profile has a non-empty icon video. The icon click
        // handler makes the same choice.
        if(TextUtils.isEmpty(personInfo.iconVideo)){
            videoIcon.setVisibility(View.GONE);
        }else{
            videoIcon.setVisibility(View.VISIBLE);
        }
        SimpleImageLoader.loadImage(personInfo.icon, userIcon, R.drawable.dy_defaut_user_icon);
        // Example: with an empty locationId and a location of "Paris", the view reads the
        // locations string, a space, then "Paris". With both empty, the view is hidden.
        if(TextUtils.isEmpty(personInfo.locationId)){
            if(TextUtils.isEmpty(personInfo.location)){
                locationView.setVisibility(View.GONE);
            }else{
                dividerLine.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(getResources().getString(R.string.locations) + " " + personInfo.location);
            }
        }else{
            dividerLine.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(getResources().getString(R.string.locations) + " " + DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationId));
        }
        if(TextUtils.isEmpty(personInfo.locationFromId)){
            if(TextUtils.isEmpty(personInfo.locationFrom)){
                locationFromView.setVisibility(View.GONE);
            }else{
                dividerLine.setVisibility(View.VISIBLE);
                locationFromView.setVisibility(View.VISIBLE);
                locationFromView.setText(getResources().getString(R.string.address_from) + " " + personInfo.locationFrom);
            }
        }else{
            dividerLine.setVisibility(View.VISIBLE);
            locationFromView.setVisibility(View.VISIBLE);
            locationFromView.setText(getResources().getString(R.string.address_from) + " " + DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationFromId));
        }
        // Only the first two entries are shown, the first after the "now" string and the second
        // after "previouslys". A size above 2 takes the default branch, which matches case 2, so a
        // third entry is never displayed. Null and empty lists both hide the two lines.
        if(personInfo.workExperience != null){
            switch (personInfo.workExperience.size()){
                case 0:
                    workFirst.setVisibility(View.GONE);
                    workSecond.setVisibility(View.GONE);
                    break;
                case 1:
                    dividerLine.setVisibility(View.VISIBLE);
                    workFirst.setVisibility(View.VISIBLE);
                    workFirst.setText(getResources().getString(R.string.now) + "  " + personInfo.workExperience.get(0).company
                            + "  " + getResources().getString(R.string.working_as) + "  " +
                            DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(0).workDutyId));
                    workSecond.setVisibility(View.GONE);
                    break;
                case 2:
                    dividerLine.setVisibility(View.VISIBLE);
                    workFirst.setVisibility(View.VISIBLE);
                    workFirst.setText(getResources().getString(R.string.now) + "  " + personInfo.workExperience.get(0).company
                            + "  " + getResources().getString(R.string.working_as) + "  " +
                            DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(0).workDutyId));
                    workSecond.setVisibility(View.VISIBLE);
                    workSecond.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.workExperience.get(1).company
                            + "  " + getResources().getString(R.string.working_as) + "  " +
                            DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(1).workDutyId));
                    break;
                default:
                    dividerLine.setVisibility(View.VISIBLE);
                    workFirst.setVisibility(View.VISIBLE);
                    workFirst.setText(getResources().getString(R.string.now) + "  " + personInfo.workExperience.get(0).company
                            + "  " + getResources().getString(R.string.working_as) + "  " +
                            DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(0).workDutyId));
                    workSecond.setVisibility(View.VISIBLE);
                    workSecond.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.workExperience.get(1).company
                            + "  " + getResources().getString(R.string.working_as) + "  " +
                            DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.workExperience.get(1).workDutyId));
                    break;
            }
        }else{
            workFirst.setVisibility(View.GONE);
            workSecond.setVisibility(View.GONE);
        }
        // Follows the work rules. The subject is printed as stored, with no id lookup.
        if(personInfo.education != null){
            switch (personInfo.education.size()){
                case 0:
                    educationFirst.setVisibility(View.GONE);
                    educationSecond.setVisibility(View.GONE);
                    break;
                case 1:
                    dividerLine.setVisibility(View.VISIBLE);
                    educationFirst.setVisibility(View.VISIBLE);
                    educationFirst.setText(getResources().getString(R.string.now) + "  " + personInfo.education.get(0).educateName
                            + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(0).subject);
                    educationSecond.setVisibility(View.GONE);
                    break;
                case 2:
                    dividerLine.setVisibility(View.VISIBLE);
                    educationFirst.setVisibility(View.VISIBLE);
                    educationFirst.setText(getResources().getString(R.string.now) + "  " + personInfo.education.get(0).educateName
                            + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(0).subject);
                    educationSecond.setVisibility(View.VISIBLE);
                    educationSecond.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.education.get(1).educateName
                            + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(1).subject);
                    break;
                default:
                    dividerLine.setVisibility(View.VISIBLE);
                    educationFirst.setVisibility(View.VISIBLE);
                    educationFirst.setText(getResources().getString(R.string.now) + "  " + personInfo.education.get(0).educateName
                            + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(0).subject);
                    educationSecond.setVisibility(View.VISIBLE);
                    educationSecond.setText(getResources().getString(R.string.previouslys) + "  " + personInfo.education.get(1).educateName
                            + "  " + getResources().getString(R.string.study) + "  " + personInfo.education.get(1).subject);
                    break;
            }
        }else{
            educationFirst.setVisibility(View.GONE);
            educationSecond.setVisibility(View.GONE);
        }
    }

    /**
     * Runs five reads on the fixed pool. The new person object is assigned first, and its
     * associations, education, work and videos are filled in after that. Message 1 is sent only
     * after all five reads, so the binding sees the filled object.
     */
    private void loadPersonInfo(){
        ThreadUtil.getInstance(getActivity()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //实际获取个人信息的sql
                personInfo = ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(), userId, userId);
                personInfo.association = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(),userId,userId);
                personInfo.education = ChatDatabaseDao.getEducations(UserDatabaseManager.getInstance().getReadDatabase(),userId,userId);
                personInfo.workExperience = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(),userId,userId);
                personInfo.video = ChatDatabaseDao.getUserVideos(UserDatabaseManager.getInstance().getReadDatabase(),userId,userId);
                // The binding goes through the handler because this runnable runs on a pool
                // thread, and views may only be touched from the handler's thread.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 添加滚动监听方法
     */
    public void addScrollListener() {
        //头部背景图控件，添加布局监听， 获取布局各组件宽高（布局还没加载完）
        headerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once on the first layout pass, then removes itself. The header height is only
            // known at that point. Each call to addScrollListener registers another such one-shot
            // listener.
            @Override
            public void onGlobalLayout() {
                //移除布局变化监听
                headerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取头部背景图高度
                headerHeight = headerImage.getHeight();
                // The scroll listener is installed only after headerHeight is set, because the
                // alpha maths divides by it.
                listView.setLScrollListener(new LRecyclerView.LScrollListener() {
                    @Override
                    public void onScrollUp() {

                    }

                    @Override
                    public void onScrollDown() {

                    }

                    @Override
                    public void onScrollStateChanged(int i) {

                    }

                    @Override
                    public void onScrolled(int dx, int dy) {
                        // A callback with a zero delta reuses the last non-zero value. Without
                        // this, such a callback would reset the bar to transparent.
                        if (dy == 0) {
                            dy = scrollY;
                        } else {
                            scrollY = dy;
                        }
                        // Zero and negative values, such as upward deltas, give a fully
                        // transparent bar.
                        if (dy <= 0) {
                            topView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (dy > 0 && dy <= headerHeight) {
                            // Example: with headerHeight 400 and dy 100, scale is 0.25 and alpha
                            // is 63.75, truncated to 63. That gives argb(63, 0x1C, 0x1C, 0x1C). At
                            // dy 400 alpha is 255, and any dy above 400 uses the black colour
                            // resource.
                            float scale = (float) dy / headerHeight;
                            float alpha = (255 * scale);
                            topView.setBackgroundColor(Color.argb((int) alpha, 0x1C, 0x1C, 0x1C));
                        } else {
                            topView.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                    }
                });
            }
        });
    }
    /**
     * A null model does nothing. Entries are matched with TextUtils.equals, which treats two null
     * ids as equal. Every matching entry gets the like and collect flags and the comment, like and
     * share counts copied over, and its other fields stay as they were. The adapter is notified at
     * each matching index i.
     */
    public void updateDynamicItem(MetalkDynamicModel metalkDynamicModel) {
        if (metalkDynamicModel != null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (TextUtils.equals(dynamicList.get(i).getDynamicId(), metalkDynamicModel.getDynamicId())) {
                    dynamicList.get(i).setIsLike(metalkDynamicModel.getIsLike());
                    dynamicList.get(i).setCommentNum(metalkDynamicModel.getCommentNum());
                    dynamicList.get(i).setLikeNum(metalkDynamicModel.getLikeNum());
                    dynamicList.get(i).setShareNum(metalkDynamicModel.getShareNum());
                    dynamicList.get(i).setIsCollect(metalkDynamicModel.getIsCollect());
                    dynamicAdapter.notifyItemChanged(i);
                }
            }
        }
    }
    /**
     * date is the paging cursor. "0" clears the list and starts over, and any other value appends
     * the next page after that date. The request is sent with "0", userId and date in that order.
     */
    public void loadDynamicList(final String date){
        APIService.getUserListDyamic(new Observer<DynamicListRequestModel>() {
            private void handleResponse(DynamicListRequestModel model){
                if (model != null) {
                    if (model.code == 200) {
                        // "0" means a fresh first page, otherwise it is a load-more page
                        if ("0".equals(date)) {
                            dynamicList.clear();
                            listView.setNoMore(false);
                        } else if (model.getData().size() == 0) {
                            listView.setNoMore(true);
                        } else {
                            listView.setNoMore(false);
                        }
                        // On the first page this refills the list just cleared. Otherwise it
                        // appends, so a page fetched twice would add its posts twice.
                        dynamicList.addAll(model.getData());
                        recyclerAdapter.notifyDataSetChanged();
                        // The footer layout acts as an empty-state placeholder. It shows only when
                        // no posts are loaded.
                        if (dynamicList.size() > 0) {
                            footView.setVisibility(View.GONE);
                        } else {
                            footView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 code goes to toast(model), and a null model shows the
                        // connection-failure string. Neither changes the list.
                        toast(model);
                    }
                } else {
                    toast(R.string.conect_fail);
                }
                // Called on every path through handleResponse, so the loading indicator always
                // stops once a response arrives.
                listView.refreshComplete();
            }

            @Override
            public void onCompleted() {}

            // On a network error the list is given a reload hook that repeats this same page
            // request, reusing the same date; an error that comes once the tab has left its
            // activity is dropped.
            @Override
            public void onError(Throwable throwable) {
                // Only a toast and the reload hook are set here. refreshComplete is not called on
                // this path.
                if (!isAdded()) return;
                Toast.makeText(mContext, getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
                listView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        loadDynamicList(date);
                    }
                });
            }
            @Override
            public void onNext(DynamicListRequestModel model) {
                handleResponse(model);
            }
        },"0", userId,date);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment machinery attaches the returned
        // view.
        return inflater.inflate(R.layout.metalk_fragment_person, container, false);
    }

    @Override
    protected void initView(View rootView) {
        listView = (LRecyclerView) rootView.findViewById(R.id.listView);
        topView = (TopView) rootView.findViewById(R.id.titleView);
        topView.setRightImage(R.drawable.qr_code);
        topView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

        // The header is inflated with no parent and added as an adapter header, so it scrolls with
        // the posts. The scroll listener measures this header's image.
        headView = LayoutInflater.from(mContext).inflate(R.layout.metalk_contact_detail_head_view, null);
        dividerLine = headView.findViewById(R.id.view_line1);
        userIcon = (ImageView) headView.findViewById(R.id.iv_user_icon);
        videoIcon = (ImageView) headView.findViewById(R.id.iv_isvedio);
        headerImage = (ImageView) headView.findViewById(R.id.imageView3);
        userName = (TextView) headView.findViewById(R.id.tv_user_name);
        userDetail = (TextView) headView.findViewById(R.id.tv_user_detail);
        workFirst = (TextView) headView.findViewById(R.id.tv_user_work1);
        workSecond = (TextView) headView.findViewById(R.id.tv_user_work2);
        educationFirst = (TextView) headView.findViewById(R.id.tv_user_xue1);
        educationSecond = (TextView) headView.findViewById(R.id.tv_user_xue2);
        locationView = (TextView) headView.findViewById(R.id.tv_user_location);
        locationFromView = (TextView) headView.findViewById(R.id.tv_user_location_from);
        moreInfo = (TextView) headView.findViewById(R.id.tv_more_info);
        moreInfo.setText(R.string.edit_information);

        dynamicAdapter = new MetalkDynamicAdapter(mContext,dynamicList);
        recyclerAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(recyclerAdapter);
        listView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        // Sets the pull-refresh progress style.
        listView.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);//设置底部加载样式
        //1、添加头部通过 LRecyclerViewAdapter.addHeaderView(View view)-----
        recyclerAdapter.addHeaderView(headView);
        //2、底部footView布局-----
        View footerView = View.inflate(mContext, R.layout.fragment_person_fragment_footview, null);
        footView = (RelativeLayout) footerView.findViewById(R.id.rl_foot);
        recyclerAdapter.addFooterView(footerView);
        // Pull-to-refresh is off, so the first page is loaded only by onResume, and scrolling to
        // the end only appends pages.
        listView.setLoadMoreEnabled(true);
        listView.setPullRefreshEnabled(false);
        listView.setHeaderViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);
        listView.setFooterViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);
        listView.setFooterViewHint(getResources().getString(R.string.loading), getResources().getString(R.string.no_data), getResources().getString(R.string.conect_fail));//如果加载全部这个是提示

        userId = myUserId;
        // The cursor is the date of the last loaded post. An empty list sends "", not "0", so the
        // list is not cleared, and an empty reply marks it as having no more data.
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //上拉加载更多
                loadDynamicList(dynamicList.size() > 0 ? dynamicList.get(dynamicList.size() - 1).getDate() : "");
            }
        });
        // The VIP badge is checked only when the view is built. It is not checked again on resume.
        if (VipUtil.isVip()) {
            Drawable drawableRight = getResources().getDrawable(R.drawable.metalk_vip_icon);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            userName.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    protected void initWidgetActions() {
        // Opens the icon video if one exists, and the still icon otherwise.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleImageLoader.startMediaActivity(mContext, TextUtils.isEmpty(personInfo.iconVideo)?personInfo.icon:personInfo.iconVideo);
            }
        });
        topView.setOnTopViewListener(new TopView.OnTopViewListener() {
            @Override
            public boolean onLeftLongClick(View v) {
                return false;
            }

            @Override
            public void onLeftClick(View leftView) {

            }

            @Override
            public boolean onMiddleLongClick(View v) {
                return false;
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public boolean onRightLongClick(View v) {
                return false;
            }

            @Override
            public void onRightClick(View v) {
                // The QR screen gets type "0", nickname, icon and VIP code from the current
                // personInfo. These are empty if the profile has not loaded yet.
                Intent intent = new Intent(mContext, MetalkMyQrCodeActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("nickname", personInfo.nickName);
                intent.putExtra("icon", personInfo.icon);
                intent.putExtra("vipcode", personInfo.vipCode);
                startActivity(intent);
            }
        });
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole current profile object goes to the edit screen as a Serializable under
                // "userModel".
                Intent intent = new Intent(mContext, MetalkSetPersonInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userModel", personInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Installs the title fading that addScrollListener sets up. onStart calls it too.
        addScrollListener();
    }

    /**
     * Acts only on RESULT_OK with request code 100 and reads extras from data. Type 1 copies
     * counters and flags onto the matching post. Type 2 asks the adapter to remove the post by its
     * id. Any other type is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    Bundle bundle = data.getExtras();
                    if (bundle.getInt("type", 0) == 1) {
                        MetalkDynamicModel metalkDynamicModel = (MetalkDynamicModel) bundle.getSerializable("model");
                        updateDynamicItem(metalkDynamicModel);
                    } else if (bundle.getInt("type", 0) == 2) {
                        dynamicAdapter.removeDynamic(bundle.getString("dynamicModelId"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any inline video player, so playback does not go on behind another
        // screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page and the local profile at once, then asks the server
        // for a fresh profile.
        loadDynamicList("0");
        loadPersonInfo();
        // The user's own profile from the server is kept as the person row read above; once
        // saved, message 2 reads it again.
        APIService.getFriendInfo(new Observer<FriendResponseModel>() {
            @Override
            public void onCompleted() {}

            // Errors are dropped. The header keeps whatever the local database held.
            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onNext(final FriendResponseModel model) {
                if (model != null && model.code == 200) {
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Writes on a pool thread, then message 2 reads the profile back and
                            // message 1 binds it. A single resume can therefore bind the header
                            // twice: once from the local read and again after this save.
                            ChatDatabaseDao.savePersonInfo(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, model.data);
                            handler.sendEmptyMessage(2);
                        }
                    });
                }
            }
        }, userId, "0", userId);
        // The "pricyModel" preference defaults to "0". When it is "1", the left image is set and
        // item 2 is shown. Otherwise item 0 is hidden and the QR image is put back on the right.
        if (CharSequenceUtil.isEqual("1", SharedPrefsHelper.getValue("pricyModel", "0"))) {
            topView.setLeftImage(R.drawable.metalk_procacy_mode);
            topView.setItemVisible(2,true);
        }else {
            topView.setItemVisible(0,false);
            topView.setRightImage(R.drawable.qr_code);
        }
    }

    /**
     * Applies the same colour rule as onScrolled, using the stored scrollY, so the bar matches the
     * last scroll position when the screen returns. It then registers another one-shot layout
     * listener through addScrollListener.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (scrollY <= 0) {
            topView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (scrollY > 0 && scrollY <= headerHeight) {
            float scale = (float) scrollY / headerHeight;
            float alpha = (255 * scale);
            topView.setBackgroundColor(Color.argb((int) alpha, 0x1C, 0x1C, 0x1C));
        } else {
            topView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        addScrollListener();
    }
}
