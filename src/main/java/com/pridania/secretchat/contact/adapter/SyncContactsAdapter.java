/*
 * Shows synced phone contacts in sections by type (0, 1 and 2), each section with a count header,
 * and a per-row state label whose text, colour and click action depend on isFriend. setContacts
 * replaces the list, and setContactsWithCounts also stores the three counts used in the headers.
 * Contacts must be ordered so entries of one type sit next to each other, because a row shows its
 * header only when the previous row has a different type. Clicks on the label for isFriend 2, 3
 * and 4 go to onContactClick with event 1. For isFriend 5 a click toggles the model's isCheck and
 * reports it through onCheckChanged.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.ContactSyncModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SyncContactsAdapter extends BaseAdapter {
    List<ContactSyncModel> contacts = new ArrayList<>();
    private Context context;
    /**
     * These three counts appear only in the section headers. They stay 0 until
     * setContactsWithCounts sets them.
     */
    int readyAddCount = 0;
    int inviteCount = 0;
    int friendCount = 0;
    private onListViewItemClickListener itemClickListener;

    /**
     * onContactClick receives the tapped model and an event code, which this adapter always passes
     * as 1. onCheckChanged receives the new check state and the contact's cellphone.
     */
    public interface onListViewItemClickListener {
        void onContactClick(ContactSyncModel model, int event);

        void onCheckChanged(boolean isCheck, String mobile);
    }

    public void setOnItemClickListener(onListViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public SyncContactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the list is replaced; the section counts keep their earlier values.
     */
    public void setContacts(List<ContactSyncModel> contactsList) {
        contacts.clear();
        contacts.addAll(contactsList);
        notifyDataSetChanged();
    }

    /**
     * The counts are stored before notifyDataSetChanged, so the redraw already shows them in the
     * headers.
     */
    public void setContactsWithCounts(List<ContactSyncModel> contactsList, int readyAddCount, int inviteCount, int friendCount) {
        contacts.clear();
        contacts.addAll(contactsList);
        this.readyAddCount = readyAddCount;
        this.inviteCount = inviteCount;
        this.friendCount = friendCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // Views are looked up once per inflated row; a recycled row reuses the holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.metalk_sync_contact_item, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.bind(contacts.get(position), position);
        return convertView;
    }

    public class ContactViewHolder {
        TextView titleView;
        TextView nickView;
        TextView phoneView;
        TextView stateView;
        ImageView iconView;

        public ContactViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_top_first);
            nickView = (TextView) itemView.findViewById(R.id.user_nick);
            phoneView = (TextView) itemView.findViewById(R.id.phone);
            stateView = (TextView) itemView.findViewById(R.id.state);
            iconView = (ImageView) itemView.findViewById(R.id.iv_user_icon);
        }

        public void bind(final ContactSyncModel contactSync, final int position) {
            // The phone number and icon are set for every row, whatever its type.
            phoneView.setText(contactSync.cellphone);
            SimpleImageLoader.loadImage(contactSync.icon, iconView, R.drawable.dy_defaut_user_icon);
            // the section title is shown only on the first item of each type
            switch (contactSync.type) {
                case 0:
                    nickView.setText(contactSync.name);
                    // The header text is the count followed by a string resource; for example, a
                    // readyAddCount of 3 gives "3" followed by that text.
                    titleView.setText(readyAddCount + context.getResources().getString(R.string.friend_ready_add));
                    // For types [0, 0, 1, 2, 2], the headers show at positions 0, 2 and 3 and hide
                    // at positions 1 and 4. The position != 0 test keeps position - 1 from reading
                    // index -1.
                    int addInvisibility = (position != 0 && contacts.get(position - 1).type == contactSync.type) ? View.GONE : View.VISIBLE;
                    titleView.setVisibility(addInvisibility);
                    break;
                case 1:
                    nickView.setText(contactSync.name);
                    int invisibility = (position != 0 && contacts.get(position - 1).type == contactSync.type) ? View.GONE : View.VISIBLE;
                    titleView.setVisibility(invisibility);
                    titleView.setText(inviteCount + context.getResources().getString(R.string.friend_ready_yaoqing));
                    break;
                case 2:
                    // A name "A" with nickName "B" gives "A ( B )". An empty or null nickName
                    // gives "A " with a trailing space.
                    nickView.setText(contactSync.name + " " + (TextUtils.isEmpty(contactSync.nickName) ? "" : ("( " + contactSync.nickName + " )")));
                    int visibility = (position != 0 && contacts.get(position - 1).type == contactSync.type) ? View.GONE : View.VISIBLE;
                    titleView.setVisibility(visibility);
                    titleView.setText(friendCount + context.getResources().getString(R.string.friend_allready_add));
                    break;
            }
            // Each branch sets a new listener because a recycled row still carries the listener
            // from its earlier contact.
            switch (contactSync.isFriend) {
                case 0:
                    // This branch clears the text but sets no colour, so the row keeps the colour
                    // from its last bind.
                    stateView.setText("");
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case 1:
                    stateView.setText("");
                    stateView.setTextColor(context.getResources().getColor(R.color.skin_textcolor_seven));
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case 2:
                    // Both this branch and the next two report event 1 for the tapped contact.
                    stateView.setText(context.getResources().getString(R.string.wait_verify));
                    stateView.setTextColor(context.getResources().getColor(R.color.skin_textcolor_four));
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onContactClick(contactSync, 1);
                            }
                        }
                    });
                    break;
                case 3:
                    // isFriend 3 and 4 produce the same label, colour and click behaviour.
                    stateView.setText(context.getResources().getString(R.string.add_new));
                    stateView.setTextColor(context.getResources().getColor(R.color.skin_textcolor_four));
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onContactClick(contactSync, 1);
                            }
                        }
                    });
                    break;
                case 4:
                    stateView.setText(context.getResources().getString(R.string.add_new));
                    stateView.setTextColor(context.getResources().getColor(R.color.skin_textcolor_four));
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onContactClick(contactSync, 1);
                            }
                        }
                    });
                    break;
                case 5:
                    // The label reflects the model's isCheck at bind time.
                    if (contactSync.isCheck) {
                        stateView.setText(context.getResources().getString(R.string.select_have_user_syncontact));
                    } else {
                        stateView.setText(context.getResources().getString(R.string.select_user_syncontact));
                    }
                    stateView.setTextColor(context.getResources().getColor(R.color.skin_textcolor_four));
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is changed on the model held in the list, so a later bind
                            // of the same contact reads the new state. The label is updated here
                            // without a list refresh.
                            contactSync.isCheck = !contactSync.isCheck;
                            if (contactSync.isCheck) {
                                stateView.setText(context.getResources().getString(R.string.select_have_user_syncontact));
                            } else {
                                stateView.setText(context.getResources().getString(R.string.select_user_syncontact));
                            }
                            if (itemClickListener != null) {
                                // The new state goes out with the cellphone, so the listener can
                                // track selections by phone number.
                                itemClickListener.onCheckChanged(contactSync.isCheck, contactSync.cellphone);
                            }
                        }
                    });
                    break;
            }

        }
    }
}
