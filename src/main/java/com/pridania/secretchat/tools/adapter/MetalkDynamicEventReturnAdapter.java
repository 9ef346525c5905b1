/*
 * Builds the rows of an ExpandableListView in which each group is a returned post or event and its
 * children are the interactions on it, such as comments, shares, replies and event responses.
 * getGroupView goes through getReturnView, which uses the isEvent flag to pick the event layout or
 * to parse the JSON into a MetalkDynamicModel for bindItemView. bindItemView chooses a layout and
 * holder from the model's numeric type, and every post holder shares the BaseHolder header and
 * delete button. setGroups replaces the data, and the overridden notifyDataSetChanged then expands
 * every group so children always show. Delete taps reach the registered onDeleteListener with an
 * id and a position.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicOrEventItemModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicOrEventReturnModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.view.CheckOverSizeTextView;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlView;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.service.beans.base.BaseDynamicBean;
import com.pridania.secretchat.framework.service.beans.base.BaseFeedEventBean;

import java.util.ArrayList;
import java.util.List;

public class MetalkDynamicEventReturnAdapter extends BaseExpandableListAdapter{

    final int offset = 0;
    /**
     * Backing list for every group and child lookup; setGroups replaces its contents, and each
     * group's item list supplies that group's children.
     */
    List<MetalkDynamicOrEventReturnModel> groups = new ArrayList<MetalkDynamicOrEventReturnModel>();
    private Context context;
    ExpandableListView listView;
    /**
     * Read at click time by the delete handlers of both event and post rows; while it is null,
     * delete taps do nothing.
     */
    private onDeleteListener onDeleteListener_field;
    /**
     * Created once from assets and applied only by EventHolder to its date and time views.
     */
    Typeface typeface;

    public MetalkDynamicEventReturnAdapter(Context context, ExpandableListView listView) {
	this.context = context;
	this.listView = listView;
	AssetManager mgr = context.getAssets();
	// Loading the font here means a missing asset makes the constructor throw, before any row is
	// drawn.
	typeface = Typeface.createFromAsset(mgr, "din_conden.TTF");
    }

    /**
     * Picks a layout and holder from the model's type, which is parsed as an int, so a non-numeric
     * type throws NumberFormatException. Each holder is stored under its own tag key, and a
     * recycled view is reused only when that key holds the expected holder class; otherwise a
     * fresh layout is inflated. Callers must use the returned view, which can differ from the one
     * passed in. For example, type "12" matches no case, so it takes the default branch and
     * TextHolder shows the URL view.
     */
    private View bindItemView(int position,MetalkDynamicModel model,View returnView,boolean isShare){
	switch (Integer.parseInt(model.getType())) {

	// Every type without its own case lands here, including 2 and 12, which TextHolder tells
	// apart.
	default:  								//文字、图片(0x02)、URL(0x0c)等动态
	    TextHolder textHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_text) instanceof TextHolder){
		textHolder = (TextHolder) returnView.getTag(R.id.type_text);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_text, null);
		textHolder = new TextHolder(returnView);
		returnView.setTag(R.id.type_text,textHolder);
	    }
	    Log.e("-=======", "=====posi===>"+position);
	    textHolder.bind(model,position,isShare);
	    break;
	case 3:						//0x03:视频动态
	    VideoHolder videoHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_event) instanceof ShareHolder){
		videoHolder = (VideoHolder) returnView.getTag(R.id.type_event);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_video, null);
		videoHolder = new VideoHolder(returnView);
		returnView.setTag(R.id.type_event,videoHolder);
	    }
	    videoHolder.bind(model,position,isShare);
	    break;
	case 4:					//0x04:经验文字动态
	    ExpHolder expHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_exp) instanceof ExpHolder){
		expHolder = (ExpHolder) returnView.getTag(R.id.type_exp);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_exp, null);
		expHolder = new ExpHolder(returnView);
		returnView.setTag(R.id.type_exp,expHolder);
	    }
	    expHolder.bind(model,position,isShare);
	    break;
	case 5: 				//0x05:更改头像动态
	    HeadHolder headHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_head) instanceof HeadHolder){
		headHolder = (HeadHolder) returnView.getTag(R.id.type_head);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_changeicon, null);
		headHolder = new HeadHolder(returnView);
		returnView.setTag(R.id.type_head,headHolder);
	    }
	    headHolder.bind(model,position,isShare);
	    break;
	// ShareHolder's bind calls this method again for the shared content, so each nested share adds
	// one level of recursion.
	case 9: 					//0x09:分享动态
	    ShareHolder shareHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_share) instanceof ShareHolder){
		shareHolder = (ShareHolder) returnView.getTag(R.id.type_share);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_share, null);
		shareHolder = new ShareHolder(returnView);
		returnView.setTag(R.id.type_share,shareHolder);
	    }
	    shareHolder.bind(model,position,isShare);
	    break;
	// Both types use one layout, and ExploreHolder hands the rendering to DynamicItemBinder.
	case 10: 				//0x0A:分享经验动态
	case 14: 				//0x0e:分享守站动态
	    ExploreHolder sharexpHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_explore) instanceof ExploreHolder){
		sharexpHolder = (ExploreHolder) returnView.getTag(R.id.type_explore);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_explor, null);
		sharexpHolder = new ExploreHolder(returnView);
		returnView.setTag(R.id.type_explore,sharexpHolder);
	    }
	    sharexpHolder.bind(model,position,isShare);
	    break;
	case 7: 				//0x07:信息变化动态
	    InfoHolder infoHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_info) instanceof HeadHolder){
		infoHolder = (InfoHolder) returnView.getTag(R.id.type_info);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_info, null);
		infoHolder = new InfoHolder(returnView);
		returnView.setTag(R.id.type_info,infoHolder);
	    }
	    infoHolder.bind(model,position,isShare);
	    break;
	case 13:					//0x0d:动态提问动态
	    QuestionHolder questionHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_question) instanceof QuestionHolder){
		questionHolder = (QuestionHolder) returnView.getTag(R.id.type_question);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_question, null);
		questionHolder = new QuestionHolder(returnView);
		returnView.setTag(R.id.type_question,questionHolder);
	    }
	    questionHolder.bind(model,position,isShare);
	    break;
	case 11:					//0x0b:赏金动态
	    ShangJinHolder shangjinHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_shangjin) instanceof ExploreHolder){
		shangjinHolder = (ShangJinHolder) returnView.getTag(R.id.type_shangjin);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_shangjin, null);
		shangjinHolder = new ShangJinHolder(returnView);
		returnView.setTag(R.id.type_shangjin,shangjinHolder);
	    }
	    shangjinHolder.bind(model,position,isShare);
	    break;
	// Both types use one layout; NameSignHolder picks the label text from the type.
	case 6:				//0x06:修改名称动态
	case 8:				//0x08:签名变化动态
	    NameSignHolder nSholder;
	    if(returnView!=null&&returnView.getTag(R.id.type_namesign) instanceof HeadHolder){
		nSholder = (NameSignHolder) returnView.getTag(R.id.type_namesign);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_no_public_name_sign, null);
		nSholder = new NameSignHolder(returnView);
		returnView.setTag(R.id.type_namesign,nSholder);
	    }
	    nSholder.bind(model,position,isShare);

	    break;
	case 15:				//0x0f:探索热点动态
	    HunterHolder hunterHolder;
	    if(returnView!=null&&returnView.getTag(R.id.type_hunter) instanceof HunterHolder){
		hunterHolder = (HunterHolder) returnView.getTag(R.id.type_hunter);
	    }else{
		returnView = LayoutInflater.from(context).inflate(R.layout.dynamic_return_item_no_public_hunter, null);
		hunterHolder = new HunterHolder(returnView);
		returnView.setTag(R.id.type_hunter,hunterHolder);
	    }
	    hunterHolder.bind(model,position,isShare);

	    break;
	}
	return returnView;
    }

    /**
     * The same JSON field holds either an event or a post, and only an isEvent value of "1"
     * selects the event shape. Everything else is parsed as a MetalkDynamicModel and bound with
     * isShare false, so top-level post rows show the delete button and get no extra padding.
     */
    public View getReturnView(int position,MetalkDynamicOrEventReturnModel model,View view){
	MetalkDynamicModel dynamicModel;
	if("1".equals(model.getIsEvent())){
	    EventHolder eventholder;
	    if(view!=null&&view.getTag(R.id.type_event) instanceof ExploreHolder){
		eventholder = (EventHolder) view.getTag(R.id.type_event);
	    }else{
		view = LayoutInflater.from(context).inflate(R.layout.event_return_item, null);
		eventholder = new EventHolder(view);
		view.setTag(R.id.type_event,eventholder);
	    }
	    eventholder.bindEvent(model,position);
	}else{
	    String str=model.getDynamicEventJson();
	    Gson gson =new Gson();
	    dynamicModel=gson.fromJson(str, MetalkDynamicModel.class);
	    view = bindItemView(position,dynamicModel, view, false);
	}
	return view;
    }

    /**
     * Handlers read the field when clicked, not when bound, so replacing the listener also affects
     * rows already on screen.
     */
    public void setOnDeleteListener(onDeleteListener l){
	this.onDeleteListener_field = l;
    }
    //数据集合
    public void setGroups(List<MetalkDynamicOrEventReturnModel> list){
	groups.clear();
	groups.addAll(list);
	notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
	return groups.get(groupPosition).getItemList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
	// Ids are just positions, which is why hasStableIds reports false.
	return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {
	// There is only one child layout, so the holder is stored under the untyped tag and needs no
	// class check.
	ChildHolder holder;
	if(convertView == null){
	    convertView = View.inflate(context, R.layout.dynamic_return_item_chirld, null);
	    holder = new ChildHolder(convertView);
	    convertView.setTag(holder);
	}else{
	    holder = (ChildHolder) convertView.getTag();
	}
	// Both positions are passed so the holder can tell whether this child is the last in its group
	// and pick the right divider.
	holder.bind(groups.get(groupPosition).getItemList().get(childPosition),childPosition,groupPosition);
	return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
	// Must match the index range getChild and getChildView use on the same item list.
	return groups.get(groupPosition).getItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
	return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
	return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
	return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
	    View convertView, ViewGroup parent) {
	// Group rows carry no expand indicator logic; the isExpanded state is ignored because every
	// group is kept expanded.
	return getReturnView(groupPosition,groups.get(groupPosition),convertView);
    }

    @Override
    public boolean hasStableIds() {
	// Positions shift whenever setGroups changes the list, so the ids cannot be stable.
	return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

	return false;
    }

    @Override
    public void notifyDataSetChanged() {
	super.notifyDataSetChanged();
	for (int i =0;i<getGroupCount();i++) {
	    listView.expandGroup(i);
	}

    }

    /**
     * Extends BaseHolder only for the shared view lookups. It binds through bindEvent, not bind,
     * so the base padding and delete visibility logic never runs for event rows.
     */
    private final class EventHolder extends BaseHolder{
	TextView dateView,timeView,senderNameView,senderJobView,eventDeleteView,datetimeView,titleView,detailView,addressView;
	ImageView senderIconView;
	public EventHolder(View view) {
	    super(view);
	    dateView = (TextView) view.findViewById(R.id.tv_event_date);
	    timeView = (TextView) view.findViewById(R.id.tv_event_time);
	    timeView.setTypeface(typeface);
	    dateView.setTypeface(typeface);
	    senderNameView = (TextView) view.findViewById(R.id.tv_user_name);
	    senderJobView = (TextView) view.findViewById(R.id.tv_user_job);
	    eventDeleteView = (TextView) view.findViewById(R.id.tv_delete);
	    datetimeView = (TextView) view.findViewById(R.id.tv_datetime);
	    senderIconView = (ImageView) view.findViewById(R.id.iv_user_icon);
	    titleView = (TextView) view.findViewById(R.id.tv_event_title);
	    detailView = (TextView) view.findViewById(R.id.tv_event_detail);
	    addressView = (TextView) view.findViewById(R.id.tv_event_address);
	}

	/**
	 * Parses the event JSON on every bind. startTime must be a numeric string, or Long.parseLong
	 * throws. The same value is formatted twice, once as a date and once as a time. Delete reports
	 * the event id from getDynamicEventid together with the group position.
	 */
	public void bindEvent(final MetalkDynamicOrEventReturnModel model, final int position) {

	    EventModel eventModel = new Gson().fromJson(model.getDynamicEventJson(), EventModel.class);
	    SimpleImageLoader.loadImage(eventModel.userInfo.icon,this.senderIconView,R.drawable.dy_defaut_user_icon);
	    senderNameView.setText(eventModel.userInfo.nickName);
	    senderJobView.setText(eventModel.userInfo.duty);
	    titleView.setText(eventModel.title);
	    detailView.setText(eventModel.content);
	    addressView.setText(eventModel.address);
	    dateView.setText(com.pridania.secretchat.ui.util.DateUtil.formatMessageDate(Long.parseLong(eventModel.startTime)));
	    timeView.setText(com.pridania.secretchat.ui.util.DateUtil.formatChatTime(Long.parseLong(eventModel.startTime)));
	    // A new listener on each bind replaces the previous one and captures this row's model and
	    // position, so a recycled view never reports the id of the row it showed before.
	    eventDeleteView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    if(onDeleteListener_field!=null){
			onDeleteListener_field.onDelete(model.getDynamicEventid(), position);
		    }
		}
	    });

	}
    }

    /**
     * Header shared by every post row: user icon, name, job, delete button and the outer
     * dynamic_layout. Subclasses call super.bind first and then fill their own views.
     */
    private abstract class BaseHolder {

	protected LinearLayout dynamicLayout;
	protected TextView deleteView;
	protected ImageView userIconView;
	protected TextView userNameView;
	protected TextView userJobView;

	public BaseHolder(View view){

	    dynamicLayout=(LinearLayout) view.findViewById(R.id.dynamic_layout);
	    deleteView = (TextView) view.findViewById(R.id.tv_delete);
	    userIconView = (ImageView) view.findViewById(R.id.iv_user_icon);
	    userNameView = (TextView) view.findViewById(R.id.tv_user_name);
	    userJobView = (TextView) view.findViewById(R.id.tv_user_job);
	}


	/**
	 * isShare is true when the row is drawn nested inside a share row. In that case the delete
	 * button is hidden and a 20-pixel bottom padding is added. Both branches set their state
	 * explicitly so a recycled view does not keep the other case's padding or visibility.
	 */
	public void bind(final MetalkDynamicModel model, final int position,boolean isShare) {
	    Log.e("=============ishare===>", "===>"+isShare);
	    if(isShare){
		dynamicLayout.setPadding(0, 0, 0, 20);
	    }else{
		dynamicLayout.setPadding(0, 0, 0, 0);
	    }
	    if(isShare){
		deleteView.setVisibility(View.GONE);
	    }else{
		deleteView.setVisibility(View.VISIBLE);
	    }
	    // Posts report getDynamicId, while event rows report getDynamicEventid through their own
	    // handler.
	    deleteView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    if(onDeleteListener_field!=null){
			onDeleteListener_field.onDelete(model.getDynamicId(), position);
		    }
		}
	    });

	    // 加载头像
	    SimpleImageLoader.loadImage(model.getUser().getIcon(), userIconView, R.drawable.dy_defaut_user_icon);

	    // 显示用户名
	    userNameView.setText(model.getUser().getNickName());

	    // 获取用户职位并显示
	    String job = model.getUser().getDuty(context);
	    userJobView.setText(job);

	}
    }
    //0x04:经验文字动态
    private final class ExpHolder extends BaseHolder{
	/**
	 * allTextView is the "full text" indicator that the content view's overflow callback toggles.
	 */
	TextView titleView,allTextView;
	CheckOverSizeTextView contentView;
	ImageView coverView;
	public ExpHolder(View view) {
	    super(view);
	    titleView = (TextView) view.findViewById(R.id.tv_exp_title);
	    allTextView = (TextView) view.findViewById(R.id.tv_text_all);
	    contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_exp_content);
	    coverView = (ImageView) view.findViewById(R.id.iv_exp_image);
	}

	/**
	 * The subject and content go through the emoticon helper. Image tags are stripped from the
	 * content first, and the cover image is loaded on its own.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, final int position,boolean isShare) {
	    super.bind(model, position,isShare);

	    EmoticonTextHelper.setEmoticonText(context, titleView, model.getBody().getSubject());
	    EmoticonTextHelper.setEmoticonText(context, contentView, ImgTagParser.removeImgTags(model.getBody().getContent()));
	    SimpleImageLoader.loadImage(model.getBody().getCover(), coverView, R.drawable.dynamic_default_pic);
	    // The indicator's visibility follows only the overSize flag reported by the content view.
	    // The listener is replaced on each bind so a recycled row reacts to its current text.
	    contentView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {	
		@Override
		public void onOverSizeChanged(boolean overSize) {
		    if(overSize){
			allTextView.setVisibility(View.VISIBLE);
		    }else{
			allTextView.setVisibility(View.GONE);
		    }
		}
	    });

	}
    }

    //文字、图片(0x02)、URL(0x0c)动态
    private final class TextHolder extends BaseHolder{
	CheckOverSizeTextView contentView;
	ImageView moreImageView;
	DynamicPicView picView;
	DynamicUrlView urlView;
	TextView allTextView;
	public TextHolder(View view) {
	    super(view);
	    picView = (DynamicPicView) view.findViewById(R.id.dynamic_picview);
	    moreImageView = (ImageView) view.findViewById(R.id.image_more);
	    urlView = (DynamicUrlView) view.findViewById(R.id.dynamic_url_view);
	    contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_content);
	    allTextView = (TextView) view.findViewById(R.id.tv_text_all);
	}

	/**
	 * Type 12 shows the URL view. Type 2 shows the picture grid when images is non-empty. Any
	 * other type hides both. Each branch sets both views so a recycled row cannot keep the
	 * previous row's media.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    int type = Integer.parseInt(model.getType());
	    if(type == 12){
		picView.setVisibility(View.GONE);
		urlView.setVisibility(View.VISIBLE);
		urlView.setUrlData(model);
	    }else if(type == 2){
		String images = model.getBody().getImages();
		if (!TextUtils.isEmpty(images)) {
		    picView.setVisibility(View.VISIBLE);
		    // images is a comma-separated list. For example, "a.jpg,b.jpg" gives a count of 2.
		    // Java's split drops trailing empty parts, so "a,b," also gives 2, and the count
		    // always equals the array length passed with it.
		    int mLength = images.split(",").length;
		    picView.setImages(mLength, images.split(","));
		}else{
		    picView.setVisibility(View.GONE);
		}
		urlView.setVisibility(View.GONE);
	    }else{
		picView.setVisibility(View.GONE);
		urlView.setVisibility(View.GONE);
	    }

	    EmoticonTextHelper.setEmoticonText(context, contentView, model.getBody().getContent());
	    contentView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {	
		@Override
		public void onOverSizeChanged(boolean overSize) {
		    if(overSize){
			allTextView.setVisibility(View.VISIBLE);
		    }else{
			allTextView.setVisibility(View.GONE);
		    }
		}
	    });
	}


    }

    //0x09:分享动态
    private final class ShareHolder extends BaseHolder{
	CheckOverSizeTextView contentView;
	FrameLayout frameLayout;
	View shareView;
	public ShareHolder(View view) {
	    super(view);
	    frameLayout = (FrameLayout) view.findViewById(R.id.framlayout);
	    shareView =view.findViewById(R.id.shareView);
	    contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_share_content);
	}

	/**
	 * Shows the sharer's own text, then builds the shared post through bindItemView with no view
	 * to reuse and isShare true. Each bind therefore inflates a fresh inner row with its delete
	 * button hidden and extra bottom padding. A shared post that is itself a share nests another
	 * ShareHolder.
	 */
	@Override
	public void bind(final MetalkDynamicModel model,int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    contentView.setText(model.getBody().getContent());
	    View view = bindItemView(13, model.getBody().getShareContent(), null, true);
		// Disables the inner row's root view so it does not act as an enabled row of its own.
		view.setEnabled(false);
		// Setting a click listener makes shareView clickable, so taps on it are consumed here with
		// no action.
		shareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

			}
		});
	    // 复用时先移除上次添加的分享内容
	    frameLayout.removeAllViews();
	    frameLayout.addView(view);
	}
    }

    //0x05:更改头像动态
    private final class HeadHolder extends BaseHolder{
	TextView nameView;
	ImageView headView,statusView;
	public HeadHolder(View view) {
	    super(view);
	    nameView = (TextView) view.findViewById(R.id.tv_change_name);
	    headView = (ImageView) view.findViewById(R.id.iv_head);
	    statusView = (ImageView) view.findViewById(R.id.iv_stauts);
	}

	/**
	 * The changed avatar comes from the body's images field. The status icon shows only when the
	 * video field is non-empty.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    nameView.setText(model.getUser().getNickName());
	    SimpleImageLoader.loadImage(model.getBody().getImages(), headView, R.drawable.dynamic_default_pic);
	    if(TextUtils.isEmpty(model.getBody().getVideo()))
		statusView.setVisibility(View.GONE);
	    else
		statusView.setVisibility(View.VISIBLE);
	}
    }

    //0x03:视频动态
    private final class VideoHolder extends BaseHolder{
	TextView contentView;
	ImageView headView,statusView;
	public VideoHolder(View view) {
	    super(view);
	    contentView = (TextView) view.findViewById(R.id.tv_dynamic_content);
	    headView = (ImageView) view.findViewById(R.id.iv_head);
	    statusView = (ImageView) view.findViewById(R.id.iv_status);
	}

	/**
	 * The status icon depends only on whether a video value is present. The preview image is
	 * loaded from the images field, not from the video field.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    if(TextUtils.isEmpty(model.getBody().getVideo())){
		statusView.setVisibility(View.GONE);
	    }else{
		statusView.setVisibility(View.VISIBLE);
	    }
	    EmoticonTextHelper.setEmoticonText(context, contentView, model.getBody().getContent());
	    SimpleImageLoader.loadImage(model.getBody().getImages(), headView, R.drawable.dynamic_default_pic);
	}
    }

    //0x07:信息变化动态
    private final class InfoHolder extends BaseHolder{

	ImageView changeIconView;
	TextView titleView,workView,dateView;
	public InfoHolder(View view) {
	    super(view);
	    changeIconView = (ImageView) view.findViewById(R.id.tv_change_info_icon);
	    titleView = (TextView) view.findViewById(R.id.tv_change_info_name);
	    workView = (TextView) view.findViewById(R.id.tv_change_info_work);
	    dateView = (TextView) view.findViewById(R.id.tv_change_info_date);
	}

	/**
	 * The title joins the nickname with the new_info string.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    titleView.setText(model.getUser().getNickName() + context.getResources().getString(R.string.new_info));
	    SimpleImageLoader.loadImage(model.getUser().getIcon(), changeIconView, R.drawable.dy_defaut_user_icon);
	    String content = model.getBody().getContent();

	    // Content without the educateName every education record carries is a work record and
	    // takes the WorkModel branch. Malformed JSON lands in the catch, which blanks both the work
	    // and the date text.
	    try {
		EducationModel em = new Gson().fromJson(content, EducationModel.class);
		if(em!=null && em.educateName!=null)
		{
		    workView.setText(em.getRealyDynamicShow());
		    // The range is built by plain concatenation: a start of 2010 and an end of 2014 read
		    // "2010-2014", and missing values appear as "null".
		    dateView.setText(em.startTime+"-"+em.endTime);
		}else{
		    // Gson returns null for null or empty content, so both parses yield null and the final
		    // branch blanks the work text.
		    WorkModel wm = new Gson().fromJson(content, WorkModel.class);
		    if(wm!=null)
		    {
			workView.setText(wm.getRealyDynamicShow());
			dateView.setText(wm.startTime+"-"+wm.endTime);
		    }else{
			workView.setText("");
		    }
		}
	    } catch (Exception e) {
		workView.setText("");
		dateView.setText("");
	    }
	}
    }

    //0x08:签名变化动态
    //0x06:修改名称动态
    private final class NameSignHolder extends BaseHolder{

	TextView nameView, typeView, signView;
	public NameSignHolder(View view) {
	    super(view);
	    nameView = (TextView) view.findViewById(R.id.tv_change_name);
	    typeView = (TextView) view.findViewById(R.id.tv_change_type);
	    signView = (TextView) view.findViewById(R.id.tv_dynamic_change_name_sign);
	}

	/**
	 * The body content shows in signView. A type of 6 selects the alias label, and any other type,
	 * in practice 8, selects the signature label.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    nameView.setText(model.getUser().getNickName());
	    signView.setText(model.getBody().getContent());
	    typeView.setText(Integer.parseInt(model.getType())==6?context.getResources().getString(R.string.alias_edited):context.getResources().getString(R.string.signature_edited));
	}

    }

    //0x0f:探索热点动态
    final class HunterHolder extends BaseHolder{
	TextView contentView;
	private final NewHomeView homeView;
	private final NewHomePersonView personView;
	public HunterHolder(View view) {
	    super(view);
	    contentView = (TextView) view.findViewById(R.id.tv_content);
	    homeView = (NewHomeView) view.findViewById(R.id.newhome_view);
	    personView = (NewHomePersonView) view.findViewById(R.id.newhome_personview);
	}

	/**
	 * Empty content hides the text view. The home and person views are shown together when a
	 * shared hunter is present and hidden together when it is absent, so a reused row never shows
	 * one without the other.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    if(TextUtils.isEmpty(model.getBody().getContent()))
		contentView.setVisibility(View.GONE);
	    else
	    {
		contentView.setVisibility(View.VISIBLE);
		contentView.setText(model.getBody().getContent());
	    }
	    if(model.getBody().getShareHunter()!=null)
	    {
		homeView.setVisibility(View.VISIBLE);
		homeView.setData(model.getBody().getShareHunter());
		personView.setVisibility(View.VISIBLE);
		personView.setPersonInfo(model.getBody().getShareHunter());
	    }else{
		homeView.setVisibility(View.GONE);
		personView.setVisibility(View.GONE);
	    }
	}
    }

    //0x0a:分享经验动态
    //0x0e:分享守站动态
    private final class ExploreHolder extends BaseHolder{
	TextView titleView,contentView,nameView;
	ImageView exploreIconView;
	LinearLayout layoutView;

	public ExploreHolder(View view) {
	    super(view);

	    exploreIconView = (ImageView)view.findViewById(R.id.iv_explore_icon);
	    titleView =(TextView) view.findViewById(R.id.tv_explore_title);
	    contentView =(TextView) view.findViewById(R.id.tv_explore_content);
	    nameView =(TextView) view.findViewById(R.id.tv_change_name);
	    layoutView =(LinearLayout) view.findViewById(R.id.ll_layout);
	}

	/**
	 * The base header is bound here; the shared item's name, icon, title, content and layout are
	 * all filled by DynamicItemBinder.bindShareView.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {

	    super.bind(model, position,isShare);
	    DynamicItemBinder.bindShareView(context, model, nameView, exploreIconView, titleView, contentView, layoutView);
	}
    }

    //0x0b:赏金动态
    private final class ShangJinHolder extends BaseHolder{
	TextView titleView,countView,dateView;
	CheckOverSizeTextView contentView;

	public ShangJinHolder(View view) {
	    super(view);

	    titleView =(TextView) view.findViewById(R.id.tv_shangjin_title);
	    countView =(TextView) view.findViewById(R.id.tv_shangjin_count);
	    dateView =(TextView) view.findViewById(R.id.tv_shangjin_date);
	    contentView =(CheckOverSizeTextView) view.findViewById(R.id.tv_shangjin_content);

	}

	/**
	 * Shows the subject, the content and the end time after the end label, then shows the highest
	 * entry in the money list.
	 */
	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    titleView.setText(model.getBody().getSubject());
	    contentView.setText(model.getBody().getContent());
	    dateView.setText(context.getString(R.string.end)+"："+DateUtil.getFormatTimeEventDetailTime(model.getBody().getEndTime()));

	    String moneyType = model.getBody().getMoneyType();
	    // The maximum starts at 0, so an empty list or one with no positive amounts shows 0. For
	    // amounts 5, 12.5 and 8, the loop keeps 12.5, and money+"" passes "12.5"; a zero becomes
	    // "0.0".
	    double money = 0;
	    for (int i = 0; i < model.getBody().getMoney().size(); i++) {
		if( model.getBody().getMoney().get(i).getMoney() > money){
		    money = model.getBody().getMoney().get(i).getMoney();
		}
	    }
	    countView.setText(DynamicItemBinder.buildPriceSpan(moneyType, money+""));
	}


    }

    //0x0d:动态提问动态
    private final class QuestionHolder extends BaseHolder{
	TextView titleView;

	public QuestionHolder(View view) {
	    super(view);

	    titleView =(TextView) view.findViewById(R.id.tv_question_title);

	}

	@Override
	public void bind(final MetalkDynamicModel model, int position,boolean isShare) {
	    super.bind(model, position,isShare);
	    titleView.setText(model.getBody().getSubject());
	}
    }

    /**
     * Holds the child row views, including two dividers. Exactly one divider is visible per row,
     * depending on whether the child is last in its group.
     */
    private final class ChildHolder{
	TextView typeView,contentView,dateView,childDividerView, groupDividerView;
	ImageView iconView;
	public ChildHolder(View view) {
	    childDividerView = (TextView) view.findViewById(R.id.tv_chirld_xian);
	    groupDividerView = (TextView) view.findViewById(R.id.tv_group_xian);
	    contentView = (TextView) view.findViewById(R.id.tv_content);
	    typeView = (TextView) view.findViewById(R.id.tv_type);
	    dateView = (TextView) view.findViewById(R.id.tv_datetime);
	    iconView = (ImageView) view.findViewById(R.id.iv_icon);
	}

	/**
	 * Statuses 1 to 3 parse the feed JSON as a post body whose fromUser supplies the icon and
	 * name: 1 is a comment shown with its text, while 2 and 3 show no text. Other statuses parse
	 * it as an event body: 4 is a reply with its text, and 5 is an event response whose label
	 * comes from eventStatus, 1 for agreed or 2 for ignored.
	 */
	public void bind(final MetalkDynamicOrEventItemModel itemModel,  int chirldPosition, int groPosition) {
	    if("1".equals(itemModel.getStatus())||"2".equals(itemModel.getStatus())||"3".equals(itemModel.getStatus())){

		BaseDynamicBean.BaseDynamicBody dynamicbody = new Gson().fromJson(itemModel.getFeedJson(), BaseDynamicBean.BaseDynamicBody.class);
		SimpleImageLoader.loadImage(dynamicbody.fromUser.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
		if("1".equals(itemModel.getStatus())){
		    typeView.setText(dynamicbody.fromUser.getNickName() + context.getResources().getString(R.string.commented_on_this_MeTime));
		    EmoticonTextHelper.setEmoticonText(context, contentView, dynamicbody.comment);
		}else if("2".equals(itemModel.getStatus())){
		    typeView.setText(dynamicbody.fromUser.getNickName() + context.getResources().getString(R.string._arned_from_this_MeTime));
		    contentView.setText("");
		}else if("3".equals(itemModel.getStatus())){
		    typeView.setText(dynamicbody.fromUser.getNickName() + context.getResources().getString(R.string.shared_this_MeTime));
		    contentView.setText("");
		}
	    }else{

		BaseFeedEventBean.BaseEventBody eventBody = new Gson().fromJson(itemModel.getFeedJson(), BaseFeedEventBean.BaseEventBody.class);

		if("4".equals(itemModel.getStatus())){
		    typeView.setText(eventBody.from_nickName + context.getResources().getString(R.string.replied_to_my_comment));
		    EmoticonTextHelper.setEmoticonText(context, contentView, eventBody.content);
		}else if("5".equals(itemModel.getStatus())){
		    if("1".equals(eventBody.eventStatus)){
			typeView.setText(eventBody.nickName + context.getResources().getString(R.string.agreed_to_this_event));
		    }else if("2".equals(eventBody.eventStatus)){
			typeView.setText(eventBody.nickName + context.getResources().getString(R.string.ignored_this_event));
		    }
		    contentView.setText("");
		}
		// A null or empty icon is passed as an empty string so the loader falls back to the
		// default user icon.
		SimpleImageLoader.loadImage(TextUtils.isEmpty(eventBody.from_icon)?"":eventBody.from_icon, iconView, R.drawable.dy_defaut_user_icon);

	    }
	    // Rows without text collapse the content view instead of leaving an empty line.
	    contentView.setVisibility(TextUtils.isEmpty(contentView.getText())?View.GONE:View.VISIBLE);
	    // The timestamp comes from the item's current time rather than from the parsed JSON.
	    dateView.setText(DateUtil.getFormatTimeEventTime(itemModel.getCurrentTime()));

	    // With three children, index 2 shows the group divider and indices 0 and 1 show the child
	    // divider, which marks where the group ends.
	    if(chirldPosition==groups.get(groPosition).getItemList().size()-1){
		groupDividerView.setVisibility(View.VISIBLE);
		childDividerView.setVisibility(View.GONE);
	    }else{
		groupDividerView.setVisibility(View.GONE);
		childDividerView.setVisibility(View.VISIBLE);
	    }
	}
    }

    /**
     * dynamicEventId is the event id for event rows and the post id for post rows. For top-level
     * rows, position is the group position passed to bind.
     */
    public interface onDeleteListener{
	void onDelete(String dynamicEventId,int position);
    }


}
