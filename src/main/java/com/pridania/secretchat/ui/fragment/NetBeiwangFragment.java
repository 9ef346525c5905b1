/*
 * Shows a flat list of network files in an ExpandableListView and tracks which ones are selected
 * as indexes into that list. Files come from the fragment arguments under "list" in initialize, or
 * later through setFiles and setFilesWithSelection, which hand the list and selectedPositions to
 * the adapter once it exists. The broadcast receiver registered in initialize is unregistered in
 * onDestroy, so the two calls must stay paired. The click and selection listeners built in
 * bindListeners receive this fragment and can reach its package-visible fields.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.adapter.NetFileAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.ArrayList;
import java.util.List;

public final class NetBeiwangFragment extends BaseFragment {
    ExpandableListView listView;
    private RelativeLayout emptyView;
    NetFileAdapter adapter;
    /**
     * Replaced as a whole by the setters and by the arguments rather than filled in place, and
     * becomes null when the "list" key is absent, which is why onViewCreated checks for null.
     */
    List<NetFileModel> files = new ArrayList<NetFileModel>();
    /**
     * Indexes into files. This one instance is cleared in place and passed to the adapter on every
     * refresh.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    FileSelectListener listener;
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptySubtitle;

    private List<FuJianModel> fujianList;
    /**
     * Built when the field is initialised and tied to this fragment, so it exists before
     * initialize registers it.
     */
    private NetBeiwangFragmentMQTTBroadcastReceiver mqttReceiver = new NetBeiwangFragmentMQTTBroadcastReceiver(this);
    boolean needsRefresh = false;
    /**
     * Starts true, but setFiles sets it to false after each reload.
     */
    Boolean allSelected = true;
    boolean editMode = false;
    TipDialog loadingDialog;
    /**
     * Scratch list of attachment ids that setFilesWithSelection rebuilds on each call.
     */
    private List<String> fileIds = new ArrayList<String>();

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expand_list, container, false);
    }

    @Override
    final void initialize() {
        super.initialize();
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists only from API 33, so older
        // devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mqttReceiver, intentFilter);
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Unchecked cast of whatever was stored under "list"; getSerializable returns null if
            // the key is missing.
            files = (List<NetFileModel>) bundle.getSerializable("list");
        }

    }



    public final void setOnFileSelectListener(FileSelectListener listener) {
        this.listener = listener;
    }


    @Override
    protected final void onViewCreated(final View view) {
        listView = (ExpandableListView) view.findViewById(R.id.list);
        emptyView = (RelativeLayout) view.findViewById(R.id.empty_fragment);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        emptyTitle = (TextView) view.findViewById(R.id.empty_title);
        emptySubtitle = (TextView) view.findViewById(R.id.empty_subtitle);
        emptySubtitle.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.empty_file);
        emptyTitle.setText(getResources().getString(R.string.files));
        listView.setGroupIndicator(null);
        listView.setEmptyView(emptyView);
        loadingDialog = new TipDialog(context);
        adapter = new NetFileAdapter(getActivity(), "1", owner);
        listView.setAdapter(adapter);
        /**
         * 如果文件列表非空
         */
        if (files != null ) {
            // Applies any list that arrived before the view existed, because the setters skip the
            // adapter while it is still null.
            adapter.a(files, selectedPositions);
        }
    }

    public final void setFiles(List<NetFileModel> files) {
        this.files = files;
        selectedPositions.clear();
        // The adapter is created only in onViewCreated, so before then the new list is only stored
        // in files.
        if (adapter != null) {
            adapter.a(files, selectedPositions);
            adapter.a(selectedPositions, true);
            adapter.a();
        }
        allSelected = false;
        DebugLog.a();
    }

    /**
     * 设置文件，还需要进行部分选中
     * @param files      所有文件
     * @param fujianList 对文件选择的文件
     */
    public final void setFilesWithSelection(List<NetFileModel> files, List<FuJianModel> fujianList) {
        // fujianList must not be null, because the loop below calls size() on it.
        this.files = files;
        this.fujianList = fujianList;
        selectedPositions.clear();
        fileIds.clear();
        for(int i = 0; i < fujianList.size(); i++){
            fileIds.add(fujianList.get(i).getFile_id());
        }
        // A file is selected when its id matches any attachment id. For example, attachment ids
        // [a, c] and file ids [a, b, c] give selectedPositions [0, 2]. Duplicate file ids are all
        // selected.
        for(int i = 0; i < files.size(); i++){
            if(fileIds.contains(files.get(i).getFile_id())){
                selectedPositions.add(i);
            }
        }
        if (adapter != null) {
            adapter.a(files, selectedPositions);
        }
    }

    @Override
    protected final void bindListeners() {
        listView.setOnChildClickListener(new NetBeiwangChildClickListener(this));
        // This needs onViewCreated to have run first, because listView and adapter are created
        // there.
        adapter.b = new SelectionChangeListener(this);
    }

    /**
     * Only raises the flag; nothing in this class reads it.
     */
    public final void markDirty() {
        needsRefresh = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in initialize.
        context.unregisterReceiver(mqttReceiver);
    }


    
}
