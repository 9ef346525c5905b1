package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

/**
 * The picture editor's small pictures, one per path; the add marker entry shows the add picture. The
 * selected one is framed; select tells the listener which it is now.
 */
public class ThumbnailAdapter extends BaseAdapter {

	/** A small picture became the selected one (type 1: tapped or paged to, 2: a new photo). */
	public interface OnThumbnailSelectListener {
		void onThumbnailSelected(int type, int position);
	}

	private final Context context;
	private final List<String> paths;
	private final String addMarker;
	private int selected = 0;
	private OnThumbnailSelectListener selectListener;

	public ThumbnailAdapter(Context context, List<String> paths, String addMarker) {
		this.context = context;
		this.paths = paths;
		this.addMarker = addMarker;
	}

	public void setSelectListener(OnThumbnailSelectListener listener) {
		this.selectListener = listener;
	}

	public int getSelected() {
		return selected;
	}

	/** Makes position the selected small picture and brings it into view in list. */
	public void select(int type, ListView list, int position) {
		selected = position;
		notifyDataSetChanged();
		if (list != null) {
			list.setSelection(position);
		}
		if (selectListener != null) {
			selectListener.onThumbnailSelected(type, position);
		}
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int side = (int) (64 * context.getResources().getDisplayMetrics().density);
		// a recycled cell keeps the params the list gave it (the first one's marks it to be attached)
		if (image != convertView) {
			image.setLayoutParams(new ListView.LayoutParams(side, side));
		}
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String path = paths.get(position);
		if (path.equals(addMarker)) {
			image.setImageResource(Integer.parseInt(addMarker));
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			image.setImageBitmap(bitmap);
		}
		int frame = position == selected ? (int) (3 * context.getResources().getDisplayMetrics().density) : 0;
		image.setPadding(frame, frame, frame, frame);
		image.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
		return image;
	}
}
