/*
 * Shows a list of events, styling each row by whether the event is past, ongoing, the next
 * upcoming one or a later upcoming one. loadEvents sorts the given events by start time, tags each
 * with that state in isPastWill, replaces the adapter's data and returns a row index for the
 * caller. EventHolder binds each row from its EventModel and state, and forwards detail, comment,
 * agree, reject and hide actions through onPopClickListener. The creator avatar opens the user's
 * event screen directly. currentUserId is read once from preferences and decides whether the agree
 * and reject buttons appear.
 */
package com.pridania.secretchat.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.event.StarTextSplitter;
import com.pridania.secretchat.event.activity.MetalkEventUserActivity;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 话题adapter
 *
 */
public class MetalkEventAdapter extends BaseAdapter {

    private Context context;
    private List<EventModel> events = new ArrayList<>();
    /**
     * Loaded once in the constructor and applied to each row's date and time labels.
     */
    Typeface typeface;//din type family
    String targetUserId ;
    /**
     * Read only when the adapter is built, so a later change to the stored "userId" does not reach
     * it.
     */
    String currentUserId = SharedPrefsHelper.getValue("userId", "");
    private onPopClickListener popClickListener ;

    public MetalkEventAdapter(Context context,String userId) {
        this.context = context;
        this.targetUserId = userId;
        typeface = Typeface.createFromAsset(context.getAssets(), "din_conden.TTF");
    }

