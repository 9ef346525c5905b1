/*
 * Shows one dynamic post: its author, its body, and three tabs that list the post's upvotes,
 * shares and comments with their counts. initData reads the Serializable "detail" extra and, when
 * it has no id but a "dynamicid" extra is present, asks the server for the post instead. initView
 * looks up every view, builds the three tab pages and their adapters, and ends with bindView,
 * which fills the views according to the post type and requests the counts. initWidgetActions
 * attaches listener classes that receive this activity and call back through the static helpers,
 * such as requestMoreUpvotes or toggleUpvote. dynamicModel, collectionId, the first-load flags,
 * imageKeys, pendingTasks and bitmapCache are state shared by these paths, and onDestroy releases
 * it.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.activity.DetailVideoActivity;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.CollectionRequestModel;
import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.service.model.DynamicCountNumModel;
import com.pridania.secretchat.service.model.DynamicDetailCommentModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;
import com.pridania.secretchat.service.model.DynamicDetailUpvoteModel;
import com.pridania.secretchat.service.model.DynamicListRequestModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.adapter.ImageGridAdapter;
import com.pridania.secretchat.ui.adapter.DynamicListAdapter;
import com.pridania.secretchat.ui.adapter.CommentListAdapter;
import com.pridania.secretchat.ui.adapter.video.VideoSurfacePlayer;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.CollectionDialog;
import com.pridania.secretchat.ui.view.ListViewScrollView;
import com.pridania.secretchat.ui.view.MyGridView;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.ui.view.PullableScrollView;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public class DynamicDetailActivity extends BaseReciveActivity{
	/**
	 * An empty string means the post is not collected; toggleCollection calls equals on it, so it
	 * has to stay non-null.
	 */
	String collectionId = "";
	private MyGridView imageGrid;
	private ImageGridAdapter imageAdapter;
	private ImageView mediaImage;
	boolean isOwner;
	private int pendingIndex = 0;
	/**
	 * Prefix for the shared post's first image id. bindView appends ".jpg", so an id "p1" becomes
	 * this prefix followed by "p1.jpg".
	 */
	String imageBaseUrl = ApiUrls.UPLOADURL_HK + "/dynamicImage/";
    DynamicDetailModel dynamicModel;
    
    List<DynamicShareModel> shareList = new ArrayList<DynamicShareModel>();
    List<DynamicShareModel> shareListCache = new ArrayList<DynamicShareModel>();
    /**
     * New comments returned from the compose screen are inserted at index 0, so this list holds
     * the newest comment first.
     */
    List<DynamicCommentModel> commentModels = new ArrayList<DynamicCommentModel>();
    
    private LinearLayout shareLayout;
    private TextView shareTextView;
    private RelativeLayout shareTextLayout, shareSubjectLayout, exploreLayout;
    private TextView shareSubjectContent, shareSubjectTitle, exploreTitle, rewardView;
    private TextView scanTimesView;
    ImageView shareImage;
    
    private View upvotePage, sharePage, commentPage;
    View headerView;
    /**
     * Tab opened first: 0 for upvotes, 1 for shares, 2 for comments. It comes from the
     * "firstselect" extra and defaults to 0.
     */
    private int firstSelectTab = 0;
    /**
     * One layout object shared by all three pages; selectTab reuses it each time it adds a page to
     * tabContainer.
     */
    FrameLayout.LayoutParams pageLayoutParams;
    ListViewScrollView commentList;
    private ListViewScrollView contentList;

    DynamicListAdapter upvoteAdapter, shareAdapter;
    CommentListAdapter commentAdapter;
    
    TextView upvoteTab, commentTab;
    private TextView shareTab, ownerButton;
    private TextView upvoteIndicator , shareIndicator, commentIndicator;
    
	private FrameLayout tabContainer;
	
	TextView upvoteButton;
	private TextView moreButton;
	
    private TextView collectButton;
    private TextView subjectView, titleView, contentView, nickNameView, dateView, footerView;
    private TopBarTitleView topBar;
    /**
     * Image urls loaded by this screen, handed to recycleBitmaps on every touch event. The
     * single-image branch of bindView stores its url with an empty value.
     */
    Map<String, String> imageKeys = new HashMap<String, String>();

	private LinearLayout imagesLayout;
	RelativeLayout subjectLayout;
    boolean needsRefresh = true;
    Handler handler = new Handler();
    private PullableScrollView scrollView;

    ImageView avatarView;
    TextureView videoView;
	VideoSurfacePlayer videoPlayer;
	private RelativeLayout mediaLayout;
    TipDialog tipDialog;
    PullToRefreshLayout refreshLayout;
    CollectionDialog collectionDialog;

	@Override
	protected void initData() {
		super.initData();
        Bundle extras = getIntent().getExtras();
		// The post may arrive whole in "detail", or be missing or lack an id. In that case the
		// block below fetches it by id.
		dynamicModel = (DynamicDetailModel) extras.getSerializable("detail");
		firstSelectTab = extras.getInt("firstselect", 0);
		// request dynamic detail
        if ((dynamicModel == null || dynamicModel.getId() == null) && getIntent().getStringExtra("dynamicid") != null) {
            String dynamicId = getIntent().getStringExtra("dynamicid");
            // DynamicGetSuccessListener and DynamicGetErrorListener handle the reply. The tag
            // carries the id, so this request can be found in the Volley queue by tag.
            RequestQueue queue = VolleyManager.getIntance(DynamicDetailActivity.this).getNormalQueue();
            GsonRequest<DynamicDetailRequestModel> request = new DynamicGetRequest(DynamicDetailActivity.this, ApiUrls.MONEY + "/dynamic/get", DynamicDetailRequestModel.class, new DynamicGetSuccessListener(DynamicDetailActivity.this), new DynamicGetErrorListener(DynamicDetailActivity.this), dynamicId);
            request.setTag("getDynamic"+dynamicId);
            queue.add(request);
        }
	}

    @SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before any findViewById below, which would otherwise return null.
		setContentView(R.layout.dynamicdetail);
		topBar = (TopBarTitleView)this.findViewById(R.id.topbar);
		avatarView = (ImageView) findViewById(R.id.icon);
		dateView = (TextView) findViewById(R.id.date);
        moreButton = (TextView) findViewById(R.id.more);
		nickNameView = (TextView) findViewById(R.id.nickname);
		contentList = (ListViewScrollView) findViewById(R.id.similar_list);
		contentView = (TextView) findViewById(R.id.detail);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        exploreTitle = (TextView) findViewById(R.id.title_content);
        exploreLayout = (RelativeLayout) findViewById(R.id.share_explore_layout);
        rewardView = (TextView) findViewById(R.id.reward_content);
        scanTimesView = (TextView) findViewById(R.id.scam_times);

        shareSubjectLayout = (RelativeLayout) findViewById(R.id.share_subject_layout);
        shareTextLayout = (RelativeLayout) findViewById(R.id.share_detail_text_layout);
		shareTextView = (TextView) findViewById(R.id.share_content);
        shareSubjectTitle = (TextView) findViewById(R.id.share_subject_title);
        shareSubjectContent = (TextView) findViewById(R.id.share_subject_content);
		shareImage = (ImageView) findViewById(R.id.share_image);
        videoView = (TextureView) findViewById(R.id.video);
        mediaImage = (ImageView) findViewById(R.id.media_image);
        subjectView = (TextView) findViewById(R.id.subject);
        imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
        upvoteTab = (TextView) findViewById(R.id.dynamic_upvote);
        shareTab = (TextView) findViewById(R.id.dynamic_share);
        commentTab = (TextView) findViewById(R.id.dynamic_comment);
        ownerButton = (TextView) findViewById(R.id.owner_management);
        upvoteButton = (TextView) findViewById(R.id.upvote);
        collectButton = (TextView) findViewById(R.id.collection);
        subjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);
        tabContainer = (FrameLayout) findViewById(R.id.framelayout);
        upvoteIndicator = (TextView) findViewById(R.id.upvote_indicator);
        shareIndicator = (TextView) findViewById(R.id.share_indicator);
        commentIndicator = (TextView) findViewById(R.id.comment_indicator);
        footerView = (TextView) findViewById(R.id.dynamic_detail_footer);
        mediaLayout = (RelativeLayout) findViewById(R.id.media_layout);
        imageGrid = (MyGridView) findViewById(R.id.imagelist);
        // A transparent selector means grid cells show no highlight when pressed.
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) findViewById(R.id.title);
        tipDialog = new TipDialog(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        scrollView = (PullableScrollView) findViewById(R.id.scrollview);
        pageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pageLayoutParams.gravity = Gravity.CENTER;
        collectionDialog = new CollectionDialog(this);

        // listview
        headerView = View.inflate(this, R.layout.reward_avatar_list_header, null);
        // One layout is inflated three times, so each tab gets its own listview and its own empty
        // view.
        upvotePage = View.inflate(this, R.layout.list_dynamic, null);
        sharePage = View.inflate(this, R.layout.list_dynamic, null);
        commentPage = View.inflate(this, R.layout.list_dynamic, null);

        // The adapters take TAG and clientId from the base activity; the comment adapter also gets
        // the user's own info.
        upvoteAdapter = new DynamicListAdapter(this, TAG, clientId);
        shareAdapter = new DynamicListAdapter(this, TAG, clientId);
        commentAdapter = new CommentListAdapter(this, clientId, myInfoModel, TAG);

        topBar.setRightImageResource(R.drawable.top_bar_share);
        topBar.setTitle(getResources().getString(R.string.dynamic_detail));

        ListViewScrollView upvoteList = (ListViewScrollView) upvotePage.findViewById(R.id.listview);
        RelativeLayout upvoteEmptyLayout = (RelativeLayout) upvotePage.findViewById(R.id.list_dynamic_empty);
        // The list shows the empty layout in place of rows while its adapter has no items.
        upvoteList.setEmptyView(upvoteEmptyLayout);

        ListViewScrollView shareList2 = (ListViewScrollView) sharePage.findViewById(R.id.listview);
        RelativeLayout shareEmptyLayout = (RelativeLayout) sharePage.findViewById(R.id.list_dynamic_empty);
        shareList2.setEmptyView(shareEmptyLayout);

        commentList = (ListViewScrollView) commentPage.findViewById(R.id.listview);
        RelativeLayout commentEmptyLayout = (RelativeLayout) commentPage.findViewById(R.id.list_dynamic_empty);
        commentList.setEmptyView(commentEmptyLayout);
        upvoteList.setAdapter(upvoteAdapter);
        shareList2.setAdapter(shareAdapter);
        commentList.setAdapter(commentAdapter);

        // The InitTask work runs on the shared background executor, not on the UI thread.
        ThreadManager.getInstance().getExecutor().execute(new InitTask(this));

        // The refresh layout is put in the succeeded state before any pull has happened.
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        commentList.setDivider(new ColorDrawable(getResources().getColor(R.color.bottom_divider)));
        final float scale = getResources().getDisplayMetrics().density;
        commentList.setDividerHeight(2);
        upvoteList.setDivider(new ColorDrawable(getResources().getColor(R.color.bottom_divider)));
        upvoteList.setDividerHeight(2);
        shareList2.setDivider(new ColorDrawable(getResources().getColor(R.color.bottom_divider)));
        shareList2.setDividerHeight(2);

		// bindView runs last because it uses every view and adapter looked up above.
		bindView();
	}

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Each listener gets this activity rather than an inner-class reference and reaches back
        // through its fields and static helpers.
        refreshLayout.setOnPullListener(new PullRefreshListener(this));
		upvoteTab.setOnClickListener(new UpvoteTabClickListener(this));
		shareTab.setOnClickListener(new ShareTabClickListener(this));
		commentTab.setOnClickListener(new CommentTabClickListener(this));
		upvoteButton.setOnClickListener(new UpvoteClickListener(this));
		commentAdapter.setCommentListener(new CommentItemListener(this));
		collectButton.setOnClickListener(new CollectionClickListener(this));
		moreButton.setOnClickListener(new MoreClickListener(this));
		subjectLayout.setOnClickListener(new SubjectClickListener(this));
		ownerButton.setOnClickListener(new OwnerActionClickListener(this));
		tipDialog.setOnTipListener(new TipClickListener(this));
    }

    /**
     * Each tab fetches its first page only the first time it is shown. Later switches reuse what
     * its adapter already holds.
     */
    boolean upvoteFirstLoad = true, shareFirstLoad = true, commentFirstLoad = true;
    int selectedTab = 0;
	/**
	 * Resets all three tabs to the normal colour and hides their indicators, then highlights the
	 * chosen one and puts its page in the container. The chosen tab is made unclickable, so
	 * tapping it again does nothing. A value outside 0 to 2 leaves the container empty and no tab
	 * highlighted.
	 */
	public final void selectTab(int tab) {
		selectedTab = tab;
		upvoteTab.setTextColor(getResources().getColor(R.color.tab_text_normal));
		upvoteIndicator.setVisibility(View.GONE);
		shareTab.setTextColor(getResources().getColor(R.color.tab_text_normal));
		shareIndicator.setVisibility(View.GONE);
		commentTab.setTextColor(getResources().getColor(R.color.tab_text_normal));
		commentIndicator.setVisibility(View.GONE);

		// Clears the previous page, so the container holds at most one page.
		tabContainer.removeAllViews();
		switch (tab) {
		case 0:
			upvoteTab.setTextColor(getResources().getColor(R.color.tab_text_select));
			upvoteIndicator.setVisibility(View.VISIBLE);
			upvoteTab.setClickable(false);
			shareTab.setClickable(true);
			commentTab.setClickable(true);
			tabContainer.addView(upvotePage, pageLayoutParams);
			upvoteAdapter.notifyDataSetChanged();
            if (upvoteFirstLoad) {
                // Empty maxId and minid with clear set to true is the form every tab uses for its
                // first page.
                requestUpvotes("", "", true);
            }
            upvoteFirstLoad = false;
			break;
		case 1:
			shareTab.setTextColor(getResources().getColor(R.color.tab_text_select));
			shareIndicator.setVisibility(View.VISIBLE);
			upvoteTab.setClickable(true);
			shareTab.setClickable(false);
			commentTab.setClickable(true);
			tabContainer.addView(sharePage, pageLayoutParams);
            if (shareFirstLoad) {
                requestShares("", "", true);
            }
            shareFirstLoad = false;
			break;
		case 2:
			commentTab.setTextColor(getResources().getColor(R.color.tab_text_select));
			commentIndicator.setVisibility(View.VISIBLE);
			upvoteTab.setClickable(true);
			shareTab.setClickable(true);
			commentTab.setClickable(false);
			tabContainer.addView(commentPage, pageLayoutParams);
            if (commentFirstLoad) {
                requestComments("", "", true);
            }
            commentFirstLoad = false;
			break;
		}

	}

    /**
     * Builds the paged upvote request from the two id bounds. The clear flag goes to the success
     * listener: first loads pass true, and requestMoreUpvotes passes false.
     */
    private void requestUpvotes(String maxId, final String minid, final boolean clear) {
        GsonRequest<DynamicDetailUpvoteModel> request = new UpvoteGetRequest(DynamicDetailActivity.this, ApiUrls.MONEY + "/dynamicUpvote/get", DynamicDetailUpvoteModel.class, new UpvoteGetSuccessListener(this, clear), new UpvoteGetErrorListener(this), maxId, minid);
        VolleyManager.getIntance(this).getNormalQueue().add(request);
    }
    
    final void requestShares(String maxId, final String minid, final boolean clear) {
        GsonRequest<DynamicDetailUpvoteModel> request = new ShareGetRequest(DynamicDetailActivity.this, ApiUrls.MONEY + "/dynamicShare/get", DynamicDetailUpvoteModel.class, new ShareGetSuccessListener(this, clear), new ShareGetErrorListener(this), maxId, minid);
        VolleyManager.getIntance(this).getNormalQueue().add(request);
    }
    
    final void requestComments(String maxId, final String minid, final boolean clear) {
        GsonRequest<DynamicDetailCommentModel> request = new CommentGetRequest(DynamicDetailActivity.this, ApiUrls.MONEY + "/dynamicComment/get", DynamicDetailCommentModel.class, new CommentGetSuccessListener(this, clear), new CommentGetErrorListener(this), maxId, minid);
        VolleyManager.getIntance(this).getNormalQueue().add(request);
    }

    /**
     * Static entry points let the outside listener classes load further pages with clear set to
     * false.
     */
    static void requestMoreUpvotes(DynamicDetailActivity activity, String maxId, String minid) {
        activity.requestUpvotes(maxId, minid, false);
    }

    static void requestMoreShares(DynamicDetailActivity activity, String maxId, String minid) {
        activity.requestShares(maxId, minid, false);
    }

    static void requestMoreComments(DynamicDetailActivity activity, String maxId, String minid) {
        activity.requestComments(maxId, minid, false);
    }

    /**
     * Gives outside classes access to the private setHtmlText.
     */
    static void applyHtmlText(DynamicDetailActivity activity, boolean isRemoteContent, TextView textView, String htmlText) {
        activity.setHtmlText(isRemoteContent, textView, htmlText);
    }

    // removes the upvote when the dynamic is already upvoted, adds it otherwise
    static void toggleUpvote(DynamicDetailActivity activity, DynamicDetailModel model) {
        // loadingDialog comes from the base activity and is checked for null before it is shown.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show();
        }
        // The endpoint depends on the current state: isUpvote 1 posts to ".../dynamicUpvote/del",
        // and any other value, such as 0, posts to ".../dynamicUpvote/add".
        UpvoteUpdateRequest request = new UpvoteUpdateRequest(activity, ApiUrls.MONEY + "/dynamicUpvote/" + (model.getIsUpvote() == 1 ? "del" : "add"), DynamicUpdateModel.class, new UpvoteUpdateSuccessListener(activity, model), new UpvoteUpdateErrorListener(activity), model);
        VolleyManager.getIntance(activity).getNormalQueue().add(request);
    }

    static void deleteComment(DynamicDetailActivity activity, String commentId) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show();
        }
        // The comment id is passed both to the request and to its success listener.
        CommentDeleteRequest request = new CommentDeleteRequest(activity, ApiUrls.MONEY + "/dynamicComment/del", DynamicUpdateModel.class, new CommentDeleteSuccessListener(activity, commentId), new CommentDeleteErrorListener(activity), commentId);
        VolleyManager.getIntance(activity).getNormalQueue().add(request);
    }

    // an existing collection id means the dynamic is collected, so it gets removed
    static void toggleCollection(DynamicDetailActivity activity, String dynamicId) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show();
        }
        // With collectionId "" the action is "add"; with a value such as "42" it is "del".
        String action = !activity.collectionId.equals("") ? "del" : "add";
        CollectionRequest request = new CollectionRequest(activity, ApiUrls.MONEY + "/dynamicCollection/" + action, CollectionRequestModel.class, new CollectionSuccessListener(activity), new CollectionErrorListener(activity), dynamicId);
        VolleyManager.getIntance(activity).getNormalQueue().add(request);
    }

    static void deleteDynamic(DynamicDetailActivity activity, String dynamicId) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show();
        }
        // The reply is parsed as DynamicListRequestModel and goes to DynamicDeleteSuccessListener
        // or DynamicDeleteErrorListener.
        DynamicDeleteRequest request = new DynamicDeleteRequest(activity, ApiUrls.MONEY + "/dynamic/del", DynamicListRequestModel.class, new DynamicDeleteSuccessListener(activity), new DynamicDeleteErrorListener(activity), dynamicId);
        VolleyManager.getIntance(activity).getNormalQueue().add(request);
    }
    
    /**
     * Fills the screen from dynamicModel and does nothing while it is null, for example when only
     * a "dynamicid" extra was given. It is public and final, so other classes can call it.
     */
    public final void bindView() {
        if (dynamicModel != null) {
            // The counts for the tabs come from "/general/countNum", handled by
            // CountNumSuccessListener.
            GsonRequest<DynamicCountNumModel> request = new CountNumRequest(DynamicDetailActivity.this, ApiUrls.MONEY + "/general/countNum", DynamicCountNumModel.class, new CountNumSuccessListener(DynamicDetailActivity.this), new CountNumErrorListener(this));
            VolleyManager.getIntance(DynamicDetailActivity.this).getNormalQueue().add(request);
        	// Selecting the tab here also starts that tab's first-page request.
        	selectTab(firstSelectTab);
        	// This only ever sets the upvote button to selected; it never clears it.
        	if (dynamicModel.getIsUpvote() == 1) upvoteButton.setSelected(true);
        	ThreadManager.getInstance().getExecutor().execute(new PreloadTask(this));
        	
        	// When the avatar or nickname is missing, it is filled from the contacts database for
        	// another user, or from the user's own info for their own post. A non-empty remark
        	// wins over the nickname.
        	if ((dynamicModel != null && dynamicModel.getUserIcon() == null) || (dynamicModel != null && dynamicModel.getNickName() == null)) {
        	    UserInfoModel model = null;
	    		if (!dynamicModel.getUserId().equals(clientId)) {
	    		    model = ContactDao.getUserInfo(DatabaseManager.getInstance().getDatabase(), clientId, dynamicModel.getUserId());
	    		} else {
	    		    model = myInfoModel;
	    		}
	    		// When no contact row exists for the poster, the avatar and nickname are left as
	    		// they are.
	    		if (model != null) {
	    		if (model.getRemark() != null && !"".equals(model.getRemark())) {
	    		    dynamicModel.setNickName(model.getRemark());
	    		} else {
	    		    dynamicModel.setNickName(model.getNickName());
	    		}
	    		dynamicModel.setUserIcon(model.getIcon());
	    		}
            }
        	String iconUrl = dynamicModel.getUserIcon();
        	// The avatar view is tagged with the url being loaded, and the same url serves as the
        	// loader's key.
        	avatarView.setTag(iconUrl);
            AsyncTaskLoaderImage.getInstance(this).loadAsync(iconUrl, iconUrl, new UserIconListener(this));
            
            nickNameView.setText(dynamicModel.getNickName());
            dateView.setText(DateUtil.format(dynamicModel.getDate()));

			// The media image and the subject block start hidden; only the type branches that need
			// them show them again.
			mediaImage.setVisibility(View.GONE);
			subjectLayout.setVisibility(View.GONE);
			// Type 2 is an article: the subject is shown, and the body is split by parseContent
			// into text and image rows for contentList.
			if (dynamicModel.getType() == 2) {
				subjectView.setVisibility(View.VISIBLE);
				subjectView.setText(dynamicModel.getSubject());
				subjectLayout.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
				contentList.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
                List<ContentSegment> segments = parseContent(dynamicModel.getContent());
                if (contentList != null) {
                    ParagraphAdapter adapter = new ParagraphAdapter(this, segments, contentList);
                    contentList.setAdapter(adapter);
                    contentList.setEnabled(false);
                    contentList.setVerticalScrollBarEnabled(true);
                }
			} else if (dynamicModel.getType() == 0) {
				imagesLayout.setVisibility(View.GONE);
                contentView.setText(dynamicModel.getContent());
			} else if (dynamicModel.getType() == 1) {
				imagesLayout.setVisibility(View.VISIBLE);
                contentView.setText(dynamicModel.getContent());
				if (dynamicModel.getImages() != null && !"".equals(dynamicModel.getImages())) {
					String[] images = dynamicModel.getImages().split(",");
					imageAdapter = new ImageGridAdapter(this, images, TAG);
					imageGrid.setAdapter(imageAdapter);
					imageGrid.setOnItemClickListener(new GridItemClickListener(this));
				}
             } else if (dynamicModel.getType() == 3) {
                subjectView.setVisibility(View.GONE);
                subjectLayout.setVisibility(View.GONE);
                imagesLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
				mediaLayout.setVisibility(View.VISIBLE);
				String imageUrl = dynamicModel.getContent();
				if (imageUrl.endsWith(".mp4")) {
					mediaImage.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					AsyncTaskLoaderImage.getInstance(this).loadAsyncVideo(imageUrl, imageUrl, new VideoLoadListener(this));
					videoView.setOnClickListener(new VideoClickListener(this , imageUrl));
				} else {
					mediaImage.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.GONE);
					mediaImage.setTag(imageUrl);
					ImageView imageView = mediaImage;
					// Records the url so touch events pass it to recycleBitmaps.
					imageKeys.put(imageUrl, "");
					if (imageUrl != null) {
						AsyncTaskLoaderImage.getInstance(this).loadAsync(toString(), imageUrl, new ImageLoadListener(this, imageView));
					}
					mediaImage.setOnClickListener(new ImageClickListener(this, imageUrl));
				}
            } else if (dynamicModel.getType() == 4) {
            	contentView.setText(dynamicModel.getContent());
            	shareLayout.setVisibility(View.VISIBLE);
            	DynamicDetailModel share = dynamicModel.getShareContent();
            	if (share != null && share.getId() != null) {
                    if (share.getType() == 0) {
                        shareTextLayout.setVisibility(View.VISIBLE);
                        shareSubjectLayout.setVisibility(View.GONE);
                        exploreLayout.setVisibility(View.GONE);
                        shareTextView.setText(share.getContent());
                        preloadText(shareTextView);
                    } else if (share.getType() == 1) {
                        shareTextLayout.setVisibility(View.VISIBLE);
                        shareSubjectLayout.setVisibility(View.GONE);
                        exploreLayout.setVisibility(View.GONE);
                        shareTextView.setText(share.getContent());
                        preloadText(shareTextView);
                    } else if (share.getType() == 2) {
                        shareTextLayout.setVisibility(View.GONE);
                        shareSubjectLayout.setVisibility(View.VISIBLE);
                        exploreLayout.setVisibility(View.GONE);
                        shareSubjectTitle.setText(share.getSubject());
                        shareSubjectContent.setText(share.getContent());
                        // Passing false takes the branch of setHtmlText that strips img tags
                        // instead of rendering them.
                        setHtmlText(false, shareSubjectContent, share.getContent());
                        preloadText(shareSubjectContent);
                    }
                    
                    // The thumbnail is the sharer's avatar unless the shared post has images; with
                    // images "p1,p2" it becomes imageBaseUrl + "p1.jpg".
                    iconUrl = share.getUserIcon();
                    if (!"".equals(share.getImages()) && share.getImages() != null) {
                        iconUrl = imageBaseUrl + share.getImages().split(",")[0] + ".jpg";
                    }
                    shareImage.setTag(iconUrl);
                    AsyncTaskLoaderImage.getInstance(this).loadAsync(iconUrl, iconUrl, new ShareImageListener(this));
                    shareLayout.setOnClickListener(new ShareClickListener(this, share));
            	} else {
            		shareImage.setImageResource(R.drawable.no_image);
            		shareTextLayout.setVisibility(View.VISIBLE);
            		shareSubjectLayout.setVisibility(View.GONE);
            		exploreLayout.setVisibility(View.GONE);
            		shareTextView.setText(getResources().getString(R.string.dynamic_deleted));
            	}
            } else if (dynamicModel.getType() == 5) {
            	contentView.setVisibility(View.GONE);
            	shareLayout.setVisibility(View.VISIBLE);
            	exploreLayout.setVisibility(View.VISIBLE);
            	shareTextLayout.setVisibility(View.GONE);
            	shareSubjectLayout.setVisibility(View.GONE);
            	Gson gson = new Gson();
                DynamicDetailModel explore = gson.fromJson(dynamicModel.getShareContentId(), DynamicDetailModel.class);
                if (explore != null && explore.getExploreId() != null) {
                	exploreTitle.setText(dynamicModel.getSubject());
                	scanTimesView.setText(explore.getScanTimes());
                	// The reward shows unless the max is a suffix of "0", which means "0" or "". A
                	// min of "10" and a max of "500" show "10-500".
                	if (explore.getMinReward() != null && !"0".endsWith(explore.getMaxReward())) {
                		rewardView.setVisibility(View.VISIBLE);
                		rewardView.setText(explore.getMinReward() + "-" + explore.getMaxReward());
                	} else {
                		rewardView.setVisibility(View.INVISIBLE);
                	}

                	// Only a two-entry list loads a thumbnail, using the second entry: "a,b" loads
                	// "b". Any other length leaves the share image unset.
                	String[] images = dynamicModel.getImages().split(",");
                	if (images.length == 2) {
                   	    shareImage.setTag(images[1]);
                   	 	AsyncTaskLoaderImage.getInstance(this).loadAsync(images[1], images[1], new ExploreImageListener(this));
                   	}
                	
				    shareLayout.setOnClickListener(new ExploreClickListener(this, images, explore));
                } else {// explore not exists
                	exploreTitle.setText(getResources().getString(R.string.dynamic_deleted));
                	scanTimesView.setVisibility(View.INVISIBLE);
                	rewardView.setVisibility(View.INVISIBLE);
                }
            }
        	// Type 3 has no text body, so only the other types preload the content view.
        	if (dynamicModel.getType() != 3) {
        		preloadText(contentView);
        	}
    		// Source 0 makes the tab labels read their counts from the local database.
    		refreshCounts(0);
    		
    		// When the viewer is the author, the owner button is relabelled and isOwner is set for
    		// later actions.
    		if (dynamicModel.getUserId().equals(clientId)) {
    		    ownerButton.setText(getResources().getString(R.string.shanchuzhuandong));
    		    isOwner = true;
    		}
    		ThreadManager.getInstance().getExecutor().execute(new PostLoadTask(this));
        }
    }

    /**
     * Three paths. Empty text, or text without "<img", is set as is. Local text has everything
     * from each "<img" to the end of its line removed, runs of newlines collapsed, and one
     * trailing newline dropped: "hi\n<img src='x'/>\nbye" becomes "hi\nbye". Remote text has its
     * newlines turned into "<br />", a trailing break dropped, and is rendered by Html.fromHtml
     * with HtmlImageGetter loading the images.
     */
    private void setHtmlText(boolean isRemoteContent, TextView textView, String htmlText) {
        if (textView != null) {
            if (!TextUtils.isEmpty(htmlText) && htmlText.contains("<img")) {
                if (!isRemoteContent) {
                    Pattern imgPattern = Pattern.compile("<img.*");
                    Matcher matcher = imgPattern.matcher(htmlText);
                    htmlText = matcher.replaceAll("").replaceAll("\n+", "\n");
                    htmlText = htmlText.endsWith("\n") ? htmlText.substring(0, htmlText.lastIndexOf("\n")) : htmlText;
                    textView.setText(htmlText);
                } else {
                    String brText = htmlText.replaceAll("\n", "<br />");
                    brText = brText.endsWith("<br />") ? brText.substring(0, brText.lastIndexOf("<br />")) : brText;
                    Spanned htmlSpanned = Html.fromHtml(brText, new HtmlImageGetter(this, textView, isRemoteContent, htmlText), null);
                    textView.setText(htmlSpanned);
                }
            } else {
                textView.setText(htmlText);
            }
        }
    }
    
    /**
     * Splits the text on newlines into segments. A line that starts with "<img", ends with "/>"
     * and contains src, width and height becomes an image segment (type 1); any other line becomes
     * text (type 0). Null or empty data gives an empty list.
     */
    private List<ContentSegment> parseContent(String data) {
        List<ContentSegment> segmentList = new ArrayList<ContentSegment>();
        if (!StringUtil.isEmpty(data)) {
        	String[] segments = data.split("\n");
            for (String segment : segments) {
				try {
					ContentSegment tmpSegment = new ContentSegment(this);
					if (!StringUtil.isEmpty(segment) && segment.startsWith("<img") && segment.endsWith("/>") && segment.contains("src") && segment.contains("width") && segment.contains("height")) {
						tmpSegment.type = 1;
						// Takes the text from "src" up to "/>" and splits it on "' ". For "<img
						// src='a.jpg' width='320.5' height='240'/>" the parts are "src='a.jpg",
						// "width='320.5" and "height='240'", and the last one loses its trailing
						// quote.
						String attributes = segment.substring(segment.indexOf("src"), segment.indexOf("/>"));
						
						String[] params = attributes.trim().split("' ");
						for (String param : params) {
							if (param.endsWith("'")) {
								param = param.substring(0, param.length() - 1);
							}
							String value = param.split("='")[1];
							int indexOfPoint;
							switch (param.split("='")[0]) {
								case "src":
									tmpSegment.content = value;
									break;
								case "width":
									// Decimals are cut at the dot, so "320.5" gives width 320.
									// Attributes with other names are ignored.
									indexOfPoint = value.contains(".") ? value.indexOf(".") : value.length();
									 tmpSegment.width = Integer.valueOf(value.substring(0, indexOfPoint));
									break;
								case "height":
									indexOfPoint = value.contains(".") ? value.indexOf(".") : value.length();
									tmpSegment.height = Integer.valueOf(value.substring(0, indexOfPoint));
									break;
							}
						}
					} else {
						tmpSegment.type = 0;
						tmpSegment.content = segment;
					}
					segmentList.add(tmpSegment);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.log(e.toString());
				}
			}
            
        }

        return segmentList;
    }
    
    /**
     * Cleared in onDestroy.
     */
    ConcurrentHashMap<String, Runnable> pendingTasks = new ConcurrentHashMap<String, Runnable>();
    /**
     * The text work runs in TextPreloadTask on the background executor, which is handed the view
     * itself.
     */
    public final void preloadText(TextView textView) {
        String text = textView.getText().toString();
        ThreadManager.getInstance().getExecutor().execute(new TextPreloadTask(this, textView));

    }
    
    /**
     * Broadcasts the changed post as "model" with push type 211 on the app's broadcast action, for
     * receivers elsewhere in the app.
     */
    public final void sendUpdateBroadcast(DynamicDetailModel model) {
    	Intent infoBroadcast = new Intent("mqtt_broadcast_pridania_intent_filter");
        infoBroadcast.putExtra("mqtt_broadcast_pridania_push_type_key", 211);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        infoBroadcast.putExtras(bundle);
		sendBroadcast(infoBroadcast);
    }
    
    /**
     * Same action with push type 212. It also adds a "dynamicId" extra, which is empty when no
     * post is loaded.
     */
    public final void sendShareBroadcast() {
        Intent infoBroadcast = new Intent("mqtt_broadcast_pridania_intent_filter");
        infoBroadcast.putExtra("mqtt_broadcast_pridania_push_type_key", 212);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", dynamicModel);
        infoBroadcast.putExtras(bundle);
        infoBroadcast.putExtra("dynamicId", dynamicModel != null ? dynamicModel.getId() : "");
        sendBroadcast(infoBroadcast);
    }
    
    /**
     * Opens the player only for a non-empty url whose file already exists in the loader's local
     * cache. The "type" extra is true for ".mp4" urls, and "path" is the local absolute path.
     */
    public final void openVideo(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			File mediaFile = AsyncTaskLoaderImage.getInstance(DynamicDetailActivity.this).getFileAbsolutePath(imageUrl);
			if (mediaFile.exists()) {
				Intent intent = new Intent(DynamicDetailActivity.this, DetailVideoActivity.class);
				boolean isNetwork = imageUrl.endsWith(".mp4");
				intent.putExtra("type", isNetwork);
				intent.putExtra("path", mediaFile.getAbsolutePath());
				startActivity(intent);
			}
		}
	}
    private final int indexA = 0, indexB = 1;
    
    // source 0 reads the counts from the local database, any other value from the loaded model
    public final void refreshCounts(int source) {
    	// The counts stay 0 when the database has no row for the post, and each label reads like
    	// "(3)" after its title.
    	int uvc = 0, svc = 0, cvc = 0;
    	
    	if (source == 0) {
        	DynamicDetailModel model = ContactDao.getDynamicDetail(DatabaseManager.getInstance().getDatabase(), clientId, dynamicModel.getId());
        	if (model != null) {
        		uvc = model.getUpvoteCount();
        		svc = model.getShareCount();
        		cvc = model.getCommentCount();
    		}
        } else {
        	uvc = dynamicModel.getUpvoteCount();
    		svc = dynamicModel.getShareCount();
    		cvc = dynamicModel.getCommentCount();
        }
    	upvoteTab.setText(getResources().getString(R.string.guanxin) + "(" + uvc + ")");
		shareTab.setText(getResources().getString(R.string.zhuanfa_a) + "(" + svc + ")");
		commentTab.setText(getResources().getString(R.string.pinglun) + "(" + cvc + ")");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// lastTouchY uses -1 for "no gesture"; the first event of a gesture records its raw Y.
    	if (lastTouchY == -1) {
    		lastTouchY = event.getRawY();
    	}
    	// Runs on every touch event, including each move event.
    	AsyncTaskLoaderImage.getInstance(this).recycleBitmaps(TAG, imageKeys);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                {
                	float offsetY = event.getRawY() - lastTouchY;
                	lastTouchY = event.getRawY();
                }
                break;
            default :
            	// Up, cancel and any other action reset the marker to -1.
            	lastTouchY = (float) -1;
            	break;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * A boxed Float holding -1 until a touch starts.
     */
    Float lastTouchY = (float) -1;

    /**
     * Soft references to drawables; onDestroy recycles whatever bitmaps are still reachable.
     */
    private HashMap<String, SoftReference<BitmapDrawable>> bitmapCache = new HashMap<String, SoftReference<BitmapDrawable>>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle extras = data.getExtras();
                    DynamicCommentModel model = (DynamicCommentModel) extras.getSerializable("model");
                    dynamicModel.setCommentCount(dynamicModel.getCommentCount() + 1);
                    commentTab.setText(getResources().getString(R.string.pinglun) + "(" + dynamicModel.getCommentCount() + ")");
                    commentAdapter.addComment(model);
                    commentModels.add(0, model);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
        	videoPlayer.onSurfaceTextureDestroyed(videoView.getSurfaceTexture());
        }
        if (upvoteAdapter != null) upvoteAdapter.release();
		if (shareAdapter != null) shareAdapter.release();
		if (commentAdapter != null) commentAdapter.release();
        if (imageAdapter != null) imageAdapter.release();

        try {
            pendingTasks.clear();

            if (!bitmapCache.isEmpty()) {
                for (Map.Entry<String, SoftReference<BitmapDrawable>> entry : bitmapCache.entrySet()) {
                    // Each entry has its own try, since a soft reference may already be cleared
                    // and return null. A failure on one bitmap doesn't stop the others from being
                    // recycled.
                    try {
                        BitmapDrawable bitmap = entry.getValue().get();
                        bitmap.getBitmap().recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                bitmapCache.clear();
            }
        } finally {
            Runtime.getRuntime().gc();
        }
    }
}
