/*
 * Lists friend-search results, one row per SearchFriendModel with avatar, nickname, the duty text
 * looked up by dutyId, and either an add label or an already-added label. The adapter owns its
 * list: setItems and clearItems replace its contents and notify the view. Taps are not handled
 * here but reported through onListViewItemClickListener with a status number chosen from the
 * model's isFriend, isBlackList and isPrivacy flags, and are dropped while no listener is set.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SearchFriendModel;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MetalkAddContactsAdapter extends BaseAdapter {

/**
 * Owned by the adapter; setItems copies entries in, so later changes to the caller's list are not
 * seen until setItems is called again.
 */
private List<SearchFriendModel> items = new ArrayList<SearchFriendModel>();

    private LayoutInflater inflater;
    private onListViewItemClickListener itemClickListener;


    /**
     * Status values sent by ContactViewHolder.bind: 0 for the row of an ordinary friend, 5 for its
     * already-added label, 1 for a non-friend's row, 6 for its add label, 2 for a blacklisted
     * friend and 3 for a friend with isPrivacy 1.
     */
    public interface onListViewItemClickListener {
        public void onItemClick(int status, SearchFriendModel model);
    }

    public MetalkAddContactsAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(onListViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * addAll fails on a null list; to empty the adapter pass an empty list or call clearItems.
     */
    public void setItems(List<SearchFriendModel> searchFriendModels) {
        items.clear();
        items.addAll(searchFriendModels);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder contactViewHolder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row gets the parent's layout
            // parameters; the holder rides in the view tag so recycled rows skip the lookups.
            convertView = inflater.inflate(R.layout.item_add_contacts, parent, false);
            contactViewHolder = new ContactViewHolder(convertView);
            convertView.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) convertView.getTag();
        }
        contactViewHolder.bind(items.get(position));

        return convertView;
    }


    public class ContactViewHolder {
        private ImageView imgHead;
        private TextView name;
        private TextView detail;
        private TextView isAdd;
        private TextView alreadyAdd;
        private LinearLayout layout;

        public ContactViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            isAdd = (TextView) view.findViewById(R.id.is_add);
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            alreadyAdd = (TextView) view.findViewById(R.id.already_add);
            detail = (TextView) view.findViewById(R.id.detail);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }

        /**
         * Each branch sets the visibility of both labels and fresh listeners on the views it
         * shows, so a recycled row keeps no state from its previous model that can still be seen
         * or tapped; a label left with an old listener is always GONE.
         */
        public void bind(final SearchFriendModel model) {
            SimpleImageLoader.loadImage(model.icon, imgHead, R.drawable.dy_defaut_user_icon);
            name.setText(model.nickName);
            detail.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(model.dutyId));
            //如果是朋友
            if (model.isFriend == 1){
                //如果被加入黑名单
                if (model.isBlackList == 1){
                    // A blacklisted friend (isFriend 1, isBlackList 1) shows the add label, and
                    // both the label and the row report status 2.
                    isAdd.setVisibility(View.VISIBLE);
                    alreadyAdd.setVisibility(View.GONE);
                    isAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemClickListener != null){
                                itemClickListener.onItemClick(2,model);
                            }
                        }
                    });
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemClickListener != null){
                                itemClickListener.onItemClick(2,model);
                            }
                        }
                    });
                }else {
                    // isPrivacy is only checked for friends who are not blacklisted; with
                    // isPrivacy 1 both the add label and the row report status 3.
                    if (model.isPrivacy == 1){
                        isAdd.setVisibility(View.VISIBLE);
                        alreadyAdd.setVisibility(View.GONE);
                        isAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(itemClickListener != null){
                                    itemClickListener.onItemClick(3,model);
                                }
                            }
                        });
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(itemClickListener != null){
                                    itemClickListener.onItemClick(3,model);
                                }
                            }
                        });
                    }else {
                        // An ordinary friend shows the already-added label; tapping the row
                        // reports 0 and tapping the label reports 5.
                        isAdd.setVisibility(View.GONE);
                        alreadyAdd.setVisibility(View.VISIBLE);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(itemClickListener != null){
                                    itemClickListener.onItemClick(0,model);
                                }
                            }
                        });
                        alreadyAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(itemClickListener != null){
                                    itemClickListener.onItemClick(5,model);
                                }
                            }
                        });
                    }
                }
            }else {
                //如果不是朋友 显示加
                isAdd.setVisibility(View.VISIBLE);
                // Any isFriend value other than 1 counts as not a friend: row taps report 1 and
                // taps on the add label report 6.
                alreadyAdd.setVisibility(View.GONE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null){
                            itemClickListener.onItemClick(1,model);
                        }
                    }
                });
                isAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null){
                            itemClickListener.onItemClick(6,model);
                        }
                    }
                });
            }
        }
    }
}
