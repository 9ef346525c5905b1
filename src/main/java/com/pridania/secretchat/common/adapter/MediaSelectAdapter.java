/*
 * Shows a grid of selectable images or videos, optionally headed by an icon entry, and tracks
 * which items the user has picked. Each item's view type is its MeTalkMediaOperation's mediaType
 * (0 icon, 1 image, 2 video), and image and video cells are drawn by holders that rebind in place
 * when an item is toggled. The selection is held in the bundle's paths list together with a
 * parallel list of grid positions stored as strings; toggleSelection keeps the two in step and
 * redraws visible cells whose state may have changed. Image loading is skipped during a fling and
 * redone for visible cells once scrolling settles, and addMedia inserts a new file at position 1
 * and selects it.
 */
package com.pridania.secretchat.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.common.callbacks.MediaChangeCallback;
import com.pridania.secretchat.common.callbacks.MediaChoiceCallback;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.ImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaSelectAdapter extends BaseAdapter implements MediaChangeCallback {
    private final Context context;
    /**
     * Only the length of this array is used, giving three view types; since getItemViewType
     * returns mediaType directly, every operation's mediaType must be 0, 1 or 2 to stay within the
     * range BaseAdapter requires.
     */
    private final int[] viewTypes = {
            0,
            1,
            2
    };
    private final List<MeTalkMediaOperation> operations;
    private final List<MeTalkMediaOperation> selectedOperations;
    /**
     * Grid positions of the selected items as strings, in selection order and parallel to
     * selectedOperations, so removing entry 0 of both drops the oldest pick; also used to find
     * which visible cells need redrawing.
     */
    private final List<String> selectedIndexes = new ArrayList<>();
    private MeTalkMediaBundle bundle;
    private final GridView gridView;
    private MediaChoiceCallback choiceCallback;
    /**
     * False only while the grid is flinging; bind skips image loading while it is false.
     */
    private boolean scrollIdle= true;

    public MediaSelectAdapter(final GridView gridView, MeTalkMediaBundle bundle, List<MeTalkMediaOperation> operations) {
        this.context = gridView.getContext();
        this.gridView = gridView;
        this.bundle = bundle;
        this.operations = operations;
        // With resId -1 no icon entry is added; otherwise the caller's list gains an operation at
        // index 0 whose originPath holds the resource id as text, which getView later parses back
        // into an int.
        if (this.bundle.resId != -1) {
            // view type 0: the icon entry at the head of the grid
            this.operations.add(0, MeTalkMediaOperation.newMediaOperation(0, String.valueOf(this.bundle.resId)));
        }
        // The same list object as the bundle's paths, so every selection change made here is
        // visible through the bundle.
        this.selectedOperations = bundle.paths;

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollIdle = true;
                        // When scrolling comes to rest after any other state, each visible cell is
                        // rebound through getView with its existing child, so cells bound during a
                        // fling now load their images; e.g. first 8 and last 15 rebind children 0
                        // to 7 as positions 8 to 15.
                        if (lastScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            int first = view.getFirstVisiblePosition(),
                                    last = view.getLastVisiblePosition();
                            for (int i = first; i <= last; i++) {
                                View convertView = view.getChildAt(i - first);
                                getView(i, convertView, view);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollIdle = false;
                        break;
                    // Touch scrolling counts as idle, so images still load while the finger drags;
                    // only a fling defers loading.
                    default:
                        scrollIdle = true;
                        break;
                }
                lastScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setChoiceCallback(MediaChoiceCallback callback) {
        this.choiceCallback = callback;
    }

    @Override
    public void addMedia(String path) {
        // Empty paths and paths with no file on disk are ignored.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            MeTalkMediaOperation operation = MeTalkMediaOperation.newMediaOperation(bundle.mediaType, path);
            // Index 1 puts the new item just after the icon entry when one exists, and shifts
            // every later item down by one.
            operations.add(1, operation);
            notifyDataSetChanged();
            // A null convertView makes getView inflate a fresh view with its own holder, which is
            // then used only to select the new operation and redraw the affected visible cells.
            View view = getView(1, null, gridView);
            if (view != null) {
                MediaItemHolder itemHolder = (MediaItemHolder) view.getTag();
                if (itemHolder != null) {
                    itemHolder.toggleSelection(1, operation);
                }
            }
        }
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
    public int getItemViewType(int position) {
        return operations.get(position).mediaType;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MediaItemHolder itemHolder;
        switch (getItemViewType(position)) {
            case 0: // icon
                // The icon view is configured only when first inflated; a recycled view of this
                // type is returned unchanged.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.metalk_item_select_media_icon_layout, null);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.metalk_item_select_media_icon_imageview);
                    imageView.setImageResource(Integer.valueOf(operations.get(position).originPath));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (choiceCallback != null) {
                                choiceCallback.onClickResId(bundle.mediaType);
                            }
                        }
                    });
                }
                break;
            case 1: // image
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.metalk_item_select_media_image_layout, null);
                    itemHolder = new ImageItemHolder(convertView);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (MediaItemHolder) convertView.getTag();
                }
                itemHolder.bind(position);
                break;
            case 2: // video
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.metalk_item_select_media_video_layout, null);
                    itemHolder = new VideoItemHolder(convertView);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (MediaItemHolder) convertView.getTag();
                }
                itemHolder.bind(position);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public void mediaChanged() {
        if (selectedIndexes.size() != selectedOperations.size() && this.choiceCallback != null) {
            choiceCallback.onChoiceSize(bundle.mediaType, selectedOperations.size());
        }
        selectedIndexes.clear();
        if (!selectedOperations.isEmpty()) {
            for (int i = 0; i < selectedOperations.size(); i++) {
                selectedIndexes.add(String.valueOf(operations.indexOf(selectedOperations.get(i))));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the image and selection-border views shared by image and video cells; bind wires their
     * clicks to toggleSelection, and subclasses add their own overlay on top.
     */
    private abstract class MediaItemHolder {
        private final ImageView imageView;// show image view
        private final View borderView;// selection border view

        public MediaItemHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.metalk_item_select_media_show_imageview);
            borderView = convertView.findViewById(R.id.metalk_item_select_media_border_view);
        }

        public MeTalkMediaOperation bind(final int position) {
            final MeTalkMediaOperation operation = operations.get(position);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position, operation);
                }
            };
            imageView.setOnClickListener(clickListener);
            final String path = operation.originPath;
            // The image view's tag records which path it shows or is loading, so rebinding the
            // same path, as after a toggle, does not reset it to the default icon and reload.
            if (!TextUtils.equals(path, String.valueOf(imageView.getTag()))) {
                imageView.setTag(path);
                imageView.setImageResource(R.mipmap.user_avatar_oval_default_icon);
                if (scrollIdle) {
                    ImageLoader.getInstance(context)
                            .loadImage(path, new ImageLoader.ImageCallback.SimpleImageCallback() {
                                @Override
                                public void loadImage(String url, final Bitmap bitmap) {
                                    super.loadImage(url, bitmap);
                                    // The tag is compared again because a recycled view may have
                                    // been bound to another path while the load ran; View.post
                                    // applies the bitmap on the UI thread.
                                    if (bitmap != null && TextUtils.equals(url, String.valueOf(imageView.getTag()))) {
                                        imageView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageView.setImageBitmap(bitmap);
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    // placeholder tag so the image is loaded on the next bind
                    imageView.setTag("ic_launcher");
                }
            }
            borderView.setOnClickListener(clickListener);
            // Border visibility follows the operation's checked flag, which toggleSelection flips.
            borderView.setVisibility(operation.checked ? View.VISIBLE : View.GONE);
            return operation;
        }

        /**
         * Flips checked and updates both selection lists: images past mediaTotal are refused with
         * the flip undone, while videos at the limit drop the oldest pick. E.g. videos with
         * mediaTotal 1, position 4 selected, tapping 7 unchecks 4, leaves [7] and redraws cells 4
         * and 7.
         */
        public final void toggleSelection(int pos, MeTalkMediaOperation operation) {
            if (operation != null) {
                List<String> tempIndexes = new ArrayList<>();
                operation.checked = !operation.checked;
                if (selectedOperations.contains(operation)) {// unchecked
                    operation.current = false;
                    selectedOperations.remove(operation);
                    // String.valueOf(pos) is an Object, so this calls List.remove(Object) and
                    // deletes the matching position text rather than the entry at index pos.
                    selectedIndexes.remove(String.valueOf(pos));
                } else {
                    switch (bundle.mediaType) {
                        case 1: // image
                            // E.g. with mediaTotal 9 and 9 already selected, the tenth pick is
                            // refused and the toast shows the limit.
                            if (bundle.mediaTotal > selectedOperations.size()) {
                                selectedOperations.add(operation);
                                selectedIndexes.add(String.valueOf(pos));
                            } else {//out of bound
                                operation.checked = !operation.checked;
                                Toast.makeText(context, StringHandler.format(context.getResources().getString(R.string.Select_up_to_picturess), bundle.mediaTotal), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2: // video
                            if(!selectedOperations.isEmpty() && selectedOperations.size() >= bundle.mediaTotal) {// limit reached, remove the first media
                                MeTalkMediaOperation tempOperation = selectedOperations.remove(0);
                                tempOperation.checked = !tempOperation.checked;
                                tempIndexes.add(selectedIndexes.remove(0));// remove the first selected index
                            }
                            selectedOperations.add(operation);
                            selectedIndexes.add(String.valueOf(pos));
                            break;
                        default:
                            break;
                    }
                }
                // The count is reported even when an image pick was refused, so the listener
                // always receives the current size.
                if (choiceCallback != null) {
                    choiceCallback.onChoiceSize(bundle.mediaType, selectedOperations.size());
                }
                bind(pos);
                // The positions to redraw are the dropped video's position plus every selected
                // position, because removing one image renumbers the order labels of the rest;
                // e.g. unselecting the first of three makes the others show 1 and 2.
                tempIndexes.addAll(selectedIndexes);
                int first = gridView.getFirstVisiblePosition(),
                        last = gridView.getLastVisiblePosition();
                // Only visible cells are redrawn here; off-screen cells get the right state when
                // they are next bound.
                for(int i = first; i <= last; i++) {
                    if (tempIndexes.contains(String.valueOf(i))) {
                        View convertView = gridView.getChildAt(i - first);
                        getView(i, convertView, gridView);
                    }
                }
            }
        }
    }

    /**
     * Image cell that adds a label with the item's place in the selection order.
     */
    private final class ImageItemHolder extends MediaItemHolder {
        private final TextView totalView;// selection order view

        public ImageItemHolder(View convertView) {
            super(convertView);
            totalView = (TextView) convertView.findViewById(R.id.metalk_item_select_media_image_total_textview);
        }

        @Override
        public MeTalkMediaOperation bind(final int position) {
            final MeTalkMediaOperation operation = super.bind(position);
            totalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position, operation);
                }
            });
            // The label is the item's index in selectedOperations plus one, so the second pick
            // shows "2"; unselected items compute 0 but the label is hidden.
            totalView.setText(String.valueOf(selectedOperations.indexOf(operation) + 1));
            totalView.setVisibility(operation.checked ? View.VISIBLE : View.GONE);
            return operation;
        }
    }

    /**
     * Video cell whose selected marker is shown while the operation is checked.
     */
    private final class VideoItemHolder extends MediaItemHolder {
        private final View selectedView;

        public VideoItemHolder(View convertView) {
            super(convertView);
            selectedView = convertView.findViewById(R.id.metalk_item_select_media_video_selected_view);
        }

        @Override
        public MeTalkMediaOperation bind(final int position) {
            final MeTalkMediaOperation operation = super.bind(position);
            selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position, operation);
                }
            });
            selectedView.setVisibility(operation.checked ? View.VISIBLE : View.GONE);
            return super.bind(position);
        }
    }
}
