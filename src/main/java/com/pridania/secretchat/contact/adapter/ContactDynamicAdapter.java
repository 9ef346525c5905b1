/*
 * Feeds a ListView with dynamic-feed entries. getItemViewType turns each model's string type "1"
 * to "12" into the same number. bindItemView uses that number to pick a layout and a holder class,
 * and inflates a new row only when the recycled view has no holder of that class under the type's
 * own tag key. Every holder first runs BaseHolder.bind for the shared background, counters and
 * date, then fills its own widgets from the model body. getView always binds with isShare false,
 * while callers that pass true to bindItemView get rows without the comment, forward and like
 * strip.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.view.CheckOverSizeTextView;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.DynamicUrlViewNew;
import com.pridania.secretchat.dynamic.view.DynamicVideoView;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.ui.util.DateUtil;

import java.util.List;

public class ContactDynamicAdapter extends BaseAdapter{
    private Context context;
    /**
     * Overwritten by every getItemViewType call, so it holds only the type string of the most
     * recently queried position; the holders call getItemViewType again instead of reading it.
     */
    private String lastType;
    /**
     * Held by reference, not copied; every position the list asks about must be a valid index here
     * with a non-null model, since getItemViewType reads its type directly.
     */
    private List<MetalkDynamicModel> items;

    public ContactDynamicAdapter(Context context, List<MetalkDynamicModel> items) {
        this.context = context;
        this.items = items;
    }

    public interface onListViewItemClickListener {
    }

    /**
     * Returns the row for position, reusing view when its tag under the chosen type's key already
     * holds the right holder class. The layout choice comes from the entry at position in items,
     * while item is what gets bound, so both should refer to the same entry. isShare is passed on
     * unchanged to BaseHolder.bind.
     */
    public View bindItemView(int position, MetalkDynamicModel item, View view, boolean isShare) {
        switch (getItemViewType(position)) {
            // Plain text (1), text with pictures (2) and text with a link preview (12) share one
            // layout; TextHolder.bind then decides which of the picture and link views to show.
            case 1:
            case 2:
            case 12: {
                TextHolder holder;
                // Each type keeps its holder under its own tag key, so a recycled row built for
                // another type fails the instanceof test and a fresh layout is inflated instead of
                // binding the wrong widgets.
                if (view == null || !(view.getTag(R.id.type_text) instanceof TextHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_text_contact, null);
                    holder = new TextHolder(view);
                    view.setTag(R.id.type_text, holder);
                } else {
                    holder = (TextHolder) view.getTag(R.id.type_text);
                }
                Log.e("-=======", "=====posi===>" + position);
                holder.bind(item, position, isShare);
                break;
            }

            case 3: {
                VideoHolder holder;
                if (view == null || !(view.getTag(R.id.TYPE_VIDEO) instanceof VideoHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_video_contact, null);
                    holder = new VideoHolder(view);
                    view.setTag(R.id.TYPE_VIDEO, holder);
                } else {
                    holder = (VideoHolder) view.getTag(R.id.TYPE_VIDEO);
                }
                holder.bind(item, position, isShare);
                break;
            }
            case 4: {
                ExpHolder holder;
                if (view == null || !(view.getTag(R.id.type_exp) instanceof ExpHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_exp_contact, null);
                    holder = new ExpHolder(view);
                    view.setTag(R.id.type_exp, holder);
                } else {
                    holder = (ExpHolder) view.getTag(R.id.type_exp);
                }
                holder.bind(item, position, isShare);
                break;
            }
            case 5: {
                ChangeHeadHolder holder;
                if (view == null || !(view.getTag(R.id.type_head) instanceof ChangeHeadHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_changeicon_contact, null);
                    holder = new ChangeHeadHolder(view);
                    view.setTag(R.id.type_head, holder);
                } else {
                    holder = (ChangeHeadHolder) view.getTag(R.id.type_head);
                }
                holder.bind(item, position, isShare);
                break;
            }
            // Types 6 and 8 share the name-and-signature layout and holder.
            case 6:
            case 8: {
                ChangeNameSignHolder holder;
                if (view == null || !(view.getTag(R.id.type_namesign) instanceof ChangeNameSignHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_name_sign_contact, null);
                    holder = new ChangeNameSignHolder(view);
                    view.setTag(R.id.type_namesign, holder);
                } else {
                    holder = (ChangeNameSignHolder) view.getTag(R.id.type_namesign);
                }
                holder.bind(item, position, isShare);
                break;
            }
            case 7: {
                ChangeInfoHolder holder;
                if (view == null || !(view.getTag(R.id.type_info) instanceof ChangeInfoHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_info_contact, null);
                    holder = new ChangeInfoHolder(view);
                    view.setTag(R.id.type_info, holder);
                } else {
                    holder = (ChangeInfoHolder) view.getTag(R.id.type_info);
                }
                holder.bind(item, position, isShare);
                break;
            }
            case 9: {
                ShareHolder holder;
                if (view == null || !(view.getTag(R.id.type_share) instanceof ShareHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_share_contact, null);
                    holder = new ShareHolder(view);
                    view.setTag(R.id.type_share, holder);
                } else {
                    holder = (ShareHolder) view.getTag(R.id.type_share);
                }
                holder.bind(item, position, isShare);
                break;
            }
            case 10: {
                ExploreHolder holder;
                if (view == null || !(view.getTag(R.id.type_explore) instanceof ExploreHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_explor_contact, null);
                    holder = new ExploreHolder(view);
                    view.setTag(R.id.type_explore, holder);
                } else {
                    holder = (ExploreHolder) view.getTag(R.id.type_explore);
                }
                holder.bind(item, position, isShare);
                break;
            }
            case 11: {
                ShangjinHolder holder;
                if (view == null || !(view.getTag(R.id.type_shangjin) instanceof ShangjinHolder)) {
                    view = LayoutInflater.from(context).inflate(R.layout.dynamic_item_no_public_shangjin_contact, null);
                    holder = new ShangjinHolder(view);
                    view.setTag(R.id.type_shangjin, holder);
                } else {
                    holder = (ShangjinHolder) view.getTag(R.id.type_shangjin);
                }
                holder.bind(item, position, isShare);
                break;
            }
            // getItemViewType only returns 1 to 12 and each of those has a case above, so the
            // current mapping never reaches this branch; if it did, the row returned would be
            // null.
            default:
                view = null;
        }
        return view;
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
        // Ids are positions, so an entry's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Strings outside "1" to "12", including null, fall through every comparison to 1 and are
        // drawn as plain text; for example "7" yields 7 while "13" yields 1.
        lastType = items.get(position).getType();
        int i = 1;
        return "1".equals(lastType) ? i : "2".equals(lastType) ? 2 : "3".equals(lastType) ? 3 : "4".equals(lastType) ? 4 : "5".equals(lastType) ? 5 : "6"
                .equals(lastType) ? 6 : "7".equals(lastType) ? 7 : "8".equals(lastType) ? 8 : "9".equals(lastType) ? 9 : "10".equals(lastType) ? 10 : "11".equals(lastType) ? 11 : "12".equals(lastType) ? 12 : i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows in the list itself never use the share variant.
        return bindItemView(position, items.get(position), view, false);
    }


    /**
     * Holds the widgets every feed layout shares; each inflated layout is expected to contain all
     * six ids looked up in the constructor.
     */
    private abstract class BaseHolder{
        //联动的容器
         protected LinearLayout threeStatus;
         protected LinearLayout dynamicLayout;
         //评论，分享，赞
         protected TextView comment;
         protected TextView forward;
         protected TextView upvote;
         protected TextView time;

        public BaseHolder(View view){
            threeStatus = (LinearLayout) view.findViewById(R.id.ll_three_status);
            dynamicLayout = (LinearLayout) view.findViewById(R.id.dynamic_layout);
            comment = (TextView) view.findViewById(R.id.tv_comment);
            upvote = (TextView) view.findViewById(R.id.tv_upvote);
            forward = (TextView) view.findViewById(R.id.tv_forword);
            time = (TextView) view.findViewById(R.id.tv_dynamic_time);
        }

        /**
         * Must run before a subclass fills its own views. Rows alternate by position: position 0
         * gets #EAEAEA and position 3 gets white. In share mode the counter strip is hidden and 40
         * pixels of bottom padding are added; otherwise padding is reset to zero so a recycled row
         * does not keep the share padding.
         */
        public  void bind(MetalkDynamicModel model, int position, boolean isShare){
            Log.e("=============ishare===>","==="+">"+isShare);
            if (position % 2 == 0) {
                dynamicLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
            } else {
                dynamicLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            if (isShare) {
                threeStatus.setVisibility(View.GONE);
                dynamicLayout.setPadding(0,0,0,40);
            } else {
                threeStatus.setVisibility(View.VISIBLE);
                dynamicLayout.setPadding(0,0,0,0);
            }
            comment.setText(model.getCommentNum());
            forward.setText(model.getShareNum());
            upvote.setText(model.getLikeNum());
            time.setText(DateUtil.formatDay(model.getDate()));
        }
    }

    /**
     * Serves types 1, 2 and 12; picView and urlView visibility is set on every bind because the
     * row may be reused from an item of another of these three types.
     */
    private final class TextHolder extends BaseHolder{
         DynamicPicView picView;
         DynamicUrlViewNew urlView;
         CheckOverSizeTextView content;
         TextView allText;


        public TextHolder(View view ){
            super(view);
            picView = (DynamicPicView) view.findViewById(R.id.dynamic_picview);
            urlView = (DynamicUrlViewNew) view.findViewById(R.id.dynamic_url_view_new);
            content = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_content);
            allText = (TextView) view.findViewById(R.id.tv_text_all);
        }


        public void bind(final MetalkDynamicModel item, final int position, boolean isShare){
            super.bind(item,position,isShare);

            // Each call here asks getItemViewType again, which also rewrites lastType.
            if (1 == getItemViewType(position)) {
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
            } else if (2 == getItemViewType(position)) {
                // Images arrive as one comma-separated string, so "a.jpg,b.jpg" is split into two
                // entries and the count 2 is passed with them. A null or empty string hides the
                // picture grid instead.
                String url = item.getBody().getImages();
                if (!TextUtils.isEmpty(url)){
                    picView.setVisibility(View.VISIBLE);
                    picView.setImages(url.split(",").length,url.split(","));
                }else {
                    picView.setVisibility(View.GONE);
                }
                urlView.setVisibility(View.GONE);
            } else if (12 == getItemViewType(position)) {
                picView.setVisibility(View.GONE);
                urlView.setVisibility(View.VISIBLE);
                urlView.setUrlData(item);
            }

            // A new listener replaces the one set by the previous bind of this row, so the "all
            // text" label follows the overflow state of the current content only.
            content.setText(item.getBody().getContent());
            content.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                @Override
                public void onOverSizeChanged(boolean isOverSize) {
                    if (isOverSize) {
                        allText.setVisibility(View.VISIBLE);
                    } else {
                        allText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Serves type 4: a subject, one image and content whose overflow toggles the "all text" label
     * the same way TextHolder does.
     */
    private final class ExpHolder extends BaseHolder{
         TextView title;
         TextView allText;
         CheckOverSizeTextView content;
         ImageView image;

        public ExpHolder(View view ){
            super(view);
            title = (TextView) view.findViewById(R.id.tv_exp_title);
            allText = (TextView) view.findViewById(R.id.tv_text_all);
            content = (CheckOverSizeTextView) view.findViewById(R.id.ctv_exp_content);
            image = (ImageView) view.findViewById(R.id.iv_exp_image);
        }


        /**
         * Title, image and content text are bound here.
         */
        public void bind(MetalkDynamicModel item, int position, boolean isShare){
            super.bind(item,position,isShare);

            title.setText(item.getBody().getSubject());
            // The images field is handed to the loader as a whole string, without the comma split
            // done for type 2.
            SimpleImageLoader.loadImage(item.getBody().getImages(),image);
            content.setText(item.getBody().getContent());
            content.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
                @Override
                public void onOverSizeChanged(boolean isOverSize) {
                    if (isOverSize) {
                        allText.setVisibility(View.VISIBLE);
                    } else {
                        allText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Serves type 5; the body content is written to the name field and the images field is loaded
     * into the picture.
     */
    private final class ChangeHeadHolder extends BaseHolder{
         TextView name;
         TextView type;
         ImageView image;

        public ChangeHeadHolder(View view ){
            super(view);
            name = (TextView) view.findViewById(R.id.tv_change_name);
            type = (TextView) view.findViewById(R.id.tv_change_type);
            image = (ImageView) view.findViewById(R.id.iv_change_image);
        }


        public void bind(MetalkDynamicModel item, int position, boolean isShare){
           super.bind(item,position,isShare);
            SimpleImageLoader.loadImage(item.getBody().getImages(),image);
            name.setText(item.getBody().getContent());
        }
    }

    /**
     * Serves type 9 and binds the shared content text of the entry.
     */
    private final class ShareHolder extends BaseHolder{
         FrameLayout frame;
         View shareView;
         CheckOverSizeTextView content;


        public ShareHolder(View view ){
            super(view);
            frame = (FrameLayout) view.findViewById(R.id.framlayout);
            shareView = view.findViewById(R.id.shareView);
            content = (CheckOverSizeTextView) view.findViewById(R.id.ctv_dynamic_share_content);
        }


        public void bind(MetalkDynamicModel item, int position, boolean isShare){
            super.bind(item,position,isShare);

            content.setText(item.getBody().getContent());
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Serves type 10 and writes only the content text from the body.
     */
    private final class ExploreHolder extends BaseHolder {
         ImageView icon;
         TextView title;
         TextView content;

        public ExploreHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_explore_icon);
            title = (TextView) view.findViewById(R.id.tv_explore_title);
            content = (TextView) view.findViewById(R.id.tv_explore_content);
        }

        public void bind(MetalkDynamicModel item, int position, boolean isShare) {
            super.bind(item,position,isShare);
            content.setText(item.getBody().getContent());
        }
    }

    /**
     * Serves type 11; the title comes from the subject and the date label from the body's end
     * time.
     */
    private final class ShangjinHolder extends BaseHolder{
         TextView title;
         TextView count;
         TextView date;
         CheckOverSizeTextView content;

        public ShangjinHolder(View view ){
            super(view);
            title = (TextView) view.findViewById(R.id.tv_shangjin_title);
            count = (TextView) view.findViewById(R.id.tv_shangjin_count);
            date = (TextView) view.findViewById(R.id.tv_shangjin_date);
            content = (CheckOverSizeTextView) view.findViewById(R.id.tv_shangjin_content);
        }


        public void bind(MetalkDynamicModel item, int position, boolean isShare){
           super.bind(item,position,isShare);
            title.setText(item.getBody().getSubject());
            content.setText(item.getBody().getContent());
            date.setText(item.getBody().getEndTime());
            item.getBody().getMoneyType();
        }
    }

    /**
     * Serves type 7: the subject fills the name, the images field the icon, and the content the
     * work line.
     */
    private final class ChangeInfoHolder extends BaseHolder{
         ImageView icon;
         TextView date;
         TextView name;
         TextView work;

        public ChangeInfoHolder(View view ){
            super(view);
            icon = (ImageView) view.findViewById(R.id.tv_change_info_icon);
            name = (TextView) view.findViewById(R.id.tv_change_info_name);
            work = (TextView) view.findViewById(R.id.tv_change_info_work);
            date = (TextView) view.findViewById(R.id.tv_change_info_date);
        }


        public void bind(MetalkDynamicModel item, int position, boolean isShare){
           super.bind(item,position,isShare);
            name.setText(item.getBody().getSubject());
            SimpleImageLoader.loadImage(item.getBody().getImages(),icon);
            work.setText(item.getBody().getContent());
        }
    }

    /**
     * Serves types 6 and 8 and binds only the signature text, taken from the body content.
     */
    private final class ChangeNameSignHolder extends BaseHolder{
         TextView sign;
         TextView name;
         TextView type;

        public ChangeNameSignHolder(View view ){
            super(view);
            name = (TextView) view.findViewById(R.id.tv_change_name);
            type = (TextView) view.findViewById(R.id.tv_change_type);
            sign = (TextView) view.findViewById(R.id.tv_dynamic_change_name_sign);
        }


        public void bind(MetalkDynamicModel item, int position, boolean isShare){
           super.bind(item,position,isShare);
            sign.setText(item.getBody().getContent());
        }
    }

    /**
     * Serves type 3; the video view receives the whole model alongside the content text.
     */
    private final class VideoHolder extends BaseHolder{
         TextView content;
         DynamicVideoView videoView;


        public VideoHolder(View view ){
            super(view);
            videoView = (DynamicVideoView) view.findViewById(R.id.dynamic_video_view);
            content = (TextView) view.findViewById(R.id.tv_dynamic_content);
        }


        public void bind(MetalkDynamicModel item, int position, boolean isShare){
           super.bind(item,position,isShare);
            content.setText(item.getBody().getContent());
          videoView.bind(item, true);
        }
    }
}
