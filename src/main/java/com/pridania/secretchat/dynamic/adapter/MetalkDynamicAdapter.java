/*
 * Feeds a RecyclerView with a list of MetalkDynamicModel posts, choosing an item layout for each
 * post and binding its counts, text, media and click actions. getItemViewType turns each post's
 * string type into a view type, and splits shared posts (type "9") again by the shared post's own
 * type. onCreateViewHolder maps that number to a layout and a DynamicViewHolder subclass, and
 * onBindViewHolder calls that holder's bind. Every holder first runs the common bind in
 * DynamicViewHolder, which wires the like, comment and forward controls to the adapter's
 * toggleLike and openDetail, and then fills its own views. The adapter and its holders share the
 * caller's list and the Context, which must be an Activity because detail screens are started for
 * a result.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.NewHome.view.NewHomePersonView;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.view.CheckOverSizeTextView;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlViewNew;
import com.pridania.secretchat.common.view.DynamicUserContactsView;
import com.pridania.secretchat.common.view.DynamicUserView;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.dynamic.activity.MetalkShareDynamicActivity;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * The constructor replaces this with the caller's own list, so the caller and the adapter hold
	 * one list. removeDynamic removes from it and getItemCount reads its size.
	 */
	private List<MetalkDynamicModel> dynamicList = new ArrayList<MetalkDynamicModel>();
	/**
	 * Used for inflating, toasts and starting activities. openDetail and the comment click cast it
	 * to Activity, so any other kind of Context fails there with ClassCastException.
	 */
	Context context;
	public MetalkDynamicAdapter(Context context,List<MetalkDynamicModel> dynamicList) {
		this.dynamicList = dynamicList;
		this.context = context;
	}

    /**
     * Opens the detail screen for one post, passing its type, its id and the whole Serializable
     * model in the extras. Shared-post holders call this with the inner shared model, so the
     * detail screen shows the original post rather than the wrapper. The request code 100 lets the
     * hosting Activity recognise this result in onActivityResult.
     */
    public void openDetail(MetalkDynamicModel model) {
        Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", model.getType());
        bundle.putString("dynamicId", model.getDynamicId());
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * Flips a post's like state through the server: a post whose isLike is "1" is unliked with
     * delLike, and any other value is liked with addLike. The model changes in place only after a
     * reply with code 200, and then the given TextView's count text and selected state follow, so
     * a later rebind shows the same values. Example: likeNum "7" becomes "6" when unliked and "8"
     * when liked. likeNum must hold an integer string, because Integer.parseInt throws on anything
     * else.
     */
    public void toggleLike(final MetalkDynamicModel model, final TextView textView) {
        if (TextUtils.equals(model.getIsLike(), "1")) {
            APIService.delLike(new Observer<BaseModel>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(BaseModel baseModel) {
                    handleResult(baseModel);
                }
                public void handleResult(BaseModel baseModel) {
                    // A non-null reply with another code shows the server message through
                    // ErrorCodeUtil. A null reply shows the generic connection-failure text. In
                    // both cases the model and the view stay unchanged.
                    if (baseModel != null && baseModel.code == 200) {
                        model.setIsLike("0");
                        // The count is stored as a string, so it is parsed, decremented and turned
                        // back into text by concatenating it with "".
                        model.setLikeNum(Integer.parseInt(model.getLikeNum()) - 1 + "");
                        textView.setText(model.getLikeNum());
                        textView.setSelected(false);
                    } else {
                        if (baseModel != null) {
                            Toast.makeText(context, ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, context), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.conect_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, model.getDynamicId());
        } else {
            APIService.addLike(new Observer<BaseModel>() {
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(BaseModel baseModel) {
                    handleResult(baseModel);
                }
                public void handleResult(BaseModel baseModel) {
                    // Mirrors the unlike branch: on code 200 the state becomes "1", the count
                    // rises by one and the view is marked selected.
                    if (baseModel != null && baseModel.code == 200) {
                        model.setIsLike("1");
                        model.setLikeNum(Integer.parseInt(model.getLikeNum()) + 1 + "");
                        textView.setText(model.getLikeNum());
                        textView.setSelected(true);
                    } else {
                        if (baseModel != null) {
                            Toast.makeText(context, ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, context), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.conect_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, model.getDynamicId());
        }
    }

    /**
     * Removes the first post whose id matches, and does nothing when no post matches. After
     * notifyItemRemoved, the rows that moved up are also marked changed, because bind colours rows
     * by position parity and those rows now sit at new positions. Example: with 5 posts and a
     * match at index 2, the list drops to 4 and positions 2 and 3 are rebound. Removing the last
     * post makes the index equal to the new size, so no range change is sent.
     */
    public void removeDynamic(String dynamicId) {
        int index = indexOfDynamic(dynamicId);
        if (index != -1) {
            dynamicList.remove(index);
            notifyItemRemoved(index);
            if (index != dynamicList.size()) {
                notifyItemRangeChanged(index, dynamicList.size() - index);
            }
        }
    }

    /**
     * Linear search by dynamic id using TextUtils.equals, so a null id matches a post whose id is
     * also null. Returns -1 when nothing matches.
     */
    public int indexOfDynamic(String dynamicId) {
        for (int i = 0; i < dynamicList.size(); i++) {
            if (TextUtils.equals(dynamicList.get(i).getDynamicId(), dynamicId)) {
                return i;
            }
        }
        return -1;
    }
	@Override
	public int getItemCount() {
		return dynamicList.size();
	}
	@Override
	public int getItemViewType(int position) {
		// A post of any type other than "9" uses its numeric type directly as the view type, so a
		// non-numeric type throws NumberFormatException here. Numeric types with no case in
		// onCreateViewHolder, such as 1, 2 and 12, get the text layout.
		String type = dynamicList.get(position).getType();
		if( "9".equals(type)){
			// A type "9" post wraps another post in its body's share content. With no share
			// content the view type is 116. Otherwise the shared post's type picks 113, 114 or
			// 117, and any other shared type gets 115. Example: a shared post of type "3" yields
			// 113 and so a VideoShareViewHolder.
			if(dynamicList.get(position).getBody().getShareContent() == null)
				return 116;
			switch (dynamicList.get(position).getBody().getShareContent().getType()) {
			case "3":
				return 113;
			case "4":
				return 114;
			case "13":
				return 117;
			default:
				return 115;
			}
		}else{
			return Integer.parseInt(type);
		}
	}
	/**
	 * Every holder that onCreateViewHolder creates is a DynamicViewHolder, so this cast holds.
	 * isDetial is always false here, so list rows keep their counter row visible.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((DynamicViewHolder) holder).bind(dynamicList.get(position), position, false);
	}

	/**
	 * The payload variant passes straight to the superclass, which in RecyclerView.Adapter calls
	 * the two-argument onBindViewHolder. Payloads therefore never cause a partial bind, and every
	 * update rebinds the whole row.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DynamicViewHolder holder = null;
		// View types 6 and 8 share one holder, which picks its label from the post type. Types 10
		// and 14 share the explore layout. Types 115 and 116 inflate the same share layout and
		// holder, which handles a missing share content itself. Any type without a case, including
		// 1, 2 and 12, falls to the text holder.
		switch (viewType) {
			case 3:
				View videoView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_video_contact,
						parent, false);
				holder = new VideoViewHolder(videoView);
				break;
			case 4:
				View expView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_exp_contact,
						parent, false);
				holder = new ExpViewHolder(expView);
				break;
			case 5:
				View changeiconview = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_changeicon_contact, parent, false);
				holder = new ChangeVideoViewHolder(changeiconview);
				break;
			case 6:
			case 8:
				View changenamesignruleview = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_name_sign_contact, parent, false);
				holder = new ChangeNameSignViewHolder(changenamesignruleview);
				break;
			case 7:
				View changeinfoview = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_info_contact, parent, false);
				holder = new ChangeInfoViewHolder(changeinfoview);
				break;
			case 10:
			case 14:
				View exploreview = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_explor_contact,
						parent, false);
				holder = new ExploreViewHolder(exploreview);
				break;
			case 11:
				View shangJinView = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_shangjin_contact,
						parent, false);
				holder = new ShangJinViewHolder(shangJinView);
				break;
			case 113:
				View sharevideo = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_share_video_contact, parent, false);
				holder = new VideoShareViewHolder(sharevideo);
				break;
			case 114:
				View shareExp = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_exp_contact,
						parent, false);
				holder = new ExpShareViewHolder(shareExp);
				break;
			case 116:
				View shareText2 = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_share_text_contact, parent, false);
				holder = new ShareContentViewHolder(shareText2);
				break;
			case 115:
				View shareText = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_share_text_contact, parent, false);
				holder = new ShareContentViewHolder(shareText);
				break;
			case 117:
				View shareText3 = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_share_question_contact, parent, false);
				holder = new QuestionShareViewHolder(shareText3);
				break;
			case 13:
				View questionView = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_question_contact, parent, false);
				holder = new QuestionViewHolder(questionView);
				break;
			case 15:
				View hunterview = LayoutInflater.from(context).inflate(
						R.layout.dynamic_item_no_public_hunter_contact, parent, false);
				holder = new HunterViewHolder(hunterview);
				break;
			default:
				View textiew = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_text_contact, parent, false);
				holder = new TextViewHolder(textiew);
				break;
		}
		return holder;
	}
	/**
	 * Base holder for every row layout. It looks up the ids each layout is expected to contain for
	 * the background, the counter row and the time. Its bind sets what all post kinds have in
	 * common, and subclasses call super.bind first and then fill their own views.
	 */
	private abstract class DynamicViewHolder extends RecyclerView.ViewHolder{
		protected LinearLayout llThreeStatus;
		protected LinearLayout dynamicLayout;
		protected TextView commentView;
		protected TextView upvoteView;
		protected TextView forwardView;
		protected TextView timeView;
		public DynamicViewHolder(View convertView) {
			super(convertView);
			llThreeStatus = (LinearLayout) convertView.findViewById(R.id.ll_three_status);
			dynamicLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_layout);
			commentView = (TextView) convertView.findViewById(R.id.tv_comment);
			upvoteView = (TextView) convertView.findViewById(R.id.tv_upvote);
			forwardView = (TextView) convertView.findViewById(R.id.tv_forword);
			timeView = (TextView) convertView.findViewById(R.id.tv_dynamic_time);

		}
		/**
		 * i is the adapter position and only drives the row stripe, while isDetial switches
		 * between the list and detail appearance. Listeners are replaced on each call, so a
		 * recycled holder always acts on the model it was last bound to.
		 */
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			// Even positions take the skin colour resource and odd positions plain white. This
			// parity is why removeDynamic rebinds the rows that follow a removal.
			if(i%2==0){
				dynamicLayout.setBackgroundResource(R.color.skin_metalk_bg_one_white);
			}else{
				dynamicLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// In detail mode the counter row is hidden and the layout gets 40 pixels of bottom
			// padding. List mode restores zero padding, which is needed because holders are reused
			// across both settings.
			if(isDetial){
				llThreeStatus.setVisibility(View.GONE);
				dynamicLayout.setPadding(0,0,0,40);
			}else{
				llThreeStatus.setVisibility(View.VISIBLE);
				dynamicLayout.setPadding(0,0,0,0);
			}
			dynamicLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(model);
				}
			});
			commentView.setText(model.getCommentNum());
			forwardView.setText(model.getShareNum());
			upvoteView.setText(model.getLikeNum());
			// The fully qualified ui.util DateUtil is used here, because the imported DateUtil is
			// the framework helper that formats the reward end time.
			timeView.setText(com.pridania.secretchat.ui.util.DateUtil.formatDay(model.getDate()));
			upvoteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLike(model, upvoteView);
				}
			});

			// The selected state gives the counter its liked look. Only "1" counts as liked, which
			// matches the test in toggleLike.
			if (TextUtils.equals("1", model.getIsLike())) {
				upvoteView.setSelected(true);
			} else {
				upvoteView.setSelected(false);
			}
			// The same canShareWithFlag result decides both whether the forward control appears
			// and, on click, whether sharing may go ahead.
			if(DynamicRecylerviewAdapter.canShareWithFlag(model, true)) {
				forwardView.setVisibility(View.VISIBLE);
			} else {
				forwardView.setVisibility(View.GONE);
			}
			forwardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing also needs showType "0"; otherwise the not-permitted message
					// appears. For type "9" the wrapped post must still exist. For types "10" and
					// "14" the shared explore item must exist and have a state other than "1". If
					// either check fails, the deleted-by-author message appears and nothing opens.
					if(DynamicRecylerviewAdapter.canShareWithFlag(model, true) && TextUtils.equals("0",model.getShowType())) {
						if (model.getType().equals("9")) {
							if (model.getBody().getShareContent() == null) {
								Toast.makeText(context, context.getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author), Toast.LENGTH_SHORT).show();
								return;
							}
						} else if (model.getType().equals("10") || model.getType().equals("14")) {
							if (model.getBody().getShareExplore() == null || "1".equals(model.getBody().getShareExplore().state)) {
								Toast.makeText(context, context.getResources().getString(R.string.sorry_this_MeTime_is_deleted_by_the_author), Toast.LENGTH_SHORT).show();
								return;
							}
						}
						Intent intnet = new Intent(context, MetalkShareDynamicActivity.class);
						// A type "9" post forwards the post it wraps, not the wrapper, so
						// forwarding a share passes on the original. Every other type forwards
						// itself.
						intnet.putExtra("model", model.getType().equals("9") ? model.getBody().getShareContent() : model);
						context.startActivity(intnet);
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.not_permitted_to_share_this_MeTime),Toast.LENGTH_SHORT).show();
					}
				}
			});
			commentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the same detail screen as openDetail and adds onclicktype: "1" when
					// the comment count is the string "0", and "4" otherwise. A post with an empty
					// id does nothing.
					if (!TextUtils.isEmpty(model.getDynamicId())) {
						Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("onclicktype", TextUtils.equals("0", model.getCommentNum()) ? "1" : "4");
						bundle.putString("dynamicId", model.getDynamicId());
						bundle.putSerializable("model", model);
						intent.putExtras(bundle);
						((Activity)context).startActivityForResult(intent, 100);
					}
				}
			});
		}
	}
	/**
	 * Holder for plain posts and for any type without its own layout. The post type chooses
	 * between pictures, a link preview or text only, and an "all" label appears when the text
	 * overflows.
	 */
	private final class TextViewHolder extends DynamicViewHolder{
		DynamicPicView picView;
		DynamicUrlViewNew urlView;
		CheckOverSizeTextView contentView;
		TextView allView;
		TextView locationView;

		public TextViewHolder(View convertView) {
			super(convertView);

			picView = (DynamicPicView) convertView.findViewById(R.id.dynamic_picview);
			urlView = (DynamicUrlViewNew) convertView.findViewById(R.id.dynamic_url_view_new);
			contentView = (CheckOverSizeTextView) convertView.findViewById(R.id.ctv_dynamic_content);
			allView = (TextView) convertView.findViewById(R.id.tv_text_all);
			locationView = (TextView) convertView.findViewById(R.id.tv_send_location);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			if (TextUtils.isEmpty(model.getBody().getPosition())) {
				locationView.setVisibility(View.GONE);
			} else {
				locationView.setVisibility(View.GONE);
				locationView.setText(model.getBody().getPosition());
			}
			// Type 1 hides both media views, type 2 shows pictures and type 12 shows the link
			// view. Integer.parseInt again requires a numeric type.
			switch (Integer.parseInt(model.getType())) {
				case 1:
					picView.setVisibility(View.GONE);
					urlView.setVisibility(View.GONE);
					break;
				case 2:
					String images = model.getBody().getImages();
					if(!TextUtils.isEmpty(images)){
						picView.setVisibility(View.VISIBLE);
						// The comma-separated image string supplies both the count and the URL
						// array. Example: "a.jpg,b.jpg,c.jpg" gives 3 and three entries. An empty
						// string hides the grid instead.
						picView.setImages(images.split(",").length,images.split(","));
					}else{
						picView.setVisibility(View.GONE);
					}
					urlView.setVisibility(View.GONE);
					break;
				case 12:
					picView.setVisibility(View.GONE);
					urlView.setVisibility(View.VISIBLE);
					urlView.setUrlData(model);
					break;
				default:
					break;
			}
			EmoticonTextHelper.setEmoticonText(context, contentView, model.getBody().getContent());
			// The "all" label is shown only while the CheckOverSizeTextView reports its text as
			// oversized, and hidden again when the report turns false.
			contentView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
				@Override
				public void onOverSizeChanged(boolean change) {
					if (change) {
						allView.setVisibility(View.VISIBLE);
					} else {
						allView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	/**
	 * Holder for video posts. The text goes through the emoticon helper, and the DynamicVideoView
	 * binds the same model with the flag true, whereas the shared-video holder passes false.
	 */
	private final class VideoViewHolder extends DynamicViewHolder{
		TextView contentView;
		DynamicVideoView videoView;
		private final TextView locationView;

		public VideoViewHolder(View convertView) {
			super(convertView);

			contentView = (TextView) convertView.findViewById(R.id.tv_dynamic_content);
			videoView = (DynamicVideoView) convertView.findViewById(R.id.dynamic_video_view);
			locationView = (TextView) convertView.findViewById(R.id.tv_send_location);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, contentView, model.getBody().getContent());
			videoView.bind(model, true);
			if (TextUtils.isEmpty(model.getBody().getPosition())) {
				locationView.setVisibility(View.GONE);
			} else {
				locationView.setVisibility(View.GONE);
				locationView.setText(model.getBody().getPosition());
			}
		}
	}
	/**
	 * Shows the post text only when it is non-empty. The hunter card and the person card appear
	 * only when the body carries a share hunter, and both are switched to their white styles
	 * before their data is set.
	 */
	private final class HunterViewHolder extends DynamicViewHolder{
		TextView contentView;
		private final NewHomeView hunterView;
		private final NewHomePersonView personView;

		public HunterViewHolder(View convertView) {
			super(convertView);

			contentView = (TextView) convertView.findViewById(R.id.tv_content);
			hunterView = (NewHomeView) convertView.findViewById(R.id.newhome_view);
			personView = (NewHomePersonView) convertView.findViewById(R.id.newhome_personview);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			if (TextUtils.isEmpty(model.getBody().getContent())) {
				contentView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				contentView.setText(model.getBody().getContent());
			}
			if (model.getBody().getShareHunter() != null) {
				hunterView.setVisibility(View.VISIBLE);
				hunterView.setContentWhite();
				hunterView.setData(model.getBody().getShareHunter());
				personView.setVisibility(View.VISIBLE);
				personView.setWhiteBackground();
				personView.setPersonInfo(model.getBody().getShareHunter());
			} else {
				hunterView.setVisibility(View.GONE);
				personView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Holder for view types 115 and 116. The outer post's own text sits on top, with the inner
	 * shared post's author, media and text below it. When the shared post is missing, as it is for
	 * 116, the media, text and author views are hidden and the delete notice is shown instead.
	 */
	final class ShareContentViewHolder extends DynamicViewHolder{
		RelativeLayout shareView;
		TextView shareContentView;
		DynamicUserContactsView userContactsView;
		TextView contentView;
		TextView deleteView;
		DynamicPicView picView;
		DynamicUrlViewNew urlView;
		public ShareContentViewHolder(View convertView) {
			super(convertView);
			shareView = (RelativeLayout) convertView.findViewById(R.id.shareView);
			shareContentView = (TextView) convertView.findViewById(R.id.ctv_dynamic_share_content);
			userContactsView = (DynamicUserContactsView) convertView.findViewById(R.id.dynamic_user_view);
			contentView = (TextView) convertView.findViewById(R.id.share_dynamic_content);
			deleteView = (TextView) convertView.findViewById(R.id.share_dynamic_delete);
			picView = (DynamicPicView) convertView.findViewById(R.id.share_dynamic_picview);
			urlView = (DynamicUrlViewNew) convertView.findViewById(R.id.share_dynamic_url_view);
			
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, shareContentView, model.getBody().getContent());
			final MetalkDynamicModel shareModel = model.getBody().getShareContent();
			if(shareModel != null){
				// userContactsView is null-checked in both branches, so a layout without
				// dynamic_user_view still binds.
				if(userContactsView != null) {
					userContactsView.setVisibility(View.VISIBLE);
					userContactsView.setUserInfo(shareModel.getUser());
				}
				// Same media choice as in the plain text holder, but driven by the shared post's
				// type and body instead of the outer post's.
				switch (Integer.parseInt(shareModel.getType())) {
				case 1:
					picView.setVisibility(View.GONE);
					urlView.setVisibility(View.GONE);
					break;
				case 2:
					String images = shareModel.getBody().getImages();
					if(!TextUtils.isEmpty(images)){
						picView.setVisibility(View.VISIBLE);
						LogUtil.e("shareModel" + new Gson().toJson(shareModel));
						// The final argument is true unless the shared post's isDel is "1", and it
						// is handed to DynamicPicView along with the images.
						picView.setImagesDeletable(images.split(",").length,images.split(","),
								!TextUtils.equals("1", shareModel.getIsDel()));
					}else{
						picView.setVisibility(View.GONE);
					}
					urlView.setVisibility(View.GONE);
					break;
				case 12:
					picView.setVisibility(View.GONE);
					urlView.setVisibility(View.VISIBLE);
					urlView.setUrlData(shareModel);
					break;
				default:
					break;
				}
				EmoticonTextHelper.setEmoticonText(context, contentView,shareModel.getBody().getContent());
				deleteView.setVisibility(View.GONE);
			} else {
				if(userContactsView!=null){
					userContactsView.setVisibility(View.GONE);
				}
				picView.setVisibility(View.GONE);
				urlView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				deleteView.setVisibility(View.VISIBLE);
			}
			// Tapping the shared area opens the inner post's detail. With no shared post the tap
			// does nothing.
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shareModel != null) {
						openDetail(shareModel);
					}
				}
			});
		}
	}
	/**
	 * Holder for view type 113, which getItemViewType chooses only when the share content exists,
	 * so the shared post is used here without a null check. Its video view binds the inner post
	 * with the flag false.
	 */
	final class VideoShareViewHolder extends DynamicViewHolder{
		RelativeLayout shareView;
		TextView shareContentView;
		private final DynamicUserContactsView userContactsView;
		DynamicVideoView videoView;
		public VideoShareViewHolder(View convertView) {
			super(convertView);
			shareView = (RelativeLayout) convertView.findViewById(R.id.shareView);
			shareContentView = (TextView) convertView.findViewById(R.id.ctv_dynamic_share_content);
			userContactsView = (DynamicUserContactsView) convertView.findViewById(R.id.dynamic_user_view);
			videoView = (DynamicVideoView) convertView.findViewById(R.id.dynamic_video_view);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, shareContentView, model.getBody().getContent());
			userContactsView.setUserInfo(model.getBody().getShareContent().getUser());
			final MetalkDynamicModel shareModel = model.getBody().getShareContent();
			videoView.bind(shareModel, false);
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shareModel != null) {
						openDetail(shareModel);
					}
				}
			});
		}
	}
	/**
	 * Holder for view type 114, which like 113 is chosen only when the share content exists. It
	 * shows the inner post's subject, its content after ImgTagParser.removeImgTags, and its cover,
	 * which is loaded without the placeholder that ExpViewHolder passes.
	 */
	final class ExpShareViewHolder extends DynamicViewHolder{
		RelativeLayout shareView;
		TextView shareContentView;
		DynamicUserContactsView userContactsView;
		TextView expTitleView;
		TextView expContentView;
		ImageView expImageView;
		public ExpShareViewHolder(View convertView) {
			super(convertView);
			shareView = (RelativeLayout) convertView.findViewById(R.id.shareView);
			shareContentView = (TextView) convertView.findViewById(R.id.ctv_dynamic_share_content);
			userContactsView = (DynamicUserContactsView) convertView.findViewById(R.id.dynamic_user_view);
			expTitleView = (TextView) convertView.findViewById(R.id.tv_exp_title);
			expContentView = (TextView) convertView.findViewById(R.id.ctv_exp_content);
			expImageView = (ImageView) convertView.findViewById(R.id.iv_exp_image);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, shareContentView, model.getBody().getContent());
			final MetalkDynamicModel shareModel = model.getBody().getShareContent();
			userContactsView.setUserInfo(shareModel.getUser());
			EmoticonTextHelper.setEmoticonText(context, expTitleView, shareModel.getBody().getSubject());
			EmoticonTextHelper.setEmoticonText(context, expContentView,ImgTagParser.removeImgTags(shareModel.getBody().getContent()));
			SimpleImageLoader.loadImage(shareModel.getBody().getCover(), expImageView);
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shareModel != null) {
						openDetail(shareModel);
					}
				}
			});
		}
	}
	/**
	 * Holder for view type 4. It shows the subject as the title and the content with image tags
	 * removed, and loads the cover with a white default picture. The "all" label follows the
	 * content view's overflow report.
	 */
	private final class ExpViewHolder extends DynamicViewHolder{
		TextView titleView;
		CheckOverSizeTextView contentView;
		ImageView imageView;
		TextView allView;
		public ExpViewHolder(View convertView) {
			super(convertView);
			titleView = (TextView) convertView.findViewById(R.id.tv_exp_title);
			allView = (TextView) convertView.findViewById(R.id.tv_text_all);
			contentView = (CheckOverSizeTextView) convertView.findViewById(R.id.ctv_exp_content);
			imageView = (ImageView) convertView.findViewById(R.id.iv_exp_image);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, titleView, model.getBody().getSubject());
			EmoticonTextHelper.setEmoticonText(context, contentView,ImgTagParser.removeImgTags(model.getBody().getContent()));
			SimpleImageLoader.loadImage(model.getBody().getCover(), imageView,R.drawable.dynamic_default_pic_white);
			contentView.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
				@Override
				public void onOverSizeChanged(boolean change) {
					if (change) {
						allView.setVisibility(View.VISIBLE);
					} else {
						allView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	/**
	 * Holder for view type 11. It shows the subject, the content and the end time, plus the
	 * largest amount among the body's money entries, formatted with the money type by
	 * DynamicItemBinder.buildPriceSpan.
	 */
	private final class ShangJinViewHolder extends DynamicViewHolder{
		TextView titleView;
		TextView countView;
		TextView dateView;
		CheckOverSizeTextView contentView;

		public ShangJinViewHolder(View convertView) {
			super(convertView);
			titleView = (TextView) convertView.findViewById(R.id.tv_shangjin_title);
			countView = (TextView) convertView.findViewById(R.id.tv_shangjin_count);
			dateView = (TextView) convertView.findViewById(R.id.tv_shangjin_date);
			contentView = (CheckOverSizeTextView) convertView.findViewById(R.id.tv_shangjin_content);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			titleView.setText(model.getBody().getSubject());
			contentView.setText(model.getBody().getContent());
			dateView.setText(context.getString(R.string.end) + "："
					+ DateUtil.getFormatTimeEventDetailTime(model.getBody().getEndTime()));
			String moneyType = model.getBody().getMoneyType();
			// show the highest offered amount
			double maxMoney = 0.00;
			// Because the maximum starts at 0.00, an empty list or a list of only non-positive
			// amounts shows 0.0. Example: amounts 20, 50.5 and 30 leave 50.5, which is passed on
			// as the text "50.5".
			for (int j = 0; j < model.getBody().getMoney().size(); j++) {
				if (model.getBody().getMoney().get(j).getMoney() > maxMoney) {
					maxMoney = model.getBody().getMoney().get(j).getMoney();
				}
			}
			countView.setText(DynamicItemBinder.buildPriceSpan(moneyType,maxMoney+""));
		}
	}
	/**
	 * Holder for view types 10 and 14. DynamicItemBinder.bindShareView does all of its binding,
	 * using the layout's icon, title, content, name and container views.
	 */
	private final class ExploreViewHolder extends DynamicViewHolder{
		ImageView iconView;
		TextView titleView;
		TextView contentView;
		TextView nameView;
		LinearLayout layoutView;

		public ExploreViewHolder(View convertView) {
			super(convertView);
			iconView = (ImageView) convertView.findViewById(R.id.iv_explore_icon);
			titleView = (TextView) convertView.findViewById(R.id.tv_explore_title);
			contentView = (TextView) convertView.findViewById(R.id.tv_explore_content);
			nameView = (TextView) convertView.findViewById(R.id.tv_change_name);
			layoutView = (LinearLayout) convertView.findViewById(R.id.ll_layout);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			DynamicItemBinder.bindShareView(context, model, nameView, iconView, titleView, contentView, layoutView);
		}
	}
	/**
	 * Holder for view type 13, which shows the question subject through the emoticon helper.
	 */
	final class QuestionViewHolder extends DynamicViewHolder {
		TextView titleView;

		private final TextView locationView;

		public QuestionViewHolder(View convertView) {
			super(convertView);

			titleView = (TextView) convertView.findViewById(R.id.tv_question_title);

			locationView = (TextView) convertView.findViewById(R.id.tv_send_location);
		}

		@Override
		public void bind(final MetalkDynamicModel model, int i, boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, titleView, model.getBody().getSubject());

			if (TextUtils.isEmpty(model.getBody().getPosition())) {
				locationView.setVisibility(View.GONE);
			} else {
				locationView.setVisibility(View.GONE);

				locationView.setText(model.getBody().getPosition());
			}
		}
	}
	/**
	 * Holder for view type 117. questionTitleView receives the outer post's own content and
	 * shareView the inner post's subject, along with the inner post's author. A tap on the shared
	 * area opens the inner post.
	 */
	final class QuestionShareViewHolder extends DynamicViewHolder{
		RelativeLayout shareContentView;
		TextView questionTitleView;
		DynamicUserView userView;
		TextView shareView;
		public QuestionShareViewHolder(View convertView) {
			super(convertView);
			shareContentView = (RelativeLayout) convertView.findViewById(R.id.shareView);
			questionTitleView = (TextView) convertView.findViewById(R.id.ctv_dynamic_share_content);
			shareView = (TextView) convertView.findViewById(R.id.tv_question_title);
			userView = (DynamicUserView) convertView.findViewById(R.id.dynamic_user_view);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			EmoticonTextHelper.setEmoticonText(context, questionTitleView, model.getBody().getContent());
			final MetalkDynamicModel shareModel = model.getBody().getShareContent();
			if (shareModel != null) {
				if(userView != null) {
					userView.setVisibility(View.VISIBLE);
					userView.setUserInfo(shareModel.getUser());
				}
				EmoticonTextHelper.setEmoticonText(context, shareView, shareModel.getBody().getSubject());
			}
			shareContentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shareModel != null) {
						openDetail(shareModel);
					}
				}
			});
		}
	}
	/**
	 * Holder for view type 5. The body content goes into the name view, and the video view binds
	 * the post itself with the flag true.
	 */
	private final class ChangeVideoViewHolder extends DynamicViewHolder{
		TextView nameView;
		TextView typeView;
		DynamicVideoView videoView;

		public ChangeVideoViewHolder(View convertView) {
			super(convertView);
			nameView = (TextView) convertView.findViewById(R.id.tv_change_name);
			typeView = (TextView) convertView.findViewById(R.id.tv_change_type);
			videoView = (DynamicVideoView) convertView.findViewById(R.id.dynamic_video_view);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			nameView.setText(model.getBody().getContent());
			videoView.bind(model,true);
		}
	}
	/**
	 * Holder for view types 6 and 8. It shows the author's nickname, the new value taken from the
	 * body content, and a label chosen by type.
	 */
	private final class ChangeNameSignViewHolder extends DynamicViewHolder{
		TextView nameView;
		TextView typeView;
		TextView nameSignView;

		public ChangeNameSignViewHolder(View convertView) {
			super(convertView);
			nameView = (TextView) convertView.findViewById(R.id.tv_change_name);
			typeView = (TextView) convertView.findViewById(R.id.tv_change_type);
			nameSignView = (TextView) convertView.findViewById(R.id.tv_dynamic_change_name_sign);

		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			nameView.setText(model.getUser().getNickName());
			nameSignView.setText(model.getBody().getContent());
			// Type 6 gets the alias-edited label. Any other type reaching this holder, which
			// onCreateViewHolder limits to 8, gets the signature-edited label.
			typeView.setText(Integer.parseInt(model.getType() )== 6 ? context.getResources().getString(R.string.alias_edited)
					: context.getResources().getString(R.string.signature_edited));
		}
	}
	/**
	 * Holder for view type 7. It shows the author's nickname with the new-info suffix, the author
	 * icon with a default, and the body content parsed into an education or work line with a
	 * start-end range.
	 */
	private final class ChangeInfoViewHolder extends DynamicViewHolder{
		ImageView iconView;
		TextView nameView;
		TextView workView;
		TextView dateView;

		public ChangeInfoViewHolder(View convertView) {
			super(convertView);
			iconView = (ImageView) convertView.findViewById(R.id.tv_change_info_icon);
			nameView = (TextView) convertView.findViewById(R.id.tv_change_info_name);
			workView = (TextView) convertView.findViewById(R.id.tv_change_info_work);
			dateView = (TextView) convertView.findViewById(R.id.tv_change_info_date);
		}
		@Override
		public void bind(final MetalkDynamicModel model,int i,boolean isDetial) {
			super.bind(model, i, isDetial);
			nameView.setText(model.getUser().getNickName()+context.getResources().getString(R.string.new_info));
			SimpleImageLoader.loadImage(model.getUser().getIcon(), iconView, R.drawable.dy_defaut_user_icon);
			// The raw content is shown first, and the parsed form replaces it below when parsing
			// succeeds.
			workView.setText(model.getBody().getContent());
			String info = model.getBody().getContent();
			// the content is either an education or a work record in JSON form
			try {
				// Education is tried first; a record without the educateName that every education
				// record carries is a work record. Bad JSON clears both fields.
				EducationModel e = new Gson().fromJson(info, EducationModel.class);
				if (e != null && e.educateName != null) {
					workView.setText(e.getRealyDynamicShow());
					// The range is the two time fields joined with a hyphen, as startTime-endTime.
					dateView.setText(e.startTime + "-" + e.endTime);

				} else {
					WorkModel model2 = new Gson().fromJson(info, WorkModel.class);
					if (model2 != null) {
						workView.setText(model2.getRealyDynamicShow());
						dateView.setText(model2.startTime + "-" + model2.endTime);

					} else {
						workView.setText("");
					}
				}
			} catch (Exception e) {
				workView.setText("");
				dateView.setText("");
			}
		}
	}
}
