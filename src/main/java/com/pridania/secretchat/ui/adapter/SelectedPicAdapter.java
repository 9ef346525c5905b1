package com.pridania.secretchat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.CompainsSelectPicActivity;
import com.pridania.secretchat.ui.ImageSelectedChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a post, report or feedback, then an "add" cell while fewer than nine are
 * chosen. A click on a picture takes it off (the listeners hear of it: the removed path, and the
 * remaining paths joined by commas); the add cell opens the picture picker (request code 1, extra
 * "size": how many more may be picked). A screen that sets an OnPicClickListener handles both clicks.
 */
public class SelectedPicAdapter extends BaseAdapter {

	/** The most pictures one post carries. */
	public static final int MAX = 9;

	public interface OnPicClickListener {
		void onPicClick(int position, String path);

		void onAddClick();
	}

	private final Context context;
	private final List<String> paths = new ArrayList<String>();
	private TextWatcher textWatcher;
	private ImageSelectedChangeListener changeListener;
	private OnPicClickListener picClickListener;

	public SelectedPicAdapter(Context context) {
		this.context = context;
	}

	/** Shows these paths (empty ones are skipped). */
	public void setData(List<String> data) {
		paths.clear();
		if (data != null) {
			for (String path : data) {
				if (path != null && path.length() > 0) {
					paths.add(path);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setImages(List<String> data) {
		setData(data);
	}

	public void setPaths(List<String> data) {
		setData(data);
	}

	public List<String> getPaths() {
		return new ArrayList<String>(paths);
	}

	public void setTextWatcher(TextWatcher watcher) {
		textWatcher = watcher;
	}

	public void setImageSelectedChangeListener(ImageSelectedChangeListener listener) {
		changeListener = listener;
	}

	public void setOnPicClickListener(OnPicClickListener listener) {
		picClickListener = listener;
	}

	@Override
	public int getCount() {
		return paths.size() < MAX ? paths.size() + 1 : paths.size();
	}

	@Override
	public String getItem(int position) {
		return position < paths.size() ? paths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		// a recycled cell keeps the params the list gave it (the first one's marks it to be attached)
		if (image != convertView) {
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final String path = getItem(position);
		if (path == null) {
			image.setImageResource(R.drawable.ic_launcher);
			image.setContentDescription("add");
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (picClickListener != null) {
						picClickListener.onAddClick();
					} else if (context instanceof Activity) {
						Intent intent = new Intent(context, CompainsSelectPicActivity.class);
						intent.putExtra("size", MAX - paths.size());
						((Activity) context).startActivityForResult(intent, 1);
					}
				}
			});
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(path, options));
			image.setContentDescription(path);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (picClickListener != null) {
						picClickListener.onPicClick(position, path);
						return;
					}
					remove(path, image);
				}
			});
		}
		return image;
	}

	private void remove(String path, ImageView image) {
		paths.remove(path);
		notifyDataSetChanged();
		if (changeListener != null) {
			changeListener.onChange(path, image);
		}
		if (textWatcher != null) {
			StringBuilder joined = new StringBuilder();
			for (String p : paths) {
				if (joined.length() > 0) {
					joined.append(',');
				}
				joined.append(p);
			}
			textWatcher.onTextChanged(joined, 0, 0, joined.length());
		}
	}
}
