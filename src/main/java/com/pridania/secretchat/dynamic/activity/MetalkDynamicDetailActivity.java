/*
 * Shows one dynamic in full: a header whose layout depends on the dynamic's numeric type, then a
 * tabbed expandable list of comments, likes and shares, plus a comment input bar with a
 * keyboard-aware emoji panel. initData reads the intent extras (id, data type, optional model,
 * reply target) and initView depends on them: it sizes the footer, picks the starting tab, starts
 * loadComments and loadDynamic, and renders whatever model was passed. initWidgetActions then
 * wires the tab, like, share, reply, delete and keyboard handlers. Each server call goes through
 * APIService with an rx Observer whose onNext updates the shared dynamicModel, the three item
 * lists and both copies of the tab labels, and it refreshes the adapter only when the matching tab
 * is showing. With data type "2" the comment and share tabs are hidden and the likes tab lists
 * mutual friends taken from the model, and finish reports back either the current model or, once
 * it is deleted or hidden, just its id.
 */
package com.pridania.secretchat.dynamic.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.DynamicCommentNewModel;
import com.pridania.secretchat.beans.dynamic.ExpImageModel;
import com.pridania.secretchat.beans.dynamic.DynmicDetailRequestModel;
import com.pridania.secretchat.beans.dynamic.GetCommentRequest;
import com.pridania.secretchat.beans.dynamic.GetLikeShareModel;
import com.pridania.secretchat.beans.dynamic.GetLikeShareRequest;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.beans.explore.CollectResponse;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.chat.helper.VoicePlayer;
import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.common.view.Comment_botton;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlView;
import com.pridania.secretchat.common.view.DynamicUserView;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkTwoContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkUserMoreInfoActivity;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.dynamic.adapter.DynamicDetailExpandableListAdapter;
import com.pridania.secretchat.dynamic.adapter.DynamicImageAdapter;
import com.pridania.secretchat.dynamic.adapter.DynamicRecylerviewAdapter;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.EditTextUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.helper.FontScaleHelper;
import com.pridania.secretchat.im.view.ChattingSeekBar;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.metalkview.pulltorefresh.pullableExpandableListview;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.DownLoadUtils;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * mContext, myUserId, showDialog, dismissDialog and the toast overloads are used throughout but
 * not declared here, so they are inherited from MeTalkScreenLockActivity or its ancestors.
 */
public class MetalkDynamicDetailActivity extends MeTalkScreenLockActivity {

    /**
     * Entry mode from the "onclicktype" extra. "1" and "2" open the comment bar with the keyboard
     * at start, and "4" only scrolls the tab bar to the top. The bottom bar's send action posts
     * only while this is "1", so the comment button and onReply both set it to "1" before they
     * show the input.
     */
    String onClickType;
    pullableExpandableListview listView;
    private PullToRefreshLayout pullLayout;
    TopView topView;
    Comment_botton bottomBar;
    LinearLayout operateLayout;
    private LinearLayout introLayout;
    /**
     * Each tab exists twice. commentLayout, upvoteLayout and shareLayout live in the list's header
     * view and scroll with it. The *HideLayout copies sit in headHideLayout, which stays pinned
     * once the header has scrolled off, and selectTab keeps both copies in the same selected
     * state.
     */
    RelativeLayout commentEditLayout, likeLayout, shareEditLayout, commentHideLayout, upvoteHideLayout, shareHideLayout;
    private RelativeLayout deleteLayout;
    RelativeLayout shareLayout, upvoteLayout, commentLayout;
    private TextView tvComment, tvLike, tvShare;
    private TextView headComment, headLike, headShare;
    EmojiconEditText editText;
    private RelativeLayout keyLayout;
    /**
     * Expected keyboard height: the saved "keyboard_height" preference plus 100, set in initData.
     * onReply compares it with the distance from the touch point to the bottom of the display to
     * decide whether and how far to scroll.
     */
    int keyboardHeight = 0;
    int displayHeight = 0;
    /**
     * Amount onReply scrolled the list so the touched comment clears the keyboard. The list's
     * touch listener scrolls back by the same amount when it closes the input and then resets this
     * to 0.
     */
    int scrollOffset = 0;
    /**
     * Y of the latest ACTION_DOWN, captured in dispatchTouchEvent before any child sees the touch,
     * so it is already current when the adapter's reply callback fires for that tap.
     */
    float touchDownY;
    /**
     * Largest visible-frame shortfall above 100 seen by the global layout listener. Once the
     * keyboard is judged open, it becomes the emoji panel height, so the panel can take the
     * keyboard's place at the same size.
     */
    private int maxKeyboardHeight = 0;
    /**
     * Shortfall from the previous layout pass. The listener re-evaluates keyboard state only when
     * the new value differs, so repeated layouts at the same height cause no work.
     */
    private int lastKeyboardHeight = 0;
    private boolean keyboardShown;
    /**
     * Pinned tab bar outside the list. The scroll listener shows it whenever the first visible
     * list item is position 1 or later, meaning the header container has scrolled away.
     */
    View headHideLayout;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * main thread. The emoji receiver uses it to hand a span built on a pool thread back to
     * editText.
     */
    private Handler handler = new Handler();
    /**
     * Registered in initView and unregistered in onDestroy. It inserts or deletes emoji in
     * editText.
     */
    private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();

    //内容
    private FrameLayout headerContainer;
    /**
     * Tab bar header, inflated in initView and added to the list after headerContainer, so it sits
     * at list position 1. That is why setSelection(1) is used everywhere to bring the tabs to the
     * top.
     */
    View headerView;
    ImageView userIcon;//头像
    TextView userName;//姓名
    TextView userJob;//工作
    TextView timeText;//时间

    /**
     * Author strip of shared content. Whichever share branch of renderHeader runs reassigns it.
     */
    private DynamicUserView userView;

    //=========文字类型============start
    TextView contentText;//文字内容
    DynamicPicView bodyPicView;
    DynamicUrlView bodyUrlView;//链接
    //=========文字类型============end

    //=========视频类型============start
    private DynamicVideoView videoView;//视频界面
    //=========视频类型============end


    //=========经历============s
    private ListView expListView;
    TextView expTitle;
    //=========经历类型============end

    //=========变更头像============start
    TextView changeContent;
    //=========变更头像============end

    //=========变更名称签名============start
    TextView changeName, changeType, changeNameSign;
    //=========变更名称签名============end;

    //=========变更信息============start
    ImageView changeInfoIcon;
    TextView changeInfoName, changeInfoWork, changeInfoDate;
    //=========变更信息============end;

    //=========悬赏============start
    TextView shangjinTitle, shangjinContent, shangjinAddress, shangjinSex, shangjinAge;
    TextView shangjinMoney, shangjinDate, shangjinRecommend;
    private DynamicPicView shangjinPicView;
    //=========悬赏类型============end
    //=========悬赏视频============start
    private RelativeLayout shangjinVideoLayout;
    //=========悬赏视频============end
    //=========悬赏语音============start
    private LinearLayout shangjinVoiceLayout;
    private ImageView shangjinVoiceStatus;
    private ChattingSeekBar shangjinVoiceSeekBar;
    private ImageView videoCover;
    //=========悬赏语音============end

    //=========分享类型============start
    TextView shareContentText;
    View shareView;

    private TextView shareDynamicContent;
    private DynamicPicView shareDynamicPicView;
    private DynamicUrlView shareDynamicUrlView;
    //=========分享类型============end

    //=========探索类型============start
    TextView exploreTitle, exploreContent;
    ImageView exploreIcon;
    //=========探索类型============end

    //=========分享经历============start
    private TextView shareExpTitle, shareExpContent;
    //=========分享经历============end

    private TextView sendLocation;

    /**
     * Comment being answered, or null when the reply targets the dynamic itself. sendComment sends
     * its id as the parent id, or an empty string when null. It can arrive as the "commentModel"
     * extra or be set by onReply, and the comment button clears it.
     */
    private DynamicCommentNewModel replyComment;//回复动态的评论
    /**
     * Current dynamic. It can be null until loadDynamic returns when no "model" extra was passed.
     * After a delete, hide or 402 response it is set to null on purpose, so finish reports only
     * the id.
     */
    MetalkDynamicModel dynamicModel;
    private String dynamicId = "";
    /**
     * Footer spacer height: display height minus 159 times the display density minus the status
     * bar height. With 2340, density 3 and status bar 72 it is 2340 - 477 - 72 = 1791. The spacer
     * lets the tab bar scroll to the top even when a tab holds few rows.
     */
    public int emptyHeight = 0;

    DynamicDetailExpandableListAdapter adapter;
    List<DynamicCommentNewModel> comments = new ArrayList<DynamicCommentNewModel>();
    List<GetLikeShareModel> likes = new ArrayList<GetLikeShareModel>();
    List<GetLikeShareModel> shares = new ArrayList<GetLikeShareModel>();
    /**
     * Visible tab: 0 comments, 1 likes, 2 shares. Loaders push their list into the adapter only
     * when this matches, so a late response for another tab updates its counter without replacing
     * the rows on screen.
     */
    int tabIndex = 0;
    public TextView noDataText;
    int skinTextColorSelected;
    int skinTextColorNormal;
    public boolean pendingRefresh = false;
    /**
     * Taken from the "dataType" extra, default "1". "2" switches to mutual-friends mode. Any value
     * other than "1" also routes avatar taps to the second-degree contact screen.
     */
    private String dataType = "1";
    /**
     * Data type carried by the passed model. loadDynamic copies it onto the freshly fetched model
     * so renderHeader shows the same source label as before the fetch.
     */
    private String modelDataType = "1";

    /**
     * Stays true until the first successful comment page arrives. Later pages, such as the reload
     * after sending, also hide the keyboard.
     */
    public boolean firstCommentLoad = true;
    /**
     * User a new comment is addressed to. It comes from the "commentTo" extra, otherwise the
     * author of the passed model, or "" when there is no model. onReply and the comment button
     * overwrite it.
     */
    private String commentTo = "";

    /**
     * Footer spacer whose visibility the scroll listener and tab handlers toggle.
     */
    public RelativeLayout emptyLayout;

