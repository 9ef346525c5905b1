/*
 * Lists the JPEG and PNG pictures a user can pick, drawn from a per-login memo folder and from the
 * device's MediaStore, and shows them in an expandable grid whose rows start out checked when they
 * match a list of preselected files. createView reads the arguments, then onViewCreated registers
 * the broadcast receiver, resolves memoPath, fills the parallel path and name lists through
 * loadPictures and loadMediaImages, maps the preselected paths to positions, and only then builds
 * the adapter. The receiver later reloads or clears the selection through the same fields, so
 * every list here is shared state between the fragment, its adapter and the receiver.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.adapter.PicGridAdapter;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public final class PicviewFragment extends BaseFragment {

	private PicviewFragmentMQTTBroadcastReceiver receiver;
	PicGridAdapter adapter;
	
	/**
	 * Filled in step by loadPictures from the memo folder, so the same index in filePaths and
	 * fileNames always refers to the same file.
	 */
	List<String> filePaths, fileNames;
	/**
	 * Parallel lists of MediaStore images, appended by loadMediaImages after the memo folder has
	 * been scanned.
	 */
	List<String> imagePaths, imageNames;

	List<String> checkedPaths;
	List<FuJianModel> checkedFiles;
	/**
	 * Positions into filePaths and imagePaths that are shown as checked; they only make sense for
	 * the lists as they were when the indexes were built.
	 */
	List<Integer> checkedImageIndexes, checkedFileIndexes;

	
	boolean showAll, busy;
	String memoPath, from;

	private String loginName;

	private Handler handler;

	PicviewCallback listener;
	
	public PicviewFragment() {
		filePaths = new ArrayList<String>();
		fileNames = new ArrayList<String>();
		checkedFileIndexes = new ArrayList<Integer>();
		
		imagePaths = new ArrayList<String>();
		imageNames = new ArrayList<String>();
		checkedImageIndexes = new ArrayList<Integer>();
		
		showAll = true;
		busy = false; 
		receiver = new PicviewFragmentMQTTBroadcastReceiver(this);
		checkedPaths = new ArrayList<String>();
		from = "";
		// Bound to the looper of the thread that constructs the fragment; loadMediaImages posts to
		// it.
		handler = new Handler();
		
	}

	/**
	 * Returns with imagePaths left empty when external storage is not mounted; otherwise it
	 * appends every indexed JPEG or PNG whose file still exists.
	 */
	private void loadMediaImages() {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return;
		}
		
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String sortby = MediaStore.Images.Media.DATE_MODIFIED;
		String condition = MediaStore.Images.Media.MIME_TYPE;
		// The selection accepts either MIME type, and no sort direction is given, so rows come
		// back in ascending modification date.
		Cursor cursor = context.getContentResolver().query(images, null,
				condition + "=? or " + condition + "=?", 
				new String[] { "image/jpeg", "image/png" }, sortby);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				File file = new File(data);
				if(file.exists()){
					imagePaths.add(file.getPath());
					imageNames.add(file.getName());
				}
			}
			cursor.close();
		}
	
		// Queued on the handler rather than run inline, so it runs once the current message has
		// finished and both image lists are complete.
		handler.post(new ImageScanTask(this));
	}


	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Expects arguments with loginname and wherefrom; a missing checklist only means nothing
		// starts out selected.
		Bundle bundle = getArguments();
		loginName = bundle.getString("loginname");
		from = bundle.getString("wherefrom");
		checkedFiles = (List<FuJianModel>) bundle.getSerializable("checklist");
		if(from.endsWith("MyfileKu")){
			showAll = false;
		}
		return inflater.inflate(2130968934, container, false);
	}

	private ExpandableListView listView;
	@Override
	protected final void onViewCreated(View view) {
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		// Pictures must be loaded before the checked indexes below are computed, because those
		// indexes are positions in the freshly filled lists.
		memoPath = LibIOUtil.getMemoPath(getActivity(), loginName);
		loadPictures(memoPath);

		listView = (ExpandableListView) view.findViewById(R.id.pic_grid);
		listView.setGroupIndicator(null);
		// A transparent selector hides the default row highlight.
		listView.setSelector(new ColorDrawable(0));

		// 获取传过来的已选择图片列表，
		if (checkedFiles != null) {
			for (int i = 0; i < checkedFiles.size(); i++) {
				String path = checkedFiles.get(i).getPath();
				checkedPaths.add(path);
			}
			
			// A path found in both lists gets an index in each; for example, checklist [a] with
			// filePaths [x, a] gives checkedFileIndexes [1].
			for(int i = 0; i < filePaths.size(); i++){
				if(checkedPaths.contains(filePaths.get(i))){
					checkedFileIndexes.add(i);
				}
			}

			for(int i = 0; i < imagePaths.size(); i++){
				if(checkedPaths.contains(imagePaths.get(i))){
					checkedImageIndexes.add(i);
				}
			}

		}

		// Built only after the selection indexes are final, so the first draw already shows the
		// preselected items.
		adapter = new PicGridAdapter(context, imagePaths, checkedImageIndexes, filePaths, checkedFileIndexes);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PicScrollListener(this));
	}

	public final void setListener(PicviewCallback callback) {
		this.listener = callback;
	}

	/**
	 * Clears all four lists and rescans the folder: files directly inside it, then files one level
	 * down in each subfolder, keeping names ending in jpg, png or jpeg in any letter case.
	 */
	public final void loadPictures(String path) {
		filePaths.clear();
		fileNames.clear();
		imagePaths.clear();
		imageNames.clear();
		
		File dir = new File(path);
		if (dir.listFiles() != null) {
			for (File f : dir.listFiles()) {
				if (f.isFile()) {
					String fileName = f.getName();
					String ext = f.getName().toLowerCase();
					if (ext.endsWith("jpg") || ext.endsWith("png") || ext.endsWith("jpeg")) {
						// The folder path and the name are joined by plain concatenation, so the
						// path must already end with a separator; subfolder entries use getPath
						// instead.
						filePaths.add(path + fileName);
						fileNames.add(fileName);
					} else {
						continue;
					}
				} else {
					// Deeper folders are skipped, so only one level of nesting is searched.
					for (File temp : f.listFiles()) {
						if (temp.isFile()) {
							String fileName = temp.getName();
							String ext = temp.getName().toLowerCase();
							if (ext.endsWith("jpg") || ext.endsWith("png") || ext.endsWith("jpeg")) {
								filePaths.add(temp.getPath());
								fileNames.add(fileName);
							}
						} else {
							continue;
						}
					}
					if (f.listFiles().length == 0) { // 清除空文件夹
						f.delete();
					}
				}
			}
			
			new StringBuilder("======").append(LibIOUtil.getBaseLocalLocation2(context));
			DebugLog.enable();
			
			// Media images are added only when the folder could be listed; otherwise imagePaths
			// stays empty after the clear above.
			loadMediaImages();
		} 
	}

	@Override
	protected final void setupAdapterCallbacks() {
		adapter.setSelectListener(new PicSelectListener(this));
	}


	public final void markBusy() {
		busy = true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewCreated.
		context.unregisterReceiver(receiver);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

}
