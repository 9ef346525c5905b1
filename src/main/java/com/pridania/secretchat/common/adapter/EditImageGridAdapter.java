/*
 * Backs a GridView of media thumbnails where one entry is marked current and drawn with a border,
 * and a trailing entry of type 0 acts as an add button. The constructor picks the current entry
 * and appends the add button. getView dispatches on mediaType. removeSelected and the thumbnail
 * click listener move the current mark. Results reach the screen through EditImageCallback: the
 * current image, the remaining count and taps on the add button.
 */
package com.pridania.secretchat.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.callbacks.EditImageCallback;
import com.pridania.secretchat.common.view.layout.MeTalkWidthHeightAlikeLayout;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EditImageGridAdapter extends BaseAdapter {

    private final GridView gridView;
    private final List<MeTalkMediaOperation> operations;
    /**
     * Two view types to match the mediaType values getView handles: 0 for the add button and 1 for
     * an image. getItemViewType returns mediaType directly, so any other value would fall outside
     * the range the adapter framework accepts.
     */
    private final int[] viewTypes = new int[] { 0, 1 };
    /**
     * The add button keeps its drawable id as a string in originPath, and getView turns it back
     * into an id with Integer.valueOf.
     */
    private final String addImageResource = String.valueOf(R.mipmap.metalk_add_image);
    private final Context context;

    private EditImageCallback callback;
    private final MeTalkMediaBundle mediaBundle;

    public EditImageGridAdapter(Context context, GridView gridView, MeTalkMediaBundle mediaBundle) {
        this.context = context;
        this.gridView = gridView;
        this.mediaBundle = mediaBundle;
        // This is the bundle's own paths list, not a copy, so adding or removing entries here
        // changes the bundle as well.
        this.operations = this.mediaBundle.paths;
        // If no entry is current, the first one becomes current. That step reads index 0, so the
        // bundle is expected to hold at least one entry.
        boolean current = false;
        for (int i=0;i<operations.size();i++){
        	current = operations.get(i).current;
        	if(current){break;}
        }
        if(!current){
        	operations.get(0).current = true;
        }
        // The add button is appended only while there is room for more media and the last entry is
        // not already one. For example, with mediaTotal 9 and three images the grid shows four
        // cells.
        if(mediaBundle.mediaTotal > operations.size() && operations.get(operations.size()-1).mediaType != 0){
        	operations.add(MeTalkMediaOperation.newMediaOperation(0, addImageResource));
        }
    }

    /**
     * Removes the first current entry and hands the mark to a neighbour. That is the next entry,
     * or the previous one when the removed entry is the last image: the one just before the add
     * button, or the final entry when there is no add button.
     */
    public void removeSelected() {
    	int position = 0;
    	Iterator<MeTalkMediaOperation> iterator = operations.iterator();
    	while(iterator.hasNext()){
    		MeTalkMediaOperation operation = iterator.next();
    		if(!operation.current){continue;}
    		boolean addButton = operations.get(operations.size()-1).mediaType == 0 ? true : false;
    		int index = operations.indexOf(operation);
    		// For [a, b*, c, add], index is 1 and size-2 is 2, so c at 2 becomes current. For [a,
    		// b*, add], index 1 equals size-2, so a at 0 does. For a single image [a*, add],
    		// position is -1.
    		int type = operations.size() - (addButton ? 2 : 1) == index ? -1 : 1;
    		position = index + type;
    		// position indexes the list before removal. For the next neighbour, that entry takes
    		// the removed entry's index once the removal is done.
    		if(position >= 0){operations.get(position).current = true;}
    		// The loop breaks right after the list is edited, so the iterator is never advanced
    		// past these changes.
    		iterator.remove();
    		// Removing an entry frees a slot, so a list that was full gains the add button.
    		if(!addButton){operations.add(MeTalkMediaOperation.newMediaOperation(0, addImageResource));}
    		// The reported count leaves out the add button. For example, with mediaTotal 3, [a*,
    		// b, c] becomes [b*, c, add]; size 3 equals mediaTotal, so 2 is reported.
    		if(callback != null)callback.onChoiceSize(mediaBundle.mediaType, operations.size()-((addButton || operations.size() == mediaBundle.mediaTotal) ? 1 : 0));
			notifyDataSetChanged();
   			// Removing the only image leaves just the add button. The list is then emptied and
   			// onClickResId fires as if the add button had been tapped.
   			if(position < 0){operations.clear(); notifyDataSetChanged(); if(callback != null)callback.onClickResId(mediaBundle.mediaType);}
			break;
    	}
    }
    
    public void setCallback(EditImageCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public int getCount() {
        return operations.size();
    }

    @Override
    public Object getItem(int position) {
        return operations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        return operations.get(position).mediaType;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case 1:
            EditImageItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.metalk_item_edit_image_layout, null);
                holder = new EditImageItemHolder(convertView);
                convertView.setTag(R.id.metalk_item_edit_image_widthheightalikelayout, holder);
            } else {
                holder = (EditImageItemHolder) convertView.getTag(R.id.metalk_item_edit_image_widthheightalikelayout);
            }
            holder.bindPosition(position);
            break;
        case 0:
            // The add-button cell is set up only when it is created. A recycled type-0 view is
            // returned as it is.
            if (convertView == null) {
                convertView = new MeTalkWidthHeightAlikeLayout(this.context);
                convertView.setBackgroundResource(Integer.valueOf(operations.get(position).originPath));
                convertView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(callback != null)callback.onClickResId(mediaBundle.mediaType);
					}
                	
                });
            }
            break;
        default:break;
        }
        return convertView;
    }
    
    private final class EditImageItemHolder {
    	
        private final View borderView, contentView;

        public EditImageItemHolder(View view) {
            borderView = view.findViewById(R.id.metalk_item_edit_image_border_view);
            contentView = view.findViewById(R.id.metalk_item_edit_image_widthheightalikelayout);
        }

        /**
         * Shows the border only for the current entry. For that entry it reports the origin and
         * edit paths through onImageChanged on every bind, so redrawing the current cell announces
         * it again.
         */
        public MeTalkMediaOperation bindPosition(int position) {
            final MeTalkMediaOperation operation = operations.get(position);
            
            borderView.setVisibility(operation.current ? View.VISIBLE : View.GONE);
            final String originPath = operation.originPath ;
            if(operation.current && callback != null){callback.onImageChanged(originPath, operation.editPath);}
            // The content view's tag records the path already shown, so rebinding the same path
            // skips the reload. A new path first shows the placeholder.
            if (!TextUtils.equals(originPath, String.valueOf(contentView.getTag()))) {
                contentView.setTag(originPath);
                contentView.setBackgroundResource(R.mipmap.user_avatar_oval_default_icon);
                ImageLoader.getInstance(context).loadImage(originPath, new ImageLoader.ImageCallback.SimpleImageCallback() {
                    @Override
                    public void loadImage(final String url, final Bitmap bitmap) {
                        super.loadImage(url, bitmap);
                        // The tag check drops a result that arrives after the view was rebound to
                        // another path. The drawable is set on the UI thread, which needs context
                        // to be an Activity.
                        if (bitmap != null && TextUtils.equals(url, String.valueOf(contentView.getTag()))) {
                            ((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
		                        	contentView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							});
                        }
                    }
                });
            }
        	// Toggles every current entry and the tapped one, which moves the mark. With entry 0
        	// current and a tap on 2, entry 0 is cleared, entry 2 is set and list holds [0, 2].
        	// position is the one captured when this row was bound.
        	View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Integer> list = new ArrayList<Integer>();
					for (int i = 0; i < operations.size(); i++) {
						MeTalkMediaOperation operation = operations.get(i);
						if(!operation.current && i!= position){continue;}
						operation.current = !operation.current;
		                list.add(i);
					}
	                // Only changed rows that are on screen are redrawn, by passing their existing
	                // child views to getView instead of refreshing the whole grid. The child index
	                // is offset by the first visible position.
	                int start = gridView.getFirstVisiblePosition();
	                int end = gridView.getLastVisiblePosition();
	                for (int i = 0; i < list.size(); i++) {
	                	Integer index = list.get(i);
		                if (index >= start && end >= index) {
		                    getView(index, gridView.getChildAt(index - start), gridView);
		                }
					}
				}
			};
            borderView.setOnClickListener(listener);
            contentView.setOnClickListener(listener);
            return operation;
        }
    }
}