    /**
     * Builds the bottom-sheet menu from the viewer's relation to the author. The third ItemModel
     * argument uses 0 for collect or uncollect, 1 for hide status, 2 for hide all from this user,
     * 3 for report and 5 for delete, and onItemClick3 branches on those same values.
     */
    private void showMoreMenu(View v) {
        List<ItemModel> mDatas = null;
        // Ownership is judged against the "userId" preference. The author gets only collect (when
        // shareable) and delete.
        if (TextUtils.equals(dynamicModel.getUser().getUserId(), SharedPrefsHelper.getValue("userId", ""))) {
            mDatas = new ArrayList<>();
            if (DynamicRecylerviewAdapter.canShare(dynamicModel)) {
                if ("1".equals(dynamicModel.getIsCollect())) {
                    mDatas.add(new ItemModel(R.string.unsaved,
                            R.drawable.dynamic_more_collect, 0));
                } else {
                    mDatas.add(new ItemModel(R.string.collect,
                            R.drawable.dynamic_more_collect, 0));
                }
            }
            mDatas.add(new ItemModel(R.string.delete,
                    R.drawable.dynamic_more_delete, 5));
        } else {
            mDatas = new ArrayList<>();
            // For other viewers type 15 gets no collect entry. getType must hold a numeric string,
            // since Integer.parseInt throws otherwise.
            if (Integer.parseInt(dynamicModel.getType()) != 15 && DynamicRecylerviewAdapter.canShare(dynamicModel)) {
                if ("1".equals(dynamicModel.getIsCollect())) {
                    mDatas.add(new ItemModel(R.string.unsaved,
                            R.drawable.dynamic_more_collect, 0));
                } else {
                    mDatas.add(new ItemModel(R.string.collect,
                            R.drawable.dynamic_more_collect, 0));
                }
            }

            mDatas.add(new ItemModel(getResources().getString(R.string.hide_status),
                    R.drawable.dynamic_more_pingbi_dynamic, 1));

            // The hide-all-from-user entry is offered only for data type "1".
            if ("1".equals(dynamicModel.getDataType())) {
                mDatas.add(new ItemModel(getResources().getString(R.string.hide_all_status_from_this_user),
                        R.drawable.dynamic_more_pingbi_ren, 2));
            }
            mDatas.add(new ItemModel(R.string.report,
                    R.drawable.dynamic_more_jubao, 3));
        }
        final BaseBottomDialog dialog = new BaseBottomDialog(MetalkDynamicDetailActivity.this, R.style.my_dialog, mDatas);
        dialog.show();
        dialog.setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {

            @Override
            public void onItemClick3(View view, int position) {
                // Collect toggles on the current isCollect flag. The flag changes only after a
                // successful server reply, so the label shown on the next open reflects the last
                // confirmed state.
                if (position == 0) {
                    if ("1".equals(dynamicModel.getIsCollect())) {
                        cancelCollect(dynamicModel);
                    } else {
                        addCollect(dynamicModel);
                    }
                } else if (position == 1) {
                    hideDynamic(dynamicId);
                } else if (position == 2) {
                    // The author's user id is passed to hide all of their dynamics.
                    hideUserDynamics(dynamicModel.getUser().getUserId());
                } else if (position == 3) {
                    // Report screen receives type "1", the author as the complained-about user,
                    // and this dynamic's id as the subject.
                    Intent intent = new Intent(MetalkDynamicDetailActivity.this, DynamicJuBaoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("beenComplainedUser", dynamicModel.getUser().getUserId());
                    intent.putExtra("accordingId", dynamicId);
                    startActivity(intent);
                } else if (position == 5) {
                    deleteDynamic(dynamicId);
                }
            }
        });
    }

