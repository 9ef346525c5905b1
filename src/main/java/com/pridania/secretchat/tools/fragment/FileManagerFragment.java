/*
 * Shows local or cloud files of one type in an expandable list, with the type and source read from
 * the fragment arguments and passed to a FileManagerAdapter. initView registers the fragment as a
 * FileManager load listener and onDestroyView removes it, so FileManager can call onFinish only
 * while the view exists. onFinish reloads the adapter's data after a load, and FileManager's
 * loading state decides whether the host activity's progress dialog is showing. Image loading is
 * paused while the list flings and resumes with a refresh once it comes to rest.
 */
package com.pridania.secretchat.tools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.tools.adapter.FileManagerAdapter;
import com.pridania.secretchat.ui.util.Log;

public class FileManagerFragment extends  MeTalkBaseFragment implements FileManager.OnFileLoadListener, FileManagerAdapter.EmptyListener {
	private ExpandableListView expandableListView;
	private FileManagerAdapter fileAdapter;
	private boolean isLocal;// 本地还是云端
	private int fileType;
	private View emptyView;

	@Override
	public void onEmptyStateChanged(boolean isEmptyVisible) {
		if (emptyView != null) {
			emptyView.setVisibility(isEmptyVisible ? View.VISIBLE : View.GONE);	
		}
	}
	
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the fragment container are not applied
		// to the root.
		return inflater.inflate(R.layout.fragment_file_manager, null);
	}

	@Override
	protected void initView(final View view) {
		expandableListView = (ExpandableListView) view.findViewById(R.id.fragment_file_manager_list_view);
		emptyView = view.findViewById(R.id.empty);
		// If the list view is missing, fileAdapter stays null; onEditStateChange and onFinish
		// check for that before using it.
		if (expandableListView != null) {
			Bundle bundle = getArguments();
			// Arguments are read without a null check, so the fragment must be created with a
			// bundle holding "fileType" and "isLocal".
			fileType = bundle.getInt("fileType");
			isLocal = bundle.getBoolean("isLocal");
			fileAdapter = new FileManagerAdapter(getActivity(), this, isLocal, fileType);
			fileAdapter.setLoadImages(true);
			expandableListView.setGroupIndicator(null);
			expandableListView.setAdapter(fileAdapter);
			// For cloud files with type 3, the first group of FileManager.mCloudImages is opened
			// at start when that list has any groups.
			if (!isLocal && fileType == 3) {
				// 显示列表时默认展开云端列表的第一组
				if (FileManager.mCloudImages != null && FileManager.mCloudImages.size() != 0) {
					expandableListView.expandGroup(0);
					// Clearing the group-click listener leaves group taps to the list's default
					// expand and collapse handling.
					expandableListView.setOnGroupClickListener(null);
				}
			}
			expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastScrollState;
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					Log.d("FileManagerFragment", "scrollState:" + scrollState);
					// Images load in every scroll state except a fling; a move from any other
					// state to idle, for example FLING to IDLE, triggers a refresh so rows drawn
					// without images during the fling get them.
					fileAdapter.setLoadImages(scrollState != SCROLL_STATE_FLING);
					if (lastScrollState != SCROLL_STATE_IDLE && scrollState == SCROLL_STATE_IDLE) {
						fileAdapter.notifyDataSetChanged();
					}
					lastScrollState = scrollState;
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
		// The listener is added before the loading check, so a load already running still reports
		// its finish to this fragment.
		FileManager.addOnFileLoadListener(this);
		if (FileManager.isLoadingData()) {
			((MeTalkBaseActivity) getActivity()).showDialog();
		} else {
			((MeTalkBaseActivity) getActivity()).dismissDialog();
		}
	}

	@Override
	protected void initWidgetActions() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((MeTalkBaseActivity) getActivity()).dismissDialog();		
		FileManager.removeOnFileLoadListener(this);
	}

	@Override
	public void onEditStateChange() {
		if (fileAdapter != null) {
			fileAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFileChecked(boolean edit, boolean isAllFileChecked, boolean isMustBeDeleteFile, boolean isMustBeShareFile,
			boolean isMustBeDownloadFile) {
	}

	@Override
	public void onFinish() {
		if (fileAdapter != null) {
			// After a load the adapter reloads its data; the first group is opened again only if
			// it holds at least one item, a stricter check than the one in initView.
			fileAdapter.refreshData();
			if (!isLocal && fileType == 3) {
				// 显示列表时默认展开云端列表的第一组
				if (FileManager.mCloudImages != null && FileManager.mCloudImages.size() != 0 && FileManager.mCloudImages.get(0).size() != 0) {
					expandableListView.expandGroup(0);
					expandableListView.setOnGroupClickListener(null);
				}
			}
		}
	}
}
