/*
 * Shows a list of network picture files in a ListView and keeps a list of selected row positions
 * that is passed to the adapter with every data change. The file list comes from the fragment
 * arguments under "list3" when the view is created, or later from updateFiles or
 * updateFilesAndMarkAttached. updateFilesAndMarkAttached works out the selected rows by matching
 * file ids against the attachment list. Data given before initViews builds the adapter is only
 * stored, and initViews pushes it once the adapter exists. A broadcast receiver is registered in
 * initViews and unregistered in onDestroy.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.adapter.NetPicListAdapter;
import com.pridania.secretchat.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public final class NetPicviewFragment extends BaseFragment {
	NetPicListAdapter adapter;
	List<NetFileModel> files;
	private RelativeLayout emptyView;// 文件夹或文件 空内容时显示
	private ImageView emptyImage;// 空提示图片
	private TextView emptyText;// 空提示文字
	/**
	 * Indexes into files of the rows shown as selected; both update methods clear it and rebuild
	 * it before handing it to the adapter.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	SelectionCallback callback;
	private ListView picListView;// 图片列表
	private List<FuJianModel> attachments;
	private List<String> fileIds = new ArrayList<String>();
	/**
	 * Built with a reference to this fragment; registration in initViews and unregistration in
	 * onDestroy must stay paired.
	 */
	private NetPicviewFragmentMQTTBroadcastReceiver receiver = new NetPicviewFragmentMQTTBroadcastReceiver(this);// 广播
	/**
	 * Set to true only by suspend() in this class; it is package-visible, so other classes in this
	 * package can read it.
	 */
	boolean suspended = false;
	boolean refreshEnabled = true;
	boolean pendingRefresh = false;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are absent when the fragment is created without a bundle; files then stays
		// null until an update method supplies a list.
		Bundle args = getArguments();
		if(args != null){
			files = (List<NetFileModel>) args.getSerializable("list3");
			new StringBuilder("listde shiji ===").append(files.size());
			DebugLog.print();
		}
		return inflater.inflate(R.layout.fragment_netpic, container, false);
	}

	@Override
	protected void initViews(View rootView) {
		// 监听
		IntentFilter intentFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		// From API 33 a receiver registered at runtime must state whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}
		
		picListView = (ListView) rootView.findViewById(R.id.pic_list);
		emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
		emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
		emptyText = (TextView) rootView.findViewById(R.id.empty_text);
		emptyImage.setImageResource(R.drawable.pic_default);
		emptyText.setText(getResources().getString(R.string.filelist_empty));
		// The ListView shows emptyView by itself whenever the adapter reports no items, so no
		// manual toggling is needed.
		picListView.setEmptyView(emptyView);
		
		adapter = new NetPicListAdapter(getActivity(), "3", userId);
		picListView.setAdapter(adapter);
		// 给适配器传值
		if(files!= null){
			new StringBuilder("listde shiji ===").append(files.size());
			DebugLog.print();
			// Only reached when arguments or an earlier update stored a list before the adapter
			// existed; the selection passed here may already be filled by
			// updateFilesAndMarkAttached.
			adapter.setData(files,selectedPositions);
		}		
	}
	public void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}
	/**
	 * Replaces the list and drops all selections; with no adapter yet, the list is kept for
	 * initViews. refreshEnabled is switched off either way.
	 */
	public void updateFiles(List<NetFileModel> files){
		this.files = files;
		selectedPositions.clear();
		if(adapter != null){
			new StringBuilder("listde shiji ===").append(files.size());
			DebugLog.print();
			adapter.setData(files,selectedPositions);
			adapter.updateSelection(selectedPositions, true);
			adapter.refresh();
		}
		refreshEnabled = false;
	}
	// 已附加的文件标记为选中
	public void updateFilesAndMarkAttached(List<NetFileModel> files,List<FuJianModel> attachments){
		this.files = files;
		this.attachments = attachments;
		selectedPositions.clear();
		fileIds.clear();
		// Collects attachment ids first, then marks each file whose id appears in them; e.g.
		// attachment ids [a, c] and files [a, b, c] give positions [0, 2]. Duplicate ids add no
		// extra positions.
		for(int n = 0;n < attachments.size();n++){
			fileIds.add(attachments.get(n).getFile_id());
		}
		for(int n = 0;n < files.size();n++){
			if(fileIds.contains((files.get(n)).getFile_id())){
				selectedPositions.add(n);
			}
		}
		if(adapter != null){
			new StringBuilder("listde shiji ===").append(files.size());
			DebugLog.print();
			// Unlike updateFiles, this path neither calls updateSelection/refresh nor changes
			// refreshEnabled.
			adapter.setData(files,selectedPositions);
		}
	}

	@Override
	protected void bindListeners() {
		picListView.setOnItemClickListener(new PicItemClickListener(this));
	}
	
	
	public List<NetFileModel> getFiles() {
		return files;
	}
	public void suspend() {
		suspended = true;
	}
	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in initViews.
		super.onDestroy();
		/* Unregister the BroadcastReceiver  */
		context.unregisterReceiver(receiver);
		
	}
} // End of fragment class.
