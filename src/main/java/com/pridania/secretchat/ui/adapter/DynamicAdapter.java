package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends' dynamics, newest first: the author and the text (or subject), then the picture
 * count and the like, comment and share counts; a click opens the dynamic. Pictures are addressed
 * under uploadUrl; tag names the screen for the video player's broadcasts.
 */
public class DynamicAdapter extends BaseAdapter {

	public interface OnItemListener {
		void onItemClick(DynamicDetailModel dynamic, int position);
	}

	private final Context context;
	private final XListView listView;
	private final String uploadUrl;
	private final String tag;
	private List<DynamicDetailModel> dynamics = new ArrayList<DynamicDetailModel>();
	private OnItemListener itemListener;

	public DynamicAdapter(Context context, XListView listView, String uploadUrl, String tag) {
		this.context = context;
		this.listView = listView;
		this.uploadUrl = uploadUrl;
		this.tag = tag;
	}

	public void setData(List<DynamicDetailModel> data) {
		dynamics = data != null ? new ArrayList<DynamicDetailModel>(data) : new ArrayList<DynamicDetailModel>();
		notifyDataSetChanged();
	}

	public void setOnItemListener(OnItemListener listener) {
		itemListener = listener;
	}

	/** The address of picture imageId of a dynamic. */
	public String imageUrl(String imageId) {
		return uploadUrl + imageId;
	}

	/** Lets go of the rows and the listener when the screen closes. */
	public void release() {
		dynamics = new ArrayList<DynamicDetailModel>();
		itemListener = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public DynamicDetailModel getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final DynamicDetailModel dynamic = dynamics.get(position);
		String text = dynamic.getContent() != null && dynamic.getContent().length() > 0
				? dynamic.getContent() : dynamic.getSubject();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				(dynamic.getNickName() == null ? "" : dynamic.getNickName() + ": ") + (text == null ? "" : text));
		int pictures = dynamic.getImages() == null || dynamic.getImages().length() == 0 ? 0
				: dynamic.getImages().split(",").length;
		StringBuilder counts = new StringBuilder();
		if (pictures > 0) {
			counts.append("\uD83D\uDDBC ").append(pictures).append("  ");
		}
		counts.append("\uD83D\uDC4D ").append(dynamic.getUpvoteCount())
				.append("  \uD83D\uDCAC ").append(dynamic.getCommentCount())
				.append("  \u21AA ").append(dynamic.getShareCount());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(counts.toString());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(dynamic, position);
				}
			}
		});
		return convertView;
	}
}
