/*
 * Fills an expandable list with files that FileManager keeps in static lists, chosen by isLocal
 * and fileType. Each group is a titled section. Memos and documents show one row per file, while
 * images show rows of three thumbnails. Cloud images have no titles, so they form a single
 * untitled group whose header is hidden. Row clicks rely on FileManager's shared edit state and
 * checked set, either toggling a file's check or opening the file. Every notifyDataSetChanged also
 * tells the EmptyListener whether any group is left.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FileManagerAdapter extends BaseExpandableListAdapter {

	private boolean isLocal;
	private List<String> groupTitles;
	private List<List<FileModel>> children;
	private int fileType;
	private Context context;
	private boolean loadImages;
	private EmptyListener emptyListener;

	public  FileManagerAdapter(Context context, EmptyListener emptyListener, boolean isLocal, int fileType) {
		this.context = context;
		this.emptyListener = emptyListener;
		this.isLocal = isLocal;
		this.fileType = fileType;
		// The listener is stored before this call, so the first notify from setData already
		// reports the empty state.
		this.refreshData();
	}
	
	/**
	 * Call again after FileManager's static lists change. An unknown fileType returns before
	 * setData, so the data, and the empty callback, stay as they were.
	 */
	public void refreshData(){
		List<List<FileModel>> data;
		List<String> titles; 
		// fileType: 1 = memos, 2 = documents, 3 = images
		if(isLocal){
			if(fileType == 1){
				titles = FileManager.mMemosTitles;
				data = FileManager.mMemos;
			}else if(fileType == 2){
				titles = FileManager.mDocumentsTitles;
				data = FileManager.mDocuments;
			}else if(fileType == 3){
				titles = FileManager.mImagesTitles;
				data = FileManager.mImages;
			}else{
				return;
			}
		}else{
			if(fileType == 1){
				titles = FileManager.mCloudMemosTitles;
				data = FileManager.mCloudMemos;
			}else if(fileType == 2){
				titles = FileManager.mCloudDocumentsTitles;
				data = FileManager.mCloudDocuments;
			}else if(fileType == 3){
				titles = null;//It doesn't need groups.
				data = FileManager.mCloudImages;
			}else{
				return;
			}
			
		}					
		setData(titles,data);
	}

	/**
	 * Copies the outer lists into this adapter's own lists. The inner per-group lists are the same
	 * objects FileManager holds. Null titles or data leave the matching list empty.
	 */
	public  void setData(List<String> titles, List<List<FileModel>> data) {
		if(groupTitles == null){
			groupTitles = new ArrayList<String>();
		}else{
			groupTitles.clear();
		}
		if(titles != null){
			groupTitles.addAll(titles);
		}

		if(children == null){
			children = new ArrayList<List<FileModel>>();
		}else{
			children.clear();
		}
		if(data != null) {
			children.addAll(data);
		}
		notifyDataSetChanged();		
	}
	
	/**
	 * While false, every icon and thumbnail shows the placeholder drawable. A change is seen only
	 * when rows are bound again.
	 */
	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
	}

	public interface EmptyListener{
		public void onEmptyStateChanged(boolean isEmpty);
	}
	/**
	 * ViewHolder for Views.
	 */
	private abstract class BaseHolder {
		public View divider;
		public View itemView;
		public TextView titleText;
		
		BaseHolder(View itemView){
			divider =  itemView.findViewById(R.id.divider);			
			this.itemView = itemView;
		}
		
		abstract void bind(FileModel model, int groupPos, int childPos, boolean isExpanded);
	}
	
	/**
	 * ViewHolder for GROUP View.
	 */
	private class GroupHolder extends BaseHolder {
		private ImageView arrowImage;
		
		GroupHolder(View convertView) {
			super(convertView);
			
			titleText = (TextView) convertView.findViewById(R.id.textView_expendlist);
			arrowImage = (ImageView) convertView.findViewById(R.id.jiantou_image);			
		}

		@Override
		 void bind(FileModel model, int groupPos, int childPos, boolean isExpanded) {
			// Cloud images have no group titles, so the title and arrow are hidden. groupTitles is
			// empty in that case and must not be indexed.
			if (!isLocal && fileType == 3) {
				titleText.setVisibility(View.GONE);
				arrowImage.setVisibility(View.GONE);
				divider.setVisibility(View.VISIBLE);
			}else {
				titleText.setText(FileManager.filterString(context,groupTitles.get(groupPos),true));
				arrowImage.setImageResource(isExpanded ? R.drawable.arrow_expand : R.drawable.arrow_closed);
				divider.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * ViewHolder for CHILD View.
	 */
	private class FileItemHolder extends BaseHolder {
		private ImageView icon;//文件开头的小图片
		private CheckBox checkBox;//勾选的选项框
		private TextView sizeText;//文件大小
		private TextView fromText;

		FileItemHolder(View convertView) {
			super(convertView);
			
			icon = (ImageView) convertView
					.findViewById(R.id.iv_doc_pic);
			titleText = (TextView) convertView
					.findViewById(R.id.tv_file_name);
			checkBox = (CheckBox) convertView.findViewById(R.id.check);
			sizeText = (TextView) convertView
					.findViewById(R.id.tv_file_size);
			fromText = (TextView) convertView
					.findViewById(R.id.tv_file_from);
		}

		@Override
        void bind(final FileModel model, int groupPos, int childPos, boolean isExpanded){
			if(model != null){
				final View.OnClickListener onClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The view is disabled while the click is handled and enabled again
						// afterwards.
						v.setEnabled(false);
						// In edit mode, a tap on the row or the checkbox toggles the file through
						// checkFile, which returns the new checked state. A tap on the icon still
						// opens the file.
						if(FileManager.getEditState()&&!(v instanceof ImageView)){
							checkBox.setChecked(FileManager.checkFile(context,model));
						}else{
							if(model.isLocalFile){
								// file type 6 is a memo
								if(fileType == 1 && FileManager.getFileType(model.fileName) == 6){
									FileManager.openMemo(context,model);
								}else{
									FileManager.openDocumentOrImage(context, model);
								}
							}else{
								FileManager.openDocumentOrImage(context, model);
							}
						}
						v.setEnabled(true);
					}
				};

				if (loadImages) {
					SimpleImageLoader.loadImage(model.fileUrl, icon, FileManager.getFileTypeImageResource(model));
				} else {
					icon.setImageResource(R.drawable.dynamic_default_pic_white); // 默认的图片
				}
				icon.setOnClickListener(onClickListener);
				// The checkbox appears only in edit mode, but its checked state is always taken
				// from FileManager, so recycled rows show the right mark.
				checkBox.setVisibility(FileManager.getEditState() ? View.VISIBLE : View.GONE);
				checkBox.setChecked(FileManager.hasChecked(model));
				checkBox.setOnClickListener(onClickListener);
				titleText.setText(FileManager.filterString(context, model.fileName, false));
				sizeText.setText(FileUploadUtil.bytes2kb(model.fileSize));
				itemView.setOnClickListener(onClickListener);
				divider.setVisibility(View.VISIBLE);
			}

		}
	}
	
	private class ImageGridHolder extends BaseHolder {
		
		private ImageView leftImage;
		private ImageView middleImage;
		private ImageView rightImage;
		private CheckBox leftCheck;
		private CheckBox middleCheck;
		private CheckBox rightCheck;
		
		ImageGridHolder(View v){
			super(v);
			leftImage = (ImageView) v.findViewById(R.id.image_1);
			middleImage  = (ImageView) v.findViewById(R.id.image_2);
			rightImage = (ImageView) v.findViewById(R.id.image_3);
			leftCheck = (CheckBox)v.findViewById(R.id.checkBox1);
			middleCheck = (CheckBox)v.findViewById(R.id.checkBox2);
			rightCheck = (CheckBox)v.findViewById(R.id.checkBox3);
		}
		
		/**
		 * Binds one of the three cells of a grid row. Positions past the end of the group hide
		 * both the image and its checkbox.
		 */
		private void bindThumbnail(List<FileModel> modelList, int position, ImageView imageView, final CheckBox checkBox){
			if(position < modelList.size()){
				imageView.setVisibility(View.VISIBLE);
				final FileModel file = modelList.get(position);
				if (loadImages) {
					if(file.isLocalFile){
						SimpleImageLoader.loadImage(file.fileUrl, imageView, R.drawable.dynamic_default_pic_white);
					}else{
						SimpleImageLoader.loadImage(file.fileUrl, file.fileUrl, imageView, R.drawable.dynamic_default_pic_white);
					}

				} else {
					imageView.setImageResource(R.drawable.dynamic_default_pic_white); // 默认的图片
				}
				
				View.OnClickListener onClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						// For images in edit mode, a tap toggles the check, and the checkbox stays
						// visible only while the file is checked. Outside edit mode, only taps on
						// the image open it.
						if(fileType == 3){
							if(FileManager.getEditState()&&checkBox != null){
								checkBox.setChecked(FileManager.checkFile(context,file));
								checkBox.setVisibility(FileManager.hasChecked(file)?View.VISIBLE:View.GONE);
							}else if(v instanceof ImageView){
								FileManager.openDocumentOrImage(context, file);
							}

						}else{
							// file type 6 is a memo
							if(fileType == 1 && FileManager.getFileType(file.fileName) == 6){
								FileManager.openMemo(context, file);
							}else{
								FileManager.openDocumentOrImage(context, file);
							}
						}
						v.setEnabled(true);
					}
				};
				imageView.setOnClickListener(onClickListener);
				if(checkBox != null){
					checkBox.setVisibility(FileManager.getEditState()&&FileManager.hasChecked(file)?View.VISIBLE:View.GONE);
					checkBox.setChecked(FileManager.hasChecked(file));
					checkBox.setOnClickListener(onClickListener);
				}

			}else{
				imageView.setVisibility(View.GONE);
				if(checkBox != null){
					checkBox.setVisibility(View.GONE);
				}

			}
		}
		
		@Override
		void bind(FileModel model, int groupPos, int childPos, boolean isExpanded) {
			divider.setVisibility(View.VISIBLE);
			// Row childPos covers files childPos*3 to childPos*3+2. With 7 files, row 2 binds
			// index 6 and hides the cells for 7 and 8. The model argument is not used here.
			if(children == null || groupPos >= children.size())
				return;
			List<FileModel> modelList = children.get(groupPos);
			if(modelList != null){
				bindThumbnail(modelList,childPos*3,leftImage,leftCheck);
				bindThumbnail(modelList,childPos*3+1,middleImage,middleCheck);
				bindThumbnail(modelList,childPos*3+2,rightImage,rightCheck);
			}
				
		}
		
	}
	
	/**
	 * Image lists use the three-cell grid layout, and every other fileType uses the single-file
	 * row layout.
	 */
	public BaseHolder createViewHolder(){
		BaseHolder holder;
		if (fileType == 3) {
			View convertView = View.inflate(context,
					R.layout.pic_expend_girdview_item, null);
			 holder = new ImageGridHolder(convertView);

		} else {
			View	convertView = View.inflate(context, R.layout.item_event_fujian, null);
			 holder = new FileItemHolder(convertView);

		}
		return holder;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((children != null) && (children.get(groupPosition) != null)) ? children
				.get(groupPosition).get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view keeps its holder in its tag, so views are only inflated when none can be
		// reused.
		System.currentTimeMillis();
		BaseHolder holder;
		if (convertView == null) {			
			holder = createViewHolder();
			convertView = holder.itemView;
			convertView.setTag(holder);
		}else{
			holder = (BaseHolder)convertView.getTag();
		}
		// For image grids, childPosition is a row index. Because there are never more rows than
		// files, the lookup stays in range.
		holder.bind(children.get(groupPosition).get(childPosition),groupPosition, childPosition, isLastChild);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int shown =0;
		if(children != null){
			List<FileModel> modelList = children.get(groupPosition);
			if(modelList != null){
				shown = modelList.size();
				// Image groups are counted in rows of three, rounded up. 7 files give 7/3 = 2 with
				// remainder 1, so 3 rows. 6 files give exactly 2.
				if (fileType == 3)
					return shown % 3 == 0 ? shown / 3 : shown / 3 +1;
			}	
		}
		return shown;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(groupTitles == null)
			return null;
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (!isLocal && fileType == 3){
			// The single cloud-image group counts only when its first list holds at least one
			// image. Otherwise the list is reported empty.
			if (FileManager.mCloudImages != null&&FileManager.mCloudImages.size() != 0&&FileManager.mCloudImages.get(0).size() != 0) {
				return 1;
			}else{
				return 0;
			}
		}
		return groupTitles == null ? 0 : groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_group_file_manager, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder)convertView.getTag();
		}
		
		//对view进行绑定
		holder.bind(null, groupPosition, 0, isExpanded);
		
			
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps the list from treating rows as selectable. Taps are handled by the
		// listeners each holder sets.
		return false;
	}
	
	@Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        
        // The empty state follows getGroupCount, so cloud images count as empty when their first
        // list is empty.
        if (emptyListener != null) {
            emptyListener.onEmptyStateChanged(getGroupCount() == 0);
        }
    }
}
