/*
 * Supplies a grid of emoticon icons from a list of beans that setEmoticons replaces. Each bean's
 * emojiId is turned into a mipmap resource by name through ResourceUtil. The delete-button entry
 * is the exception: it maps straight to its own drawable. Views are recycled through a holder
 * stored in the view tag.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.framework.helper.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends BaseAdapter {
    /**
     * Built once from the context passed in and reused for every row.
     */
    private LayoutInflater inflater;
    private List<EmoticonsBean> emoticons = new ArrayList<>();
    private ResourceUtil resourceUtil;

    public EmoticonAdapter(Context context){
        resourceUtil = ResourceUtil.getInstance(context);
        inflater = LayoutInflater.from(context);
    }

    public void setEmoticons(List<EmoticonsBean> emoticons){
        this.emoticons.clear();
        this.emoticons.addAll(emoticons);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emoticons.size();
    }

    @Override
    public Object getItem(int position) {
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EmoticonHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expression, parent, false);
            holder = new EmoticonHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmoticonHolder) convertView.getTag();
        }
        holder.bind(emoticons.get(position));
        return convertView;
    }

    public class EmoticonHolder {

        /**
         * Public, and kept on the holder stored in the row's tag, so code holding the row view can
         * reach the bean it last showed.
         */
        public EmoticonsBean emoticon;
        private  ImageView imageView;

        public EmoticonHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
        }

        public void bind(EmoticonsBean ec) {
            this.emoticon = ec;
            // The delete entry is matched by exact string comparison on the bean's id, so emojiId
            // must be non-null.
            if(!ec.emojiId.equals("[del_btn_nor]")){
                // Resolves the image resource from the emoticon id through ResourceUtil.
                imageView.setImageResource(resourceUtil.getMipMapId(ec.emojiId));
            }else{
                imageView.setImageResource(R.mipmap.del_btn_nor);
            }
        }
    }

}
