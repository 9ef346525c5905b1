/*
 * Fills a grid with small bundled emoticons, one image per cell. Each bean's emojiId names a
 * mipmap resource that is resolved by name at bind time. Rows are recycled through the holder
 * stored in the view tag, as in the large-emoticon adapter.
 */
package com.pridania.secretchat.chat.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.common.holder.BaseItemHolder;

import java.util.List;

public class SystemEmoticonAdapter extends BaseAdapter {
	private final Context context;
	private final List<EmoticonsBean> emoticons;

	public SystemEmoticonAdapter(Context context, List<EmoticonsBean> emoticons) {
		this.context = context;
		this.emoticons = emoticons;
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
		BaseItemHolder holder;
		// A row is inflated only when none is recycled. The tag set here is what the else branch
		// reads back on later calls.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.emotion_system, null);
			holder = new SystemEmoticonHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BaseItemHolder) convertView.getTag();
		}
		holder.bind(position, emoticons.get(position));

		return convertView;
	}

	private final class SystemEmoticonHolder extends BaseItemHolder{
		private final ImageView imageView;
		public SystemEmoticonHolder(View view) {
			super(view);
			imageView = view.findViewById(R.id.emotion_system_imageview);
		}

		@Override
		public <T extends BaseBean> void bind(int pos, T t) {
			EmoticonsBean emoticonsBean = (EmoticonsBean) t;
			try {
				// getIdentifier returns 0 when no mipmap matches the name. The check below then
				// leaves the ImageView as it was, and any exception is only printed.
				int imgResId = context.getResources().getIdentifier(emoticonsBean.emojiId, "mipmap", context.getPackageName());
				if(imgResId>0){
					imageView.setImageResource(imgResId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
