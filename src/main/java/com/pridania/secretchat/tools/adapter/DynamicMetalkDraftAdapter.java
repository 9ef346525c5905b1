/*
 * Lists locally saved drafts in an Android list, choosing for each draft one of several item
 * layouts and a matching view holder. setItems copies the drafts and refreshes the list, and
 * getView passes each draft to bindView. bindView checks the event flag and, for ordinary drafts,
 * the numeric type, then either reuses a holder stored as a view tag or inflates a new layout.
 * Every holder except EventHolder extends BaseHolder, whose bind fills the shared author, status
 * and time views and stores the draft's dynamic model for the subclass to read afterwards. Edit,
 * delete and send choices from each item's popup menu go to the registered onClickItemListener.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.beans.tools.MetalkLoacalDraftModel;
import com.pridania.secretchat.common.view.CheckOverSizeTextView;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlView;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicMetalkDraftAdapter extends BaseAdapter {

    /**
     * Optional callback target. Every popup handler checks it for null, so menu choices made
     * before a listener is set are dropped.
     */
    private onClickItemListener listener;
    private Context context;
    /**
     * List owned by the adapter. setItems replaces its contents, and getCount, getItem and getView
     * all read from it.
     */
    private List<MetalkLoacalDraftModel> items = new ArrayList<>();

    public DynamicMetalkDraftAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItemClickListener(onClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given drafts, so later changes to the caller's list are not seen until the next
     * call. A null argument makes addAll throw. notifyDataSetChanged makes the list request its
     * rows again through getView.
     */
    public void setItems(List<MetalkLoacalDraftModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when setItems
        // reorders or replaces the drafts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Top-level rows always pass subAdapter as false. Only ShareHolder passes true, for its
        // nested preview.
        return bindView(position, items.get(position), convertView, false);
    }

    /**
     * BaseAdapter reports a single view type by default, so the list may hand back a row inflated
     * for a different draft type. Each branch keeps its holder under its own tag key and inflates
     * a new layout when that tag does not hold the holder it expects. When subAdapter is true,
     * BaseHolder binds the draft as a nested preview.
     */
    public View bindView(final int position, final MetalkLoacalDraftModel localMetalk, View convertView, boolean subAdapter) {


        // The literal-first equals treats a null flag as "not an event". Event drafts carry an
        // EventModel rather than a MetalkDynamicModel, which is why they get their own holder
        // outside the BaseHolder hierarchy.
        if ("1".equals(localMetalk.getIsEvent()))
        {
            EventHolder holder;
            if (convertView != null && convertView.getTag(R.id.type_event) instanceof ExploreHolder)
            {
                holder = (EventHolder) convertView.getTag(R.id.type_event);
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.event_draft_item, null);
                holder = new EventHolder(convertView);
                convertView.setTag(R.id.type_event, holder);
            }
            holder.bind(localMetalk, position,subAdapter);
        }
        else
        {
            // The type string is parsed as an int. A null or non-numeric type throws
            // NumberFormatException, and an object that is not a MetalkDynamicModel throws
            // ClassCastException. For example, "9" selects the share layout, while "2" and "12"
            // fall to the default branch.
            switch (Integer.parseInt(((MetalkDynamicModel)localMetalk.getObject()).getType()))
            {
                case 9:
                {
                    ShareHolder holder;
                    // A row last bound as a text draft has no holder under type_share. The
                    // instanceof test then fails and a new share layout is inflated instead of
                    // rebinding the mismatched view.
                    if (convertView != null && convertView.getTag(R.id.type_share) instanceof ShareHolder)
                    {
                        holder = (ShareHolder) convertView.getTag(R.id.type_share);
                    }
                    else
                    {
                        // The layout is inflated without a parent ViewGroup, so the new view is
                        // not attached here. getView's caller adds the returned view to the list.
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_share, null);
                        holder = new ShareHolder(convertView);
                        convertView.setTag(R.id.type_share, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
                    break;
                case 10:
                {
                    ExploreHolder holder;
                    if (convertView != null && convertView.getTag(R.id.type_explore) instanceof ExploreHolder)
                    {
                        holder = (ExploreHolder) convertView.getTag(R.id.type_explore);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_explor, null);
                        holder = new ExploreHolder(convertView);
                        convertView.setTag(R.id.type_explore, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
                    break;
                case 3:
                {
                    VideoHolder holder;
                    if (convertView != null && convertView.getTag(R.id.type_event) instanceof ShareHolder)
                    {
                        holder = (VideoHolder) convertView.getTag(R.id.type_event);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_video, null);
                        holder = new VideoHolder(convertView);
                        convertView.setTag(R.id.type_event, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
                    break;
                case 13:
                {
                    QuestionHolder holder;
                    if (convertView != null && convertView.getTag(R.id.type_question) instanceof ExploreHolder)
                    {
                        holder = (QuestionHolder) convertView.getTag(R.id.type_question);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_question, null);
                        holder = new QuestionHolder(convertView);
                        convertView.setTag(R.id.type_question, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
                    break;
                case 11:
                {
                    ShangjinHolder holder;
                    if (convertView != null && convertView.getTag(R.id.type_shangjin) instanceof ExploreHolder)
                    {
                        holder = (ShangjinHolder) convertView.getTag(R.id.type_shangjin);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_shangjin, null);
                        holder = new ShangjinHolder(convertView);
                        convertView.setTag(R.id.type_shangjin, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
                    break;
                case 4:
                {
                    ExpHolder holder;
                    if (convertView != null && convertView.getTag(R.id.type_exp) instanceof ExpHolder)
                    {
                        holder = (ExpHolder) convertView.getTag(R.id.type_exp);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_exp, null);
                        holder = new ExpHolder(convertView);
                        convertView.setTag(R.id.type_exp, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
                    break;
                // Any type not listed above ends up here. TextHolder then tells types 12 and 2
                // apart from the rest.
                default:
                {
                    TextHolder holder;
                    if (convertView != null && convertView.getTag(R.id.type_text) instanceof TextHolder)
                    {
                        holder = (TextHolder) convertView.getTag(R.id.type_text);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_draft_item_no_public_text, null);
                        holder = new TextHolder(convertView);
                        convertView.setTag(R.id.type_text, holder);
                    }
                    holder.bind(localMetalk, position,subAdapter);
                }
            }

        }


        // The result is either the recycled view or a newly inflated one, so callers must use the
        // returned view rather than the convertView they passed in.
        return convertView;
    }

    /**
     * Binds only the shared author, status and time fields through BaseHolder.bind. The three
     * explore views are looked up in the constructor.
     */
    private final class ExploreHolder extends BaseHolder {

        ImageView iconView2;
        TextView titleView;
        TextView contentView;

        public ExploreHolder(View view) {
            super(view);
            iconView2 = (ImageView) view.findViewById(R.id.iv_explore_icon);
            titleView = (TextView) view.findViewById(R.id.tv_explore_title);
            contentView = (TextView) view.findViewById(R.id.tv_explore_content);
        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position,boolean subAdapter) {
            super.bind(localMetalkModel, position,subAdapter);

        }
    }

    private final class QuestionHolder extends BaseHolder {
        TextView titleView;

        public QuestionHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_question_title);
        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position, boolean subAdapter) {
            super.bind(localMetalkModel, position,subAdapter);
            MetalkDynamicModel model = (MetalkDynamicModel) localMetalkModel.getObject();
            // Shows the body's subject as the title. The cast here gives the same object that
            // super.bind just stored in model.
            titleView.setText(model.getBody().getSubject());
        }
    }

    /**
     * Like ExploreHolder, this relies on BaseHolder.bind alone. Its own views are looked up in the
     * constructor.
     */
    private final class ShangjinHolder extends BaseHolder {

        TextView title;
        TextView count;
        TextView date;
        CheckOverSizeTextView content;

        public ShangjinHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_shangjin_title);
            count = (TextView) view.findViewById(R.id.tv_shangjin_count);
            date = (TextView) view.findViewById(R.id.tv_shangjin_date);
            content = (CheckOverSizeTextView) view.findViewById(R.id.tv_shangjin_content);
        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position,boolean subAdapter) {
            super.bind(localMetalkModel, position,subAdapter);
        }
    }

    private final class ExpHolder extends BaseHolder {
        TextView titleView;
        CheckOverSizeTextView contentView;
        ImageView imageView;

        public ExpHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_exp_title);
            contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_exp_content);
            imageView = (ImageView) view.findViewById(R.id.iv_exp_image);
        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position,boolean subAdapter) {
            // super.bind must run first because it assigns model, which the lines below read.
            // Without it, a new holder would dereference null and a reused one would show the
            // previous draft.
            super.bind(localMetalkModel, position,subAdapter);
            titleView.setText(model.getBody().getSubject());
            contentView.setText(ImgTagParser.removeImgTags(model.getBody().getContent()));
            // Both branches set visibility explicitly. This stops a recycled row from keeping the
            // image state of the draft it showed before.
            if (TextUtils.isEmpty(model.getBody().getCover())){
                imageView.setVisibility(View.GONE);
            }else {
                SimpleImageLoader.loadImage(model.getBody().getCover(),imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a share draft with a preview of the shared content, built by running that content back
     * through bindView.
     */
    private final class ShareHolder extends BaseHolder {

        FrameLayout frameLayout;
        CheckOverSizeTextView shareContent;
        View shareView;

        public ShareHolder(View view) {
            super(view);
            frameLayout = (FrameLayout) view.findViewById(R.id.framlayout);
            shareView = view.findViewById(R.id.shareView);
            shareContent = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_share_content);
        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position,boolean subAdapter) {
            super.bind(localMetalkModel, position,subAdapter);
            // embedded, non-clickable preview of the shared item
            MetalkLoacalDraftModel shared = new MetalkLoacalDraftModel();
            // Wraps the shared content in a throwaway draft so it can go through the same type
            // dispatch as a top-level row. The cast in bindView requires that content to be a
            // MetalkDynamicModel unless its event flag is "1".
            shared.setObject(model.getBody().getShareContent());
            // Passing null as convertView inflates a fresh preview on every bind. With subAdapter
            // true, the preview's bottom bar is hidden and 40 pixels of bottom padding are added.
            // If the shared content is itself type 9, this recursion nests another preview.
            View v = bindView(13, shared, null, true);
            v.setEnabled(false);
            // Clearing the container first leaves exactly one preview in a reused row, instead of
            // stacking one per bind.
            frameLayout.removeAllViews();
            frameLayout.addView(v);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private final class TextHolder extends BaseHolder {

        TextView textAllView;
        DynamicPicView picView;
        ImageView moreImage ;
        CheckOverSizeTextView contentView;
        DynamicUrlView urlView;

        public TextHolder(View view) {
            super(view);
            picView = (DynamicPicView) view.findViewById(R.id.dynamic_picview);
            moreImage = (ImageView) view.findViewById(R.id.image_more);
            urlView = (DynamicUrlView) view.findViewById(R.id.dynamic_url_view);
            contentView = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_content);
            textAllView = (TextView) view.findViewById(R.id.tv_text_all);

        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position,boolean subAdapter) {
            super.bind(localMetalkModel, position,subAdapter);
            // Type 12 shows the URL view, type 2 shows the picture grid, and every other type
            // hides both. Visibility is set in each branch so recycled rows start from a known
            // state.
            if (Integer.parseInt(model.getType()) == 12) {
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(model.getType()) == 2) {
                picView.setVisibility(View.VISIBLE);
                urlView.setVisibility(View.GONE);
                String images = model.getBody().getImages();
                if (!TextUtils.isEmpty(images)) {
                        // The image string is split on commas. For example, "a.jpg,b.jpg" gives a
                        // count of 2, and "a.jpg," gives 1 because split drops trailing empty
                        // strings. When the string is empty, setImages is not called.
                        int length = images.split(",").length;
                        picView.setImages(length, images.split(","));
                }
            } else {
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
            }
            // The content text is set for every type, including the URL and picture variants.
            contentView.setText(model.getBody().getContent());
        }
    }

    /**
     * Shows a video draft's cover image. Tapping the cover opens the draft's video.
     */
    private final class VideoHolder extends BaseHolder {

        ImageView coverView;

        public VideoHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
        }

        @Override
        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position ,boolean subAdapter) {
            super.bind(localMetalkModel, position,subAdapter);

            final MetalkDynamicModel dynamicModel = ((MetalkDynamicModel) localMetalkModel.getObject());

            // The body's images field is used as the cover source, and the video field is opened
            // on tap.
            SimpleImageLoader.loadImage(dynamicModel.getBody().getImages(), coverView);

            // The listener is replaced on every bind and captures the current dynamicModel, so a
            // recycled row opens the video of the draft it now shows.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleImageLoader.startMediaActivity(context, dynamicModel.getBody().getVideo());
                }
            });
        }


    }

    /**
     * Binds event drafts. It repeats BaseHolder's status, time and popup handling but reads an
     * EventModel and reports through the event-specific callbacks.
     */
    private final class EventHolder {
        private final TextView tvStatus;
        TextView tvEventDate, tvEventTime, tvEventTitle, tvEventDetail, tvEventAddress, tvTime, ivUserName, ivUserJob;
        ImageView ivUserIcon;
        RelativeLayout moreLayout;

        public EventHolder(View view) {
            tvEventDate = (TextView) view.findViewById(R.id.tv_event_date);
            tvEventTime = (TextView) view.findViewById(R.id.tv_event_time);
            tvEventTitle = (TextView) view.findViewById(R.id.tv_event_title);
            tvEventDetail = (TextView) view.findViewById(R.id.tv_event_detail);
            tvEventAddress = (TextView) view.findViewById(R.id.tv_event_address);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
            ivUserName = (TextView) view.findViewById(R.id.iv_user_name);
            ivUserJob = (TextView) view.findViewById(R.id.iv_user_job);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
            moreLayout = (RelativeLayout) view.findViewById(R.id.dymamic_more);
        }


        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position,boolean subAdapter) {
            final EventModel eventModel = (EventModel) localMetalkModel.getObject();

            // The row time comes from the draft's creation time. The event's own start time is
            // shown separately below.
            tvTime.setText(DateUtil.getFormatTimeEventTime(localMetalkModel.getCreateCurrenTime()));


            // An isFail value of "1" shows the failure text. Any other value, including null,
            // shows the waiting text.
            tvStatus.setText("1".equals(localMetalkModel.getIsFail()) ? R.string.request_fail : R.string.wait_for_complete);

            SimpleImageLoader.loadImage(eventModel.userInfo.icon, ivUserIcon, R.drawable.dy_defaut_user_icon);

            ivUserName.setText(eventModel.userInfo.nickName);
            ivUserJob.setText(eventModel.userInfo.duty);

            tvEventTitle.setText(eventModel.title);
            tvEventDetail.setText(eventModel.content);
            tvEventAddress.setText(eventModel.address);

            // startTime is a numeric string, so Long.parseLong throws on null or non-numeric
            // values. Date and time-of-day are formatted by the ui.util DateUtil, while tvTime
            // above uses the framework DateUtil.
            this.tvEventDate.setText(com.pridania.secretchat.ui.util.DateUtil.formatMessageDate(Long.parseLong(eventModel.startTime)));
            this.tvEventTime.setText(com.pridania.secretchat.ui.util.DateUtil.formatChatTime(Long.parseLong(eventModel.startTime)));

            // The listener is reset on every bind so it captures the current draft and position of
            // a recycled row.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<ItemModel> datas = new ArrayList<>();
                    datas.add(new ItemModel(R.string.edit, R.drawable.caogaoedit, 1));
                    datas.add(new ItemModel(R.string.delete, R.drawable.ic_delete_white, 2));
                    // A new menu with edit and delete entries is built for each tap and anchored
                    // to the tapped layout.
                    ItemPopupMenu popupMenu = new ItemPopupMenu(context, datas);
                    popupMenu.show(moreLayout);
                    popupMenu.setItemClickListener(new MainPopupWindowInterface() {
                        @Override
                        public void onClick(int option) {
                            // An option of 0 calls onEditEvent, 1 calls onDeleteEvent, and any
                            // other value calls onSendEvent.
                            if (option == 0) {
                                if (listener != null)
                                    listener.onEditEvent(localMetalkModel,position);
                            } else if (option == 1) {
                                if (listener != null)
                                    listener.onDeleteEvent(localMetalkModel,position);
                            } else {
                                if (listener != null)
                                    listener.onSendEvent(localMetalkModel,position);
                            }

                        }
                    });
                }
            });
        }
    }


    /**
     * Holds the views common to every dynamic-draft layout, found by shared ids. Each inflated
     * layout must contain these ids, because a missing one leaves its field null and bind then
     * throws.
     */
    private abstract class BaseHolder {

        protected ImageView iconView;
        TextView jobView;
        protected LinearLayout bottomLayout;
        protected RelativeLayout moreLayout;
        ImageView moreIcon;
        TextView statusView;
        TextView timeView;
        TextView  nameView;
        protected LinearLayout rootLayout;
        /**
         * Assigned in bind and read by subclasses after their super.bind call. It always refers to
         * the draft most recently bound by this holder.
         */
        MetalkDynamicModel model;

        public BaseHolder(View v) {

            rootLayout = (LinearLayout) v.findViewById(R.id.dynamic_layout);
            bottomLayout = (LinearLayout) v.findViewById(R.id.draft_item_bottm);
            moreLayout = (RelativeLayout) v.findViewById(R.id.dymamic_more);
            moreIcon = (ImageView) v.findViewById(R.id.image_more);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            statusView = (TextView) v.findViewById(R.id.tv_status);
            nameView = (TextView) v.findViewById(R.id.iv_user_name);
            jobView = (TextView) v.findViewById(R.id.iv_user_job);
            iconView = (ImageView) v.findViewById(R.id.iv_user_icon);

        }

        public void bind(final MetalkLoacalDraftModel localMetalkModel, final int position, boolean subAdapter) {
            // The user icon loads with a default drawable as the placeholder. Name and duty come
            // from the same user object, and getDuty takes the adapter's context.
            SimpleImageLoader.loadImage(((MetalkDynamicModel) localMetalkModel.getObject()).getUser().getIcon(), iconView, R.drawable.dy_defaut_user_icon);
            nameView.setText(((MetalkDynamicModel) localMetalkModel.getObject()).getUser().getNickName());
            jobView.setText(((MetalkDynamicModel) localMetalkModel.getObject()).getUser().getDuty(context));

            model = (MetalkDynamicModel)localMetalkModel.getObject();

            // Nested previews hide the bottom bar and add bottom padding. Top-level rows reset the
            // padding to zero and show the bar again, undoing any earlier preview settings on a
            // reused view.
            if (subAdapter){
                bottomLayout.setVisibility(View.GONE);
                rootLayout.setPadding(0,0,0,40);

            }else{
                rootLayout.setPadding(0,0,0,0);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            // Same rule as the event row: a fail flag of "1" shows the failure text, and anything
            // else shows the waiting text.
            statusView.setText("1".equals(localMetalkModel.getIsFail()) ? R.string.request_fail : R.string.wait_for_complete);
            timeView.setText(DateUtil.getFormatTimeEventTime(localMetalkModel.getCreateCurrenTime()));

            // The listener is reinstalled on each bind so the callback receives the draft and
            // position this row currently shows.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    List<ItemModel> datas = new ArrayList<>();
                    datas.add(new ItemModel(R.string.edit, R.drawable.caogaoedit, 1));
                    datas.add(new ItemModel(R.string.delete, R.drawable.ic_delete_white, 2));
                    ItemPopupMenu popupMenu = new ItemPopupMenu(context, datas);
                    // The menu is anchored to the more icon, although the tap is caught by the
                    // surrounding layout.
                    popupMenu.show(moreIcon);
                    popupMenu.setItemClickListener(new MainPopupWindowInterface() {
                        @Override
                        public void onClick(int option) {
                            // An option of 0 calls onEdit, 1 calls onDelete, and any other value
                            // calls onSend, each only when a listener is set.
                            if (option == 0) {
                                if (listener != null)
                                    listener.onEdit(localMetalkModel,position);
                            } else if (option == 1) {
                                if (listener != null)
                                    listener.onDelete(localMetalkModel,position);
                            } else {
                                if (listener != null)
                                    listener.onSend(localMetalkModel,position);
                            }

                        }
                    });
                }
            });

        }
    }

    /**
     * The first three callbacks come from dynamic-draft rows through BaseHolder, and the last
     * three from event rows through EventHolder. Each receives the bound draft and the position
     * passed to bindView.
     */
    public interface onClickItemListener {
        void onEdit(MetalkLoacalDraftModel model ,int position);

        void onSend(MetalkLoacalDraftModel model,int position);

        void onDelete(MetalkLoacalDraftModel model,int position);

        void onEditEvent(MetalkLoacalDraftModel model ,int position);

        void onDeleteEvent(MetalkLoacalDraftModel model,int position);

        void onSendEvent(MetalkLoacalDraftModel model,int position);
    }


}
