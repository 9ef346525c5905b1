/*
 * Lists NewHomeCaseModel entries in a BaseAdapter and reuses row views through a DetailViewHolder
 * kept in each view's tag. setCaseList replaces the adapter's own copy of the data and refreshes
 * the list. getView binds one row, and bind picks an icon and caption by media type and switches
 * the row between unlocked and locked states. Row taps go to a clickItemListener set through
 * setOnClickItemListener: onItemClick for unlocked rows and onUnlockClick for locked ones.
 */
package com.pridania.secretchat.NewHome.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.NewHomeCaseModel;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewHomeDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: setCaseList copies into it, so later edits to the caller's list are
     * not seen.
     */
    List<NewHomeCaseModel> caseList = new ArrayList<>();
    private clickItemListener listener;

    public NewHomeDetailAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickItemListener(clickItemListener listener) {
        this.listener = listener;
    }

    public void setCaseList(List<NewHomeCaseModel> caseList) {
        // Clearing and then adding replaces the contents instead of appending; a null argument
        // makes addAll throw NullPointerException.
        this.caseList.clear();
        this.caseList.addAll(caseList);
        LogUtil.e("======list----->" + this.caseList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return caseList.size();
    }

    @Override
    public Object getItem(int position) {
        return caseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder = null;
        if (convertView == null) {
            // A fresh row is inflated without a parent and its holder is stored in the tag;
            // recycled rows get the holder back from the tag.
            convertView = View.inflate(context, R.layout.item_new_home_detail_list, null);
            holder = new DetailViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so the states bind sets are
        // overwritten for the new position.
        holder.bind(caseList.get(position));
        return convertView;
    }

    public class DetailViewHolder {
        private final ImageView userIcon;
        private final ImageView caseTypeIcon;
        private final ImageView moneySendIcon;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView durationView;
        private final TextView moneyView;
        private final TextView clickLookView;
        private final LinearLayout unreadLayout;
        private final LinearLayout clickLayout;

        public DetailViewHolder(View itemView) {
            userIcon = (ImageView) itemView.findViewById(R.id.iv_usericon);
            caseTypeIcon = (ImageView) itemView.findViewById(R.id.iv_case_type);
            moneySendIcon = (ImageView) itemView.findViewById(R.id.iv_money_send);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            durationView = (TextView) itemView.findViewById(R.id.duriation);
            clickLookView = (TextView) itemView.findViewById(R.id.tv_clicklook);
            unreadLayout = (LinearLayout) itemView.findViewById(R.id.ll_unread);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.ll_click_layout);
        }

        public void bind(final NewHomeCaseModel model) {
            nameView.setText(model.userInfo.getNickName());
            //时间
            timeView.setText(DateUtil.getFormatTimeEventTimeHaveTodat(model.createTimeStamp));
            //用户头像
            SimpleImageLoader.loadImage(model.userInfo.getIcon(), userIcon, R.drawable.dy_defaut_user_icon);
            //渲染不同的类型
            if (!TextUtils.isEmpty(model.video)) {//视频
                // Media type is chosen in the order video, voice, images, text; a case with both
                // video and voice shows as video.
                caseTypeIcon.setImageResource(R.drawable.newhome_detail_video);
                // The duration string is parsed as an integer and suffixed with tip_after, so "15"
                // becomes 15 followed by that string, while a non-integer value throws
                // NumberFormatException.
                durationView.setText(Integer.parseInt(model.videoDuration) + context.getString(R.string.tip_after));
            } else if (!TextUtils.isEmpty(model.voice)) {//语音
                caseTypeIcon.setImageResource(R.drawable.newhome_detail_voice);
                durationView.setText(Integer.parseInt(model.voiceDuration) + context.getString(R.string.tip_after));
            } else if (!TextUtils.isEmpty(model.images)) {//图片
                caseTypeIcon.setImageResource(R.drawable.newhome_detail_pic);
                // The caption counts comma-separated image entries: "a.jpg,b.jpg,c.jpg" splits
                // into 3, and split drops trailing empty entries, so "a.jpg,b.jpg," counts 2.
                String[] split = model.images.split(",");
                durationView.setText(split.length + context.getString(R.string.zhang));
            } else {//文字
                caseTypeIcon.setImageResource(R.drawable.newhome_detail_text);
                // Text cases clear the caption so that a recycled row does not keep an old count
                // or duration.
                durationView.setText("");
            }
            //是否已解锁  1:已解锁
            if (TextUtils.equals("1", model.readAble)) {
                clickLookView.setVisibility(View.VISIBLE);
                unreadLayout.setVisibility(View.GONE);
            } else {
                clickLookView.setVisibility(View.GONE);
                unreadLayout.setVisibility(View.VISIBLE);
                // The price is only written for locked rows; unlocked rows hide the unread layout
                // instead.
                moneyView.setText(DynamicItemBinder.buildPriceSpan("2", model.buyHunterSubmitAmount, 12));
            }
            //条目点击
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and readAble are read at tap time, so a listener set after
                    // binding still receives taps.
                    if (listener != null) {
                        if (TextUtils.equals("1", model.readAble)) {
                            listener.onItemClick(model);
                        } else {
                            listener.onUnlockClick(model);
                        }
                    }
                }
            });
            // A hasGranted value of "1" shows the money-send icon; any other value, including
            // null, hides it.
            moneySendIcon.setVisibility(TextUtils.equals("1", model.hasGranted) ? View.VISIBLE : View.GONE);
        }
    }

    public interface clickItemListener {
        //点击重复查看
        void onItemClick(NewHomeCaseModel model);

        //点击未阅读
        void onUnlockClick(NewHomeCaseModel model);
    }
}
