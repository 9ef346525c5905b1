/*
 * Shows the user's memo folders as an expandable list. Each group is a directory ending in ".zip"
 * under the memo path, and its children are the zip entries and certain document or image files
 * inside it. onViewCreated scans the disk and builds parallel lists indexed by folder position. It
 * then marks the files passed in the arguments as checked and hands everything to FileListAdapter.
 * The MQTT broadcast receiver shares these fields: it calls refresh to rescan and switches the
 * selection mode.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.FileShuXingModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.adapter.FileListAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.view.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 备忘录fragment
 * 
 */
public final class BeiwangFragment extends BaseFragment {

	String loginName;
	private String memoPath;
	String fromSource;
	List<FuJianModel> checkedFiles; // 传进来的已选文件
	FileListAdapter adapter;
	/**
	 * Folders found by loadFileList. An index here is the group position shared with fileNames,
	 * fileSizes, sizeDescriptions and selectedIndexes.
	 */
	List<FileShuXingModel> zipFiles = new ArrayList<FileShuXingModel>();
	private List<String> sizeDescriptions = new ArrayList<String>();
	List<List<String>> fileNames;
	private List<String> fileSizes = new ArrayList<String>();
	ExpandableListView listView;
	/**
	 * Holds the checked child positions of each group. It is rebuilt with one empty list per
	 * folder whenever zipFiles is reloaded.
	 */
	List<List<Integer>> selectedIndexes = new ArrayList<List<Integer>>();

	private RelativeLayout emptyView;
	/**
	 * Paths of the preselected files, with a path ending in zip rewritten to its memo form. They
	 * are matched against memoPath plus folder name, slash and child name.
	 */
	List<String> checkedPaths = new ArrayList<String>();
	BeiwangFragmentCallback callback;

	private BeiwangFragmentMQTTBroadcastReceiver receiver = new BeiwangFragmentMQTTBroadcastReceiver(this);
	TipDialog progressDialog;
	Boolean paused = false;
	/**
	 * False when the source ends in MyfileKu. The adapter receives its negation as the selection
	 * flag, and broadcast types 135 and 136 set it.
	 */
	Boolean showEntries = true;

