/*
 * Lists event attachments, showing each one's name, its size formatted from bytes, a type icon and
 * a checkbox that is visible only in select mode. The constructor keeps the caller's list rather
 * than a copy. Selection lives in each EventFileModel's isCheck flag, so checks made in the rows
 * reach the caller through that same list. Outside select mode a tap opens FileDetailActivity for
 * the file; in select mode a tap toggles the file's flag and its checkbox. clearSelection resets
 * every flag and leaves select mode.
 */
package com.pridania.secretchat.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.event.EventFileModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.tools.activity.FileDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑附件
 * <p>
 */
public class FileListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument, which stays shared with the
     * caller.
     */
    List<EventFileModel> files = new ArrayList<EventFileModel>();
    boolean selectMode = false;
    Context context;

    public FileListAdapter(Context context, List<EventFileModel> fs) {
        this.files = fs;
        this.context = context;
    }

    /**
     * Clears isCheck on every file before turning select mode off, so entering select mode again
     * starts with nothing checked.
     */
    public void clearSelection() {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).isCheck = false;
        }
        selectMode = false;
        notifyDataSetChanged();
    }

    /**
     * Changing only the mode keeps the existing isCheck flags; rebinding changes the checkbox
     * visibility alone.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_event_fujian_layout, parent, false);
            holder = new FileItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }
        holder.bind(files.get(position), position);
        return convertView;
    }

    public class FileItemHolder {
        ImageView icon;
        TextView fileName;
        TextView fileSize;
        CheckBox checkBox;
        LinearLayout itemLayout;

        public FileItemHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_doc_pic);
            fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            fileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
            checkBox = (CheckBox) convertView.findViewById(R.id.check);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.contactitem_layout);
        }

        public void bind(final EventFileModel file, int position) {
            fileName.setText(file.fileName);
            // fileSize must be a decimal string of bytes. Long.parseLong throws
            // NumberFormatException on anything else, and the row is not bound.
            fileSize.setText(FileUploadUtil.bytes2kb(Long.parseLong(file.fileSize)));
            SimpleImageLoader.loadImage(file.fileUrl, icon, FileManager.getFileTypeImageResource(file.fileUrl));
            if (file.isCheck) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Checkbox visibility follows the adapter-wide mode, not the individual file.
            if (selectMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so that it captures this row's file. It replaces
            // the listener left from a previous position when the view is recycled.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        // Only the model flag and this row's checkbox change, with no
                        // notifyDataSetChanged, because the visible row already shows the new
                        // state.
                        if (file.isCheck) {
                            checkBox.setChecked(false);
                            file.isCheck = false;
                        } else {
                            file.isCheck = true;
                            checkBox.setChecked(true);
                        }
                    } else {
                        Intent intent = new Intent(context, FileDetailActivity.class);
                        // The first FileModel argument is true when fileUrl does not start with
                        // "http". For example, a path beginning with /storage gives true and a URL
                        // beginning with http gives false. The url, an empty string, the size
                        // parsed as a long, the name and -1 are also passed.
                        intent.putExtra("file", new FileModel(
                                file.fileUrl.startsWith("http") ? false : true, "", file.fileUrl, Long.parseLong(file.fileSize), file.fileName, -1
                        ));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
