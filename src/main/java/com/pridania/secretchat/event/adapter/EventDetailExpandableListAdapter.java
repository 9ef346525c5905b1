/*
 * Backs an ExpandableListView that shows one of two lists, chosen by the showComments flag:
 * comments with their replies as expandable children, or invited users as flat groups with no
 * children. setComments and setInvitedUsers replace the matching list, set the flag, toggle the
 * host activity's empty-state text and refresh. Three holder classes fill the group and child
 * rows, and they send reply and delete actions out through the CommentListener and
 * onDeleteListener callbacks. The overridden notifyDataSetChanged expands the comment groups after
 * each refresh, so replies are shown open.
 */
package com.pridania.secretchat.event.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.event.CommodModel;
import com.pridania.secretchat.beans.event.CommodOneModel;
import com.pridania.secretchat.beans.event.EventUserModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.event.activity.MetalkEventDetailActivity;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题评论adapter
 *
 */
public class EventDetailExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts and read strings, and checked against the event detail activity to
     * reach its empty-state text.
     */
    Context context ;
    /**
     * Held so that notifyDataSetChanged can expand its groups after each refresh.
     */
    ExpandableListView listView ;

    /**
     * Top-level comments; each entry's subComment list supplies the child rows of that group.
     */
    List<CommodModel> commodList = new ArrayList<>();
    List<EventUserModel> invitedList = new ArrayList<>();
    /**
     * Only the two setters change this flag. True shows commodList with replies, false shows
     * invitedList.
     */
    boolean showComments = true;

    private CommentListener commentListener;
    private onDeleteListener deleteListener;
    /**
     * Compared with invited users' ids to mark the creator row. The delete checks instead read the
     * stored "userId" preference.
     */
    String currentUserId = "";

    int selectedPosition = 0;

    public EventDetailExpandableListAdapter(Context context, ExpandableListView listView, String currentUserId){
        this.context = context ;
        this.listView = listView ;
        this.currentUserId = currentUserId;
    }

    public void setCommentListener(CommentListener commentListener){
        this.commentListener = commentListener;
    }

    public void setDeleteListener(onDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Rebinds the visible rows so that the creator label follows the new id.
     */
    public void setCurrentUserId(String currentUserId){
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }

    /**
     * The list's elements are copied into commodList, so later changes to the caller's list show
     * only after another call. The argument must be non-null.
     */
    public void setComments(List<CommodModel> list){
        showComments = true;
        commodList.clear();
        commodList.addAll(list);
        // The empty-state text is touched only when the adapter lives in the event detail activity
        // and that text view exists. It is visible only while the new list is empty.
        if((Activity)context instanceof MetalkEventDetailActivity && ((MetalkEventDetailActivity)context).noDataText != null){
            ((MetalkEventDetailActivity)context).noDataText.setVisibility(commodList.size() > 0 ? View.GONE : View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches to invited mode: groups become users, and getChildrenCount drops to 0.
     */
    public void setInvitedUsers(List<EventUserModel> list){
        showComments = false;
        invitedList.clear();
        invitedList.addAll(list);
        if((Activity)context instanceof MetalkEventDetailActivity && ((MetalkEventDetailActivity)context).noDataText != null){
            ((MetalkEventDetailActivity)context).noDataText.setVisibility(invitedList.size() > 0 ? View.GONE : View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * childPosition 回复的下标
     * groupPosition 评论的下标
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The holders read rows straight from commodList and invitedList, so no child object is
        // exposed.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View view, ViewGroup viewGroup) {
        // In invited mode getChildrenCount is 0, so no child row is asked for, and the null branch
        // only covers that mode.
        if(showComments){
            ReplyHolder holder;
            // Child rows are only ever reply rows, so a recycled view is assumed to carry a
            // ReplyHolder tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.metalk_event_detail_erjipinglun_item_view, null);
                holder =new ReplyHolder(view);
                view.setTag(holder);
            }else{
                holder = (ReplyHolder) view.getTag();
            }
            // Passes the whole reply list plus the index, so the holder can tell whether this is
            // the last reply and can reach the parent comment through groupPosition.
            holder.bind(commodList.get(groupPosition).subComment, childPosition, groupPosition);
        }else{
            view = null;
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of replies under a comment. subComment must be non-null for every comment.
        return  showComments ? commodList.get(groupPosition).subComment.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return showComments ? commodList.size() : invitedList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if(showComments){
            CommentHolder holder;
            // Both modes inflate different group layouts into the same list. A recycled view is
            // reused only if its tag matches the current mode's holder type; otherwise a fresh
            // view is inflated.
            if(view != null && view.getTag() instanceof CommentHolder){
                holder = (CommentHolder) view.getTag();
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.metalk_event_detail_pinglun_item_view, null);
                holder = new CommentHolder(view);
                view.setTag(holder);
            }
            holder.bind(commodList, groupPosition);
        }else{
            EventUserHolder holder;
            if(view != null && view.getTag() instanceof EventUserHolder){
                holder = (EventUserHolder) view.getTag();
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.metalk_event_yaoqingren_item, null);
                holder = new EventUserHolder(view);
                view.setTag(holder);
            }
            // In invited mode the group index indexes invitedList directly, and index 0 is the
            // candidate creator row.
            holder.bind(invitedList.get(groupPosition), groupPosition);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Every id is 0 and marked unstable, so rows are never matched across refreshes by id.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Replies are never selectable. Interaction goes only through the click and long-click
        // listeners set in the holders.
        return false;
    }


    /**
     * Binds one top-level comment row: avatar, author, duty, emoticon-rendered text and formatted
     * time, plus the reply and delete actions.
     */
    public class CommentHolder{

        private ImageView iconView;
        private TextView nameView ;
        private TextView detailView ;
        private TextView replyView ;
        private TextView commentView ;
        private TextView timeView ;
        RelativeLayout layout ;
        TextView dividerView ;


        public CommentHolder (View view){
            iconView = ((ImageView)view.findViewById(R.id.iv_user_icon));
            nameView = ((TextView)view.findViewById(R.id.tv_user_name));
            detailView = ((TextView)view.findViewById(R.id.tv_user_detail));
            commentView = ((TextView)view.findViewById(R.id.tv_pinglun));
            timeView = ((TextView)view.findViewById(R.id.tv_pinglun_time));
            replyView = ((TextView)view.findViewById(R.id.tv_pinglun_huifu));
            layout = ((RelativeLayout)view.findViewById(R.id.laout)) ;
            dividerView = ((TextView)view.findViewById(R.id.line)) ;
        }

        public void bind(final List<CommodModel> list,final int position){

            final CommodModel comment = list.get(position);

            SimpleImageLoader.loadImage(comment.from.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
            nameView.setText(comment.from.getNickName());
            detailView.setText(comment.from.getDuty());
            EmoticonTextHelper.setEmoticonText(context,commentView,comment.content);
            timeView.setText(DateUtil.getFormatTimeEventTime(comment.createTime));
            // The divider shows only under a comment with no replies. Otherwise the last reply row
            // draws it, so each thread ends with one line.
            if(comment.subComment.size() == 0){
                dividerView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
            }

            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the comment's author, matched against the stored "userId" preference,
                    // can trigger delete. A child position of -1 and an empty reply id mark this
                    // as a top-level comment for onDelete.
                    if( comment.from.getUserId().equals(SharedPrefsHelper.getValue("userId", "")) && deleteListener != null ){
                        deleteListener.onDelete(-1,position,list.get(position)._id,"");
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(commentListener != null){
                        // A reply to a comment targets that comment's id and its author.
                        commentListener.onReply(comment._id,comment.from.getUserId());
                    }
                }
            });
        }
    }

    /**
     * Binds one reply row under a comment, wiring reply and delete actions that refer back to the
     * parent comment in commodList.
     */
    public class ReplyHolder{

        private ImageView iconView;
        private TextView nameView ;
        private TextView detailView ;
        private TextView replyView ;
        private TextView replyToView ;
        private TextView contentView ;
        private TextView dateView ;
        private TextView dividerView ;

        RelativeLayout layout;

        public ReplyHolder(View view){
            iconView = ((ImageView)view.findViewById(R.id.iv_user_icon2));
            nameView = ((TextView)view.findViewById(R.id.tv_user_name2));
            detailView = ((TextView)view.findViewById(R.id.tv_user_detail2));
            replyView = ((TextView)view.findViewById(R.id.tv_pinglun_huifu2));
            replyToView = ((TextView)view.findViewById(R.id.tv_to_username));
            contentView = ((TextView)view.findViewById(R.id.tv_huifu2));
            dateView = ((TextView)view.findViewById(R.id.tv_pinglun_huifu_date));
            dividerView = ((TextView)view.findViewById(R.id.line));
            layout = ((RelativeLayout)view.findViewById(R.id.layout)) ;
        }

        public void bind(final List<CommodOneModel> replies, final int position, final int groupPosition) {
            SimpleImageLoader.loadImage(replies.get(position).fromUser.icon, iconView, R.drawable.dy_defaut_user_icon);
            nameView.setText(replies.get(position).fromUser.getNickName());
            detailView.setText(replies.get(position).fromUser.duty);
            // The label is the reply string, a middle dot and the target's nickname, followed by a
            // trailing space.
            replyToView.setText(context.getResources().getString(R.string.reply)+" · "+replies.get(position).toUser.getNickName()+" ");
            // The label text is read back and placed before the message, two spaces apart. The
            // content view therefore carries both the "reply to" prefix and the message, with
            // emoticons rendered.
            EmoticonTextHelper.setEmoticonText(context,contentView,replyToView.getText().toString()+"  "+ replies.get(position).content);
            dateView.setText(DateUtil.getFormatTimeEventTime(replies.get(position).createTime));
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(commentListener != null){
                        // The new reply is attached to the parent comment, found through
                        // groupPosition, and addressed to this reply's author rather than to the
                        // comment author.
                        commentListener.onReply(commodList.get(groupPosition)._id,replies.get(position).fromUser.userId);
                    }
                }
            });

            // The divider shows only under the last reply. For example, with 3 replies only
            // position 2 shows it.
            if(position == replies.size()-1){
                dividerView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
            }

            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if( replies.get(position).fromUser.userId.equals(SharedPrefsHelper.getValue("userId", "")) && deleteListener != null ){
                        // Only the reply's author passes the check. onDelete receives the reply
                        // index, the comment index, the parent comment id and this reply's
                        // subCommentId.
                        deleteListener.onDelete(position,groupPosition,commodList.get(groupPosition)._id,replies.get(position).subCommentId);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Binds one invited-user row: avatar, name and duty, plus either the creator label or the
     * status icon.
     */
    public class EventUserHolder{
        private ImageView iconView ;
        private ImageView stateView ;
        private TextView nameView ;
        private TextView detailView ;
        private TextView creatorView ;

        public EventUserHolder(View view){
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            detailView = (TextView) view.findViewById(R.id.tv_user_detail);
            creatorView = (TextView) view.findViewById(R.id.tv_event_creater);
            iconView = (ImageView) view.findViewById(R.id.iv_user_icon);
            stateView = (ImageView) view.findViewById(R.id.iv_event_state);
        }

        public void bind(EventUserModel user,int position){
            SimpleImageLoader.loadImage(user.icon, iconView, R.drawable.dy_defaut_user_icon);
            nameView.setText(user.getNickName());
            detailView.setText(user.duty);

            //话题创建者
            if(position == 0 && TextUtils.equals(currentUserId, user.userId)){
                // The creator label appears only on the first row, and only when that user's id
                // equals currentUserId. The status icon is then hidden.
                stateView.setVisibility(View.GONE);
                creatorView.setVisibility(View.VISIBLE);
            }else{
                creatorView.setVisibility(View.GONE);
                // For every other row the status icon shows only when eventStatus is "1".
                if(TextUtils.equals(user.eventStatus, "1")){
                    stateView.setVisibility(View.VISIBLE);
                }else{
                    stateView.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface CommentListener{
        /**
         * commentId is the top-level comment's id, even when the reply button of a reply row was
         * tapped.
         */
        void onReply(String commentId,String toUserId);
    }

    public interface onDeleteListener {
        /**
         * position is the reply index, or -1 for a top-level comment. parentPosition is the
         * comment index, and replyId is empty for a comment.
         */
        void onDelete(int position,int parentPosition,String commentId,String replyId);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count comes from commodList whatever the mode and is read before super runs. Each
        // group index below it is then expanded, so comment threads come back open after every
        // refresh.
        int continueCount = commodList.size();
        super.notifyDataSetChanged();
        for (int i=0;i < continueCount;i++){
            listView.expandGroup(i);
        }
    }
}
