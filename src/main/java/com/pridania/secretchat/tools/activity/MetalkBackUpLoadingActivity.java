/*
 * Runs a cloud restore screen for the logged-in user: it downloads up to two archives, one of
 * settings and one of records, then imports their JSON content into the local database. Control
 * goes from initData, which reads the URLs and the size from the Intent, to initView, then
 * downloadSettings. A completion message on progressHandler leads to downloadRecords, and the next
 * completion leads to importData, which parses and saves on a pool thread and posts the final UI
 * switch back. The handler, settingsPending, downloadedBytes, tempFilePath and the URL fields are
 * shared between the download callbacks and the import thread. Once the import finishes, the
 * restored flag changes how the back arrow and the back key behave.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.beans.explore.ExploreModel;
import com.pridania.secretchat.common.view.SinkView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.metalkdb.DatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.service.db.ChatDatabaseUtil;
import com.pridania.secretchat.service.model.ChatFromModel;
import com.pridania.secretchat.service.model.SecureChannelMessage;
import com.pridania.secretchat.service.model.SyncDataModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetalkBackUpLoadingActivity extends MeTalkScreenLockActivity {

	private TopView topBar;
	private TextView progressText,statusText, screenOffHintText;
	private SinkView progressBar;
	private LinearLayout uploadingLayout,buttonLayout;
	private Button uploadButton,confirmButton;
	
	String type;
	/**
	 * 0 selects backup mode; any other value starts a restore straight from initView.
	 */
	int recoverType = 0;
	/**
	 * These default to empty strings, so a missing extra leaves "" rather than null, and an empty
	 * settingUrl or recordUrl skips that download.
	 */
	String settingUrl = "", recordUrl = "", password = "";
	String ownerId = "", userName = "";
	Animation rotatingAnim;
	MyAlertDialog confirmDialog;
	/**
	 * Stays true until the settings download completes or is skipped, so the handler can tell
	 * which download a what == 1 message belongs to.
	 */
	boolean settingsPending = true;
	/**
	 * The expected total in bytes, taken from the "selectSize" extra with a default of 0; it is
	 * both the progress bar's initial max and the total shown in the progress text.
	 */
	long selectSize;
	int downloadedBytes = 0;
	
	
	/**
	 * Built with the no-argument constructor, so it runs messages and posted Runnables on the
	 * looper of the thread that constructs the activity; what is 0 for failure, 2 for a progress
	 * chunk and 1 for a finished download.
	 */
	Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// A failure only shows a toast and starts no further step, so the screen stays in
				// its loading state.
				Toast.makeText(MetalkBackUpLoadingActivity.this,getResources().getString(R.string.data_update_fail), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				// arg1 carries the number of bytes downloaded since the last message
				int pro = msg.arg1;
				downloadedBytes += pro;
				progressText.setText(getResources().getString(R.string.loading)+"..."+"(" +FileUploadUtil.bytes2kb(downloadedBytes)+"/"+FileUploadUtil.bytes2kb(selectSize)+")");
				// The bar moves by half the byte count; for example, with selectSize 2,000,000 and
				// 1,000,000 bytes received, the progress is 500,000 of a max of 2,000,000.
				progressBar.setProgress(downloadedBytes / 2);
			} else if (msg.what == 1) {
				// first completion is the settings archive, the next one the records
				if(settingsPending){
					settingsPending = false;
					downloadRecords();
				}else{
					// Fills the bar before the import starts, whatever the byte count reached.
					progressBar.setProgress(progressBar.getMax());
					importData();
				}
			}
		}
	};
	
	/**
	 * Needs initData to have run first; the null check comes after "".equals, which is false for
	 * null, so a null URL still falls through to the download branch check.
	 */
	public void downloadSettings(){
		if(!("".equals(settingUrl))&&settingUrl != null){
			// The target name must match the file that importData unzips from the same per-user
			// folder.
			FileUploadUtil.Downto(settingUrl, LibIOUtil.getJsonPath(this, userName)+"cloudChatSet.zip", progressHandler);
		}else{
			settingsPending = false;
			downloadRecords();
		}
	}
	/**
	 * If recordUrl is empty, nothing is downloaded and importData is started directly.
	 */
	public void downloadRecords(){
		if(!("".equals(recordUrl))&&recordUrl != null){
			if(recordUrl.endsWith(".zip")){
				// importData reopens this exact name, so both places must change together.
				FileUploadUtil.Downto(recordUrl, LibIOUtil.getJsonPath(this, userName)+"cloudChatMsg.zip", progressHandler);
			}else{
				// A plain (non-zip) download goes to a timestamp-named file, and its path is kept
				// in a field so that importData's non-zip branch can find it.
				tempFilePath = LibIOUtil.getJsonPath(this, userName)+System.currentTimeMillis();
				FileUploadUtil.Downto(recordUrl, tempFilePath, progressHandler);
			}
		}else{
			importData();
		}
	}
	int importedCount = 0;
	String tempFilePath;
	boolean restored = false;
	/**
	 * Reached either from the handler or straight from downloadRecords; the work runs on a pooled
	 * thread in a fixed order: records, then settings, then the completion UI posted to the
	 * handler.
	 */
	public void importData(){
		progressText.setText(getResources().getString(R.string.daoru_ing));
		// unpack the downloaded archives and import their content into the database
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
               if(recordUrl != null && !("".equals(recordUrl))){
            	   SyncDataModel model = null;
            	   //import data
            	   if(recordUrl.endsWith(".zip")){
            		   File recovery = new File(LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName)+"cloudChatMsg.zip");
                       try {
                    	   //解压缩zip包
						ZipControl.readByApacheZipFile(recovery.getPath(), LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName));
						// The unzipped archive is expected to hold cloudChatMsg.json with one
						// ChatModel JSON object per line.
						File chatMsgFile = new File(LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName)+"cloudChatMsg.json");
                    	if(chatMsgFile.exists()){
                    		BufferedReader reader;
							reader = new BufferedReader(new FileReader(chatMsgFile));
                    	    String dataString;
                    	    
                    	    Gson gson = new Gson();
                    	    // Broadcast once, with push type 30, before any line is imported, and
                    	    // only when the message file exists.
                    	    final Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
							intent.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
							sendBroadcast(intent);
                    	    while((dataString =  reader.readLine()) != null ){
                    	    	// Leaving the screen stops the loop between lines; rows that were
                    	    	// already saved stay in the database.
                    	    	if(isDestroyed){
                    	    		break;
                    	    	}
                    	    	// Counts every line read, including a line whose save later
                    	    	// throws.
                    	    	importedCount ++ ;
                    		    final ChatModel chatModel = gson.fromJson(dataString, ChatModel.class);
								// The non-empty msgId wins, otherwise msgID is kept; for
								// {"msgId":"a1"} both msgID and serverMsgId become "a1".
								if(null != chatModel.getMsgId() && !"".equals(chatModel.getMsgId())){
									chatModel.setMsgID(chatModel.getMsgId());
								}else{
									chatModel.setMsgID(chatModel.getMsgID());
								}
								chatModel.setServerMsgId(chatModel.getMsgID());
								// Marks each restored message as read, received, successful and
								// already uploaded.
								chatModel.setNote(true);
								chatModel.setRead(true);
								chatModel.setSend(false);
								chatModel.setSuccuss(true);
								chatModel.setUploading(true);
								ChatDatabaseUtil.saveMessage(DatabaseManager.getInstance().getWriteDatabase(), chatModel, ownerId);
								// From the first message line on, the bar's max is 100, so the
								// fixed values 94, 98 and 100 below read as percentages; without
								// any line, max is still selectSize.
								progressBar.setMax(100);
								progressHandler.post(new Runnable() {
									
									@Override
									public void run() {
									}
								});
                    	    }
                    	}
                    	// The secure-channel backup is one JSON array, read whole into memory
                    	// rather than line by line.
                    	File chatSecuceMsgFile = new File(LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName)+"cloudSecureChannel.json");
                    	if(chatSecuceMsgFile.exists() && !isDestroyed){
                    		Gson gson = new Gson();
                    		Type type = new TypeToken<ArrayList<SecureChannelMessage>>(){}.getType();
                    		List<SecureChannelMessage> list = gson.fromJson(new FileReader(chatSecuceMsgFile), type);
                    		for(int i=0;i<list.size();i++){
                    			// A message is saved only if its channel already exists locally
                    			// for this owner; the others are skipped.
                    			if(ChatDatabaseUtil.hasSecureChannel(DatabaseManager.getInstance().getReadDatabase(),ownerId,list.get(i).getChannelId())){
                    				ChatDatabaseUtil.saveSecureChannelMessage(DatabaseManager.getInstance().getWriteDatabase(), list.get(i),ownerId,"false");
                        			ChatDatabaseUtil.updateSecureChannelTime(DatabaseManager.getInstance().getWriteDatabase(), list.get(i).getTime(), ownerId, list.get(i).getChannelId());
                    			}
                    			
                    		}
                    		if(list.size() > 0){
                    			final ChatModel homeChatModel = new ChatModel();
                    			// The home entry takes the last list element's time both as its
                    			// time and as its message ID, and its text is a summary read back
                    			// from the database.
                    			homeChatModel.setTime(list.get(list.size()-1).getTime());
                    			homeChatModel.setMsgID(list.get(list.size()-1).getTime());
                    			homeChatModel.setMsg(ChatDatabaseUtil.getSecureChannelSummary(DatabaseManager.getInstance().getReadDatabase(),ownerId));
                    			homeChatModel.setGroup(false);
                    			homeChatModel.setMsgMode(0);
                    			homeChatModel.setChatFrom("mipindao");
                    			ChatDatabaseUtil.saveHome(DatabaseManager.getInstance().getWriteDatabase(), homeChatModel ,ownerId,1000);
                    		}
                    	}
                    	progressBar.setProgress(94.0F);
                    	File chatRobotMsgFile = new File(LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName)+"cloudRobotMsg.json");
                    	if(chatRobotMsgFile.exists() && !isDestroyed){
                    		Gson gson = new Gson();
                    		Type type = new TypeToken<ArrayList<ExploreModel>>(){}.getType();
                    		List<ExploreModel> list = gson.fromJson(new FileReader(chatRobotMsgFile), type);
                    		
                    		// Every robot entry is saved under ownerId with the flag "1".
                    		for (ExploreModel exploreModel : list) {
                    			ChatDatabaseUtil.saveExplore(DatabaseManager.getInstance().getWriteDatabase(),ownerId, exploreModel, "1");
							}
                    		if(list.size() > 0){
                    			final ChatModel homeChatModel = new ChatModel();
                    			homeChatModel.setTime(list.get(list.size()-1).getDate());
                    			// The entry's ID is the current millisecond time, while its time
                    			// and text come from the last element of the list.
                    			homeChatModel.setMsgID(System.currentTimeMillis()+"");
                    			homeChatModel.setMsg(list.get(list.size()-1).getSubject());
                    			homeChatModel.setGroup(false);
                    			homeChatModel.setMsgMode(0);
                    			homeChatModel.setChatFrom("MetalkMissionRobot");
                    			ChatDatabaseUtil.saveHome(DatabaseManager.getInstance().getWriteDatabase(), homeChatModel ,ownerId,1000);
                    		}
                    	}
                    	progressBar.setProgress(98.0F);
					} catch (Exception e) {
						e.printStackTrace();
					}
                       // Posted after the zip branch whether it succeeded or threw.
                       progressHandler.post(new Runnable() {
						
						@Override
						public void run() {
							dismissDialog();
						}
					});
            	   }else{
            		   File recovery = new File(tempFilePath);
            		   try {
						// A missing file leaves model null; other parse failures are not caught
						// here.
						model = new Gson().fromJson(new FileReader(recovery), SyncDataModel.class);
            		   } catch (FileNotFoundException e) {
						e.printStackTrace();
					}
            		   if(model != null){
            			   progressBar.setMax(100);
            		   }
            		   // The downloaded plain file is deleted on the handler's thread after
            		   // parsing.
            		   progressHandler.post(new Runnable() {
						
						@Override
						public void run() {
							LibIOUtil.deleteFolder(recovery);
						}
					});
            	   }
               }
               if(settingUrl != null && !("".endsWith(settingUrl))){
            	   // The settings archive unzips into the same per-user folder; its
            	   // cloudChatSet.json maps string keys to ChatFromModel entries, which are
            	   // imported under ownerId.
            	   File setting = new File(LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName)+"cloudChatSet.zip");
                   try {
                    	   //解压缩zip包
						ZipControl.readByApacheZipFile(setting.getPath(), LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName));
						File chatFromFile = new File(LibIOUtil.getJsonPath(MetalkBackUpLoadingActivity.this, userName)+"cloudChatSet.json");
                    	if(chatFromFile.exists()){
							Type type = new TypeToken<Map<String, ChatFromModel>>(){}.getType();

							Map<String, ChatFromModel> chatFroms = new Gson().fromJson(new FileReader(chatFromFile), type);

							ChatDatabaseUtil.importChatFroms(DatabaseManager.getInstance().getWriteDatabase(), chatFroms, ownerId);
                    	}
					} catch (Exception e) {
						e.printStackTrace();
					}
               }
                
                // Always posted, so the screen reports completion even when an import step above
                // failed and was caught.
                progressHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						progressBar.setProgress(100.0F);
						uploadingLayout.setVisibility(View.GONE);
						screenOffHintText.setVisibility(View.GONE);
						// From here on, the back arrow and the back key leave the screen instead
						// of asking for confirmation.
						restored = true;
						topBar.setLeftImage(4);
						uploadButton.setText(getResources().getString(R.string.download_files_from_Cloud));
						statusText.setText(getResources().getString(R.string.restore_completed));
						buttonLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	private void prepareBackup() {
	}
	
	@Override
	protected void initData(){
		super.initData();
		type = getIntent().getStringExtra("type");
		recoverType = getIntent().getIntExtra("recoverType", 0);
		// The key must match the sender's spelling exactly, "settting" included; a missing extra
		// keeps the empty default.
		if(getIntent().getStringExtra("settting") != null){
			settingUrl = getIntent().getStringExtra("settting");
		}
		if(getIntent().getStringExtra("record") != null){
			recordUrl = getIntent().getStringExtra("record");
		}
		if(getIntent().getStringExtra("password") != null){
			password = getIntent().getStringExtra("password");
		}
		selectSize = getIntent().getLongExtra("selectSize", 0);
		// The restore belongs to the logged-in user: its rows are saved under that user, and its
		// files go to that user's folder, as the other backup screens keep them.
		ownerId = myUserId;
		userName = myUserId;
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_back_up_loading);
		
		topBar = (TopView) findViewById(R.id.topbar);
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		confirmDialog = new MyAlertDialog(this,R.style.my_dialog);
		
		progressText = (TextView) this.findViewById(R.id.tv_progress);
		progressBar = (SinkView) this.findViewById(R.id.progress);
		uploadingLayout = (LinearLayout) this.findViewById(R.id.ll_uploading);
		uploadButton = (Button) this.findViewById(R.id.button_upload);
		confirmButton = (Button) this.findViewById(R.id.confirm);
		screenOffHintText = (TextView) findViewById(R.id.tv_dont_turn_off);
		statusText = (TextView) findViewById(R.id.tv_syn);
		topBar.setLeftImage(R.drawable.metalk_title_back);
		//get anim resource
		rotatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating_anim1);
		LinearInterpolator lin = new LinearInterpolator();
		rotatingAnim.setInterpolator(lin);
		// Byte progress from the handler is plotted against this max until importData sets it to
		// 100.
		progressBar.setMax((int) selectSize);
		// In restore mode, the downloads start as soon as the views exist, before any user action.
		if(recoverType == 0){
			topBar.setMiddleContent(getResources().getString(R.string.chat_Backup));
			prepareBackup();
		}else{
			topBar.setMiddleContent(getResources().getString(R.string.restore_data));
			statusText.setText(getResources().getString(R.string.restoring));
			screenOffHintText.setText(getResources().getString(R.string.please_do_not_turn_off_the_screen_during_recovery));
			downloadSettings();
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		uploadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkBackUpLoadingActivity.this, FileManagerActivity.class);
				// recoverType is passed as a string under "type".
				intent.putExtra("type",""+recoverType);
				startActivity(intent);
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkBackUpLoadingActivity.this, MetalkMainActivity.class);
				// Clears the activities above the main screen and finishes this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
		
		topBar.setOnTopViewListener(new TopViewListener(){

			@Override
			public void onLeftClick(View view) {
				super.onLeftClick(view);
				// In backup mode the arrow returns to the backups list; after a restore it opens
				// the recovery screen; during a restore it asks first and leaves only on choice 1.
				if(recoverType == 0){
					Intent intent = new Intent(MetalkBackUpLoadingActivity.this, MetalkBackUpsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}else{
					if(restored){
						Intent intent = new Intent(MetalkBackUpLoadingActivity.this, MetalkRecoveryDataActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}else{
						// Leaving finishes the activity, which sets isDestroyed and stops the
						// import loop between lines.
						confirmDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.confirm_cancel_recovery_data), false, true);
						confirmDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
							
							@Override
							public void onClick(int witchOne) {
								if(witchOne == 1){
									Intent intent = new Intent(MetalkBackUpLoadingActivity.this, MetalkRecoveryDataActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							}
						});
					}
				}

			}
			
		});
	}
	
	/**
	 * Set in onDestroy and polled by the import thread between message lines and before each
	 * optional file.
	 */
	boolean isDestroyed = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: during a restore it does nothing, and after it opens
		// the main screen without finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(restored){
				Intent intent = new Intent(MetalkBackUpLoadingActivity.this, MetalkMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
