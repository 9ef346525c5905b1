/*
 * Lists notification sounds read from a bundled JSON resource, marks the one currently in use and
 * plays previews from the app's assets. The current sound path comes either from the contact's
 * stored setting or, in default mode, from the "defaultVoice" preferences with a bundled file as
 * fallback. A single MediaPlayer field is shared: playVoice replaces it for each preview and
 * stopPlayback releases it, which onPause calls when the screen loses focus.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.VoiceItemModel;
import com.pridania.secretchat.service.model.VoiceListModel;
import com.pridania.secretchat.ui.adapter.VoiceAdapter;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceSelectActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	
	private TextView defaultHintView;
	private ListView voiceListView;
	private VoiceAdapter voiceAdapter;
	private VoiceListModel voiceList = new VoiceListModel();
	
	List<VoiceItemModel> voiceItems = new ArrayList<VoiceItemModel>();
	
	MediaPlayer player;
	boolean playing;
	boolean isGroup;
	boolean isDefault;
	String voiceId;

	VoiceItemModel selectedVoice;
	
	private String currentVoicePath;
	
	SharedPreferences preferences;
	
	/**
	 * Does nothing when no player exists, so it can be called repeatedly.
	 */
	final void stopPlayback(){
		if(player != null){
			player.reset();
			player.release();
			player = null;
			playing = false;
		}
	}

	// plays the sound file at the given asset path, stopping any previous one
	void playVoice(String path){
		// An empty path returns at once and leaves any current preview playing.
		if(!"".equals(path)){
			if(player != null){
				// The old player is paused if playing, then stopped and released, so only one
				// preview sounds at a time.
				if(playing){
					playing = false;
					player.pause();
				}
				player.stop();
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			try {
				player.reset();
				// Paths are asset names; the offset and length are passed because an asset
				// descriptor can point into a larger file.
				AssetFileDescriptor descriptor = getAssets().openFd(path);
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
						descriptor.getLength());
				player.prepare();
				player.start();
				playing = true;
				player.setOnCompletionListener(new VoiceCompletionListener(this));
			} catch (IOException e) {
				e.printStackTrace();
				playing = false;
				player = null;
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		preferences = getSharedPreferences("defaultVoice", Context.MODE_PRIVATE);
		Bundle extras = getIntent().getExtras();
		// Without extras voiceId stays null and both flags stay false, so the contact path is
		// looked up.
		if(extras != null){
			voiceId = extras.getString("id");
			isGroup = extras.getBoolean("isGroup");
			isDefault = extras.getBoolean("isDefault");
		}
		
		
		if(!isDefault){
			currentVoicePath = ContactDao.getVoicePath(DatabaseManager.getInstance().getDatabase(), clientId, voiceId);
		}else {
			// Default mode reads the saved default, falling back to notification_sound.wav when
			// none was stored.
			currentVoicePath = preferences.getString("defaultVoice", "notification_sound.wav");
		}
		// Creating the player here gives the first onPause a player to release even if no preview
		// was played.
		player = new MediaPlayer();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_choose_voice);
		
		topBar = (TopBarTitleView)this.findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.ic_return_arrow);
		topBar.setTitle(getResources().getString(R.string.voice_title));
		topBar.setRightText(getResources().getString(R.string.choose));
		
		voiceListView = (ListView)this.findViewById(R.id.voice_list);
		voiceAdapter = new VoiceAdapter(this);
		voiceListView.setAdapter(voiceAdapter);
		
		defaultHintView = (TextView)this.findViewById(R.id.default_hint);
		
		LogUtil.log("isdefaul====>" + isDefault);
		if(isDefault){
			defaultHintView.setVisibility(View.VISIBLE);
		}else {
			defaultHintView.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void initWidgetActions() {
		String txt =  ResourceUtil.getRawText(this, R.raw.notification_sounds);
		Gson gson = new Gson();
		voiceList = gson.fromJson(txt, VoiceListModel.class);
		voiceItems = voiceList.getList();
		if(isDefault){
			// Default mode drops the first entry from the list before it is shown.
			voiceItems.remove(0);
		}
		
		if(currentVoicePath != null && !currentVoicePath.equals("")){
			for(int i=0;i<voiceList.getList().size();i++){
				// The whole list is scanned, so with duplicate paths every match is flagged and
				// the last one becomes selectedVoice.
				if(voiceList.getList().get(i).getPath().equals(currentVoicePath)){
					voiceList.getList().get(i).setSelect(true);
					selectedVoice = voiceList.getList().get(i);
				}
			}
		}else {
			// With no current path the first entry is flagged, but selectedVoice stays null.
			voiceList.getList().get(0).setSelect(true);;
		}
			
		
		voiceAdapter.setData(voiceItems);
		
		topBar.setOnTopBarClickListener(new VoiceBackListener(this));
		
		voiceAdapter.setItemClickListener(new VoiceItemClickListener(this));

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopPlayback();
	}

	@Override
	protected void updateView(Object response, int type) {
		super.updateView(response, type);
	}

}
