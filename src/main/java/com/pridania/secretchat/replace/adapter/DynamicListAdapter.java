package com.pridania.secretchat.replace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.service.model.DynamicDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments feed: one row per dynamic, its author, its text and its upvote count; a click on the
 * count asks the callback to add or remove the account's upvote.
 */
public class DynamicListAdapter extends BaseAdapter {

	public interface Callback {
		void onUpvoteClick(DynamicDetailModel model, TextView upvoteView);
	}

	private final Context context;
	private final ListView listView;
	private final String imageBaseUrl;
	private final String pageTag;
	private List<DynamicDetailModel> dynamics = new ArrayList<DynamicDetailModel>();
	private Callback callback;

	public DynamicListAdapter(Context context, ListView listView, String imageBaseUrl, String pageTag) {
		this.context = context;
		this.listView = listView;
		this.imageBaseUrl = imageBaseUrl;
		this.pageTag = pageTag;
	}

	public void setData(List<DynamicDetailModel> data) {
		dynamics = data != null ? new ArrayList<DynamicDetailModel>(data) : new ArrayList<DynamicDetailModel>();
		notifyDataSetChanged();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Lets go of the rows' images (the rows here show none, so only the views are redrawn). */
	public void recycleImages() {
		notifyDataSetInvalidated();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView author;
		TextView content;
		final TextView upvote;
		if (convertView == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			author = new TextView(context);
			content = new TextView(context);
			upvote = new TextView(context);
			row.addView(author);
			row.addView(content);
			row.addView(upvote);
			row.setTag(new TextView[]{author, content, upvote});
		} else {
			row = (LinearLayout) convertView;
			TextView[] views = (TextView[]) row.getTag();
			author = views[0];
			content = views[1];
			upvote = views[2];
		}
		final DynamicDetailModel model = dynamics.get(position);
		author.setText(model.getNickName());
		content.setText(model.getContent());
		upvote.setText(String.valueOf(model.getUpvoteCount()));
		upvote.setSelected(model.getIsUpvote() == 1);
		upvote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onUpvoteClick(model, upvote);
				}
			}
		});
		return row;
	}
}
