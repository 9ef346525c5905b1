/*
 * Shows suggested contacts from FriendAcceptModel entries, each with avatar, duty, nickname, and
 * either a "+ add" button or a waiting-for-verification label depending on whether a request was
 * already sent. setItems copies the list in and refreshes the view. Taps go to MyAdapterListener
 * with type 1 for the row and 2 for the add button, and are ignored while no listener is set.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendAcceptModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 可能认识的人的适配器
 */
public class MetalkAddMaybeKnowAdapter extends BaseAdapter {

    private MyAdapterListener listener;
    /**
     * Filled through setItems, which clears it, copies the given entries and refreshes the list.
     */
    List<FriendAcceptModel> items = new ArrayList<>();

    Context context;

    public MetalkAddMaybeKnowAdapter(Context context) {
        this.context = context;
    }

    public void setListener(MyAdapterListener listener) {
        this.listener = listener;
    }

    public void setItems(List<FriendAcceptModel> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers receive the model through MyAdapterListener instead of through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaybeKnowHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, and the holder is kept in the view tag so
            // recycled rows reuse their looked-up widgets.
            convertView = LayoutInflater.from(context).inflate(R.layout.metalk_maybe_know_adapter_view, parent, false);
            holder = new MaybeKnowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MaybeKnowHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    public class MaybeKnowHolder {
        private ImageView icon;//用户头像
        private TextView sign;
        private TextView nick;//用户昵称
        private TextView addButton;//添加按钮
        private TextView waitVerifyView;//待验证
        RelativeLayout layout;

        public MaybeKnowHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_user_icon);
            addButton = (TextView) view.findViewById(R.id.tv_add);
            waitVerifyView = (TextView) view.findViewById(R.id.tv_wait_verify);
            sign = (TextView) view.findViewById(R.id.sign);
            nick = (TextView) view.findViewById(R.id.user_nick);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
        }

        /**
         * A haveSend of "0" shows the add button labelled "+  " followed by the localized add
         * text; any other value, including null, shows the waiting label instead. In the waiting
         * branch the button may keep a listener from an earlier bind, but it is hidden. The row
         * listener is replaced on every bind so it always reports the current model.
         */
        public void bind(final FriendAcceptModel model) {
            if ("0".equals(model.getHaveSend())){
                addButton.setVisibility(View.VISIBLE);
                waitVerifyView.setVisibility(View.GONE);
                addButton.setText("+  " + context.getResources().getString(R.string.add_fujian));
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onItemClick(2,model);
                        }
                    }
                });
            }else {
                addButton.setVisibility(View.GONE);
                waitVerifyView.setVisibility(View.VISIBLE);
                waitVerifyView.setText(context.getResources().getString(R.string.wait_verify));
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(1,model);
                    }
                }
            });
            // The default user icon drawable is passed to the loader together with the model's
            // icon.
            SimpleImageLoader.loadImage(model.getIcon(),icon,R.drawable.dy_defaut_user_icon);
            sign.setText(model.getDuty());
            nick.setText(model.getNickName());
        }
    }

    public interface MyAdapterListener{
        /**
         *
         * @param type 1，点击item时的回调，2，点击加好友时的回调
         */
        void onItemClick(int type,FriendAcceptModel model);
    }
}