	/**
	 * Deletes children depth first and then the directory itself, because a directory is removed
	 * only once it is empty. A null listing just attempts the delete. Results of delete are
	 * ignored, so failures pass without notice.
	 */
	public static void deleteRecursively(File file) {
		if (file.isFile())
			file.delete();
		else if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				file.delete();
			} else {
				for (File file2 : listFiles)
					deleteRecursively(file2);
				file.delete();
			}
		}
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.p_fragment_beiwang, container, false);
	}

	/**
	 * Registers the MQTT receiver, which onDestroy unregisters; on Android 13 and later it is
	 * registered as not exported, so other apps' broadcasts are not delivered. The arguments must
	 * contain "wherefrom", or endsWith throws. A missing "checklist" leaves checkedFiles null and
	 * skips preselection.
	 */
	@Override
	final void initData() {
		super.initData();
		IntentFilter broadcastFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, broadcastFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, broadcastFilter);
		}
		progressDialog = new TipDialog(context);
		Bundle bundle = getArguments();
		fromSource = bundle.getString("wherefrom");
		loginName = bundle.getString("loginname");
		checkedFiles = (List<FuJianModel>) bundle
				.getSerializable("checklist");
		if (fromSource.endsWith("MyfileKu")) {
			showEntries = false;
		}
	}

	@Override
	protected final void onViewCreated(View view) {
		listView = (ExpandableListView) view
				.findViewById(R.id.elistview_file_list);
		emptyView = (RelativeLayout) view.findViewById(R.id.emptyView);
		listView.setGroupIndicator(null);
		listView.setEmptyView(emptyView);
		fileNames = new ArrayList<List<String>>();
		memoPath = LibIOUtil.getMemoPath(getActivity(), loginName);
		loadFileList(memoPath);
		loadFolderInfo();
		// Gives every folder an empty selection list so the indexes line up with zipFiles before
		// preselection.
		selectedIndexes.clear();
		for (int i = 0; i < zipFiles.size(); ++i) {
			List<Integer> list = new ArrayList<Integer>();
			selectedIndexes.add(list);
		}

		if (checkedFiles != null) {

			for (int count2 = 0; count2 < checkedFiles.size(); ++count2) {
				String tem = checkedFiles.get(count2).getPath();
				// replaceFirst changes only the first "zip" in the path. Example: ".../notes.zip"
				// becomes ".../notes.memo" when that suffix is the first occurrence.
				if (tem.endsWith("zip")) {
					String memo = tem.replaceFirst("zip", "memo");
					checkedPaths.add(memo);
				} else
					checkedPaths.add(tem);
			}

			// Marks child count3 of group count2 when its full path appears in checkedPaths.
			// memoPath is joined directly to the folder name, so it must end with a separator for
			// any path to match.
			for (int count2 = 0; count2 < fileNames.size(); ++count2) {
				List<String> folders = fileNames.get(count2);
				for (int count3 = 0; count3 < folders.size(); ++count3) {
					String path = memoPath + zipFiles.get(count2).getName()
							+ "/" + fileNames.get(count2).get(count3);
					if (checkedPaths.contains(path)) {
						selectedIndexes.get(count2).add(Integer.valueOf(count3));
					}
				}
			}
		}

		adapter = new FileListAdapter(getActivity(), fromSource, loginName,
				owner, userId);
		listView.setAdapter(adapter);
		new StringBuilder("sizelist=========").append(fileSizes);
		DebugLog.log();
		adapter.setData(zipFiles, fileNames, selectedIndexes, sizeDescriptions,
				fileSizes);
		// The second argument is true only when entries are hidden, that is, when the source ends
		// in MyfileKu.
		adapter.setSelection(selectedIndexes, !showEntries);
		// Opens the first folder unless the source is exactly MyfileKu; sources that merely end in
		// it still get it expanded.
		if (zipFiles.size() > 0) {
			if (!fromSource.equals("MyfileKu"))
				listView.expandGroup(0);
		}
	}

	public final void setCallback(BeiwangFragmentCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final void bindListeners() {
		listView.setOnGroupClickListener(new BeiwangGroupClickListener(this));
		adapter.itemListener = new BeiwangItemListener(this);
		listView.setOnChildClickListener(new BeiwangChildClickListener(this));
	}

	/**
	 * Empties each group's list in place, so the adapter and selectedIndexes keep sharing the same
	 * list objects.
	 */
	public final void clearChecks() {
		for (int count = 0; count < selectedIndexes.size(); ++count) {
			selectedIndexes.get(count).clear();
			adapter.updateSelection(selectedIndexes);
		}
	}

	/**
	 * Only sets paused; broadcast types 130 and 131 also set and clear the same flag.
	 */
	public final void setRefreshPending() {
		paused = true;
	}

	/**
	 * Rebuilds the folder data in place: the lists are cleared rather than replaced, so the
	 * adapter's references see the new contents. Earlier checks are dropped, and checkedPaths is
	 * not applied again.
	 */
	public final void refresh() {
		zipFiles.clear();
		fileNames.clear();
		sizeDescriptions.clear();
		fileSizes.clear();
		loadFileList(memoPath);
		new StringBuilder("shanhule ============= ").append(zipFiles.size());
		DebugLog.log();
		loadFolderInfo();
		selectedIndexes.clear();
		for (int count = 0; count < zipFiles.size(); ++count) {
			List<Integer> list = new ArrayList<Integer>();
			selectedIndexes.add(list);
		}
		adapter.setData(zipFiles, fileNames, selectedIndexes, sizeDescriptions,
				fileSizes);
	}

	/**
	 * Appends one entry to fileSizes, fileNames and sizeDescriptions for each folder in zipFiles,
	 * in order, keeping them aligned with zipFiles. Any exception ends the whole loop and leaves
	 * the remaining folders without entries, including the NullPointerException from a folder
	 * whose listing is null.
	 */
	private void loadFolderInfo() {
		new StringBuilder("zai clist 里面 打印f＝＝＝").append(zipFiles);
		DebugLog.log();
		try {
			for (int count = 0; count < zipFiles.size(); ++count) {
				File file = new File(memoPath + zipFiles.get(count).getName());
				List<String> folderNames = new ArrayList<String>();
				String zipName = "";
				int count2 = 0;
				File[] listFiles = file.listFiles();
				int number = listFiles.length; // 文件夹中的文件数
				for (int count3 = 0; count3 < number; ++count3) {
					File file2 = listFiles[count3];
					// The total counts every entry, not only the listed ones. For example, entries
					// of 300 and 700 bytes give 1000 before formatting.
					count2 = (int) (count2 + file2.length()); // 循环累加，得到文件总大小
					// Zip entries are listed first, in listing order; zipName ends up holding the
					// last one seen.
					if (file2.getName().endsWith("zip")) {
						folderNames.add(file2.getName());
						zipName = file2.getName();
					}
				}
				// This second pass adds only non-zip files whose text from the last dot,
				// lowercased, ends in one of the image or office types below.
				for (File file2 : file.listFiles()) {
					if (!file2.getName().endsWith("zip")) {
						if (file2.getName().contains(".")) {
							int doIndex = file2.getName().lastIndexOf(".");
							String extension = file2.getName()
									.substring(doIndex,
											file2.getName().length())
									.toLowerCase();
							if (extension.endsWith("jpg")
									|| extension.endsWith("png")
									|| extension.endsWith("jpeg")
									|| extension.endsWith("doc")
									|| extension.endsWith("docx")
									|| extension.endsWith("ppt")
									|| extension.endsWith("pptx")
									|| extension.endsWith("xls")
									|| extension.endsWith("xlsx")
									|| extension.endsWith("pdf"))
								folderNames.add(file2.getName());
						}
					}
				}
				fileSizes.add(FileUtil.formatSize(count2));
				// A folder with no zip entry is deleted, but its entries are still added for this
				// pass.
				if ("".equals(zipName)) {
					file.delete();
				}
				new StringBuilder("里面的文件＝＝＝＝＝＝").append(folderNames);
				DebugLog.log();
				fileNames.add(folderNames);
				// Looks up the database file id for the folder name, then the stored size for that
				// id and userId. An empty result gives an empty description instead of the
				// labelled text.
				String documentId = ContactDao.getFileId(DatabaseManager
						.getInstance().getConnection(), zipFiles.get(count)
						.getName(), "true");
				String memo = ContactDao.getFileSize(DatabaseManager
						.getInstance().getConnection(), documentId, userId);
				if ("".equals(memo)) {
					sizeDescriptions.add("");
				} else {
					sizeDescriptions.add(getResources().getString(
							R.string.filesize_of_memo)
							+ " "
							+ memo
							+ " "
							+ getResources().getString(R.string.filesize_jose));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder("得clist有问题＝＝＝＝＝＝＝").append(e.toString());
			DebugLog.log();
		}
	}

	/**
	 * Collects directories directly under path whose names end in ".zip" and whose length is
	 * non-zero, then sorts them with BeiwangFileComparator. A missing or unreadable path leaves
	 * zipFiles unchanged.
	 */
	private void loadFileList(String path) {
		File file = new File(path);
		if (file.listFiles() != null) {
			for (File entry : file.listFiles()) {
				if (entry.isDirectory()) {
					if ((entry.getName().endsWith(".zip"))
							&& (entry.length() != 0L)) {
						FileShuXingModel model = new FileShuXingModel();
						model.setName(entry.getName());
						model.setLasttime(entry.lastModified());
						zipFiles.add(model);
					}
				}
			}
			Collections.sort(zipFiles, new BeiwangFileComparator(this));
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Matches the registration in initData; without it the context would keep delivering
		// broadcasts to the destroyed fragment.
		context.unregisterReceiver(receiver);
	}
}
