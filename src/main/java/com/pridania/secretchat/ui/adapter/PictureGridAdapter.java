package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.OnSelectedChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone's pictures in a grid; a click checks or unchecks one. Thumbnails are decoded only up to
 * the last visible cell the screen reported (setOnScroll), when it asks (loadVisibleImages), so a
 * fling decodes nothing.
 */
public class PictureGridAdapter extends BaseAdapter {

	private final Context context;
	private List<String> paths = new ArrayList<String>();
	private final Set<String> checked = new HashSet<String>();
	private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();
	private OnSelectedChangedListener selectedListener;
	private int lastVisible = 20;

	public PictureGridAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> data) {
		paths = data != null ? new ArrayList<String>(data) : new ArrayList<String>();
		loadVisibleImages();
	}

	public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
		selectedListener = listener;
	}

	/** The last cell on screen. */
	public void setOnScroll(int lastVisiblePosition) {
		lastVisible = lastVisiblePosition;
	}

	/** Decodes the thumbnails of the cells up to the last visible one, then redraws. */
	public void loadVisibleImages() {
		for (int i = 0; i < paths.size() && i <= lastVisible; i++) {
			String path = paths.get(i);
			if (!thumbs.containsKey(path)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				thumbs.put(path, BitmapFactory.decodeFile(path, options));
			}
		}
		notifyDataSetChanged();
	}

	public List<String> getChecked() {
		List<String> list = new ArrayList<String>();
		for (String path : paths) {
			if (checked.contains(path)) {
				list.add(path);
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return paths.size();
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
		final ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = (int) (100 * context.getResources().getDisplayMetrics().density);
		// a recycled cell keeps the params the list gave it (the first one's marks it to be attached)
		if (image != convertView) {
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundResource(R.drawable.picker_pic_state);
		final String path = paths.get(position);
		Bitmap thumb = thumbs.get(path);
		if (thumb != null) {
			image.setImageBitmap(thumb);
		} else {
			image.setImageResource(R.drawable.ic_launcher);
		}
		image.setContentDescription(path);
		image.setActivated(checked.contains(path));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checked.remove(path)) {
					checked.add(path);
				}
				image.setActivated(checked.contains(path));
				if (selectedListener != null) {
					selectedListener.onSelectedChanged(path);
				}
			}
		});
		return image;
	}
}
