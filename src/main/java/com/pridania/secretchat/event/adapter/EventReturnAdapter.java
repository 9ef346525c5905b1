/*
 * Feeds an ExpandableListView in which each group is an event card and each child is one
 * notification belonging to that event. setEvents replaces the adapter's copy of the events. The
 * overridden notifyDataSetChanged then expands every group, so all notifications show without the
 * user opening a group. Group rows are recycled through a holder kept under the R.id.type_event
 * tag key, while child rows keep their holder as the plain view tag. A condensed font is loaded
 * from assets once per adapter and applied to each card's date and time.
 */
package com.pridania.secretchat.event.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.event.EventInfoModel;
import com.pridania.secretchat.beans.event.NotifyModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件回执listview
 * <p>
 */
public class EventReturnAdapter extends BaseExpandableListAdapter {

    private Context context;
    List<EventInfoModel> events = new ArrayList<EventInfoModel>();
    /**
     * Groups in this list are expanded by notifyDataSetChanged after every data change, so it
     * should be the list this adapter is attached to.
     */
    ExpandableListView expandableListView;
    /**
     * Loaded once in the constructor from the assets file. Typeface.createFromAsset throws when
     * the asset cannot be found, so construction fails in that case.
     */
    Typeface typeface;

    public EventReturnAdapter(Context context, ExpandableListView expandableListView) {
        this.context = context;
        this.expandableListView = expandableListView;
        typeface = Typeface.createFromAsset(context.getAssets(), "din_conden.TTF");
    }


    /**
     * Reuses convertView only when its type_event tag holds an EventItemHolder; any other view, or
     * null, gets a newly inflated card. The card is filled from events at position.
     */
    public View getEventView(final int position, EventInfoModel eventInfo, View convertView, boolean ishare) {
        EventItemHolder holder = null;
        if (convertView != null && convertView.getTag(R.id.type_event) instanceof EventItemHolder) {
            holder = (EventItemHolder) convertView.getTag(R.id.type_event);
        } else {
            // Inflated with a null root, so the layout's root layout_ attributes are not applied
            // and the list assigns its own layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.event_return_item, null);
            holder = new EventItemHolder(convertView);
            convertView.setTag(R.id.type_event, holder);
        }
        holder.bind(events.get(position), position, ishare);
        return convertView;
    }


    private class EventItemHolder {

        protected LinearLayout dynamicLayout;
        protected LinearLayout draftItemBottom;
        View publicUserView = View.inflate(context, R.layout.dynamic_return_item_public_user, null);
        protected LinearLayout moreLayout;
        protected TextView userName;
        protected TextView userJob;
        protected ImageView userIcon;
        protected TextView eventTitle;
        protected TextView eventDetail;
        protected TextView eventAddress;
        protected TextView eventDate;
        protected TextView eventTime;

        public EventItemHolder(View convertView) {
            dynamicLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_layout);
            draftItemBottom = ((LinearLayout) convertView.findViewById(R.id.draft_item_bottm));
            moreLayout = (LinearLayout) convertView.findViewById(R.id.dymamic_more);
            userIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            userJob = (TextView) convertView.findViewById(R.id.tv_user_job);
            eventTitle = (TextView) convertView.findViewById(R.id.tv_event_title);
            eventDetail = (TextView) convertView.findViewById(R.id.tv_event_detail);
            eventAddress = (TextView) convertView.findViewById(R.id.tv_event_address);
            eventDate = (TextView) convertView.findViewById(R.id.tv_event_date);
            eventTime = (TextView) convertView.findViewById(R.id.tv_event_time);
            // Both the date and the time use the condensed font loaded once in the constructor.
            eventTime.setTypeface(typeface);
            eventDate.setTypeface(typeface);
        }

