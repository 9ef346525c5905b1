package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.service.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;

/**
 * The group members to pick from (avatar and name, the group remark before the nickname); your
 * own entry (myId) is left out. A tap hands the member to the click listener. Written from its
 * callers; its rows are made in code.
 */
public class MemberSelectAdapter extends RecyclerView.Adapter<MemberSelectAdapter.MemberHolder> {

	public interface OnMemberClickListener {
		void onMemberClick(GroupMemberModel member);
	}

	private final Context context;
	private final String tag;
	private final String myId;
	private final List<GroupMemberModel> members = new ArrayList<GroupMemberModel>();
	private final List<String> loadedUrls = new ArrayList<String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnMemberClickListener memberClickListener;

	public MemberSelectAdapter(Context context, String tag, String myId) {
		this.context = context;
		this.tag = tag;
		this.myId = myId;
	}

	public void setData(List<GroupMemberModel> data) {
		members.clear();
		if (data != null) {
			for (GroupMemberModel member : data) {
				if (myId == null || !myId.equals(member.getUserId())) {
					members.add(member);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setOnMemberClickListener(OnMemberClickListener listener) {
		this.memberClickListener = listener;
	}

	/** Frees the avatars this list loaded. */
	public void release() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(tag, loadedUrls);
		loadedUrls.clear();
	}

	/** The name shown: the group remark if there is one, otherwise the nickname. */
	public static String displayName(GroupMemberModel member) {
		if (member.getGroupMark() != null && member.getGroupMark().length() > 0) {
			return member.getGroupMark();
		}
		return member.getNickName();
	}

	@Override
	public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView avatar = new ImageView(context);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		row.addView(avatar, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		row.addView(name);
		return new MemberHolder(row, avatar, name);
	}

	@Override
	public void onBindViewHolder(final MemberHolder holder, int position) {
		final GroupMemberModel member = members.get(position);
		holder.name.setText(displayName(member));
		final String url = member.getIcon();
		holder.avatar.setImageDrawable(null);
		holder.avatar.setTag(url);
		if (url != null && url.length() > 0) {
			loadedUrls.add(url);
			AsyncTaskLoaderImage.getInstance(context).loadAsync(tag, url, holder.avatar,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, String loadedTag) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									if (bitmap != null && !bitmap.isRecycled() && url.equals(holder.avatar.getTag())) {
										holder.avatar.setImageBitmap(bitmap);
									}
								}
							});
						}
					});
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (memberClickListener != null) {
					memberClickListener.onMemberClick(member);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return members.size();
	}

	static class MemberHolder extends RecyclerView.ViewHolder {
		final ImageView avatar;
		final TextView name;

		MemberHolder(View itemView, ImageView avatar, TextView name) {
			super(itemView);
			this.avatar = avatar;
			this.name = name;
		}
	}
}