    /**
     * Plays a local voice file and drives seekBar and playIcon from player callbacks. If the path
     * is empty or any argument is null, nothing happens. The listener is set before play so the
     * first progress events are not missed.
     */
    private void playVoice(final String path, final VoicePlayer player, final SeekBar seekBar, final ImageView playIcon) {
        if (!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(path) && player != null && seekBar != null && playIcon != null) {
            player.setListener(new MediaPlayerListener() {
                @Override
                public void onPrepared(String s, int i) {
                }

                @Override
                public void onProgress(String s, final int i, final int i1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress as a ceiling percentage of duration: position 1500 of 6000
                            // gives ceil(25.0) = 25, and 1001 of 3000 gives ceil(33.37) = 34.
                            // runOnUiThread is used because views may only be touched on the main
                            // thread.
                            seekBar.setProgress((int) Math.ceil(i * (100.0f / i1)));
                        }
                    });
                }

                @Override
                public void onComplete(String s) {
                    // On completion the bar returns to 0 and the play icon is restored, so the
                    // next tap starts from the beginning.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seekBar.setProgress(0);
                            playIcon.setImageResource(R.mipmap.item_chatting_play_icon);
                        }
                    });
                    LogUtil.e("onComplete path:" + s + ", tagUri:" + FileHandler.getMd5VoicePath(seekBar.getTag(R.id.tag_key)));
                }
            });
            player.play(path);
        }
    }

    /**
     * Plays a voice clip from its cache file, downloading it first when absent. While downloading,
     * the play icon is swapped for progressBar. Both branches end in playVoice with the same
     * player and views.
     */
    private void loadAndPlayVoice(final String voiceUrl, final VoicePlayer player, final SeekBar seekBar,
                                  final ImageView playIcon, final ProgressBar progressBar) {
        // The local file path is derived from the URL by FileHandler, so the same URL maps to the
        // same cached file on later taps.
        final File file = FileHandler.getVoicePath(voiceUrl);
        if (file.exists()) {
            playIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playVoice(file.getAbsolutePath(), player, seekBar, playIcon);
        } else {
            playIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The download writes to the same path checked above, so once it has run, a later tap
            // takes the cached branch.
            DownLoadUtils.downloadFileWithProgress(voiceUrl, file.getPath(), new DownLoadUtils.OnProgressListener() {
                @Override
                public void onStart() {
                    if (!TextUtils.isEmpty(file.getPath()) && file.exists()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playIcon.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                playVoice(file.getPath(), player, seekBar, playIcon);
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFailure() {
                    // On failure the play icon returns so the user can tap again, and a
                    // connection-failure toast is shown.
                    playIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    toast(getString(R.string.conect_fail));
                }
            });
        }
    }

    /**
     * Adds one to the bounty's invite count and relabels the recommend button. A null or
     * non-numeric count parses as 0 and becomes 1, and "3" becomes "4" with the label "(4)". It is
     * called from onActivityResult after the recommend or feedback screen returns OK.
     */
    private void increaseInviteNum(){
        String value = dynamicModel.getBody().getInviteNum();
        int num = 0;
        try{
            num = Integer.parseInt(value);
        }catch (Exception e){}
        num++;
        dynamicModel.getBody().setInviteNum(Integer.toString(num));
        shangjinRecommend.setText(getResources().getString(R.string.my_recommendation) + "(" + num + ")");
    }

    /**
     * Swaps the action bar for the input bar. It then makes editText focusable in touch mode and
     * requests focus, which also fires the focus listener that opens the keyboard, and finally
     * opens the keyboard directly as well.
     */
    public void showCommentInput(){
        operateLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        editText.performClick();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtil.showSoftKeyboard(this);
    }

    /**
     * Marks tab index as selected in both the list header copy and the pinned copy, and sets the
     * matching label colours. It does not change tabIndex; callers set that themselves. An index
     * outside 0 to 2 leaves everything untouched.
     */
    public void selectTab(int index) {
        skinTextColorSelected = getResources().getColor(R.color.skin_textcolor_four_white);
        skinTextColorNormal = getResources().getColor(R.color.event_white);
        if (index == 0) {
            commentLayout.setSelected(true);
            commentHideLayout.setSelected(true);
            upvoteHideLayout.setSelected(false);
            upvoteLayout.setSelected(false);
            shareLayout.setSelected(false);
            shareHideLayout.setSelected(false);

            tvComment.setTextColor(skinTextColorSelected);
            headComment.setTextColor(skinTextColorSelected);

            tvLike.setTextColor(skinTextColorNormal);
            headLike.setTextColor(skinTextColorNormal);

            tvShare.setTextColor(skinTextColorNormal);
            headShare.setTextColor(skinTextColorNormal);
        } else if (index == 1) {
            commentLayout.setSelected(false);
            commentHideLayout.setSelected(false);
            upvoteHideLayout.setSelected(true);
            upvoteLayout.setSelected(true);
            shareLayout.setSelected(false);
            shareHideLayout.setSelected(false);

            tvComment.setTextColor(skinTextColorNormal);
            headComment.setTextColor(skinTextColorNormal);

            tvLike.setTextColor(skinTextColorSelected);
            headLike.setTextColor(skinTextColorSelected);

            tvShare.setTextColor(skinTextColorNormal);
            headShare.setTextColor(skinTextColorNormal);
        } else if (index == 2) {
            commentLayout.setSelected(false);
            commentHideLayout.setSelected(false);
            upvoteHideLayout.setSelected(false);
            upvoteLayout.setSelected(false);
            shareLayout.setSelected(true);
            shareHideLayout.setSelected(true);

            tvComment.setTextColor(skinTextColorNormal);
            headComment.setTextColor(skinTextColorNormal);

            tvLike.setTextColor(skinTextColorNormal);
            headLike.setTextColor(skinTextColorNormal);

            tvShare.setTextColor(skinTextColorSelected);
            headShare.setTextColor(skinTextColorSelected);
        }
    }

    /**
     * 渲染头部
     */
    public void renderHeader(final MetalkDynamicModel model) {
        // Rebuilds headerContainer for model. A null model does nothing. model.getType must be
        // numeric and one of the handled cases, because the lookups after the switch read from
        // contentView, which stays null otherwise. The same holds for the share subtypes of type
        // 9.
        if (model != null) {
            int type = Integer.parseInt(model.getType());
            View contentView = null;
            // Earlier content is removed first, so renderHeader can run again, for example after
            // loadDynamic, without stacking headers.
            headerContainer.removeAllViews();
            DynamicBodyModel body = model.getBody();

            switch (type) {
                case 1://文字
                case 2://图片
                case 12://链接
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_text, null);
                    contentText = (TextView) contentView.findViewById(R.id.tv_dynamic_content);
                    bodyPicView = (DynamicPicView) contentView.findViewById(R.id.dynamic_picview);
                    bodyUrlView = (DynamicUrlView) contentView.findViewById(R.id.dynamic_url_view);
                    if (1 == type) {
                        bodyPicView.setVisibility(View.GONE);
                        bodyUrlView.setVisibility(View.GONE);
                    } else if (2 == type) {
                        // Images are a comma-separated list: "a.jpg,b.jpg,c.jpg" splits into three
                        // entries and the count 3. An empty string hides the picture grid instead.
                        if(!TextUtils.isEmpty(body.getImages())){
                            bodyPicView.setVisibility(View.VISIBLE);
                            bodyPicView.setImages(body.getImages().split(",").length, body.getImages().split(","));
                        }else{
                            bodyPicView.setVisibility(View.GONE);
                        }
                        bodyUrlView.setVisibility(View.GONE);
                    } else if (12 == type) {
                        bodyPicView.setVisibility(View.GONE);
                        bodyUrlView.setVisibility(View.VISIBLE);
                        bodyUrlView.setUrlData(model);
                    }
                    EmoticonTextHelper.setEmoticonText(this, contentText, body.getContent());
                    sendLocation = (TextView) contentView.findViewById(R.id.tv_send_location);
                    if (TextUtils.isEmpty(model.getBody().getPosition())) {
                        sendLocation.setVisibility(View.GONE);
                    } else {
                        sendLocation.setVisibility(View.VISIBLE);
                        sendLocation.setText(model.getBody().getPosition());
                    }
                    break;

                case 3://视频
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_video, null);
                    videoView = (DynamicVideoView) contentView.findViewById(R.id.dynamic_video_view);
                    videoView.bind(dynamicModel, false);
                    contentText = (TextView) contentView.findViewById(R.id.tv_dynamic_content);
                    EmoticonTextHelper.setEmoticonText(this, contentText, body.getContent());
                    sendLocation = (TextView) contentView.findViewById(R.id.tv_send_location);
                    if (TextUtils.isEmpty(model.getBody().getPosition())) {
                        sendLocation.setVisibility(View.GONE);
                    } else {
                        sendLocation.setVisibility(View.VISIBLE);
                        sendLocation.setText(model.getBody().getPosition());
                    }
                    break;

                // Types 4 and 13 share one layout. ImgTagParser pulls the image entries out of the
                // body content, and a parse exception leaves the adapter with no rows rather than
                // failing the header.
                case 4://经历
                case 13:
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_exp, null);
                    expTitle = (TextView) contentView.findViewById(R.id.ctv_dynamic_exp_title);
                    expListView = (ListView) contentView.findViewById(R.id.explistview);
                    EmoticonTextHelper.setEmoticonText(this, expTitle, body.getSubject());
                    DynamicImageAdapter expAdapter = new DynamicImageAdapter(this, model.getBody());
                    expListView.setAdapter(expAdapter);
                    try {
                        List<ExpImageModel> urls = ImgTagParser.parseContent(model.getBody().getContent());
                        expAdapter.setData(urls);
                    } catch (Exception e) {
                    }
                    sendLocation = (TextView) contentView.findViewById(R.id.tv_send_location);
                    if (TextUtils.isEmpty(model.getBody().getPosition())) {
                        sendLocation.setVisibility(View.GONE);
                    } else {
                        sendLocation.setVisibility(View.VISIBLE);
                        sendLocation.setText(model.getBody().getPosition());
                    }
                    break;

                case 5://头像变更
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_changeicon, null);
                    changeContent = (TextView) contentView.findViewById(R.id.tv_dynamic_change_content);
                    videoView = (DynamicVideoView) contentView.findViewById(R.id.dynamic_video_view);
                    videoView.bind(dynamicModel, false);
                    changeContent.setText(model.getUser().getNickName() + getResources().getString(R.string.avatar_edited));
                    break;

                case 6://备注变更
                case 8://签名变更
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_name_sign, null);
                    changeName = (TextView) contentView.findViewById(R.id.tv_change_name);
                    changeType = (TextView) contentView.findViewById(R.id.tv_change_type);
                    changeNameSign = (TextView) contentView.findViewById(R.id.tv_dynamic_change_name_sign);
                    changeNameSign.setText(body.getContent());
                    changeName.setText(model.getUser().getNickName());
                    // Types 6 and 8 share a layout; only the label differs, alias edited for 6 and
                    // signature edited for 8.
                    changeType.setText(Integer.parseInt(model.getType()) == 6 ? getResources().getString(R.string.alias_edited) :
                        getResources().getString(R.string.signature_edited)
                    );
                    break;
                case 7://用户信息变更
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_name_change_info, null);
                    changeInfoIcon = (ImageView) contentView.findViewById(R.id.tv_change_info_icon);
                    changeInfoName = (TextView) contentView.findViewById(R.id.tv_change_info_name);
                    changeInfoWork = (TextView) contentView.findViewById(R.id.tv_change_info_work);
                    changeInfoDate = (TextView) contentView.findViewById(R.id.tv_change_info_date);
                    changeInfoName.setText(model.getUser().getNickName() + getResources().getString(R.string.new_info));
                    SimpleImageLoader.loadImage(model.getUser().getIcon(), changeInfoIcon, R.drawable.dy_defaut_user_icon);
                    String content = model.getBody().getContent();

                    contentView.findViewById(R.id.ll_info_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MetalkDynamicDetailActivity.this, MetalkUserMoreInfoActivity.class);
                            intent.putExtra("friendId", model.getUser().getUserId());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    });

                    try {
                        // Content is tried as an education record first, then, without the
                        // educateName every education record carries, as a work record. A
                        // parse failure clears both fields.
                        EducationModel educationModel = new Gson().fromJson(content, EducationModel.class);
                        if (educationModel != null && educationModel.educateName != null) {
                            changeInfoWork.setText(educationModel.getRealyDynamicShow());
                            changeInfoDate.setText(educationModel.startTime + "-" + educationModel.endTime);
                        } else {
                            WorkModel workModel = new Gson().fromJson(content, WorkModel.class);
                            if (workModel != null) {
                                changeInfoWork.setText(workModel.getRealyDynamicShow());
                                changeInfoDate.setText(workModel.startTime + "-" + workModel.endTime);
                            } else {
                                changeInfoWork.setText("");
                            }
                        }
                    } catch (Exception e) {
                        changeInfoWork.setText("");
                        changeInfoDate.setText("");
                    }
                    break;

                // Bounty header. Its share tabs are hidden, and shareEditLayout routes type 11 to
                // a friend picker instead of the share screen.
                case 11://悬赏
                    shareHideLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_shangjin, null);
                    shangjinTitle = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_title);
                    shangjinContent = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_content);
                    shangjinAddress = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_address);
                    shangjinSex = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_sex);
                    shangjinAge = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_age);
                    shangjinMoney = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_money);
                    ProgressBar voiceProgressBar = (ProgressBar) contentView.findViewById(R.id.chatting_voice_status_progressbar);
                    shangjinDate = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_date);
                    shangjinRecommend = (TextView) contentView.findViewById(R.id.tv_dynamic_shangjin_tuijian);
                    shangjinPicView = (DynamicPicView) contentView.findViewById(R.id.shangjin_picview);
                    shangjinVideoLayout = (RelativeLayout) contentView.findViewById(R.id.shangjin_video);
                    shangjinVoiceLayout = (LinearLayout) contentView.findViewById(R.id.shangjin_voice);
                    shangjinVoiceStatus = (ImageView) contentView.findViewById(R.id.shangjin_voice_status_imageview);
                    videoCover = (ImageView) contentView.findViewById(R.id.video_cover);
                    shangjinVoiceSeekBar = (ChattingSeekBar) contentView.findViewById(R.id.shangjin_voice_chattingseekbar);

                    shangjinTitle.setText(body.getSubject());
                    shangjinContent.setText(body.getContent());
                    shangjinDate.setText(getString(R.string.end) + "：" + DateUtil.getFormatTimeEventDetailTime(body.getEndTime()));
                    String noLimit = getString(R.string.unlimited);
                    // An empty addressId shows the unlimited text; otherwise the id is turned into
                    // a place name by DutyLocationChangeIdUtils.
                    shangjinAddress.setText(getResources().getString(R.string.locations) + (TextUtils.isEmpty(body.getAddressId()) ? noLimit : DutyLocationChangeIdUtils.getInstance().getLoacetionString(body.getAddressId())));
                    // Sex "2" shows women. Any other non-empty value shows men, and empty shows
                    // unlimited.
                    shangjinSex.setText(getResources().getString(R.string.sex) + "：" + (TextUtils.isEmpty(body.getSex()) ? noLimit :
                        (CharSequenceUtil.isEqual(body.getSex(), "2") ? getString(R.string.women) : getString(R.string.men))));
                    // Only ageMin decides the unlimited case. Min "18" and max "30" show "18~30".
                    shangjinAge.setText(getResources().getString(R.string.age) + "：" + (TextUtils.isEmpty(body.getAgeMin()) ? noLimit : (body.getAgeMin() + "~" + body.getAgeMax())));
                    // Only one medium is shown, chosen in the order voice, then video, then
                    // images. A body with both a voice and images shows only the voice row.
                    if (TextUtils.isEmpty(body.getVoice())) {
                        if (TextUtils.isEmpty(body.getVideo())) {
                            if (TextUtils.isEmpty(body.getImages())) {
                                shangjinVoiceLayout.setVisibility(View.GONE);
                                shangjinVideoLayout.setVisibility(View.GONE);
                                shangjinPicView.setVisibility(View.GONE);
                            } else {
                                shangjinVoiceLayout.setVisibility(View.GONE);
                                shangjinVideoLayout.setVisibility(View.GONE);
                                shangjinPicView.setVisibility(View.VISIBLE);
                                final String[] items = body.getImages().split(",");
                                shangjinPicView.setImages(items.length, items);
                            }
                        } else {
                            shangjinVoiceLayout.setVisibility(View.GONE);
                            shangjinVideoLayout.setVisibility(View.VISIBLE);
                            shangjinPicView.setVisibility(View.GONE);
                            // In the video branch the cover image URL is read from the images
                            // field, and tapping it opens the video in the media viewer.
                            SimpleImageLoader.loadImage(body.getImages(), videoCover);
                            videoCover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SimpleImageLoader.startMediaActivity(MetalkDynamicDetailActivity.this, model.getBody().getVideo());
                                }
                            });
                        }
                    } else {
                        shangjinVoiceLayout.setVisibility(View.VISIBLE);
                        shangjinVideoLayout.setVisibility(View.GONE);
                        shangjinPicView.setVisibility(View.GONE);
                        shangjinVoiceStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The progress bar comes from this header's layout. Each tap goes
                                // through loadAndPlayVoice, so a clip downloaded earlier plays
                                // straight from cache.
                                loadAndPlayVoice(model.getBody().getVoice(), VoicePlayer.getInstance(), shangjinVoiceSeekBar, shangjinVoiceStatus, voiceProgressBar);
                            }
                        });
                    }

                    // Shows the largest amount in the money list. Amounts 100, 250 and 80 give
                    // 250, rendered as "250.0" because a double is concatenated to a string. An
                    // empty list shows 0.0.
                    String unit = body.getMoneyType();
                    double max = 0;
                    for (int i = 0; i < model.getBody().getMoney().size(); i++) {
                        if (model.getBody().getMoney().get(i).getMoney() > max) {
                            max = model.getBody().getMoney().get(i).getMoney();
                        }
                    }
                    shangjinMoney.setText(DynamicItemBinder.buildPriceSpan(unit, max + ""));

                    // A null invite count becomes "" and then parses to 0. Any non-numeric text
                    // also gives 0.
                    String inviteNum = (model.getBody().getInviteNum() == null?"":model.getBody().getInviteNum());
                    int recommendNum = 0;
                    try{
                        recommendNum = Integer.parseInt(inviteNum);
                    }catch (Exception e){}

                    // recommendType 1 marks the author, who sees feedback. 0 marks other viewers,
                    // who recommend. For the author the button is disabled while there is no
                    // feedback.
                    final int recommendType;
                    if(TextUtils.equals(model.getUser().getUserId(),myUserId)){
                        if(recommendNum > 0){
                            shangjinRecommend.setText(getString(R.string.view_the_feedback, inviteNum));
                            shangjinRecommend.setEnabled(true);
                            recommendType = 1;
                        }else{
                            shangjinRecommend.setText(getString(R.string.no_feedback));
                            shangjinRecommend.setEnabled(false);
                            recommendType = 1;
                        }
                    }else{
                        if(recommendNum > 0){
                            shangjinRecommend.setText(getResources().getString(R.string.my_recommendation) + "(" + inviteNum + ")");
                            recommendType = 0;
                        }else{
                            shangjinRecommend.setText(getResources().getString(R.string.recommend_to_friends));
                            recommendType = 0;
                        }
                    }

                    final String inviteNumCopy = inviteNum;
                    // Other viewers re-read the count from dynamicModel at click time, so
                    // increments from increaseInviteNum after rendering are taken into account.
                    // With no invites they open the recommend screen (request 5001), otherwise the
                    // feedback screen (request 5002). Both results are handled in
                    // onActivityResult.
                    shangjinRecommend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            if(recommendType == 1){
                                if(!TextUtils.isEmpty(inviteNumCopy)){
                                    Intent intent = new Intent(MetalkDynamicDetailActivity.this,MetalkDynamicSJFeedBackActivity.class);
                                    intent.putExtra("type", recommendType);
                                    intent.putExtra("model", dynamicModel);
                                    startActivity(intent);
                                }
                            }else {
                                String value = dynamicModel.getBody().getInviteNum();
                                int num = 0;
                                try {
                                    num = Integer.parseInt(value);
                                } catch (Exception e) {
                                }

                                if (TextUtils.isEmpty(value) || num <= 0) {
                                    Intent intent = new Intent(MetalkDynamicDetailActivity.this, MetalkDynamicSJRecommendActivity.class);
                                    intent.putExtra("model", dynamicModel);
                                    startActivityForResult(intent,5001);
                                } else {
                                    Intent i = new Intent(MetalkDynamicDetailActivity.this,MetalkDynamicSJFeedBackActivity.class);
                                    i.putExtra("type", recommendType);
                                    i.putExtra("model", dynamicModel);
                                    startActivityForResult(i,5002);
                                }
                            }
                            v.setEnabled(true);
                        }
                    });
                    break;
                case 15://猎头
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_hunter, null);
                    TextView hunterContent = (TextView) contentView.findViewById(R.id.tv_hunter_content);
                    NewHomeView newhome_view = (NewHomeView) contentView.findViewById(R.id.newhome_view);
                    NewHomePersonView newhome_personview = (NewHomePersonView) contentView.findViewById(R.id.newhome_personview);
                    if (TextUtils.isEmpty(model.getBody().getContent())) {
                        hunterContent.setVisibility(View.GONE);
                    } else {
                        hunterContent.setVisibility(View.VISIBLE);
                        hunterContent.setText(model.getBody().getContent());
                    }
                    if (model.getBody().getShareHunter() != null) {
                        newhome_view.setVisibility(View.VISIBLE);
                        newhome_view.setData(model.getBody().getShareHunter());
                        newhome_personview.setVisibility(View.VISIBLE);
                        newhome_personview.setPersonInfo(model.getBody().getShareHunter());
                    } else {
                        newhome_view.setVisibility(View.GONE);
                        newhome_personview.setVisibility(View.GONE);
                    }
                    break;
                // Share header. A null shareContent means the original was removed, and it gets a
                // placeholder layout whose empty click listener just consumes taps. Otherwise the
                // layout follows the shared dynamic's own type.
                case 9://分享
                    MetalkDynamicModel shareModel = dynamicModel.getBody().getShareContent();
                    if (shareModel == null) {
                        contentView = View.inflate(this, R.layout.dynamic_detail_head_share_delete, null);
                        shareContentText = (TextView) contentView.findViewById(R.id.tv_dynamic_share_content);
                        shareView = contentView.findViewById(R.id.shareView);
                        shareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        // Shared experiences (4 or 13) show cover, author, title and text with
                        // image tags stripped. Tapping opens the shared dynamic in a new detail
                        // screen through startDetail.
                        if (Integer.parseInt(shareModel.getType()) == 4 ||
                                Integer.parseInt(shareModel.getType()) == 13) {//经历
                            contentView = View.inflate(this, R.layout.dynamic_detail_head_share_exp, null);
                            shareContentText = (TextView) contentView.findViewById(R.id.tv_dynamic_share_content);
                            ImageView imgUrl = (ImageView) contentView.findViewById(R.id.iv_exp_image);
                            shareView = contentView.findViewById(R.id.shareView);
                            userView = (DynamicUserView) contentView.findViewById(R.id.dynamic_user_view);
                            shareExpTitle = (TextView) contentView.findViewById(R.id.tv_exp_title);
                            shareExpContent = (TextView) contentView.findViewById(R.id.ctv_exp_content);
                            MetalkDynamicModel shareExpModel = model.getBody().getShareContent();
                            SimpleImageLoader.loadImage(shareExpModel.getBody().getCover(), imgUrl, R.drawable.dynamic_default_pic);//图片
                            userView.setUserInfo(shareExpModel.getUser());//姓名头像
                            shareExpTitle.setText(shareExpModel.getBody().getSubject());//标题
                            EmoticonTextHelper.setEmoticonText(this, shareExpContent, ImgTagParser.removeImgTags(shareExpModel.getBody().getContent()));//内容

                            shareView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startDetail(model.getBody().getShareContent());
                                }
                            });
                        } else if (Integer.parseInt(shareModel.getType()) == 3) {//视频
                            contentView = View.inflate(this, R.layout.dynamic_detail_head_share_vedio, null);
                            shareContentText = (TextView) contentView.findViewById(R.id.tv_dynamic_share_content);
                            TextView textView = (TextView) contentView.findViewById(R.id.tv_dynamic_content);
                            EmoticonTextHelper.setEmoticonText(this, textView, model.getBody().getShareContent().getBody().getContent());
                            shareView = contentView.findViewById(R.id.shareView);
                            userView = (DynamicUserView) contentView.findViewById(R.id.dynamic_user_view);

                            userView.setUserInfo(model.getBody().getShareContent().getUser());
                            videoView = (DynamicVideoView) contentView.findViewById(R.id.dynamic_video_view);
                            videoView.bind(dynamicModel.getBody().getShareContent(), false);
                            shareView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startDetail(model.getBody().getShareContent());
                                }
                            });
                        } else if (Integer.parseInt(shareModel.getType()) == 1 ||
                                Integer.parseInt(shareModel.getType()) == 2 ||
                                Integer.parseInt(shareModel.getType()) == 12) {
                            contentView = View.inflate(this, R.layout.dynamic_detail_head_share, null);
                            shareContentText = (TextView) contentView.findViewById(R.id.tv_dynamic_share_content);
                            shareView = contentView.findViewById(R.id.shareView);
                            userView = (DynamicUserView) contentView.findViewById(R.id.dynamic_user_view);
                            shareDynamicContent = (TextView)contentView.findViewById(R.id.share_dynamic_content);
                            shareDynamicPicView = (DynamicPicView)contentView.findViewById(R.id.share_dynamic_picview);
                            shareDynamicUrlView = (DynamicUrlView)contentView.findViewById(R.id.share_dynamic_url_view);

                            MetalkDynamicModel shareExpModel = model.getBody().getShareContent();
                            userView.setUserInfo(shareExpModel.getUser());//姓名头像

                            if (1 == Integer.parseInt(shareExpModel.getType())) {
                                shareDynamicPicView.setVisibility(View.GONE);
                                shareDynamicUrlView.setVisibility(View.GONE);
                            } else if (2 == Integer.parseInt(shareExpModel.getType())) {
                                String sharePic = model.getBody().getShareContent().getBody().getImages();
                                if(!TextUtils.isEmpty(sharePic)){
                                    shareDynamicPicView.setVisibility(View.VISIBLE);
                                    // Shared pictures are passed as deletable unless the shared
                                    // dynamic's isDel is "1".
                                    shareDynamicPicView.setImagesDeletable(sharePic.split(",").length, sharePic.split(","),
                                        !TextUtils.equals("1", shareExpModel.getIsDel()));
                                }else{
                                    shareDynamicPicView.setVisibility(View.GONE);
                                }
                                shareDynamicUrlView.setVisibility(View.GONE);
                            } else if (12 == Integer.parseInt(shareExpModel.getType())) {
                                shareDynamicPicView.setVisibility(View.GONE);
                                shareDynamicUrlView.setVisibility(View.VISIBLE);
                            }
                            EmoticonTextHelper.setEmoticonText(this, shareDynamicContent, shareModel.getBody().getContent());
                            shareView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startDetail(model.getBody().getShareContent());
                                }
                            });
                        }
                    }
                    // This runs for every share branch and fills the sharer's own remark, separate
                    // from the shared content above it.
                    EmoticonTextHelper.setEmoticonText(this, shareContentText, model.getBody().getContent());
                    break;
                case 10://探索
                case 14:
                    contentView = View.inflate(this, R.layout.dynamic_detail_head_explor, null);
                    exploreTitle = (TextView) contentView.findViewById(R.id.tv_explore_title);
                    exploreContent = (TextView) contentView.findViewById(R.id.tv_explore_content);
                    TextView tv_change_name = (TextView) contentView.findViewById(R.id.tv_change_name);
                    exploreIcon = (ImageView) contentView.findViewById(R.id.iv_explore_icon);
                    LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll_layout);

                    model.getBody().getShareExplore();
                    // Explore headers (10 and 14) are filled by DynamicItemBinder.bindShareView
                    // from the model.
                    DynamicItemBinder.bindShareView(this, model, tv_change_name, exploreIcon, exploreTitle, exploreContent, ll);

                    break;
            }
            // Fields common to every header layout. Each inflated layout must contain these ids,
            // since the lookups go through contentView with no null checks.
            userIcon = (ImageView) contentView.findViewById(R.id.iv_user_icon);
            userName = (TextView) contentView.findViewById(R.id.iv_user_name);
            TextView tv_user_type = (TextView) contentView.findViewById(R.id.iv_user_type);
            // The source label shows only for data types 3 (nearby), 4 (same city) and 5 (common
            // profession). A null type and every other value hide it.
            if (model.getDataType() != null) {
                switch (model.getDataType()) {
                    case "1":
                        tv_user_type.setVisibility(View.GONE);
                        break;
                    case "2":
                        tv_user_type.setVisibility(View.GONE);
                        break;
                    case "3":
                        tv_user_type.setVisibility(View.VISIBLE);
                        tv_user_type.setText(getString(R.string.nearby));
                        break;
                    case "4":
                        tv_user_type.setVisibility(View.VISIBLE);
                        tv_user_type.setText(getString(R.string.samecity));
                        break;
                    case "5":
                        tv_user_type.setVisibility(View.VISIBLE);
                        tv_user_type.setText(getString(R.string.common_profession));
                        break;
                    case "6":
                        tv_user_type.setVisibility(View.GONE);
                        break;
                    default:
                        tv_user_type.setVisibility(View.GONE);
                        break;
                }
            } else {
                tv_user_type.setVisibility(View.GONE);
            }
            userJob = (TextView) contentView.findViewById(R.id.iv_user_job);
            timeText = (TextView) contentView.findViewById(R.id.tv_dynamic_time);
            timeText.setText(DateUtil.getFormatTimeEventTimeHaveTodat(model.getDate()));
            SimpleImageLoader.loadImage(model.getUser().getIcon(), userIcon, R.drawable.dy_defaut_user_icon);//图片

            userJob.setText(model.getUser().getDuty(mContext));//工作
            // Tapping the author's avatar does nothing on one's own dynamic. For others, dataType
            // other than "1" opens the second-degree contact screen with the model. Otherwise the
            // contact screen opens with a "type" extra derived from the local black state.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.equals(dynamicModel.getUser().getUserId(), myUserId)) {
                        if (!TextUtils.equals(dataType, "1")) {
                            Intent intent = new Intent(MetalkDynamicDetailActivity.this, MetalkTwoContactDetailActivity.class);
                            intent.putExtra("friendId", dynamicModel.getUser().getUserId());
                            intent.putExtra("secondtype", 1);
                            intent.putExtra("dynamicModel", dynamicModel);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MetalkDynamicDetailActivity.this, MetalkContactDetailActivity.class);
                            intent.putExtra("friendId", dynamicModel.getUser().getUserId());
                            intent.putExtra("friendNickname", dynamicModel.getUser().getNickName());
                            intent.putExtra("friendIdIcon", dynamicModel.getUser().getIcon());
                            // Black state 1 maps to "0", 2 to "2", and anything else to "1".
                            int isFriend = ChatDatabaseDao.getBlackState(UserDatabaseManager.getInstance().getReadDatabase(),
                                SharedPrefsHelper.getValue("userId", ""), dynamicModel.getUser().getUserId());
                            if (isFriend == 1) {
                                intent.putExtra("type", "0");
                            } else if (isFriend == 2) {
                                intent.putExtra("type", "2");
                            } else {
                                intent.putExtra("type", "1");
                            }
                            startActivity(intent);
                        }
                    }
                }
            });

            // Tab counters and the author's name are set only outside mode "2", and null counts
            // show as "0". In mode "2" the name is replaced by a display name built from location
            // and sex.
            if (!TextUtils.equals("2", dataType)) {
                tvComment.setText(getResources().getString(R.string.comment_new) + " " + (model.getCommentNum() != null ? model.getCommentNum() : "0"));
                tvLike.setText(getResources().getString(R.string.like) + " " + (model.getLikeNum() != null ? model.getLikeNum() : "0"));
                tvShare.setText(getResources().getString(R.string.share) + " " + (model.getShareNum() != null ? model.getShareNum() : "0"));
                headComment.setText(tvComment.getText().toString());
                headLike.setText(tvLike.getText().toString());
                headShare.setText(tvShare.getText().toString());
                userName.setText(model.getUser().getNickName());
            } else {
                userName.setText(DutyLocationChangeIdUtils.getInstance().getSecondShowName(model.getUser().getLocationFromId(), model.getUser().getSex()));
            }
            // The like button's selected state mirrors isLike "1". likeLayout's click handler
            // reads this state to choose between cancelLike and addLike.
            if (TextUtils.equals("1", model.getIsLike())) {
                likeLayout.setSelected(true);
            } else {
                likeLayout.setSelected(false);
            }
            headerContainer.addView(contentView);
        }
    }

    /**
     * Fetches one page of comments. date "0" requests the first page and replaces the list. Any
     * other value is the date of the last loaded comment and appends the page after it.
     */
    public void loadComments(final String date) {
        APIService.getComment(new Observer<GetCommentRequest>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                pullLayout.loadMoreFinish(0);
            }

            @Override
            public void onNext(GetCommentRequest model) {
                // The pull-up spinner is finished on both success and error, so a failed request
                // never leaves it spinning.
                pullLayout.loadMoreFinish(0);
                if (model.code == 200) {
                    if ("0".equals(date)) {
                        comments.clear();
                    }
                    // The server's total is stored on the model and shown on both tab bars, so
                    // counts stay right even when this tab is not visible.
                    dynamicModel.setCommentNum(model.num);
                    tvComment.setText(getResources().getString(R.string.comment_new) + " " + model.num);
                    headComment.setText(tvComment.getText().toString());
                    comments.addAll(model.data);
                    if (tabIndex == 0) {
                        adapter.setCommentData(comments);
                    }
                    // Every reload after the first hides the keyboard, for example the one
                    // triggered after a comment is sent.
                    if (!firstCommentLoad) {
                        KeyBoardUtil.hideSoftKeyboard(MetalkDynamicDetailActivity.this);
                    }
                    firstCommentLoad = false;
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkDynamicDetailActivity.this));
                }
            }

        }, dynamicId, date);
    }

    /**
     * Restores the action bar and clears the typed text, so the next comment starts empty.
     */
    public void hideCommentInput() {
        operateLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        editText.setText("");
        KeyBoardUtil.hideSoftKeyboard(this);
    }
    /**
     * Opens another instance of this activity for a shared dynamic. It passes type, id and the
     * model but no dataType or onclicktype, so the new screen uses the defaults ("1" and no input
     * bar).
     */
    public void startDetail(MetalkDynamicModel model) {
        Intent intent = new Intent(this, MetalkDynamicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", model.getType());
        bundle.putString("dynamicId", model.getDynamicId());
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);//动态详情页面
    }

    /**
     * Fetches a page of shares after the given date cursor. Each page is appended to shares;
     * nothing in this method clears the list.
     */
    public void loadShares(final String date) {
        APIService.getShare(new Observer<GetLikeShareRequest>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                pullLayout.loadMoreFinish(0);
            }

            @Override
            public void onNext(GetLikeShareRequest model) {
                pullLayout.loadMoreFinish(0);
                if (model.code == 200) {
                    dynamicModel.setShareNum(model.num);
                    shares.addAll(model.data);
                    tvShare.setText(getResources().getString(R.string.share) + " " + model.num);
                    headShare.setText(tvShare.getText().toString());
                    if (tabIndex == 2) {
                        adapter.setLikeShareData(shares);
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkDynamicDetailActivity.this));
                }
            }

        }, dynamicId, date);
    }


    /**
     * Fetches the full dynamic by id and makes it the screen's model.
     */
    public void loadDynamic() {
        APIService.getDyamic(new Observer<DynmicDetailRequestModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(getResources().getString(R.string.conect_fail));
            }

            @Override
            public void onNext(DynmicDetailRequestModel model) {
                if (model.code == 200) {
                    // The fetched model replaces the passed one, gets the original data type back,
                    // is re-rendered, and its embedded commentInfos replace the comment list,
                    // including rows a concurrent loadComments may have added.
                    dynamicModel = model.data;
                    dynamicModel.setDataType(modelDataType);
                    renderHeader(dynamicModel);
                    comments.clear();
                    comments.addAll(model.data.getCommentInfos());
                    if (tabIndex == 0) {
                        adapter.setCommentData(comments);
                    }
                } else if (model.code == 402) {
                    dynamicModel = null;
                    MetalkDbDao.deleteDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), dynamicId);
                    showDeleted();
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkDynamicDetailActivity.this));
                }
            }

        }, dynamicId, "");
    }

    /**
     * Removes the collection on the server and flips isCollect to "0" on success. The menu label
     * follows the flag the next time it opens.
     */
    public void cancelCollect(final MetalkDynamicModel dynamic) {
        showDialog();
        APIService.delCollection(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    dynamic.setIsCollect("0");
                } else {
                    toast(model);
                }
            }
        }, dynamic.getDynamicId(), "0");
    }

    /**
     * Same paging as loadComments, but for likes. The first page clears the list, and the server's
     * total overwrites likeNum.
     */
    public void loadLikes(final String date) {
        APIService.getLike(new Observer<GetLikeShareRequest>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                pullLayout.loadMoreFinish(0);
            }

            @Override
            public void onNext(GetLikeShareRequest model) {
                pullLayout.loadMoreFinish(0);
                if (model.code == 200) {
                    if ("0".equals(date)) {
                        likes.clear();
                    }
                    likes.addAll(model.data);
                    dynamicModel.setLikeNum(model.num);
                    tvLike.setText(getResources().getString(R.string.like) + " " + model.num);
                    headLike.setText(tvLike.getText().toString());
                    if (tabIndex == 1) {
                        adapter.setLikeShareData(likes);
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkDynamicDetailActivity.this));
                }
            }
        }, dynamicId, date);
    }

    /**
     * Shows the deleted overlay and blanks the top bar's right-hand content.
     */
    public void showDeleted(){
        deleteLayout.setVisibility(View.VISIBLE);
        topView.setRightContent("");
    }
    /**
     * Builds the collection payload from the dynamic's type: title, a detail string, images and
     * video. Types with no case, such as 5 to 8, 11, 13 and 15, send only the id and empty
     * strings.
     */
    public void addCollect(final MetalkDynamicModel dynamic) {
        String fromId = dynamic.getDynamicId();
        String collectionDetailMePlayVoice = "";
        String collectionTitle = "";
        String collectionImages = "";
        String collectionVideo = "";

        switch (Integer.parseInt(dynamic.getType())) {
            case 1://文字
                collectionTitle = dynamic.getBody().getContent();
                break;
            case 2://图片
                collectionTitle = dynamic.getBody().getContent();
                collectionImages = dynamic.getBody().getImages();
                break;
            case 3://视频
                collectionImages = dynamic.getBody().getImages();
                collectionVideo = dynamic.getBody().getVideo();
                collectionTitle = dynamic.getBody().getContent();
                break;
            case 9://分享
                collectionTitle = getString(R.string.share_metime);
                MetalkDynamicModel shareModel = dynamic.getBody().getShareContent();
                // A share whose original is gone is refused with a toast before any request is
                // made.
                if (shareModel == null) {
                    toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                    return;
                } else {
                    // For a shared experience (type "4") the subject goes in the detail field;
                    // otherwise the shared content text does.
                    collectionDetailMePlayVoice = shareModel.getType().equals("4") ?
                            shareModel.getBody().getSubject() : shareModel.getBody().getContent();//内容
                    collectionImages = shareModel.getBody().getImages();//图片、视频
                    collectionVideo = shareModel.getBody().getVideo();
                }
                break;

            case 10://探索
            case 14:
                collectionTitle = dynamic.getBody().getShareExplore().subject;
                // For explore types the whole shareExplore object is stored as JSON in the detail
                // field, next to its subject and images.
                collectionDetailMePlayVoice = new Gson().toJson(dynamic.getBody().getShareExplore());
                collectionImages = dynamic.getBody().getShareExplore().images;
                break;
            case 12://链接
                collectionTitle = dynamic.getBody().getContent();
                break;
            case 4://经历
                collectionTitle = dynamic.getBody().getSubject();//标题
                collectionDetailMePlayVoice = dynamic.getBody().getContent();//内容
                break;
        }
        showDialog();
        APIService.addCollection(new Observer<CollectResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CollectResponse model) {
                dismissDialog();
                if (model.code == 200) {
                    Toast.makeText(mContext, R.string.successfully_saved_new, Toast.LENGTH_SHORT).show();
                    dynamic.setIsCollect("1");
                } else {
                    toast(model);
                }
            }
        }, fromId, "0", collectionDetailMePlayVoice, collectionTitle, collectionImages, collectionVideo);
    }



    /**
     * Deletes the dynamic on the server, passing its type. The parameter shadows the field of the
     * same name; the menu passes the field's value.
     */
    public void deleteDynamic(final String dynamicId){
        showDialog();
        APIService.delDynamic(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    // On success the model is nulled so finish reports a deletion by id, the local
                    // row for the current user is removed, and the screen closes.
                    dynamicModel = null;
                    MetalkDbDao.deleteDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, dynamicId);
                    finish();
                }else{
                    toast(model);
                }
            }
        }, dynamicId, dynamicModel.getType());
    }

    /**
     * Records the Y of each ACTION_DOWN, then dispatches normally so children still receive the
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Likes the dynamic. On success the flag and count are updated locally, and the likes list is
     * reloaded from the first page.
     */
    public void addLike() {
        APIService.addLike(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseModel model) {
                if (model.code == 200) {
                    dynamicModel.setIsLike("1");
                    // likeNum must be numeric. "7" becomes "8" straight away, and the loadLikes
                    // call that follows overwrites it with the server's total.
                    dynamicModel.setLikeNum((Integer.parseInt(dynamicModel.getLikeNum()) + 1) + "");
                    likeLayout.setSelected(true);
                    loadLikes("0");
                } else {
                    toast(model);
                }
            }
        }, dynamicId);
    }

    /**
     * Hides this one dynamic for the viewer. On success the model is nulled, so finish returns
     * only the id and callers can drop it.
     */
    public void hideDynamic(String dynamicId) {
        showDialog();
        APIService.shieldOneDyamic(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    dynamicModel = null;
                    finish();
                    Toast.makeText(mContext, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkDynamicDetailActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        }, dynamicId);
    }

    /**
     * Mirror of addLike: on success it clears the flag, lowers the count by one, for example "8"
     * to "7", and reloads the first page of likes.
     */
    public void cancelLike() {
        APIService.delLike(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseModel model) {
                if (model.code == 200) {
                    dynamicModel.setIsLike("0");
                    dynamicModel.setLikeNum((Integer.parseInt(dynamicModel.getLikeNum()) - 1) + "");
                    likeLayout.setSelected(false);
                    loadLikes("0");
                } else {
                    toast(model);
                }
            }
        }, dynamicId);
    }

    /**
     * Hides all dynamics of userId for the viewer. On success the friend row's "isSeeHimDynamic"
     * field is set to "1" on a pool thread, a refresh broadcast is sent, and the screen closes.
     */
    public void hideUserDynamics(String userId) {
        showDialog();
        APIService.addLook(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Toast.makeText(mContext, getResources().getString(R.string.conect_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model.code == 200) {
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.updateFriendField(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, userId, "isSeeHimDynamic", "1");
                        }
                    });

                    // The broadcast uses the "_new" action and key, which differ from the ones
                    // this activity's own receiver filters on, so this screen does not receive it.
                    Intent seeHimDynamicIntent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    seeHimDynamicIntent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMIC);
                    sendBroadcast(seeHimDynamicIntent);

                    // dynamicModel is not cleared here, so finish still returns the model with
                    // type 1.
                    finish();

                    Toast.makeText(mContext, getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                } else {
                    toast(model);
                }
            }
        }, myUserId, userId);
    }

    /**
     * Every exit goes through here. It resets the font scale applied in initData and always
     * returns RESULT_OK: type 1 with the model while it exists, or type 2 with dynamicModelId once
     * it was deleted or hidden.
     */
    @Override
    public void finish() {
        FontScaleHelper.resetFontScale(this);
        LogUtil.e("==dynamicModel===" + (dynamicModel!= null));
        Intent intent = new Intent();  //获取intent
        Bundle bundle  = new Bundle();
        if(dynamicModel != null) {
            bundle.putInt("type",1);
            bundle.putSerializable("model", dynamicModel);  //在intent中放入对象
        }else{
            bundle.putInt("type",2);      //在intent中放入状态
            bundle.putString("dynamicModelId",dynamicId);
        }
        intent.putExtras(bundle);       //在intent中放入bundle
        setResult(RESULT_OK, intent);

        super.finish();
    }

    /**
     * Posts editText's text as a comment. It does nothing while no model is loaded.
     */
    public void sendComment() {
        if (dynamicModel != null) {
            showDialog();
            // Arguments: dynamic id, the addressed user, the text, the parent comment id or "" for
            // a top-level comment, and the sender id from preferences. On success the input closes
            // and comments reload from the first page. On error the input also closes and the text
            // is cleared. A non-200 reply keeps the text for another try.
            APIService.addComment(new Observer<BaseModel>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    hideCommentInput();
                }

                @Override
                public void onNext(BaseModel model) {
                    dismissDialog();
                    if (model.code == 200) {
                        hideCommentInput();
                        loadComments("0");
                    } else {
                        toast(model);
                    }
                }
            }, dynamicId, commentTo, editText.getText().toString(), replyComment != null ? replyComment.getCommentId() : "", SharedPrefsHelper.getValue("userId", ""));
        }
    }

    /**
     * Reads launch state before initView uses it. initView depends on dynamicModel, dataType,
     * onClickType and emptyHeight being set here.
     */
    @Override
    protected void initData() {
        super.initData();
        // Applies the detail font scale that finish resets.
        FontScaleHelper.applyDetailFontSize(this);
        // The stored keyboard height defaults to 0, so a device that never stored one gets 100.
        keyboardHeight = SharedPrefsHelper.getValue("keyboard_height", Integer.valueOf(0)) + 100;
        displayHeight = PhoneUtil.getDisplayHeight(this);
        dynamicId = getIntent().getStringExtra("dynamicId");
        if (getIntent().getStringExtra("dataType") != null) {
            dataType = getIntent().getStringExtra("dataType");
        }
        onClickType = getIntent().getStringExtra("onclicktype");
        // getExtras is used without a null check, so the launching intent must carry extras;
        // dynamicId is read from them as well.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getSerializable("model") != null) {
            dynamicModel = (MetalkDynamicModel) bundle.getSerializable("model");
            modelDataType = dynamicModel.getDataType();
        }
        if (bundle.getSerializable("commentModel") != null) {
            replyComment = (DynamicCommentNewModel) bundle.getSerializable("commentModel");
        }
        // An explicit "commentTo" extra wins. Otherwise replies go to the passed model's author,
        // or to "" when no model came with the intent.
        if (bundle.getString("commentTo") != null) {
            commentTo = bundle.getString("commentTo");
        } else {
            commentTo = dynamicModel != null ? dynamicModel.getUser().getUserId() : "";
        }

        emptyHeight = (int) (PhoneUtil.getDisplayHeight(this) - 159 * PhoneUtil.getDisplayDensity(this) - PhoneUtil.getStutasHeight(this));
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dynamic_detail_metalk);
        // In comment modes "1" and "2" the keyboard is forced visible with pan resizing; other
        // modes use a different fixed mode.
        if ("1".equals(onClickType) || "2".equals(onClickType)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow().setSoftInputMode(39);
        }
        bottomBar = (Comment_botton) findViewById(R.id.botton);
        editText = (EmojiconEditText) bottomBar.findViewById(R.id.edit);
        keyLayout = (RelativeLayout) findViewById(R.id.keylaout);

        // Gaining focus opens the keyboard for editText, so requestFocus alone is enough to bring
        // it up.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) KeyBoardUtil.showSoftKeyboard(editText, MetalkDynamicDetailActivity.this);
            }
        });
        bottomBar.setVisibility(View.GONE);
        bottomBar.setHintText(R.string.enter_text);
        // Type 13 dynamics use the reply hint instead of the default input hint.
        if (dynamicModel != null && Integer.parseInt(dynamicModel.getType()) == 13) {
            bottomBar.setHintText(R.string.reply_hint);
        }
        listView = (pullableExpandableListview) findViewById(R.id.lv_dynamic_detail);
        listView.init();
        pullLayout = (PullToRefreshLayout) findViewById(R.id.pull_layout);
        // Pull-down refresh is disabled; the pull layout is used only for loading the next page on
        // pull-up.
        pullLayout.setPullDownEnable(false);
        pullLayout.setPullUpEnable(true);
        pullLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Each tab pages from the date of its last loaded item, or "0" when empty. In mode
                // "2" the likes tab holds mutual friends from the model, so pull-up just finishes
                // without a request.
                if (tabIndex == 1) {
                    if (!TextUtils.equals("2", dataType)) {
                        loadLikes(likes.size() == 0 ? "0" : likes.get(likes.size() - 1).getDate());
                    } else {
                        pullLayout.loadMoreFinish(0);
                    }
                } else if (tabIndex == 2) {
                    loadShares(shares.size() == 0 ? "0" : shares.get(shares.size() - 1).getDate());
                } else {
                    loadComments(comments.size() == 0 ? "0" : comments.get(comments.size() - 1).getDate());
                }
            }
        });
        operateLayout = (LinearLayout) findViewById(R.id.ll_dynamic_caozuo);
        introLayout = (LinearLayout) findViewById(R.id.ll_dynamic_jieshao);
        headHideLayout = (LinearLayout) findViewById(R.id.ll_headview_hide);

        upvoteHideLayout = (RelativeLayout) findViewById(R.id.rl_upvote_hide);
        commentHideLayout = (RelativeLayout) findViewById(R.id.rl_pinglun_hide);
        shareHideLayout = (RelativeLayout) findViewById(R.id.rl_share_hide);

        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.meTime_Details));
        topView.setRightImage(R.drawable.metalk_more_caozuo_select);
        topView.setLeftImage(R.drawable.metalk_title_x_select);

        topView.requestFocus();
        commentEditLayout = (RelativeLayout) findViewById(R.id.rl_edit_pinglun);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_edit_like);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        shareEditLayout = (RelativeLayout) findViewById(R.id.rl_edit_share);


        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvLike = (TextView) findViewById(R.id.tv_like);
        tvShare = (TextView) findViewById(R.id.tv_share);

        shareEditLayout = (RelativeLayout) findViewById(R.id.rl_edit_share);
        shareEditLayout = (RelativeLayout) findViewById(R.id.rl_edit_share);

        headerView = LayoutInflater.from(this).inflate(R.layout.metalk_dynamic_detail_header_view, null);
        commentLayout = (RelativeLayout) headerView.findViewById(R.id.rl_pinglun);
        upvoteLayout = (RelativeLayout) headerView.findViewById(R.id.rl_upvote);
        shareLayout = (RelativeLayout) headerView.findViewById(R.id.rl_share);

        headComment = (TextView) headerView.findViewById(R.id.head_comment);
        headLike = (TextView) headerView.findViewById(R.id.head_like);
        headShare = (TextView) headerView.findViewById(R.id.head_share);

        headerContainer = new FrameLayout(this);
        // headerContainer goes in first and the tab bar second, which fixes the tab bar at list
        // position 1.
        listView.addHeaderView(headerContainer);
        listView.addHeaderView(headerView);

        // Footer spacer of emptyHeight, so even a short list can scroll far enough to put the tab
        // bar at the top.
        View view = View.inflate(this, R.layout.layout_dynamic_detail_no_data, null);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty_layout);
        noDataText = (TextView) view.findViewById(R.id.tv_nodata);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) emptyLayout.getLayoutParams();
        ll.width = LinearLayout.LayoutParams.MATCH_PARENT;
        ll.height = emptyHeight;
        LogUtil.e("------phoneUtil--->"+(PhoneUtil.getDisplayHeight(this)+"==>"+ 159 * PhoneUtil.getDisplayDensity(this)+ "====>"+ PhoneUtil.getStutasHeight(this)));
        emptyLayout.setLayoutParams(ll);
        listView.addFooterView(view);


        adapter = new DynamicDetailExpandableListAdapter(this, listView);
        listView.setAdapter(adapter);
        // From Android 13 a runtime-registered receiver can be given an export flag;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Older versions use the
        // plain overload.
        IntentFilter mqttFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, mqttFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, mqttFilter);
        }

        // Comment modes jump to the tab bar and open the input. Mode "4" only jumps. Both other
        // branches close the keyboard.
        if ("1".equals(onClickType) || "2".equals(onClickType)) {
            listView.setSelection(1);
            operateLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            editText.performClick();
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            KeyBoardUtil.showSoftKeyboard(this);
        }else if("4".equals(onClickType)){
            listView.setSelection(1);
            KeyBoardUtil.hideSoftKeyboard(this);
        }else {
            KeyBoardUtil.hideSoftKeyboard(this);
        }


        // Normal mode starts on comments and loads them. It fetches the dynamic unless the passed
        // model is already flagged isDel "1", in which case the deleted overlay is shown without a
        // request.
        if (!TextUtils.equals(dataType, "2")) {
            adapter.setCommentData(comments);
            selectTab(0);
            loadComments("0");
            if (dynamicModel != null && TextUtils.equals("1", dynamicModel.getIsDel())) {
                showDeleted();
            } else {
                loadDynamic();
            }
        } else {
            // Mutual-friends mode hides the comment and share tabs and shows the intro row instead
            // of the action bar.
            commentHideLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);

            shareHideLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);

            introLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            // This line reads dynamicModel without a null check, so mode "2" requires a passed
            // model. A count of 3 shows the label with "(3)"; zero friends shows the bare label.
            headLike.setText(getResources().getString(R.string.mutual_friends) + (dynamicModel.getUserDatas().size() > 0 ? "(" + dynamicModel.getUserDatas().size() + ")" : ""));
            tvLike.setText(headLike.getText().toString());
            tabIndex = 1;
            selectTab(1);
            // Each mutual friend is wrapped in a GetLikeShareModel, so the adapter's like and
            // share rows can show them.
            List<GetLikeShareModel> users = new ArrayList<>();
            if (dynamicModel != null && dynamicModel.getUserDatas() != null) {
                for (int i = 0; i < dynamicModel.getUserDatas().size(); i++) {
                    GetLikeShareModel likeShareModel = new GetLikeShareModel();
                    likeShareModel.setUser(dynamicModel.getUserDatas().get(i));
                    users.add(likeShareModel);
                }
            }
            adapter.setLikeShareData(users);
            introLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MetalkDynamicDetailActivity.this, CommentSelectFriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", (Serializable) dynamicModel.getUserDatas());
                    intent.putExtra("secondId", dynamicModel.getUser().getUserId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        // Renders the passed model at once, or does nothing when there is none. loadDynamic
        // re-renders when its reply arrives.
        renderHeader(dynamicModel);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initWidgetActions() {
        super.initWidgetActions();

        // The deleted overlay gets an empty click listener so taps do not reach the views beneath
        // it.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The bar's back action closes the screen. Send only posts while onClickType is "1";
        // sendComment reads editText rather than the content argument.
        bottomBar.setIMBottomViewInterface(new Comment_botton.EVENTBottomViewInterface() {
            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void onSendMessage(String content) {
                if (TextUtils.equals("1", onClickType)) {
                    sendComment();
                }
            }

        });
        // Type 11 goes to the friend picker. Other types must pass canShare and have showType "0";
        // a share whose original is gone, or explore content that is missing or in state "1", is
        // refused with a toast.
        shareEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(dynamicModel.getType()) == 11) {
                    Intent intent = new Intent(MetalkDynamicDetailActivity.this, ShareShangSelectFriend.class);
                    intent.putExtra("model", dynamicModel);
                    startActivity(intent);
                } else if (DynamicRecylerviewAdapter.canShare(dynamicModel) && TextUtils.equals("0", dynamicModel.getShowType())) {
                    if (dynamicModel.getType().equals("9")) {
                        if (dynamicModel.getBody().getShareContent() == null) {
                            toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                            return;
                        }
                    } else if (dynamicModel.getType().equals("10")
                        || dynamicModel.getType().equals("14")) {
                        if (dynamicModel.getBody().getShareExplore() == null
                            || "1".equals(dynamicModel.getBody().getShareExplore().state)) {
                            toast(getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author));
                            return;
                        }
                    }
                    Intent intent = new Intent(MetalkDynamicDetailActivity.this, MetalkShareDynamicActivity.class);
                    // Sharing a share forwards the original shared dynamic rather than the
                    // wrapper.
                    intent.putExtra("model", dynamicModel.getType().equals("9") ?
                            dynamicModel.getBody().getShareContent() : dynamicModel);
                    startActivity(intent);
                } else {
                    toast(getResources().getString(R.string.not_permitted_to_share_this_MeTime));
                }
            }
        });
        // The action bar's comment button always targets the dynamic itself: it clears any reply
        // target and addresses the author.
        commentEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyComment = null;
                commentTo = dynamicModel != null ? dynamicModel.getUser().getUserId() : "";
                onClickType = "1";
                showCommentInput();
            }
        });

        // lastScrollState keeps the latest scroll state, so onScroll can tell user or fling
        // scrolling (non-zero) from the idle state 0.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastScrollState = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.e("=======firstVisibleItem===scrollState---------------====="+ ">" + scrollState);
                lastScrollState = scrollState;
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.e("==========firstVisibleItem=======" + firstVisibleItem+ "=====>" + view.getLastVisiblePosition() +
                    "===>" + (totalItemCount - 1)+ "== >" + lastScrollState);
                // While scrolling with the tab bar at the top, if the footer is the last visible
                // item the spacer is shown and the list snaps back to position 1. Otherwise the
                // spacer is hidden.
                if (firstVisibleItem == 1 && lastScrollState != 0) {
                LogUtil.e("=======firstVisibleItem===111====="+ ">" + firstVisibleItem );
                    if(view.getLastVisiblePosition() == totalItemCount - 1){
                        emptyLayout.setVisibility(View.VISIBLE);
                LogUtil.e("=======firstVisibleItem===222====>" + firstVisibleItem );
                        view.setSelection(1);
                    }else{
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                // The pinned tab bar appears once position 0, the header container, has left the
                // top.
                if (firstVisibleItem >= 1) {
                    headHideLayout.setVisibility(View.VISIBLE);
                } else {
                    headHideLayout.setVisibility(View.GONE);
                }
            }
        });
        // Each tab handler acts only when switching. It shows the spacer, fetches the first page
        // only if that list is still empty, and otherwise reuses the cached rows. The pinned
        // copies also jump back to position 1.
        commentHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (comments.size() == 0) {
                        loadComments("0");
                    }
                    selectTab(0);
                    tabIndex = 0;
                    adapter.setCommentData(comments);
                    LogUtil.e("=======firstVisibleItem===333====>" );
                    listView.setSelection(1);
                }
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (comments.size() == 0) {
                        loadComments("0");
                    }
                    selectTab(0);
                    tabIndex = 0;
                    adapter.setCommentData(comments);
                }
            }
        });
        upvoteHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (likes.size() == 0) {
                        loadLikes("0");
                    }
                    selectTab(1);
                    tabIndex = 1;
                    adapter.setLikeShareData(likes);
                    LogUtil.e("=======firstVisibleItem===444====>" );
                    listView.setSelection(1);
                }
            }
        });
        upvoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (likes.size() == 0) {
                        loadLikes("0");
                    }
                    selectTab(1);
                    tabIndex = 1;
                    adapter.setLikeShareData(likes);
                }
            }
        });
        shareHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 2) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (shares.size() == 0) {
                        loadShares("0");
                    }
                    selectTab(2);
                    tabIndex = 2;
                    adapter.setLikeShareData(shares);
                    LogUtil.e("=======firstVisibleItem===55====>" );
                    listView.setSelection(1);
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 2) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (shares.size() == 0) {
                        loadShares("0");
                    }
                    selectTab(2);
                    tabIndex = 2;
                    adapter.setLikeShareData(shares);
                }
            }
        });
        // The top bar's right button opens the menu built by showMoreMenu.
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                showMoreMenu(view);

            }
        });
        // An empty listener makes the input bar consume taps, so they do not reach the list's
        // touch handler underneath.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Returning true consumes group clicks, so comment groups never collapse or expand on tap.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Touching the list while the input is open closes it and undoes any scroll made by
        // onReply. Returning false lets the list still handle the touch.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    KeyBoardUtil.hideSoftKeyboard(MetalkDynamicDetailActivity.this);
                    bottomBar.setVisibility(View.GONE);
                    operateLayout.setVisibility(View.VISIBLE);
                    if (scrollOffset != 0) {
                        listView.scrollListBy(-scrollOffset);
                        scrollOffset = 0;
                    }
                }
                return false;
            }
        });

        // Opens the input as a reply to model, addressed to the given user, and switches
        // onClickType to "1" so the send action posts.
        adapter.setCommentListener(new DynamicDetailExpandableListAdapter.CommentListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onReply(DynamicCommentNewModel model, String commentTo) {
                replyComment = model;
                MetalkDynamicDetailActivity.this.commentTo = commentTo;
                onClickType = "1";
                // scroll the touched comment above the keyboard
                if (keyboardHeight - (displayHeight - (int) touchDownY) > 0) {
                    // Scrolls by how far the keyboard would overlap the tap. With keyboard 900,
                    // display 1920 and tap at 1500, 1920 - 1500 = 420 remains below the tap, so it
                    // scrolls by 480. A tap at 800 leaves 1120, and nothing scrolls.
                    scrollOffset = (keyboardHeight - (displayHeight - (int) touchDownY));
                    listView.scrollListBy(scrollOffset);
                }
                operateLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                editText.performClick();
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                KeyBoardUtil.showSoftKeyboard(MetalkDynamicDetailActivity.this);
            }
        });

        // childIndex -1 marks a top-level comment at groupIndex; any other value is a reply within
        // that group. The indices are captured at tap time, so the list must not change before the
        // server answers.
        adapter.setOnDeleteListener(new DynamicDetailExpandableListAdapter.onDeleteListener() {
            @Override
            public void onDelete(final int childIndex, final int groupIndex, final String commentId, final String replyId) {
                MyAlertDialog dialog = new MyAlertDialog(MetalkDynamicDetailActivity.this,
                    R.style.my_dialog);
                dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.comfirm_to_delete), false,
                    true);
                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

                    @Override
                    public void onClick(int buttonWitch) {
                        // Button 1 of the confirmation dialog is the one that confirms the
                        // deletion.
                        if (buttonWitch == 1) {
                            showDialog();
                            APIService.delComment(new Observer<BaseModel>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissDialog();
                                    toast(getResources().getString(R.string.conect_fail));
                                }

                                @Override
                                public void onNext(BaseModel model) {
                                    dismissDialog();
                                    if (model.code == 200) {
                                        // Only the local rows are removed; the comment count is
                                        // not recalculated here.
                                        if (childIndex == -1) {
                                            comments.remove(groupIndex);
                                        } else {
                                            comments.get(groupIndex).getComments().remove(childIndex);
                                        }
                                        if (tabIndex == 0) {
                                            adapter.setCommentData(comments);
                                        }
                                    } else {
                                        toast(model);
                                    }
                                }

                            }, dynamicId, commentId, replyId);
                        }
                    }
                });
            }
        });
        // Like toggles on likeLayout's selected state, which renderHeader, addLike and cancelLike
        // keep in sync with isLike.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeLayout.isSelected()) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });
        // Detects the soft keyboard from layout changes and tells the input bar, so the emoji
        // panel can take the keyboard's place at the same height.
        keyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private boolean keyboardOpened;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                keyLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = keyLayout.getRootView().getHeight();
                // Shortfall = root height minus the visible frame height, minus the status bar
                // when the platform exposes one. Root 2000, visible 1100 and status 60 give 840.
                int heightDifference = screenHeight - (r.bottom - r.top);
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightDifference -= getResources().getDimensionPixelSize(resourceId);
                }
                // Only shortfalls above 100 update the maximum, so small insets such as navigation
                // bars do not count as a keyboard.
                if (heightDifference > 100) {
                    maxKeyboardHeight = heightDifference;
                }

                if (lastKeyboardHeight != heightDifference) {
                    // A drop below 10 while the keyboard was open and the panel is visible or
                    // invisible counts as closed. The panel is shown if it was requested,
                    // otherwise hidden.
                    if (heightDifference < 10 && keyboardOpened && (bottomBar.getExpressionPanelVisibility() == View.VISIBLE
                        || bottomBar.getExpressionPanelVisibility() == View.INVISIBLE)) {
                        if (bottomBar.panelVisible) {
                            bottomBar.showPanel();
                        } else if (bottomBar.getExpressionPanelVisibility() != View.GONE) {
                            bottomBar.hideExpressionPanel();
                        }
                        keyboardOpened = false;
                        keyboardShown = false;
                        bottomBar.setKeybordState(false);
                    }

                    // Counts as open when both the maximum and the current value exceed a third of
                    // the screen: with 2000, 840 > 666 opens and sizes the panel to 840.
                    if (maxKeyboardHeight > screenHeight / 3 && heightDifference > screenHeight / 3) {
                        keyboardOpened = true;
                        if (bottomBar != null) {
                            bottomBar.setPanelHeight(maxKeyboardHeight);
                        }
                        keyboardShown = true;
                        bottomBar.setKeybordState(true);
                    }
                }
                lastKeyboardHeight = heightDifference;
            }
        });
    }

    /**
     * Request 5001 is the recommend screen, 5002 the feedback screen. Both raise the invite count
     * on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recommend result counts only when it returns a "money_hunter_model" and a model is
        // loaded.
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            MoneyHunterModel newModel = (MoneyHunterModel) data.getSerializableExtra("money_hunter_model");
            if(newModel != null && dynamicModel != null){
                increaseInviteNum();
            }
        }

        if(requestCode == 5002 && resultCode == RESULT_OK){
            increaseInviteNum();
        }
    }

    /**
     * Unregisters the receiver registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mqttReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("=========onrestart=========>");

        // The keyboard is hidden 100 ms after returning from another screen, giving the window
        // time to settle first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.hideSoftKeyboard(MetalkDynamicDetailActivity.this);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomBar.hideExpressionPanel();
        // The click is posted so it runs after editText has been laid out; the emoji panel is
        // hidden first.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.performClick();
            }
        });
    }
    /**
     * Handles emoji-panel broadcasts on this screen's action. Push type 22 carries "emoj" text and
     * an "id" naming the image resource.
     */
    public class MQTTBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type reads as -1 and falls through to default, which ignores the
            // broadcast.
            int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (pushType) {
                case 22://表情输入
                    String emoj = intent.getStringExtra("emoj");
                    String emojiId = intent.getStringExtra("id");
                    // That marker means the delete key, which removes text through EditTextUtil;
                    // every other value is inserted as an image.
                    if (!emoj.equals("[del_btn_nor]")) {
                        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapUtil.ReadBitMap(getApplicationContext(),
                                    ResourceUtil.getInstance(MetalkDynamicDetailActivity.this).getMipMapId(emojiId));
                                ImageSpan imageSpan = new ImageSpan(MetalkDynamicDetailActivity.this, bitmap);
                                final SpannableString string = new SpannableString(emoj);
                                // The span covers the whole code text, so the 6 characters of a
                                // 6-character code render as one image and delete as one unit.
                                string.setSpan(imageSpan, 0, emoj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The bitmap is loaded on a pool thread, but the edit text may
                                // only change on the main thread, so the insert at the cursor is
                                // posted through handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        editText.getText().insert(editText.getSelectionStart(), string);
                                    }
                                });
                            }
                        });
                    } else {
                        EditTextUtil.deleteText(editText);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logs whether the unconsumed event is ACTION_UP, then uses the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            LogUtil.e("====scrollState====onTouchEvent==>"+"ACTION_UP");
        }else{
            LogUtil.e("====scrollState====onTouchEvent==>"+"else");
        }

        return super.onTouchEvent(event);
    }
}
