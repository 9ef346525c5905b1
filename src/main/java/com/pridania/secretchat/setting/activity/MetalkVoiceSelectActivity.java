/*
 * Lets the user pick a notification sound from a list parsed from a raw JSON resource, and
 * previews each choice from the app's assets. In default mode (extra "isDefault" true), confirming
 * saves the chosen path to the server as "globalBell" and, on success, to shared prefs as
 * "defaultVoice". Otherwise the path is returned to the caller in a "bell" extra with RESULT_OK. A
 * single MediaPlayer field is shared by preview and stop, and playback stops whenever the screen
 * pauses.
 */
package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.setting.VoiceItemModel;
import com.pridania.secretchat.beans.setting.VoiceListModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.setting.adapter.MetalkVoiceSelectAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkVoiceSelectActivity extends MeTalkScreenLockActivity{
    private ListView listView;
    TopView topView;
    private MetalkVoiceSelectAdapter voiceAdapter;
    /**
     * Stays false when the intent has no extras.
     */
    private boolean isDefaultMode;//修改默认参数还是选择返回当前选择
    private String selectedBell;
    private VoiceItemModel selectedItem;
    private MediaPlayer mediaPlayer; // 播放器实例
    private boolean isPlaying; // 是否播放中...
    private VoiceListModel voiceList = new VoiceListModel();
    List<VoiceItemModel> voiceItems = new ArrayList<>();

    private void loadVoiceList(){
        // The JSON is read from the raw resource and parsed with Gson into VoiceListModel.
        String jsonResponse = ResourceUtil.getInstance(this).readTextFileFromRawResourceId(this, R.raw.metalk_voice);
        voiceList = new Gson().fromJson(jsonResponse, VoiceListModel.class);
        voiceItems = voiceList.getList();
        if(isDefaultMode){
            // In default mode the first entry of the list is removed before any selection is
            // matched.
            voiceItems.remove(0);
        }
        if(selectedBell != null && !"".equals(selectedBell)){
            // Every entry whose path equals selectedBell is marked selected; if several match, the
            // last becomes selectedItem.
            for(int i = 0; i < voiceList.getList().size();i++){
                if(voiceList.getList().get(i).getPath().equals(selectedBell)){
                    voiceList.getList().get(i).setSelect(true);
                    selectedItem = voiceList.getList().get(i);
                }
            }
        }else{
            // With no stored bell the first entry is only marked; selectedItem stays null, so the
            // confirm button does nothing until the user taps an item.
            voiceList.getList().get(0).setSelect(true);//默认选择第一个
        }
        voiceAdapter.setItems(voiceItems);
    }

    private void saveBell(final String bell){
        showDialog();
        APIService.modifyAccountSettings(new Observer() {
            public void onResult(BaseModel baseModel) {
                dismissDialog();
                if(baseModel != null && baseModel.code == 200){
                    // The preference is updated only after the server accepts the change, and the
                    // screen then closes.
                    SharedPrefsHelper.putValue("defaultVoice", bell);
                    toast(getResources().getString(R.string.successfully_updated));
                    finish();
                }else{
                    toast(baseModel);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error only hides the progress dialog.
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }
        }, myUserId, bell, "globalBell");
    }

    // 停止播放
    private void stopPlayback() {
        // Does nothing when there is no player, for example after a clip finished and released it.
        if (mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }

    }

    // 预览选中音频文件
    private void playPreview(final String path) {
        // An empty path means nothing to play, and the current player is left as is.
        if ("".equals(path)) {
            return;
        }

        // Any earlier preview is stopped and released first, so only one player exists at a time.
        if (mediaPlayer != null) {
            if(isPlaying){
                isPlaying = false;
                mediaPlayer.pause();
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            // The path is treated as a file name inside the app's assets.
            AssetFileDescriptor afd = getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player releases itself when the clip ends and the field is cleared, so
                    // later stop calls find null.
                    if(mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
            // After a load failure the field is cleared, so the next preview builds a fresh
            // player.
            mediaPlayer = null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            isDefaultMode = bundle.getBoolean("isDefault");
        }
        if(isDefaultMode){//修改默认参数
            // Falls back to "notification_sound.wav" when no default was ever saved.
            selectedBell = SharedPrefsHelper.getValue("defaultVoice", "notification_sound.wav");
        }else if(bundle!=null){//选择返回当前选择
            // May be null if the caller passed no "bell"; loadVoiceList then marks the first
            // entry.
            selectedBell = bundle.getString("bell");
        }
        // Created here and released by playPreview or stopPlayback.
        mediaPlayer = new MediaPlayer();
    }



    @Override
    protected void initView() {
        setContentView(R.layout.metalk_select_voice_activity);
        topView = (TopView) findViewById(R.id.titleView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.set_chat_voice));
        topView.setRightContent(getResources().getString(R.string.ensure));
        listView = (ListView) findViewById(R.id.listview);
        voiceAdapter = new MetalkVoiceSelectAdapter(this);
        listView.setAdapter(voiceAdapter);

    }

    @Override
    protected void initWidgetActions() {
        // Loaded here rather than in initData because it needs the adapter that initView creates.
        loadVoiceList();
        topView.setOnTopViewListener(new TopView.OnTopViewListener() {
            @Override
            public boolean onLeftLongClick(View v) {
                return false;
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public boolean onMiddleLongClick(View v) {
                return false;
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public boolean onRightLongClick(View v) {
                return false;
            }

            @Override
            public void onRightClick(View v) {
                // Confirms only when an item was tapped and is still marked selected.
                if (selectedItem != null && selectedItem.isSelect()) {
                    if(isDefaultMode){//修改默认参数
                        saveBell(selectedItem.getPath());
                    }else{//选择返回当前选择
                        Intent intent = new Intent();
                        intent.putExtra("bell", selectedItem.getPath());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        voiceAdapter.setListener(new MetalkVoiceSelectAdapter.SelectListener() {
            @Override
            public void onItemSelected(VoiceItemModel currentItem) {
                // The reported item's selected flag decides the action: selected plays its
                // preview, deselected stops playback.
                selectedItem = currentItem;
                if(selectedItem.isSelect()){
                    playPreview(selectedItem.getPath());
                }else{
                    stopPlayback();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping on pause releases the player, so a preview never keeps playing once the screen
        // is left.
        stopPlayback();
    }
}
