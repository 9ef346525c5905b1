/*
 * Supplies ListView rows for a list of ItemModel entries, choosing each row's background and
 * divider from its position. getView inflates a row once, keeps a ViewHolder in the row's tag and
 * reuses it when the row is recycled, then bind fills in the text, gravity and visibility. A null
 * list yields zero rows.
 */
package com.pridania.secretchat.common.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.ItemModel;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
	private List<ItemModel> items;
	private Context context;
	private  int gravity;

	public ItemAdapter(Context context, List<ItemModel> items) {
		this.context = context;
		this.items = items;
		// Default text gravity, which the three-argument constructor replaces.
		this.gravity = Gravity.CENTER;
	}
	public ItemAdapter(Context context, List<ItemModel> items, int gravity) {
		this(context, items);
		this.gravity = gravity;
	}
	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, because entries carry no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent. Storing the holder as the tag lets recycled rows skip
			// findViewById.
			convertView = View.inflate(this.context, R.layout.item_popupwindow_dynamic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null)
			holder.bind(position);
		return convertView;
	}

	public class ViewHolder {
		View rootView;
		ImageView logoView;
		TextView textView;
		View lineView;

		public ViewHolder(View convertView) {
			rootView = convertView.findViewById(R.id.rl_item);
			logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
			textView = (TextView) convertView.findViewById(R.id.tv_text);
			lineView = convertView.findViewById(R.id.view_line);

		}

		public void bind(int position) {
			if (items == null)
				return;
			// Reset to visible first, because a recycled row may come from a last position where
			// the divider was hidden.
			lineView.setVisibility(View.VISIBLE);
			// 设置item背景
			if (position == 0 && position == items.size() - 1) {
				rootView.setBackgroundResource(R.drawable.dialog_oneitem_bg_select);
			} else if (position == 0) {
				rootView.setBackgroundResource(R.drawable.dialog_top_bg_select);
			} else if (position == items.size() - 1) {
				rootView.setBackgroundResource(R.drawable.dialog_bot_bg_select);
			} else {
				rootView.setBackgroundResource(R.drawable.dialog_mid_bg_select);
			}
			//移除最后一个
			if (position == items.size() - 1) {
				lineView.setVisibility(View.GONE);
			}
			//防止下角标越界
			if (position < items.size()) {
				ItemModel model = items.get(position);
				if (model != null) {
					// A positive textResId takes priority over the plain text field, and a value
					// of 0 or less falls back to text.
					if (model.textResId > 0) {
						textView.setText(model.textResId);
					} else {
						textView.setText(model.text);
					}
					textView.setGravity(gravity);
					// The logo image is always hidden for a non-null model.
					logoView.setVisibility(View.GONE);
				}
			}

		}

	}
}
