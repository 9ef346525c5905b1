/*
 * Lists file transfers as rows, taking either the download or the upload binder list from
 * FileManager once, at construction. Each row's view is created and driven by its
 * TransmissionBinder: getView gives a freshly inflated view to the binder through initView, then
 * has it refresh with the activity-wide selection mode and a flag for the last row.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.aws3.TransmissionBinder;
import com.pridania.secretchat.tools.activity.FileTransmissionActivity;

import java.util.List;

public class FileTransmissionAdapter extends BaseAdapter {
    private List<TransmissionBinder> binders;
    private Context context;

    public FileTransmissionAdapter(Context context, boolean download) {
        this.context = context;
        // The direction is chosen once here; switching between downloads and uploads needs a new
        // adapter.
        this.binders = download ? FileManager.getDownloadBinders() : FileManager.getUploadBinders();
    }

    public TransmissionBinder getBinder(int position) {
        // A null list or a position at or past the end gives null; only the upper bound is
        // checked.
        return binders != null && position < binders.size() ? binders.get(position) : null;
    }


    @Override
    public int getCount() {
        return binders == null ? 0 : binders.size();
    }

    @Override
    public Object getItem(int position) {
        return getBinder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (binders != null && position < binders.size()) {
            TransmissionBinder binder = binders.get(position);
            if (convertView == null || convertView.getTag() != binder) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_file_transmission_layout, null);
                // Each binder updates a view of its own, so a recycled view made for another
                // binder, which still updates it, is not reused; the view's tag names its binder.
                binder.initView(this, convertView);
                convertView.setTag(binder);
            }
            // Runs on every call, whether the view was reused or not; the second argument is true
            // only for the final row, e.g. position 4 when getCount() is 5.
            binder.updateView(FileTransmissionActivity.selectMode, position == getCount() - 1);
        }
        return convertView;
    }
}
