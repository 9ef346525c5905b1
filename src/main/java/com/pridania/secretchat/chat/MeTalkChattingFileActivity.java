/*
 * Shows the image, video and file messages of one chat grouped by day, in an expandable list whose
 * groups are kept open. Each day is one header plus a single child row holding a grid of that
 * day's items. loadChatHistory reads the messages on a pool thread, sorts the three media types
 * into day buckets in a TreeMap, and hands the buckets to the UI thread, which appends them to
 * sameDayChats and refreshes the list adapter. sameDayChats is shared state: the list adapter,
 * each grid row and the grid tap handler all read it. Tapping a grid item gathers the url of every
 * media message across all days and opens the media viewer at the tapped one.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.common.activity.MediaDisplayActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class MeTalkChattingFileActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.chatting_file_topview)
    TopView mTopView;
    @BindView(R.id.chatting_file_expandablelistview)
    ExpandableListView mExpandableListView;
    /**
     * Set in initView; the loader's UI callback checks it for null before notifying it.
     */
    private BaseExpandableListAdapter adapter;
    /**
     * Filled once by loadChatHistory on the UI thread after a worker thread has grouped the
     * messages. The adapter is then notified on the UI thread.
     */
    private final List<SameDayChatBean> sameDayChats = new ArrayList<>();
    /**
     * Stays null when the screen is started without a "groupId" extra.
     */
    private String groupId;



    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if(null != intent){
            groupId = intent.getStringExtra("groupId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_file);
        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getResources().getString(R.string.chat_documents));
        // Transparent drawables hide the expand and collapse arrows, since groups here are never
        // meant to collapse.
        mExpandableListView.setGroupIndicator(new ColorDrawable(0));
        mExpandableListView.setChildIndicator(new ColorDrawable(0));
        mExpandableListView.setAdapter(adapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return sameDayChats.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Each day has exactly one child, the grid row, which shows all of that day's
                // messages.
                return 1;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return sameDayChats.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                // With one child per group, childPosition is 0, so this returns the day's first
                // message.
                return sameDayChats.get(groupPosition).chatModels.get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                // Ids are plain positions, which stay valid only because sameDayChats is filled
                // once and never reordered.
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                HeaderHolder headerHolder;
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chatting_file_header, parent, false);
                    headerHolder = new HeaderHolder(convertView);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                headerHolder.bind(groupPosition, sameDayChats.get(groupPosition));
                // A group is expanded the first time it is drawn; together with the group click
                // handler that consumes clicks, every day stays open.
                if(!isExpanded){
                    mExpandableListView.expandGroup(groupPosition);
                }
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                FileBodyHolder bodyHolder;
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chatting_file_body, parent, false);
                    bodyHolder = new FileBodyHolder(convertView);
                    convertView.setTag(bodyHolder);
                } else {
                    bodyHolder = (FileBodyHolder) convertView.getTag();
                }
                // The child row is bound to the whole day bucket, not to the message at
                // childPosition.
                bodyHolder.bind(groupPosition, sameDayChats.get(groupPosition));
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        });

        // Started after the adapter is set, so results posted back to the UI thread always find an
        // adapter to notify.
        loadChatHistory(groupId);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                 // Returning true consumes the header click, so tapping a date header cannot
                 // collapse its group.
                 return true;
            }
        });
    }

    /**
     * Loads the image and file messages of the chat and groups them by day.
     *
     * @param groupId
     */
    private void loadChatHistory(final String groupId) {
        showDialog();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The Thread object is only used as a Runnable: its run executes on a pool worker, not on
        // a newly started thread.
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // 加载当前聊天的聊天记录
                    List<ChatModel> datas = ChatManager.getInstance().getMessages(groupId);
                    // Returning here still passes through the finally block, so the loading dialog
                    // is dismissed.
                    if (null == datas || datas.isEmpty()) {
                        return;
                    }
                    // Buckets are keyed by the formatted date string, so days come out in that
                    // string's sort order, and each day keeps its messages in the order
                    // getMessages returned them.
                    final TreeMap<String, SameDayChatBean> map = new TreeMap<>();
                    for (ChatModel chatModel : datas) {
                        switch (chatModel.m_type) {
                            case MsgType.MSG_TYPE_201_IMAGE:
                            case MsgType.MSG_TYPE_203_VIDEO:
                            case MsgType.MSG_TYPE_210_FILE: {
                                // Every message whose timestamp formats to the same date string
                                // lands in the same bucket; the first message of a day creates it.
                                String time = StringHandler.formatSlashDate(chatModel.s_time);
                                SameDayChatBean sameDayChatBean = map.get(time);
                                if (null == sameDayChatBean) {
                                    sameDayChatBean = new SameDayChatBean(time, new ArrayList<ChatModel>());
                                    map.put(time, sameDayChatBean);
                                }
                                sameDayChatBean.chatModels.add(chatModel);
                            }
                                break;
                        }
                    }
                    // values() walks the map in key order, which becomes the order of the day
                    // groups on screen.
                    final Collection<SameDayChatBean> values = map.values();
                    if (!values.isEmpty()) {
                        // sameDayChats is only changed on the UI thread, where the adapters read
                        // it, so the list never sees it half filled.
                        MeTalkChattingFileActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The buckets are appended; the list starts empty and is filled
                                // only here.
                                sameDayChats.addAll(values);
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                } finally {
                    // Runs after data, early return or exception alike, so the dialog opened at
                    // the start of loading is always closed once the worker finishes.
                    MeTalkChattingFileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }
            }
        });
    }

    private final class HeaderHolder {
        private final TextView timeView;

        public HeaderHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.chatting_file_header_textview);
        }

        public void bind(int groupPosition, SameDayChatBean sameDayChatBean) {
            // The view is tagged with the group position it currently shows.
            timeView.setTag(R.id.tag_key, groupPosition);
            timeView.setText(sameDayChatBean.time);
        }
    }

    /**
     * One per recycled child row; it owns a grid adapter over its own copy of the current day's
     * messages.
     */
    private final class FileBodyHolder {
        private final GridView gridView;
        private final BaseAdapter adapter;
        private final List<ChatModel> models = new ArrayList<>();

        public FileBodyHolder(View convertView) {
            gridView = (GridView) convertView.findViewById(R.id.chatting_file_body_gridview);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes this row's models, which is the day list bound
                    // last.
                    ChatModel chatModel = models.get(position);
                    final List<String> messages = new ArrayList<>();
                    // Stays 0 if the tapped message is not found, so the viewer then opens at the
                    // first item.
                    int indexOfMessage = 0;
                    // Urls are gathered across every day in display order and with the same three
                    // types used for grouping, so the viewer can page through all media of the
                    // chat, not only the tapped day.
                    for (SameDayChatBean sameDayChatBean : sameDayChats) {
                        List<ChatModel> chatModels = sameDayChatBean.chatModels;
                        if (null == chatModels || chatModels.isEmpty()) {
                            continue;
                        }
                        for (ChatModel chatModel1 : chatModels) {
                            switch (chatModel1.m_type) {
                                case MsgType.MSG_TYPE_201_IMAGE:
                                case MsgType.MSG_TYPE_203_VIDEO:
                                case MsgType.MSG_TYPE_210_FILE:
                                    messages.add(chatModel1.url);
                                    // Compared by identity: models holds the same ChatModel
                                    // objects as sameDayChats. If the first day has 2 items and
                                    // the second item of the next day is tapped, the list holds 4
                                    // urls and the index is 3.
                                    if (chatModel == chatModel1) {
                                        indexOfMessage = messages.size() - 1;
                                    }
                                    break;
                            }
                        }
                    }
                    Intent intent = new Intent(mContext, MediaDisplayActivity.class);
                    intent.putExtra("currentItem", indexOfMessage);
                    // The cast holds because messages was created as an ArrayList, which the
                    // intent needs as a serializable list.
                    intent.putExtra("medias", (ArrayList<String>) messages);
                    startActivityForResult(intent, 980);
                }
            });
            adapter = new BaseAdapter() {

                // These constants double as view type indices and must stay within 0 to
                // getViewTypeCount() - 1.
                private final int imageType = 0;
                private final int hybridType = 1;

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getCount() {
                    return models.size();
                }

                @Override
                public Object getItem(int position) {
                    return models.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                // Images and videos use the picture cell; any other message uses the picture cell
                // if its text ends in ".png" and the file cell otherwise.
                @Override
                public int getItemViewType(int position) {
                    final ChatModel chatModel = models.get(position);
                    int type = hybridType;
                    switch (chatModel.m_type) {
                        case MsgType.MSG_TYPE_203_VIDEO:
                        case MsgType.MSG_TYPE_201_IMAGE:
                            type = imageType;
                            break;
                        default:
                            final String message = chatModel.msg;
                            if (!TextUtils.isEmpty(message)) {
                                if (message.endsWith(".png") || message.endsWith(".png")) {
                                    type = imageType;
                                }
                            }
                            break;
                    }
                    return type;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    BaseViewHolder viewHolder;
                    if (null == convertView) {
                        // The holder type is chosen only when a cell is inflated; a recycled cell
                        // already matches, because the grid only reuses cells of the same view
                        // type.
                        switch (getItemViewType(position)) {
                            case hybridType:
                                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chatting_file_hybrid, parent, false);
                                viewHolder = new FileViewHolder(convertView);
                                break;
                            default:
                                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chatting_file, parent, false);
                                viewHolder = new ImageViewHolder(convertView);
                                break;
                        }
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (BaseViewHolder) convertView.getTag();
                    }
                    viewHolder.bind(position, models.get(position));
                    return convertView;
                }
            };
            gridView.setAdapter(adapter);
        }

        /**
         * Clearing and refilling lets a recycled row show a different day without leaving items
         * from the previous one behind.
         */
        public void bind(int groupPosition, SameDayChatBean sameDayChatBean) {
            gridView.setTag(R.id.tag_key, groupPosition);
            models.clear();
            models.addAll(sameDayChatBean.chatModels);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared base for grid cells: it finds the border and selection overlays and hides them on
     * every bind.
     */
    private abstract class BaseViewHolder {
        private final View borderView;
        private final View selectedView;

        public BaseViewHolder(View convertview) {
            borderView = convertview.findViewById(R.id.chatting_file_border_view);
            selectedView = convertview.findViewById(R.id.chatting_file_selected_view);
        }

        /**
         * Subclasses call this first, so a recycled cell never keeps an overlay from the item it
         * showed before.
         */
        @CallSuper
        public void bind(int position, ChatModel chatModel) {
            borderView.setVisibility(View.GONE);
            selectedView.setVisibility(View.GONE);
        }

    }

    private final class FileViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final ImageView typeView;

        public FileViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.chatting_file_name_textview);
            typeView = (ImageView) convertView.findViewById(R.id.chatting_file_type_imageview);
        }

        @Override
        public void bind(int position, ChatModel chatModel) {
            super.bind(position, chatModel);
            nameView.setText(chatModel.msg);
            String msg = chatModel.getMsg();
            // The extension is the text after the last dot, lower-cased: "report.DOCX" gives
            // "docx" and the Word icon. A name without a dot gives the whole name, for example
            // "notes", which falls to the default icon.
            String substring = msg.substring(msg.lastIndexOf(".") + 1, msg.length()).toLowerCase(Locale.getDefault());
            int fileIconResId;
            switch (substring) {
                case "doc":
                case "docx":
                    fileIconResId = R.mipmap.file_type_word;
                    break;
                case "ppt":
                    fileIconResId = R.mipmap.file_type_ppt;
                    break;
                case "pdf":
                    fileIconResId = R.mipmap.file_type_pdf;
                    break;
                case "xlt":
                case "xls":
                case "xlsx":
                case "xlsm":
                    fileIconResId = R.mipmap.file_type_excel;
                    break;
                default:
                    // Any extension not listed above, including "pptx", gets this default icon.
                    fileIconResId = R.mipmap.user_avatar_oval_default_icon;
                    break;
            }
            typeView.setImageResource(fileIconResId);
        }
    }

    private final class ImageViewHolder extends BaseViewHolder {

        private final ImageView imageView;

        public ImageViewHolder(View convertview) {
            super(convertview);
            imageView = (ImageView) convertview.findViewById(R.id.chatting_file_show_imageview);
        }

        @Override
        public void bind(int position, ChatModel chatModel) {
            super.bind(position, chatModel);
            // Video cells are also filled from the message url through the image loader.
            SimpleImageLoader.loadImage(chatModel.url, imageView);
        }

    }

    /**
     * One day group: the formatted date shown in its header and that day's media messages in load
     * order. The list is still filled through this reference while grouping runs.
     */
    public class SameDayChatBean extends BaseBean {
        public final String time;
        public final List<ChatModel> chatModels;

        public SameDayChatBean(String time, List<ChatModel> chatModels) {
            super();
            this.time = time;
            this.chatModels = chatModels;
        }

        @Override
        public String toString() {
            return SameDayChatBean.class.getSimpleName() + " [time=" + time + ", chatModels=" + chatModels + "]";
        }
    }

}
