/*
 * Lists bounty-hunter recommendation entries, each showing who recommended whom, the invitee's
 * name and duty, and the reason. The constructor's type switches the view. With type 1 the
 * recommender comes from each entry's inviter and a delete button appears. Otherwise the
 * recommender is the user of the dynamic model passed in, and deletion is hidden. Each row can
 * open a group chat, open the invitee's contact details, or delete through APIService; a 200 reply
 * removes the entry from the shared list and refreshes.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.contact.activity.MetalkTwoContactDetailActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class HunterFeedbackAdapter extends BaseAdapter {

    private List<MoneyHunterModel> items = new ArrayList<>();
    private Context context;
    /**
     * Mode flag; only the value 1 is tested, and any other value takes the other branch.
     */
    private int type;

    /**
     * Supplies the recommender whenever type is not 1, so in that mode it must be non-null and
     * have a user.
     */
    MetalkDynamicModel dynamicModel;


    public HunterFeedbackAdapter(Context context, int type, MetalkDynamicModel dynamicModel) {
        this.context = context;
        this.type = type;
        this.dynamicModel = dynamicModel;
    }

    /**
     * Ignores null items; otherwise appends and refreshes, so the new row appears at the end.
     */
    public void addItem(MoneyHunterModel item) {
        if (item != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void setData(List<MoneyHunterModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null past the end instead of throwing.
        if (i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HunterFeedbackHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_shangjin_feedback_item, viewGroup, false);
            holder = new HunterFeedbackHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HunterFeedbackHolder) convertView.getTag();
        }
        // Skips binding for a position beyond the list; the row view is returned unchanged.
        if (position < items.size()) {
            holder.bind(items.get(position));
        }

        return convertView;
    }


    public class HunterFeedbackHolder {
        private ImageView friendIcon;
        private ImageView toIcon;
        private TextView friendName;
        private TextView toAddress;
        private TextView toJob;
        private TextView description;
        private TextView unreadNum;
        private View unreadLayout;
        private View lookInfoLayout;
        private View deleteLayout;

        public HunterFeedbackHolder(View view) {
            friendIcon = (ImageView) view.findViewById(R.id.iv_friend_icon);
            toIcon = (ImageView) view.findViewById(R.id.iv_to_icon);
            friendName = (TextView) view.findViewById(R.id.tv_friend_name);
            toAddress = (TextView) view.findViewById(R.id.tv_to_address);
            toJob = (TextView) view.findViewById(R.id.tv_to_job);
            description = (TextView) view.findViewById(R.id.tv_description);
            unreadNum = (TextView) view.findViewById(R.id.tv_unread_num);
            unreadLayout = view.findViewById(R.id.ll_unread);
            lookInfoLayout = view.findViewById(R.id.ll_lookinfo);
            deleteLayout = view.findViewById(R.id.ll_delete);
        }

        public void bind(final MoneyHunterModel model) {
            if (model != null) {
                final DynamicUserInfoModel inviter = model.getInviter();
                final DynamicUserInfoModel invitee = model.getInvitee();

                // With type 1 the left avatar is the entry's inviter; otherwise it is the
                // dynamic's owner, the same for every row.
                String friendHead = (type == 1) ? model.getInviter().getIcon() : dynamicModel.getUser().getIcon();

                SimpleImageLoader.loadImage(friendHead, friendIcon, R.drawable.dy_defaut_user_icon);
                // Passes an empty URL when there is no invitee, with the default user icon as
                // placeholder.
                SimpleImageLoader.loadImage((invitee != null) ? invitee.getIcon() : "", toIcon, R.drawable.dy_defaut_user_icon);
                // Each of the two string templates takes two names. Type 1 uses inviter and
                // invitee. Otherwise it uses the dynamic's owner and the invitee, with the generic
                // friends string in place of the invitee's name when there is none.
                friendName.setText(type == 1
                        ? context.getString(R.string.recommend_friend_to_me, inviter.getNickName(), (invitee != null) ? invitee.getNickName() : "")
                        : context.getString(R.string.recommend_friend_to_hunter, dynamicModel.getUser().getNickName() ,
                        (invitee == null) ? context.getString(R.string.friends) : invitee.getNickName()));

                // Like the lines above, these calls allow for a missing invitee.
                toAddress.setText((invitee != null) ? invitee.getNickName() : "");
                toJob.setText((invitee != null) ? invitee.getDuty(context) : "");
                description.setText(model.getReason());
                unreadNum.setText("");
                // Only type 1 rows can delete.
                deleteLayout.setVisibility((type == 1) ? View.VISIBLE : View.GONE);
                unreadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view is disabled and re-enabled within the same click, before the
                        // chat starts.
                        v.setEnabled(false);
                        v.setEnabled(true);
                        // The context is cast to Activity because ChattingActivity.start takes
                        // one; the chat is opened by the entry's group id.
                        ChattingActivity.start((Activity) context, new ChatBundle(" " , model.getGroupId() , 102));
                    }
                });
                lookInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        v.setEnabled(true);
                        Intent intent =  new  Intent(context, MetalkTwoContactDetailActivity.class);
                        // Opens the contact details screen with the invitee's user id.
                        intent.putExtra("friendId", invitee.getUserId());
                        context.startActivity(intent);
                    }
                });
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        // The request is asynchronous, and the button is re-enabled right after it
                        // is issued rather than when the reply arrives.
                        APIService.moneyHunterDel(new Observer() {
                            public void handleResult(BaseModel result) {
                                // Only code 200 removes the entry. Other replies show the server
                                // message mapped through ErrorCodeUtil, and a null reply shows the
                                // connection-failure text.
                                if (result != null && result.code == 200) {
                                    // List.remove matches by equals on the same list the adapter
                                    // shows, so the row disappears on the refresh.
                                    items.remove(model);
                                    notifyDataSetChanged();
                                } else if (result != null) {
                                    Toast.makeText(context, ErrorCodeUtil.getErrorMsg(result.code, result.msg, context),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, R.string.conect_fail, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Each emitted value is cast to BaseModel and handled here.
                                // onError has an empty body, so stream errors show no message.
                                handleResult((BaseModel) o);
                            }
                        }, model.getId());
                        v.setEnabled(true);
                    }
                });
            }
        }

    }
}
