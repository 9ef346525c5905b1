/*
 * Lets the user choose a notification sound for one group from a fixed list of audio assets,
 * previews each sound on tap, and sends the choice with GroupService.setGroupBell. The group id
 * and the saved sound path come from the launching intent. onResume fills the list once and marks
 * the saved sound. Tapping a row makes it the only current row and plays it through one
 * MediaPlayer field, which stopPlayer releases. A successful reply returns the new path as the
 * "bell" result extra and closes the screen.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChattingBellBean;
import com.pridania.secretchat.beans.contact.news.resp.SetGroupBellRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.GroupService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MeTalkChattingBellActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.chatting_bell_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.chatting_bell_topview)
    TopView mTopView;

    private String groupId;
    /**
     * Path of the saved sound; it marks the matching row and is compared on confirm so an
     * unchanged choice is not sent.
     */
    private String bell;
    /**
     * At most one preview player exists at a time; the field is null when nothing is playing.
     */
    private MediaPlayer player;
    /**
     * Row data: after onResume, index 0 is the header entry and the sound rows follow.
     */
    private final List<ChattingBellBean> bells = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if(null != intent) {
            groupId = intent.getStringExtra("groupId");
            bell = intent.getStringExtra("bell");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_bell);
        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getResources().getString(R.string.set_chat_voice));
        mTopView.setRightContent(getString(R.string.ensure));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter = new RecyclerView.Adapter() {
            @Override
            public BellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createBellHolder(parent, viewType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindBellHolder((BellViewHolder)holder, position);
            }

            @Override
            public int getItemViewType(int position) {
                // The view type comes from the entry; createBellHolder treats 0 as the header and
                // every other value as a sound row.
                return bells.get(position).type;
            }

            @Override
            public int getItemCount() {
                return bells.size();
            }

            public BellViewHolder createBellHolder(ViewGroup parent, int viewType) {
                BellViewHolder holder;
                switch (viewType) {
                    case 0 :
                        holder = new BellHeaderViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_chatting_bell_header, parent, false));
                        break;
                    default:
                        holder = new BellBodyViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_chatting_bell_body, parent, false));
                        break;
                }
                return holder;
            }

            public void bindBellHolder(BellViewHolder holder, int position) {
                holder.bind(position, bells.get(position));
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                // Without a group id, confirming does nothing.
                if(!TextUtils.isEmpty(groupId)) {
                    for(ChattingBellBean bean : bells) {
                        // Example: with bell "notification_sound.wav", choosing either of the
                        // first two rows sends nothing, because both share that path; with no
                        // current row, the screen also just stays open.
                        if(bean.current && !TextUtils.equals(bell, bean.path)) {
                            updateGroupBell(groupId, bean.path);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops whenever the screen leaves the foreground.
        stopPlayer();
    }

    private void updateGroupBell(final String groupId, final String path) {
        // The dialog stays up until onCompleted or onError dismisses it.
        showDialog();
        GroupService.setGroupBell(groupId, path, new Observer<SetGroupBellRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                dismissDialog();
            }

            @Override
            public void onNext(SetGroupBellRespBean setGroupBellRespBean) {
                // Only a non-null, successful reply returns the result and finishes; any other
                // reply leaves the screen open.
                if (setGroupBellRespBean != null){
                    if(setGroupBellRespBean.isSuccessful()){
                        showToast(getResources().getString(R.string.successfully_updated));
                        Intent intent = new Intent();
                        intent.putExtra("bell", path);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The guard stops rows from being added again each time the activity resumes.
        if(bells.isEmpty()) {
            bells.add( new ChattingBellBean("跟随全局铃声设置", "notification_sound.wav") );
            bells.add( new ChattingBellBean("经典" , "notification_sound.wav") );
            bells.add( new ChattingBellBean("电铃声音", "bell.wav") );
            bells.add( new ChattingBellBean("电车报站", "tram_report.wav") );
            bells.add( new ChattingBellBean("呼机声音", "pager.wav") );
            bells.add( new ChattingBellBean("酒杯加冰", "glass_filled_with_ice.wav") );
            bells.add( new ChattingBellBean("快速抢答", "quick_answer.wav") );
            bells.add( new ChattingBellBean("早晨悠扬", "morning_melodious.wav"));
            // The first row with a matching path wins, so a saved "notification_sound.wav" marks
            // the first row, not the second.
            if(!TextUtils.isEmpty(bell)) {
                for(ChattingBellBean bean : bells) {
                    if(bean != null && TextUtils.equals(bell, bean.path)) {
                        bean.current = true;
                        break;
                    }
                }
            }
            // The header is inserted at index 0 after the matching loop, so it is never the marked
            // row, and every sound row moves down one position.
            bells.add(0, new ChattingBellBean(0));
            adapter.notifyDataSetChanged();
        }
    }

    private void stopPlayer() {
        if (null != player) {
            try {
                // Stopping is attempted only while playing; a failure there is logged, and reset
                // and release still run.
                try {
                    if (player.isPlaying())
                        player.stop();
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }

                player.reset();

                player.release();

            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            } finally {
                // The field is cleared even if release throws, so the next preview starts with a
                // new player.
                player = null;
                Runtime.getRuntime().gc();
            }
        }
    }

    private void playPreview(String path) {
        // Any earlier preview is released before a new player is made.
        stopPlayer();

        if (!TextUtils.isEmpty(path)) {
            try {
                player = new MediaPlayer();
                // The path names an asset file; openFd gives the file's descriptor, offset and
                // length, and it fails for an asset stored compressed.
                AssetFileDescriptor assetFileDescriptor = getAssets().openFd(path);
                player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // When playback ends, the player is released at once.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                    }
                });
                // prepare is synchronous, so start only runs once the data is ready.
                player.prepare();
                player.start();

            } catch (Exception e) {
                // Any failure while opening or preparing releases the partly built player.
                stopPlayer();
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Common base, so the adapter can bind header and sound rows through one bind call.
     */
    private abstract class BellViewHolder extends RecyclerView.ViewHolder {

        public BellViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, ChattingBellBean bellBean);
    }

    private final class BellHeaderViewHolder extends BellViewHolder {

        public BellHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, ChattingBellBean bellBean) {
            // do nothing
        }

    }

    private final class BellBodyViewHolder extends BellViewHolder {

        private final TextView nameView;
        private final TextView currentView;

        public BellBodyViewHolder(final View itemView) {
            super(itemView);
            nameView    = (TextView)itemView.findViewById(R.id.chatting_bell_name_textview);
            currentView = (TextView)itemView.findViewById(R.id.chatting_bell_current_textview);
        }

        @Override
        public void bind(final int position, final ChattingBellBean bellBean) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current row clears it without playing anything.
                    bellBean.current = !bellBean.current;
                    adapter.notifyItemChanged(position);
                    if(bellBean.current) {
                        // A preview plays only when a row is switched on, and the other rows are
                        // then cleared.
                        playPreview(bellBean.path);
                        for (int i = 0; i < bells.size(); i++) {
                            ChattingBellBean bean = bells.get(i);
                            if (bean.current && i != position) {
                                bean.current = false;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            });
            nameView.setText(bellBean.name);
            // The current marker appears only on the chosen row.
            currentView.setVisibility(bellBean.current ? View.VISIBLE : View.GONE);
        }
    }
}