        /**
         * User and event text, date and time fields are set here; the bottom layout keeps whatever
         * the layout or a previous bind left.
         */
        public void bind(EventInfoModel model, int position, boolean ishare) {
            Log.e("=============ishare===>", "===>" + ishare);
            // Hidden on every bind, so a recycled card never shows this section.
            moreLayout.setVisibility(View.GONE);
            SimpleImageLoader.loadImage(model.getUsericon(), userIcon, R.drawable.dy_defaut_user_icon);
            userName.setText(model.getUsernickname());
            userJob.setText(model.getUserduty());
            eventTitle.setText(model.getTitle());
            eventDetail.setText(model.getContent());
            eventAddress.setText(model.getAddress());
            // startTime is parsed as a long for both the date and the time. A value that is not a
            // decimal number, or is null, throws NumberFormatException and the card is not bound.
            eventDate.setText(DateUtil.formatMessageDate(Long.parseLong(model.getStartTime())));
            eventTime.setText(DateUtil.formatChatTime(Long.parseLong(model.getStartTime())));
        }
    }

    /**
     * Copies the new events into the adapter's list. The overridden notifyDataSetChanged below
     * then expands every group, including the new ones.
     */
    public void setEvents(List<EventInfoModel> newsEvents) {
        events.clear();
        events.addAll(newsEvents);
        notifyDataSetChanged();
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A null convertView gets a new child row with a holder as its plain tag; otherwise the
        // holder already in the tag is reused.
        ChildNotifyHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dynamic_return_item_chirld, null);
            holder = new ChildNotifyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildNotifyHolder) convertView.getTag();
        }
        // Children are read from the notify list of the event at groupPosition, so childPosition
        // must be below getChildrenCount for that group.
        holder.bind(events.get(groupPosition).getNotify(), childPosition);
        return convertView;
    }

    private final class ChildNotifyHolder {

        TextView childDivider;
        TextView groupDivider;
        TextView typeText;
        TextView contentText;
        TextView datetimeText;
        ImageView icon;

        public ChildNotifyHolder(View convertView) {
            childDivider = (TextView) convertView.findViewById(R.id.tv_chirld_xian);
            groupDivider = (TextView) convertView.findViewById(R.id.tv_group_xian);
            typeText = (TextView) convertView.findViewById(R.id.tv_type);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            datetimeText = (TextView) convertView.findViewById(R.id.tv_datetime);
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        }

        public void bind(List<NotifyModel> notifys, int childPosition) {
            if (childPosition == 2) {
                groupDivider.setVisibility(View.GONE);
                childDivider.setVisibility(View.VISIBLE);
            } else {
                groupDivider.setVisibility(View.GONE);
                childDivider.setVisibility(View.VISIBLE);
            }
            contentText.setText(notifys.get(childPosition).getContant());
            datetimeText.setText(notifys.get(childPosition).getDatetime());

            // Codes "1" to "4" each pick a string resource that is placed after the notifier's
            // nickname and a space. For example, code "3" gives the nickname, a space, then the
            // agreed_to_this_event text. Any other code leaves the type line empty. A null code
            // throws NullPointerException, because a switch on a String calls hashCode.
            String type = "";
            switch (notifys.get(childPosition).getTypename()) {
                case "1":
                    type = notifys.get(childPosition).getNickname() + " " + context.getResources().getString(R.string.replied_to_your_comment);
                    break;
                case "2":
                    type = notifys.get(childPosition).getNickname() + " " + context.getResources().getString(R.string.commented_to_your_event);
                    break;
                case "3":
                    type = notifys.get(childPosition).getNickname() + " " + context.getResources().getString(R.string.agreed_to_this_event);
                    break;
                case "4":
                    type = notifys.get(childPosition).getNickname() + " " + context.getResources().getString(R.string.ignored_this_event);
                    break;
            }
            typeText.setText(type);
            SimpleImageLoader.loadImage(notifys.get(childPosition).getIcon(), icon, R.drawable.dy_defaut_user_icon);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The event's notify list must not be null; its size is the number of child rows under
        // that group.
        return events.get(groupPosition).getNotify().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return events.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 5;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        return getEventView(groupPosition, new EventInfoModel(), convertView, false);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning false means the list does not treat children as selectable, so its child click
        // handling does not fire for these rows.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // The size is read before the base call. Once the list has been notified, each group from
        // 0 to count minus one is expanded: with three events, groups 0, 1 and 2 all open, and
        // none stays collapsed after any refresh.
        int count = events.size();
        super.notifyDataSetChanged();
        for (int position = 0; position < count;
             position++) {
            expandableListView.expandGroup(position);
        }
    }
}
