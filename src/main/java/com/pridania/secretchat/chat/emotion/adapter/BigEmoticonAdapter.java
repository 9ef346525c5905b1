/*
 * Shows each emoticon of a large-emoticon package as a grid cell holding an image and a caption.
 * getView reuses a recycled row when one is passed in, and the holder kept in the row's tag then
 * binds the bean at that position. The image is a bundled mipmap resource for local beans or is
 * loaded from the bean's URL for remote ones.
 */
package com.pridania.secretchat.chat.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;
import com.pridania.secretchat.chat.emotion.manager.EmoticonsLayout;
import com.pridania.secretchat.common.holder.BaseItemHolder;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.helper.HttpTools;

import java.util.List;

public class BigEmoticonAdapter extends BaseAdapter {
	private final Context context;
	private final List<EmoticonsBean> emoticons;

	public BigEmoticonAdapter(Context context, List<EmoticonsBean> emoticons) {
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
		// Only a new row is inflated and given a holder; a recycled row already carries its holder
		// in its tag, so both branches end with a bound holder.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.emotion_big, null);
			holder = new BigEmoticonHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BaseItemHolder) convertView.getTag();
		}
		holder.bind(position, emoticons.get(position));
		return convertView;
	}

	private final class BigEmoticonHolder extends BaseItemHolder{
		private final ImageView imageView;
		private final TextView textView;

		public BigEmoticonHolder(View view) {
			super(view);
			imageView =   view.findViewById(R.id.emotion_big_imageview);
			textView = view.findViewById(R.id.emotion_big_textview);
		}

		@Override
		public <T extends BaseBean> void bind(final int pos, T t) {
			EmoticonsBean emoticonsBean = (EmoticonsBean) t;
			String emojiDescription = emoticonsBean.emjDescription;
			// The caption is shown as it is when TextUtils.isEmpty accepts it. Otherwise every
			// "SYSTEM_BIG_BOY_" is stripped and the first and last characters are cut off, e.g.
			// "[SYSTEM_BIG_BOY_smile]" becomes "[smile]" and then "smile".
			textView.setText(TextUtils.isEmpty(emojiDescription)? emojiDescription: emojiDescription.replaceAll("SYSTEM_BIG_BOY_","").substring(1, emojiDescription.replaceAll("SYSTEM_BIG_BOY_","").length() - 1));
			// When HttpTools does not see an HTTP URI, Glide gets the mipmap id found for emojiId;
			// otherwise it gets the URL itself. smiley_big is shown until the bitmap arrives.
			Glide.with(context).load(!HttpTools.isHttpUri(emoticonsBean.url)?EmoticonsLayout.getMipmapId(emoticonsBean.emojiId) :emoticonsBean.url).asBitmap().
					placeholder(R.mipmap.smiley_big).into(imageView);
		}
	}
}
