/*
 * Builds the document picker's list by walking the app's local storage and sorting Word, Excel,
 * PowerPoint and PDF files into per-type lists. A load thread calls loadFileList, which runs
 * scanFiles and keeps only the non-empty type lists in groupedFiles. Files under the memo folder
 * get a caption naming their source, which getFileName looks up in the database. initViews relies
 * on loginName and fromSource, so createContentView must have run first, and it sets memoPath and
 * metalkPath before starting the load thread. The broadcast receiver registered in initViews and
 * unregistered in onDestroy changes uploadMode, the check lists and suspended from outside.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.adapter.DocListAdapter;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public final class DocViewFragment extends BaseFragment {

    /**
     * Holds only the non-empty type lists, in the order Word, Excel, PPT, PDF, so a group index
     * does not name a fixed type: with no Word files, index 0 is the Excel list.
     */
    List<List<FilePathModel>> groupedFiles = new ArrayList<List<FilePathModel>>();
    List<FilePathModel> docFiles;
    List<FilePathModel> excelFiles;
    List<FilePathModel> pptFiles;
    List<FilePathModel> pdfFiles;
    List<FuJianModel> checkedItems;
    /**
     * One Integer list per group; resetChildChecked rebuilds it so its size matches groupedFiles.
     */
    List<List<Integer>> childChecked = new ArrayList<>();
    DocListAdapter adapter;
    private ExpandableListView listView;
    private RelativeLayout emptyView;
    /**
     * Collects the lowercased extension, dot included, of every dotted file scanFiles sees,
     * document or not; loadFileList clears it before each scan.
     */
    private List<String> extensions = new ArrayList<>();
    private String loginName;
    private DocViewFragmentMQTTBroadcastReceiver receiver = new DocViewFragmentMQTTBroadcastReceiver(this);
    private String metalkPath;
    List<String> pathNames = new ArrayList<>();
    FragmentCallback callback;
    String fromSource;
    String memoPath;
    boolean suspended = false;
    /**
     * Starts true; createContentView turns it off for a MyfileKu source, and push codes 135 and
     * 136 set it on and off.
     */
    boolean uploadMode = true;


    /**
     * Adds each document file under baseLocalLocation to the type list matching its extension, and
     * descends into subfolders whatever recurive is; the type lists must already exist, which
     * loadFileList ensures.
     */
    private void scanFiles(String baseLocalLocation, boolean recurive) {
        // only files inside the memo folder get a source caption
        boolean inMemoPath = memoPath.startsWith(baseLocalLocation) && memoPath.length() - baseLocalLocation.length() == 1 || baseLocalLocation.startsWith(memoPath);
        // Java precedence reads the test as (A && B) || C: with memoPath "/s/memo/", a base of
        // "/s/memo" passes the first part because it is exactly one character shorter, and a base
        // of "/s/memo/a" passes the second.
        if (inMemoPath) {
        	DebugLog.trace();
        }
        // listFiles gives null for a path that is not a readable directory, and the scan of that
        // branch simply ends.
        File[] listFiles = new File(baseLocalLocation).listFiles();
        if (listFiles == null) {
            return;
        }
        for (int i = 0; i < listFiles.length; i++) {
            File file = listFiles[i];
            // Only regular files whose name has a dot are sorted; directories and dotless files go
            // to the else branch.
            if (file.isFile() && file.getName().contains(".")) {
                String fileName = file.getName();
                // Takes the text from the last dot and lowercases it: "Plan.DOCX" gives ".docx",
                // which the first test matches through endsWith("docx").
                String sub = fileName.substring(fileName.lastIndexOf("."),
                        fileName.length()).toLowerCase();
                if (sub.endsWith("doc") || sub.endsWith("docx")) {
                	FilePathModel fileModel = new FilePathModel();
                	String mheadName = "";
                	if (inMemoPath) {
                		mheadName = (inMemoPath) ? getFileName(file.getName()) : "";
					}
                    fileModel.setName(file.getName());
                    fileModel.setFile_size(file.length() + "");
                    fileModel.setPath(file.getPath());
                    fileModel.setType("Word");
                    DebugLog.trace();
                    fileModel.setFrom(mheadName);
                    docFiles.add(fileModel);
                } else if (sub.endsWith("ppt") || sub.endsWith("pptx")) {
                	FilePathModel fileModel = new FilePathModel();
                	String mheadName = "";
                	if (inMemoPath) {
                		mheadName = (inMemoPath) ? getFileName(file.getName()) : "";
					}
                    fileModel.setName(file.getName());
                    fileModel.setFile_size(file.length() + "");
                    fileModel.setPath(file.getPath());
                    fileModel.setType("PPT");
                    fileModel.setFrom(mheadName);
                    pptFiles.add(fileModel);
                } else if (sub.endsWith("xls") || sub.endsWith("xlsx")) {
                    FilePathModel fileModel = new FilePathModel();
                    String mheadName = "";
                    if (inMemoPath) {
                    	mheadName = (inMemoPath) ? getFileName(file.getName()) : "";
					}
                    fileModel.setName(file.getName());
                    fileModel.setFile_size(file.length() + "");
                    fileModel.setPath(file.getPath());
                    fileModel.setType("Excel");
                    fileModel.setFrom(mheadName);
                    excelFiles.add(fileModel);
                } else if (sub.endsWith("pdf")) {
                    FilePathModel fileModel = new FilePathModel();
                    String mheadName = "";
                    if (inMemoPath) {
                    	mheadName = (inMemoPath) ? getFileName(file.getName()) : "";
					}
                    fileModel.setName(file.getName());
                    fileModel.setFile_size(file.length() + "");
                    fileModel.setPath(file.getPath());
                    fileModel.setType("Pdf");
                    fileModel.setFrom(mheadName);
                    pdfFiles.add(fileModel);
                }
                // Every dotted file reaches here, so extensions also lists types that went into no
                // group.
                extensions.add(sub);
                // With recurive false the loop stops at the first dotted file of this folder,
                // whatever its type; folders met before it have already been scanned.
                if (!recurive) {
                    break;
                }
            } else {
                // Skips folders under metalkPath whose path ends in "upload" and folders whose
                // name ends in ".zip"; every other folder is searched with the same flag.
                if (file.isDirectory() && !(file.getPath().startsWith(metalkPath) && file.getPath().endsWith("upload")) && !file.getName().endsWith(".zip")) {
                    scanFiles(file.getPath(), recurive);
                }
            }
        }
    }

    /**
     * Maps the file name to a file id, then the id and clientId to a source name; an empty source
     * name gives an empty caption, otherwise the name is placed between two string resources.
     */
    private String getFileName(String fileName) {
        String filePath = ContactDao.getFileId(DatabaseManager.getInstance().getDatabase(), fileName, "false");
        String mheadName = ContactDao.getFileInfo(DatabaseManager.getInstance().getDatabase(), filePath, clientId);
        if ("".equals(mheadName)) {
            return "";
        } else {
            return getResources().getString(R.string.fujian_comefrom) + " " + mheadName + " " + getResources().getString(R.string.fujian_mhead_tiankong);
        }

    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The arguments must exist and carry "wherefrom", since endsWith is called on it below;
        // "checklist" holds the attachments already chosen.
        Bundle covertCheckedBundle = getArguments();
        fromSource = covertCheckedBundle.getString("wherefrom");
        loginName = covertCheckedBundle.getString("loginname");
        checkedItems = (List<FuJianModel>) covertCheckedBundle.getSerializable("checklist");
        if (fromSource.endsWith("MyfileKu")) {
            uploadMode = false;
        }

        return inflater.inflate(R.layout.doc_act_list, null);
    }

    @Override
    protected final void initViews(View rootView) {
        IntentFilter intentFilter = new IntentFilter(
                "mqtt_broadcast_pridania_intent_filter");
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(
                    receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(
                    receiver, intentFilter);
        }

        listView = (ExpandableListView) rootView.findViewById(R.id.listView);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.nodata_layout);
        listView.setGroupIndicator(null);
        listView.setEmptyView(emptyView);

        // scanFiles reads both paths, so they are set before the load thread starts.
        memoPath = LibIOUtil.getMemoPath(getActivity(), loginName);
        metalkPath = LibIOUtil.getMetalkPath(getActivity());

        // A Handler built with no argument binds to the looper of the thread running initViews,
        // and it is passed to the load task along with the fragment.
        Handler handler = new Handler();
        adapter = new DocListAdapter(this.getActivity(), fromSource);
        listView.setAdapter(adapter);
        Thread thread = new Thread(new LoadFilesTask(this, handler));

        thread.start();
        
        // MyfileKu sources, which also have uploadMode off, switch the adapter into its
        // file-library mode.
        if(fromSource.endsWith("MyfileKu")){
        	adapter.enableMyFileMode();
        }
    }

    public final void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    // 获取所有文档

    // The load threads of initViews and of a reload push call this; one scan at a time fills
    // new lists, so the adapter keeps showing the old ones until the task hands it these.
    public final synchronized void loadFileList(String filePath) {
        groupedFiles = new ArrayList<List<FilePathModel>>();
        extensions.clear();

        File[] lianXrLiXinxiMingLus = new File(filePath).listFiles();
        docFiles = new ArrayList<FilePathModel>();
        excelFiles = new ArrayList<FilePathModel>();
        pptFiles = new ArrayList<FilePathModel>();
        pdfFiles = new ArrayList<FilePathModel>();
        DebugLog.trace();
        scanFiles(LibIOUtil.getBaseLocalLocation(getActivity()), true);

        // If the scan found two PDFs and nothing else, groupedFiles ends up with a single group
        // holding them.
        if (docFiles.size() != 0)
            groupedFiles.add(docFiles);
        if (excelFiles.size() != 0)
            groupedFiles.add(excelFiles);
        if (pptFiles.size() != 0)
            groupedFiles.add(pptFiles);
        if (pdfFiles.size() != 0)
            groupedFiles.add(pdfFiles);

    }

    @Override
    protected final void bindListeners() {
        listView.setOnGroupClickListener(new GroupClickListener(this));

        listView.setOnChildClickListener(new ChildClickListener(this));
    }

    /**
     * Leaves one empty Integer list per current group, which clears all checks; call it after
     * groupedFiles changes so the adapter gets a matching number of lists.
     */
    public final void resetChildChecked() {
        childChecked.clear();
        for (int i = 0; i < groupedFiles.size(); i++) {
            ArrayList<Integer> integers = new ArrayList<>();
            childChecked.add(integers);
        }
    }

    /**
     * Push code 130 raises this flag, and 131 clears it directly in the receiver.
     */
    public final void markSuspended() {
        suspended = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        activity.unregisterReceiver(receiver);
    }
}