    /**
     * Sorts the caller's list in place and writes isPastWill into its items, then copies them into
     * events. The return value is the index of the first ongoing event, or the last row if none is
     * ongoing.
     */
    public int loadEvents(List<EventModel> list){
        events.clear();

        try {
            // Sorts by ascending start time, compared as parsed longs. A start time that fails to
            // parse throws; the exception is caught and printed, and the list may be left
            // unsorted.
            Collections.sort(list, new Comparator() {
                public int compareStartTime(EventModel arg0, EventModel arg1) {
                    if(Long.parseLong(arg0.startTime) < Long.parseLong(arg1.startTime)){
                        return -1;
                    }else if(Long.parseLong(arg0.startTime) > Long.parseLong(arg1.startTime)){
                        return 1;
                    }else{
                        return 0;
                    }
                }
                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareStartTime((EventModel) arg0,(EventModel)arg1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** 获取系统毫秒时*/
        long timeStamp = System.currentTimeMillis();
        // Counts the upcoming events tagged so far. Only the first, which after sorting has the
        // earliest start, gets state 3.
        int order = 0; //是否已标记第一个即将发生的话题

        int willGoPosition = -1;//第一个正在发生的话题的下标

        for (int index = 0; index < list.size(); index++) {
            EventModel eventModel = list.get(index);
            // Worked case: with now = 1000 and sorted (start, end) pairs (100,500), (900,1200),
            // (1100,1300), (1500,1600), the events are tagged 1, 2, 3, 4 and willGoPosition
            // becomes 1. An end time equal to now counts as past because this test runs first.
            // These parses have no catch, so a non-numeric time throws out of loadEvents.
            if (timeStamp>=Long.parseLong(eventModel.endTime)) {
                eventModel.isPastWill = 1;
            } else if (Long.parseLong(eventModel.startTime) <= timeStamp  && timeStamp<=Long.parseLong(eventModel.endTime) ) {
                // Only the first ongoing index is kept; later ongoing events still get state 2.
                if(willGoPosition == -1){
                    willGoPosition = index;
                }
                eventModel.isPastWill = 2;
            } else {
                if(order == 0){
                    eventModel.isPastWill = 3;
                    order++;
                }else{
                    eventModel.isPastWill = 4;
                }
            }
        }

        // Events are tagged before being copied, so every row already has its state when the list
        // redraws.
        events.addAll(list);
        notifyDataSetChanged();

        /** 获取正在发生列表的下标*/
        if(willGoPosition == -1){
            // With nothing ongoing the last row is returned, which is -1 for an empty list.
            willGoPosition = events.size() -1;
        }
        return willGoPosition;
    }

    public void setPopClickListener(onPopClickListener popClickListener) {
        this.popClickListener = popClickListener;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read from events directly, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        EventHolder holder;
        // There is a single row layout, so any recycled view carries an EventHolder tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.metalk_event_list_item, null);
            holder = new EventHolder(view);
            view.setTag(holder);
        }else{
            holder = (EventHolder) view.getTag();
        }

        holder.bind(events.get(i), i);
        return view;
    }

    /**
     * Holds the views of one event row. It is created once per inflated view and rebound on reuse,
     * so bind must reset every visibility and enabled state it touches.
     */
    public class EventHolder {
        private ImageView goingBgView;//即将发生背景
        private ImageView happenBgView;//正在发生背景
        private ImageView willGoBgView;//将要发生背景
        private TextView timeView ;//话题时间
        private TextView dateView ;//话题日期
        private RelativeLayout moreView ;//更多操作
        private RelativeLayout detailLayout ;//话题详情
        private ImageView creatorIconView ;//创建者头像
        private ImageView moreIconView ;//更多图标
        private TextView creatorNameView ;//创建者姓名
        private TextView creatorJobView ;//创建者职业
        private TextView titleView ;//话题标题
        private TextView detailView ;//话题内容
        private TextView addressView ;//话题地址
        private LinearLayout bottomLayout ;//话题评论、赞同、拒绝
        private LinearLayout centerLayout ;
        private TextView commentButton ;//评论按钮
        private TextView agreeButton ;//赞同按钮
        private TextView rejectButton ;//拒绝按钮

        public EventHolder(View view) {
            goingBgView = ((ImageView)view.findViewById(R.id.iv_event_is_going_bg)) ;
            happenBgView = ((ImageView)view.findViewById(R.id.event_is_happen_bg)) ;
            willGoBgView = ((ImageView)view.findViewById(R.id.iv_event_will_go_bg)) ;
            dateView = ((TextView)view.findViewById(R.id.tv_event_date)) ;
            timeView = ((TextView)view.findViewById(R.id.tv_event_time)) ;
            timeView.setTypeface(typeface);
            dateView.setTypeface(typeface);
            moreView = ((RelativeLayout)view.findViewById(R.id.rl_event_more_caozuo)) ;
            detailLayout = ((RelativeLayout)view.findViewById(R.id.rl_event_detail)) ;
            creatorIconView = ((ImageView)view.findViewById(R.id.iv_event_creater_icon)) ;
            moreIconView = ((ImageView)view.findViewById(R.id.imageview_more)) ;
            creatorNameView = ((TextView)view.findViewById(R.id.tv_event_creater_username)) ;
            creatorJobView = ((TextView)view.findViewById(R.id.tv_event_creater_zhiye)) ;
            titleView = ((TextView)view.findViewById(R.id.tv_event_title)) ;
            detailView = ((TextView)view.findViewById(R.id.tv_event_detail)) ;
            addressView = ((TextView)view.findViewById(R.id.tv_event_address)) ;
            bottomLayout = ((LinearLayout)view.findViewById(R.id.ll_event_bottom)) ;
            centerLayout = ((LinearLayout)view.findViewById(R.id.item_event_center)) ;
            commentButton = ((TextView)view.findViewById(R.id.tv_comment)) ;
            agreeButton = ((TextView)view.findViewById(R.id.tv_agree)) ;
            rejectButton = ((TextView)view.findViewById(R.id.tv_jujue)) ;
        }

        public void bind(final EventModel event, final int position) {
            SimpleImageLoader.loadImage(event.userInfo.getIcon(), creatorIconView, R.drawable.dy_defaut_user_icon);
            creatorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipped inside MetalkEventUserActivity, so tapping an avatar there does not
                    // stack another copy of that screen.
                    if(!(context instanceof MetalkEventUserActivity)){
                        Intent intent = new Intent(context,MetalkEventUserActivity.class);
                        intent.putExtra("senderUserId",event.userInfo.getUserId());
                        context.startActivity(intent);
                    }
                }
            });

            creatorNameView.setText(event.userInfo.getNickName());
            creatorJobView.setText(event.userInfo.getDuty());

            titleView.setText(event.title);
            // The address passes through StarTextSplitter.pickSegment with false before it is
            // shown.
            String addr = StarTextSplitter.pickSegment(event.address,false);
            addressView.setText(addr);

            // startTime is parsed again here, so a non-numeric value throws while the row binds.
            dateView.setText(DateUtil.formatMessageDate(Long.parseLong(event.startTime)));
            timeView.setText(DateUtil.formatChatTime(Long.parseLong(event.startTime)));
            if(!TextUtils.isEmpty(event.content)){
                EmoticonTextHelper.setEmoticonText(context, detailView, event.content);
                detailView.setVisibility(View.VISIBLE);
            }else{
                detailView.setVisibility(View.GONE);
            }

            // Past and ongoing rows show the more menu and hide the bottom bar; upcoming rows do
            // the reverse. States 3 and 4 differ only in their background image, and any other
            // value, including 0, falls to the last branch.
            if (event.isPastWill==1) {//已经过去
                goingBgView.setVisibility(View.GONE);
                happenBgView.setVisibility(View.GONE);
                willGoBgView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);//赞 评论
            } else if (event.isPastWill==2) {//正在发生
                goingBgView.setVisibility(View.GONE);
                happenBgView.setVisibility(View.VISIBLE);
                willGoBgView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else if(event.isPastWill==3){//即将发生
                goingBgView.setVisibility(View.VISIBLE);
                happenBgView.setVisibility(View.GONE);
                willGoBgView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }else{//将要发生
                goingBgView.setVisibility(View.GONE);
                happenBgView.setVisibility(View.GONE);
                willGoBgView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

            if(TextUtils.equals(event.userId,currentUserId)){ //自己创建的话题，隐藏赞同、拒绝按钮
                agreeButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
            }else{
                agreeButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
            }

            // Reset on every bind because a recycled row may still hold a disabled state from
            // another event.
            agreeButton.setEnabled(true);
            rejectButton.setEnabled(true);

            // Status "1" disables agree and "2" disables reject; any other status leaves both
            // enabled.
            if(TextUtils.equals(event.eventStatus, "1")){
                agreeButton.setEnabled(false);
            }else if(TextUtils.equals(event.eventStatus,"2")){
                rejectButton.setEnabled(false);
            }

            centerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //话题详情
                    if(popClickListener != null && !event.isLocal){
                        // Local events never open. Type "0" asks the listener for the detail view
                        // and "1" for the comment entry.
                        popClickListener.onOpenEvent("0",event);
                    }
                }
            });

            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //评论
                    if(popClickListener != null && !event.isLocal){
                        popClickListener.onOpenEvent("1", event);
                    }
                }
            });

            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //拒绝
                    if(popClickListener != null){
                        // Reject is forwarded whatever the status, together with the button, so
                        // the listener can update it, and the row position.
                        popClickListener.onRejectEvent(event.eventId,rejectButton,event,position);
                    }
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //赞同
                    if("3".equals(event.eventStatus)||event.eventStatus==null){
                        // Agree is forwarded only when the status is "3" or null. For example,
                        // status "2" leaves the agree button enabled, yet taps on it do nothing.
                        if(popClickListener != null){
                            popClickListener.onAgreeEvent(event.eventId, agreeButton,event,position);
                        }
                    }
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu opens only for events with a non-empty id that are not local. This
                    // check uses the Android TextUtils rather than the helper used elsewhere in
                    // bind.
                    if(!android.text.TextUtils.isEmpty(event.eventId) && !event.isLocal){
                        //更多按钮
                        List<ItemModel> list = new ArrayList<>();
                        // The hide entry is left out inside MetalkEventUserActivity, so there the
                        // menu holds only the comment entry.
                        if(!(context instanceof  MetalkEventUserActivity)){
                            list.add(new ItemModel(context.getResources().getString(R.string.hide1), R.drawable.event_more_hide_new, 0));
                        }
                        list.add(new ItemModel(context.getResources().getString(R.string.comment), R.drawable.event_more_comment_new_icon, 1));
                        // A new popup is built on each tap and anchored to the more button.
                        ItemPopupMenu pop = new ItemPopupMenu(context, list);
                        pop.showAt(moreView);
                        pop.setOnItemClickListener(new MainPopupWindowInterface() {
                            @Override
                            public void onClick(int index) {
                                // Index 0 hides the event through the listener, passing the row
                                // position. Index 1 opens comments, the same way the comment
                                // button does.
                                if(index == 0){
                                    //隐藏
                                    if(popClickListener != null){
                                        popClickListener.onHideEvent(event.eventId,position);
                                    }
                                }else if(index == 1){
                                    //评论
                                    if(popClickListener != null){
                                        popClickListener.onOpenEvent("1", event);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Callbacks the host screen implements. The adapter never changes its own data on these
     * actions, so the result of a hide, agree or reject reaches the list only when the host
     * reloads it.
     */
    public interface onPopClickListener{
        void onHideEvent(String eventId,int position);
        void onRejectEvent(String eventId, TextView rejectView, EventModel model,int position);
        /**
         * type is "0" for the detail view and "1" for the comment entry.
         */
        void onOpenEvent(String type,EventModel model);
        void onAgreeEvent(String eventId, TextView agreeView, EventModel model,int position);
    }
}
