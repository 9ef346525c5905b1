/*
 * Groups network documents into Word, Excel, PPT and Pdf sections by the ending of each file name,
 * and shows them in an ExpandableListView. Selection is kept as one list of child indexes per
 * group. Files come from the arguments key "list2" in createView, or from setDocs and
 * setDocsWithSelection. Each rebuild regroups the files and then calls resetSelection, so
 * selectedPositions has exactly one inner list per group before any index is added. The receiver
 * registered in onViewCreated is unregistered in onDestroy, and child clicks go to a
 * DocChildClickListener that holds this fragment.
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
import com.pridania.secretchat.ui.adapter.DocFileAdapter;

import java.util.ArrayList;
import java.util.List;

public final class NetDocviewFragment extends BaseFragment {
    private ExpandableListView listView;
    private RelativeLayout emptyView;
    private List<NetFileModel> files;
    private List<FuJianModel> fujianList;
    /**
     * Holds only the non-empty groups, in the order Word, Excel, PPT, Pdf. A group's index
     * therefore does not identify its type: with only PDF files, index 0 is the Pdf group.
     */
    List<List<NetFileModel>> groupedFiles = new ArrayList<List<NetFileModel>>();
    DocFileAdapter adapter;
    DocSelectListener listener;
    /**
     * Runs parallel to groupedFiles: inner list i holds the selected child indexes within group i.
     */
    List<List<Integer>> selectedPositions = new ArrayList<List<Integer>>();
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private NetDocviewFragmentMQTTBroadcastReceiver mqttReceiver = new NetDocviewFragmentMQTTBroadcastReceiver(this);
    boolean needsRefresh = false;
    Boolean allSelected = true;
    boolean editMode = false;
    private List<String> fileIds = new ArrayList<String>();

    /**
     * Changes the input models through setType. The ending is matched case-sensitively and without
     * a dot, so "a.PDF" is dropped and "mydoc" counts as Word. Files with any other ending appear
     * in no group.
     */
    private static List<List<NetFileModel>> groupFilesByType(List<NetFileModel> files) {
        List<List<NetFileModel>> result = new ArrayList<List<NetFileModel>>();

        List<NetFileModel> filesWord = new ArrayList<NetFileModel>();
        List<NetFileModel> filesExcel = new ArrayList<NetFileModel>();
        List<NetFileModel> filesPpt = new ArrayList<NetFileModel>();
        List<NetFileModel> filesPdf = new ArrayList<NetFileModel>();
        for (int i = 0; i < files.size(); i++) {
            String type = files.get(i).getName();
            if (type.endsWith("doc") || type.endsWith("docx")) {
                files.get(i).setType("Word");
                filesWord.add(files.get(i));
            } else if (type.endsWith("ppt") || type.endsWith("pptx")) {
                files.get(i).setType("PPT");
                filesPpt.add(files.get(i));
            } else if (type.endsWith("xls") || type.endsWith("xlsx")) {
                files.get(i).setType("Excel");
                filesExcel.add(files.get(i));
            } else if (type.endsWith("pdf")) {
                files.get(i).setType("Pdf");
                filesPdf.add(files.get(i));
            }
        }
        // Groups are added in this fixed order even though PPT is tested before Excel above, and
        // empty groups are skipped.
        if (filesWord.size() != 0) {
            result.add(filesWord);
        }
        if (filesExcel.size() != 0) {
            result.add(filesExcel);
        }
        if (filesPpt.size() != 0) {
            result.add(filesPpt);
        }
        if (filesPdf.size() != 0) {
            result.add(filesPdf);
        }

        return result;
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Unlike the list fragment, arguments are read here, before onViewCreated uses files.
            // The value is null when "list2" is absent.
            files = (List<NetFileModel>) bundle.getSerializable("list2");
        }
        return inflater.inflate(R.layout.fragment_expand_list, container, false);
    }

    @Override
    protected final void onViewCreated(View view) {
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mqttReceiver, intentFilter);
        }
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
        adapter = new DocFileAdapter(getActivity(), owner);
        listView.setAdapter(adapter);
        
        /**
         * 如果文件列表非空，则分组后填充适配器
         */
        if (files != null) {
            // resetSelection has to follow the grouping, because it sizes selectedPositions from
            // groupedFiles.
            groupedFiles = groupFilesByType(files);
            resetSelection();
            adapter.a(groupedFiles, selectedPositions);
        }
    }

    public final void setOnDocSelectListener(DocSelectListener listener) {
        this.listener = listener;
    }

    public final void setDocs(List<NetFileModel> files) {
        // Cleared and refilled rather than reassigned, so the same groupedFiles instance is kept.
        groupedFiles.clear();
        groupedFiles.addAll(groupFilesByType(files));
        resetSelection();
        if (adapter != null) {
            // Groups the input a second time, so the adapter receives a new list with the same
            // contents, separate from groupedFiles, and setType runs again on every model.
            adapter.a(groupFilesByType(files), selectedPositions);
            adapter.a(selectedPositions, true);
            adapter.a();
        }
        allSelected = false;
    }

    /**
     * 传入所有文件和用户选择的文件，分组后标记选中项
     * @param files       所有文件
     * @param fujianList  用户选择的文件
     */
    public final void setDocsWithSelection(List<NetFileModel> files, List<FuJianModel> fujianList) {
        groupedFiles.clear();
        groupedFiles.addAll(groupFilesByType(files));
        this.fujianList = fujianList;
        // Must run before the loop below, which calls selectedPositions.get(i) for every group.
        resetSelection();
        fileIds.clear();
        for(int i = 0; i < fujianList.size(); i++){
            fileIds.add(fujianList.get(i).getFile_id());
        }
        // Example: groups Word [w1, w2] and Pdf [p1] with attachment ids {w2, p1} give
        // selectedPositions [[1], [0]].
        for(int i = 0; i < groupedFiles.size(); i++){
            for(int j = 0; j < groupedFiles.get(i).size(); j++){
                if(fileIds.contains(groupedFiles.get(i).get(j).getFile_id())){
                    selectedPositions.get(i).add(j);
                }
            }
        }
        if (adapter != null) {
            adapter.a(groupedFiles, selectedPositions);
        }

    }

    @Override
    protected final void bindListeners() {
        listView.setOnChildClickListener(new DocChildClickListener(this));
    }

    public final void markDirty() {
        needsRefresh = true;
    }

    /**
     * Creates one empty inner list for each current group. It must be called after any change to
     * groupedFiles, or indexing by group could go out of range.
     */
    public final void resetSelection() {
        selectedPositions.clear();
        for (int i = 0; i < groupedFiles.size(); i++) {
            selectedPositions.add(new ArrayList<Integer>());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        context.unregisterReceiver(mqttReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
