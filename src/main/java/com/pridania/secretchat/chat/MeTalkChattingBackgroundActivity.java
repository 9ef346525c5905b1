/*
 * Lets the user pick a chat background for the chat named by the "groupId" extra, either from a
 * two-column grid of built-in images or from a picture chosen in a media picker, and saves the
 * chosen path into the chat settings field "bgImagePath". initData reads the extras, and initView
 * builds the grid, fills it and then marks the saved choice on a pool thread. Confirming in the
 * top bar, or getting a picker result, writes the path on a worker thread and then closes the
 * screen. The list backgrounds is shared by the adapter, the holders' click handlers and the
 * loading thread, and each entry's selected flag is the only record of the current choice.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.chat.ChattingBackgroundBean;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.holder.BaseRecyclerHolder;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.shop.MySkinCompatManager;

import java.util.ArrayList;
import java.util.List;

public class MeTalkChattingBackgroundActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.chatting_background_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.chatting_background_topview)
    TopView mTopView;

    /**
     * Key for both reading the saved chat user and writing the settings row; it stays null when
     * the launching intent lacks the extra.
     */
    private String groupId;
    private int chatType;
    /**
     * Backing list for the grid; a built-in entry's path is the decimal string of a mipmap
     * resource id, and that string is what gets saved and loaded.
     */
    private final List<ChattingBackgroundBean> backgrounds = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Main-thread handler: the worker that saves the confirmed choice posts message 0x01 here so
     * that finish runs on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0x01 :
                    finish();
                    break;
            }
        }
    };
    /**
     * Set by the confirm action to the first entry whose selected flag is true, and kept in a
     * field so the worker Runnable can read its path.
     */
    ChattingBackgroundBean selectedBackground = null;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (null != intent) {
            groupId = intent.getStringExtra("groupId");
            // Falls back to 100 when the extra is missing.
            chatType = intent.getIntExtra("chatType", 100);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_background);
        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getResources().getString(R.string.set_chat_bg));
        mTopView.setRightContent(getString(R.string.ensure));

        GridLayoutManager manager = new GridLayoutManager(MeTalkChattingBackgroundActivity.this, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Four density-independent pixels converted to pixels; at density 2.0 this is 8 px.
            private final int spacing = (int) ((getResources().getDisplayMetrics().density) * 4);
            private final int spanCount = 2;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Even positions are the left column and odd positions the right column.
                boolean right = position % spanCount != 0;
                // With spacing 8, position 0 gets (0,0,8,0) and position 3 gets (8,16,0,0): the
                // two columns are separated by one spacing, and every row after the first gets a
                // top gap of spacing times the span count.
                outRect.set(right ? spacing : 0, position < spanCount ? 0 : spacing * spanCount, right ? 0 : spacing, 0);
            }
        });
        // The adapter is stored in the same expression, so loadSystemBackgrounds sees it as
        // non-null and the holders can call notifyItemChanged on it.
        mRecyclerView.setAdapter(adapter = new RecyclerView.Adapter() {
            @Override
            public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createBackgroundHolder(parent, viewType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindBackgroundHolder((BaseRecyclerHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                return backgrounds.size();
            }

            public BackgroundViewHolder createBackgroundHolder(ViewGroup parent, int viewType) {
                return new BackgroundViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatting_background, parent, false));
            }

            public void bindBackgroundHolder(BaseRecyclerHolder holder, int position) {
                holder.bind(position, backgrounds.get(position));
            }
        });

        // Order matters: the built-in entries must already be in the list when
        // loadSelectedBackground searches it or indexes its first two entries.
        loadSystemBackgrounds();
        loadSelectedBackground();
    }


    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // Only the first selected entry is taken; the click handlers normally keep at most
                // one entry selected.
                for(ChattingBackgroundBean bean : backgrounds) {
                    if(bean.selected) {
                        selectedBackground = bean;
                        break;
                    }
                }
                // If nothing is selected, nothing is written and the screen stays open.
                if(selectedBackground != null) {
                    ThreadUtil.getInstance(MeTalkChattingBackgroundActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The database write runs on a fixed pool thread, so the main thread
                            // never waits on it.
                            ChatDatabaseDao.updateChatSettingsField(UserDatabaseManager.getInstance().getWriteDatabase(),
                                    "bgImagePath", selectedBackground.path,
                                    groupId);
                            handler.sendEmptyMessage(0x01);
                        }
                    });

                }
            }
        });
    }


    private void loadSystemBackgrounds() {
        // Fills the list only once the adapter exists, that is, after initView has set it.
        if(null != adapter) {
            // All fifteen built-in entries share the same label and differ only in their resource
            // id string.
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_0)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_1)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_2)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_3)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_4)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_5)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_6)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_7)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_8)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_9)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_10)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_11)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_12)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_13)) );
            backgrounds.add( new ChattingBackgroundBean(getString(R.string.system_background), String.valueOf(R.mipmap.backgroup_14)) );
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The request code is the bundle's mediaType, and onActivityResult acts only on request code
     * 1.
     */
    @OnClick(R.id.chatting_background_picture_textview)
    public void onClick() {
        MeTalkMediaBundle bundle = MeTalkMediaBundle.newImageBundle(1, R.mipmap.metalk_media_open_camera);
        Intent intent = new Intent(mContext, MeTalkSelectMediaActivity.class);
        intent.putExtra("media_type", bundle);
        startActivityForResult(intent, bundle.mediaType);
    }


    /**
     * Shows one background with its border and check marker, and toggles that background's
     * selection on tap.
     */
    private final class BackgroundViewHolder extends BaseRecyclerHolder {

        private final ImageView imageView;
        private final View borderView;
        private final View selectedView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.chatting_background_show_imageview);
            borderView = itemView.findViewById(R.id.chatting_background_border_view);
            selectedView = itemView.findViewById(R.id.chatting_background_selected_view);
        }

        @Override
        public <T extends BaseBean> void bind(final int position, T obj) {
            // The cast holds because bind receives only entries taken from backgrounds.
            final ChattingBackgroundBean background = (ChattingBackgroundBean)obj;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an entry that is already selected clears it, which can leave no
                    // entry selected.
                    background.selected = !background.selected;
                    // The position captured at bind time is redrawn so its border and marker
                    // follow the new flag.
                    adapter.notifyItemChanged(position);
                    if (background.selected) {
                        // keep only one background selected
                        for (int i = 0; i < backgrounds.size(); i++) {
                            ChattingBackgroundBean bean = backgrounds.get(i);
                            if (bean.selected && i != position) {
                                bean.selected = false;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
            // The path is either a resource id string or a picked file path, and both go to the
            // same loader.
            SimpleImageLoader.loadImage(background.path, imageView);
            // The border and the check marker appear only for the selected entry.
            borderView.setVisibility(background.selected ? View.VISIBLE : View.GONE);
            selectedView.setVisibility(background.selected ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * Saves a picked picture's path directly, bypassing the grid; an empty path is ignored. A
     * progress dialog covers the worker-thread write, then is dismissed and the screen finishes on
     * the UI thread.
     */
    private void setChatBackground(final String backgroundPath){
        if(!TextUtils.isEmpty(backgroundPath)){

            showDialog();
            ThreadUtil.getInstance(MeTalkChattingBackgroundActivity.this).getFixedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ChatDatabaseDao.updateChatSettingsField(UserDatabaseManager.getInstance().getWriteDatabase(),
                            "bgImagePath", backgroundPath, groupId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            finish();
                        }
                    });
                }
            });
        }
    }

    private void loadSelectedBackground() {
        // Reads the chat user for groupId off the main thread, then marks the matching entry.
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                ChattingUserModel user = ChatManager.getInstance().getChattingUser(groupId);
                // Only an exact path match is marked, so a saved path from a picked photo matches
                // no built-in entry and nothing is preselected.
                if(user != null && !TextUtils.isEmpty(user.bgImagePath)) {
                    for(ChattingBackgroundBean bean : backgrounds) {
                        if(TextUtils.equals(bean.path, user.bgImagePath)) {
                            bean.selected = true;
                            break;
                        }
                    }
                } else {
                    // no saved background: preselect by current skin
                    if("tongchuang_white".equals(MySkinCompatManager.getInstance().getSkinName())){
                        // The skin named "tongchuang_white" preselects the first built-in entry,
                        // one other skin-name case preselects the second, and any other skin
                        // leaves nothing selected.
                        backgrounds.get(0).selected = true;
                    } else if("".equals(MySkinCompatManager.getInstance().getSkinName())){
                        backgrounds.get(1).selected = true;
                    }
                }
                // The flags were changed on the pool thread, but the adapter is notified only on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    // Only the first picked path's originPath is used; a missing bundle or an
                    // empty path list leaves the background unchanged.
                    MeTalkMediaBundle bundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                    if (null != bundle && !bundle.paths.isEmpty()) {
                        setChatBackground(bundle.paths.get(0).originPath);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a 0x01 message that is still pending, so it is not handled after the activity is
        // destroyed.
        handler.removeMessages(0x01);
    }
}
