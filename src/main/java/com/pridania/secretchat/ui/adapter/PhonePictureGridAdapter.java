package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridania.secretchat.service.model.ShowPictureModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of phone pictures, each with a check box.
 */
public class PhonePictureGridAdapter extends BaseAdapter {

	public interface OnPictureCheckListener {
		void onPictureCheck(int position, CheckBox box, boolean checked);
	}

	public interface OnItemListener {
		void onItemClick(int position, ShowPictureModel picture);
	}

	private final Context context;
	private final String tag;
	private List<ShowPictureModel> items = new ArrayList<ShowPictureModel>();
	private final Map<Integer, CheckBox> checkBoxes = new HashMap<Integer, CheckBox>();
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private OnPictureCheckListener checkListener;
	private OnItemListener itemListener;

	public PhonePictureGridAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setOnPictureCheckListener(OnPictureCheckListener listener) {
		this.checkListener = listener;
	}

	public void setItemListener(OnItemListener listener) {
		this.itemListener = listener;
	}

	public List<ShowPictureModel> getItems() {
		return items;
	}

	public void setPictures(List<ShowPictureModel> pictures) {
		items = pictures != null ? pictures : new ArrayList<ShowPictureModel>();
		notifyDataSetChanged();
	}

	/** Checks exactly the pictures whose paths are given. */
	public void resetSelection(List<String> paths) {
		for (ShowPictureModel picture : items) {
			picture.setCheck(paths != null && paths.contains(picture.getPath()));
		}
		notifyDataSetChanged();
	}

	public void refresh(List<ShowPictureModel> pictures) {
		if (pictures != null && pictures != items) {
			items.addAll(pictures);
		}
		notifyDataSetChanged();
	}

	public CheckBox getCheckBox(int position) {
		return checkBoxes.get(position);
	}

	public void recycleBitmaps() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}

	public void release() {
		recycleBitmaps();
		checkBoxes.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ShowPictureModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell = new FrameLayout(context);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final CheckBox box = new CheckBox(context);
		cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		cell.addView(box);
		final ShowPictureModel picture = items.get(position);
		Bitmap bitmap = bitmaps.get(picture.getPath());
		if (bitmap == null && picture.getPath() != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			bitmap = BitmapFactory.decodeFile(picture.getPath(), options);
			if (bitmap != null) {
				bitmaps.put(picture.getPath(), bitmap);
			}
		}
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		box.setChecked(picture.isCheck());
		checkBoxes.put(position, box);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				picture.setCheck(isChecked);
				if (checkListener != null) {
					checkListener.onPictureCheck(position, box, isChecked);
				}
			}
		});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(position, picture);
				}
			}
		});
		return cell;
	}
}
