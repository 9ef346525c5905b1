/*
 * Backs a picture-picker grid that has two row kinds: a camera entry, recognised by a model path
 * equal to cameraImagePath, and picture thumbnails. setPictures copies the models and refreshes
 * the grid. getView picks the row kind through getItemViewType, reuses the PictureViewHolder
 * stored in the row's tag, and binds it. Binding sets the checkbox, tags the ImageView with the
 * path and starts an asynchronous load. The load's result is posted back through the shared
 * Handler and applied only if the tag still matches. Clicks on either row kind go to the single
 * OnImageClickListener.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.ShowPictureModel;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.TouchUtil;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name SendSelectPicAdapter
 * @description 发图-选择图片adapter
 */
public class SendSelectPicAdapter extends BaseAdapter {
	
	private final Context context;
	private final String cameraImagePath;
	
	/**
	 * getItemViewType returns these literal values, which must stay within 0 to
	 * getViewTypeCount()-1, here 0 or 1.
	 */
	private final int cameraViewType = 0;
	private final int pictureViewType = 1;
	private final int[] viewTypes = new int[] {cameraViewType, pictureViewType};
	
	private List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
	private boolean imageLoadingEnabled = true;
	private OnImageClickListener imageClickListener;
	
	private Map<String, String> pathCache = new HashMap<String, String>();
	private Handler handler = new Handler();
	
	public SendSelectPicAdapter(Context context) {
		// With no path given, the camera entry is the model whose path equals the decimal string
		// of the placeholder drawable id.
		this(context, String.valueOf(R.drawable.pic_thumb_bg));
	}

	public SendSelectPicAdapter(Context context, final String cameraImagePath) {
		this.context = context;
		this.cameraImagePath = cameraImagePath;
	}
	
	public void setOnImageClickListener(OnImageClickListener listener) {
		this.imageClickListener = listener;
	}

	/**
	 * Shows the placeholder when loading is switched off or the path is empty. Otherwise the
	 * result is posted through handler, whose looper belongs to the thread that built the adapter.
	 */
	protected void loadImage2(final String path, final ImageView imageView) {
		if(!imageLoadingEnabled || TextUtils.isEmpty(path)) {
			imageView.setImageResource(R.drawable.pic_thumb_bg);
			return;
		}
		ImageLoader.getInstance(context).loadImage(path, new ImageLoader.ImageCallback.SimpleImageCallback() {
			@Override
			public void loadImage(final String loadedPath, final Bitmap bitmap) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The tag check drops stale results: if this ImageView was recycled from
						// path A to path B before A finished, A's bitmap is ignored.
						if (bitmap != null && TextUtils.equals(loadedPath, String.valueOf(imageView.getTag()))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
	
	public void setPictures(List<ShowPictureModel> pictureModel) {
		pictures.clear();
		pictures.addAll(pictureModel);
		notifyDataSetChanged();
	}
	
	public void setImageLoadingEnabled(boolean enabled) {
		this.imageLoadingEnabled = enabled;
	}
	
	@Override
	public int getCount() {
		return pictures.size();
	}
	
	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		int viewType = 1;  // 图片类型
		ShowPictureModel model = pictures.get(position);
		if (TextUtils.equals(model.getPath(), cameraImagePath)) {  // 如果为拍照项
			viewType = 0;
		}
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		return viewTypes.length;
	}
	
	public interface OnImageClickListener {
		public abstract void onImageClick(CheckBox chekBox, ShowPictureModel model);
	}
	
	private final class PictureViewHolder {
		private final ImageView imageView;
		private final CheckBox checkBox;
		
		public PictureViewHolder(View root) {
			imageView = (ImageView) root.findViewById(R.id.imageview);
			checkBox = (CheckBox) root.findViewById(R.id.check);
			TouchUtil.createTouchDelegate(checkBox, 100);
		}
		
		public ShowPictureModel bind(final int position) {
			final ShowPictureModel model = pictures.get(position);
			// The checkbox only mirrors model.isCheck() and takes no taps itself; it is handed to
			// the listener, which may change it.
			checkBox.setEnabled(false);
			checkBox.setClickable(false);
			checkBox.setChecked(model.isCheck());
			String newImagePath = model.getPath();
			// Resetting only on a path change keeps the current thumbnail when the same row is
			// rebound, so the placeholder does not flash.
			if (!TextUtils.equals(newImagePath, String.valueOf(imageView.getTag()))) {
				imageView.setImageResource(R.drawable.pic_thumb_bg);  // 重置 ImageView 状态
			}
			imageView.setTag(newImagePath);
			pathCache.put(newImagePath, "");
			loadImage2(newImagePath, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imageClickListener != null) {
						imageClickListener.onImageClick(checkBox, model);
					}
				}
			});
			return model;
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
		case cameraViewType:
			view = convertView;
			if (view == null) {
				view = View.inflate(context, R.layout.item_show_phone_camera, null);
				// This listener is attached only when the row is inflated, so it reports the item
				// at the position of that first inflation.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (imageClickListener != null) {
							imageClickListener.onImageClick(null, pictures.get(position));
						}
					}
				});
			}
			break;
		case pictureViewType:
			view = convertView;
			PictureViewHolder vh;
			if (view == null) {
				view = View.inflate(context, R.layout.item_show_phone_picture, null);
				vh = new PictureViewHolder(view);
				view.setTag(vh);
			} else {
				vh = (PictureViewHolder)view.getTag();
			}
			// Before the grid is laid out its width is 0; the row is then returned unbound and
			// keeps whatever the new or recycled view showed.
			int width = parent.getWidth();
			if(width > 0) {
				vh.bind(position);
			}
			break;

		default:
			break;
		}
		return view;
	}
	
}
