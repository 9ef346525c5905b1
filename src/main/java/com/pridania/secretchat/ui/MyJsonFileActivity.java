/*
 * Opens a chat record saved as a JSON file and shows its messages in a chat list, with a
 * multi-select mode for forwarding, sending and deleting messages. initData reads the file path,
 * display name, source and an optional NetFileModel from the intent. initView parses the file into
 * two separate message lists, reverses both and gives messages to ChatMessageAdapter.
 * initWidgetActions attaches listener classes that each receive this activity, and
 * zipParentDirectory packs the record's folder into one file. The proximity sensor is registered
 * only between onResume and onPause, and it switches ChatInputController between near and far
 * while the controller is active.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.JsonBeiwangModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.util.ClientManager;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ZipPackUtil;
import com.pridania.secretchat.ui.adapter.ChatMessageAdapter;
import com.pridania.secretchat.ui.chat.input.ChatInputController;
import com.pridania.secretchat.ui.chat.input.ChatPanelListener;
import com.pridania.secretchat.ui.view.ActionDialog;
import com.pridania.secretchat.ui.view.ActionPanel;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneUtil;

/**
 * 加载JSON文件，显示对话内容
 */
public class MyJsonFileActivity extends BaseReciveActivity implements SensorEventListener, ChatPanelListener{

	/**
	 * Set only when the intent carries a netfile extra.
	 */
	private NetFileModel netFile;

	private String fromSource;
	private String memoPath;

	////是否是群聊
	boolean isGroup;
	String chatName; //对方昵称
	String chatIcon;
	/**
	 * messages is the list the adapter shows. originalMessages is parsed separately from the same
	 * text, so it holds its own message objects.
	 */
	List<ChatModel> messages,originalMessages;//所有消息信息	
	String filePath;//json文件路径
	
	private String fileNameOnly;

	private RelativeLayout rootLayout;//根布局
	ChatMessageAdapter chatAdapter;
	private ListView listView;//显示聊天内容的 控件
	TopBarTitleView titleBar;//title
	ChatInputController selectionManager;
	TextView forwardButton;
	TextView sendButton;//发送按钮
	TextView deleteButton;//删除按钮
	ActionPanel bottomView;//底部按钮视图

	ClientManager forwardHelper;//转发管理器
	File jsonFile;
	//包含用户勾选的消息的 集合
	Set<ChatModel> selectedMessages = new HashSet<ChatModel>();  
	//消息 map
	Map<String, ChatModel> messageMap = new HashMap<String, ChatModel>(); 
	//消息坐标集合
	List<Integer> selectedPositions = new ArrayList<Integer>();

	/*
	 * 退出多选模式，重置编辑状态
	 */
	public final void resetEditState(){
		// Leaves edit mode, restores the menu icon and re-enables forward and delete. The
		// selected-message set, map and positions are not cleared here; onActivityResult clears
		// them before calling this.
		chatAdapter.setMultiSelect(false);
		forwardButton.setTextColor(Color.parseColor("#747474"));
		forwardButton.setClickable(true);
		
		titleBar.setRightText("");
		titleBar.setRightImageResource(R.drawable.selector_title_bar_menu);
		isEditing = false;
		isProcessing = false;
		deleteButton.setEnabled(true);
		deleteButton.setClickable(true);
	}

	/**
	 * 加载json文件
	 * @param file
	 */
	private void loadJsonFile(File file){
		// Reads the whole file line by line and joins the lines with no separator, which only
		// removes whitespace between JSON tokens.
		try { 
			FileReader reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			String line;
			StringBuffer temp = new StringBuffer();
			while ((line = br.readLine()) != null) {
				temp.append(line);
			}
			String str = temp.toString();
			br.close();
			reader.close();
			DebugLog.log();

			new ChatListTypeToken(this).getType();
			Gson gson = new Gson();

			JsonBeiwangModel chatModel = gson.fromJson(str, JsonBeiwangModel.class);
			// A null result, as for an empty file, leaves every field unchanged; initView then
			// puts empty lists in place.
			if (chatModel == null) {
				return;
			}
			chatName = chatModel.getChatFromName();
			chatIcon = chatModel.getChatFromIcon();
			isGroup = chatModel.isGroup();
			messages = chatModel.getMessages();
			
			// Parsing the same text a second time gives originalMessages fresh objects, so flags
			// later set on messages do not reach it.
			chatModel = gson.fromJson(str,JsonBeiwangModel.class);
			originalMessages = chatModel.getMessages();
		} catch (IOException e) {
			e.printStackTrace();
			e.toString();
			DebugLog.log();
			return;
		} catch (JsonParseException e) {
			e.printStackTrace();
			DebugLog.log();
			return;
		}
	}

	/**
	 * 关于聊天面板视图操作的回调 
	 */
	@Override
	//条目选中
	public final void onItemSelected(ChatModel msg) {
		// Only redraws the list; the select-none and select-all callbacks do nothing in this
		// activity.
		chatAdapter.refresh();
	}

	@Override
	//取消选择
	public final void onSelectNone() {

	}
	@Override
	//全选
	public final void onSelectAll() {

	}
	@Override
	public final void onDeleteClick() {
		chatAdapter.refresh();
	}

	@Override
	//转发
	public final void onForwardClick() {
		chatAdapter.refresh();
	}

	/**
	 * 压缩同一父目录下的所有文件，失败时返回null
	 */
	public final File zipParentDirectory(){
		// Collects the path of every entry in the JSON file's folder. The output goes into a
		// folder of the same name under the user's zip path, and it takes the JSON file's own
		// name.
		File[] files = jsonFile.getParentFile().listFiles();
		String[] fullNames = new String[files.length];

		File oldFile;

		for (int i = 0; i < fullNames.length; i++) {
			fullNames[i] = files[i].getPath();
		}

		String fileName = jsonFile.getName();
		String dirPath = LibIOUtil.getZipPath(this, loginName) + jsonFile.getParentFile().getName();
		File dir = new File(dirPath);
		dir.mkdirs();
		oldFile = new File(dirPath + "/" + fileName);

		String zipFilePath = dirPath + "/" + fileName;

		// An existing output file is returned as it is, without zipping again. A failed zip
		// returns null, so callers must check the result.
		if (!oldFile.exists()) { 
			try {
				ZipPackUtil.zip(fullNames, zipFilePath, zipFilePath);
			} catch (IOException e) {
				new StringBuilder("异常＝＝＝＝").append(e.toString());
				DebugLog.log();
				return null;
			}
		}

		return oldFile;
	}
	@Override
	protected void initData() {
		super.initData();

		// "name" is the full JSON path, "filename" the display name and "wherefrom" the source;
		// initView uses all three without null checks.
		Intent intent = getIntent();
		filePath = intent.getStringExtra("name");
		fileNameOnly = intent.getStringExtra("filename");
		fromSource = intent.getStringExtra("wherefrom");
		Bundle bundle = intent.getExtras();
		if(bundle.getSerializable("netfile") != null){
			netFile = (NetFileModel)bundle.getSerializable("netfile");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.my_chat_view_activity);
		listView = (ListView)findViewById(R.id.listview);
		titleBar = (TopBarTitleView) findViewById(R.id.title_bar);

		forwardButton = (TextView)findViewById(R.id.tv_forword);
		sendButton = (TextView)findViewById(R.id.tv_send);
		deleteButton = (TextView)findViewById(R.id.tv_delete_msg); 
		
		titleBar.setLeftImageResource(R.drawable.bg_btn_multi_selected_tip_selector);
		
		forwardHelper = ClientManager.getInstance(this, clientId);

		selectionManager = ChatInputController.getInstance(this,this);
		// This login's sensor-disabled flag comes from the database. It is passed to the input
		// controller and is also checked in onSensorChanged.
		isDisableSensor = ContactDao.isSensorDisabled(DatabaseManager.getInstance().getDatabase(), loginName);

		selectionManager.setSensorDisabled(isDisableSensor);

		//距离感应器
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		fromSource.equals("imbottomview");
		sendButton.setVisibility(View.VISIBLE);
		memoPath = LibIOUtil.getMemoPath(this, loginName);
		jsonFile = new File(filePath);
		//json文件路径
		new StringBuilder("json name====").append(filePath);
		DebugLog.log();
		// A missing file gives empty lists and an empty chat name. A file that fails to parse
		// leaves the lists null until they are replaced with empty ones just below.
		if(jsonFile.exists()){
			loadJsonFile(jsonFile);
			if(messages == null){
				messages = new ArrayList<ChatModel>();
			}
			if(originalMessages == null){
				originalMessages = new ArrayList<ChatModel>();
			}
		}else{
			messages = new ArrayList<ChatModel>();
			originalMessages = new ArrayList<ChatModel>();
			chatName = "";
		}

		// The title is the file name without its last extension: "record.json" gives "record".
		// fileNameOnly must contain a dot, since substring(0, -1) throws.
		titleBar.setTitle(fileNameOnly.substring(0, fileNameOnly.lastIndexOf(".")));

		titleBar.setRightImageResource(R.drawable.selector_title_bar_menu);
		System.currentTimeMillis();
		
		// Every message in both lists starts unselected, and a message whose getMsgID is null
		// takes the value of getMsgId.
		if (messages.size() != 0) {
			for (ChatModel chat : messages) {
				chat.setSelect(false);
				if (chat.getMsgID() == null) {
					chat.setMsgID(chat.getMsgId());
				}
			}
			
			for(ChatModel chat : originalMessages){
				chat.setSelect(false);
				if (chat.getMsgID() == null) {
					chat.setMsgID(chat.getMsgId());
				}
			}
		}

		// Both lists are reversed together, so their order still matches each other.
		Collections.reverse(messages);
		Collections.reverse(originalMessages); 
		rootLayout = (RelativeLayout)findViewById(R.id.rl_chat_root);

		chatAdapter = new ChatMessageAdapter(this, TAG,loginName,rootLayout, listView);
		listView.setAdapter(chatAdapter);
		new StringBuilder("jsonlist＝＝＝").append(messages.size());
		DebugLog.log();
		chatAdapter.setMessages(messages);

		// Send and delete start enabled, with grey #747474 text.
		sendButton.setClickable(true);
		sendButton.setEnabled(true);
		sendButton.setTextColor(Color.parseColor("#747474"));

		deleteButton.setClickable(true);
		deleteButton.setEnabled(true);
		deleteButton.setTextColor(Color.parseColor("#747474"));
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		chatAdapter.setOnItemActionListener(new ChatAdapterCallback(this));
		//转发
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		titleBar.setOnTopBarClickListener(new TitleBarCallback(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		deleteButton.setOnClickListener(new JsonRecordDeleteClickListener(this));
		//转发管理器 设置监听器
		forwardHelper.setCallback(new ForwardHelperCallback(this));
	}
	
	private boolean isDisableSensor;
	ActionDialog menuDialog;
	boolean isEditing = false;
	private SensorManager sensorManager;//距离感应器管理器
	private Sensor proximitySensor;
	@Override
	//传感器精度回调
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 999 is handled. It unselects every selected
		// message, empties the selection set, map and positions, leaves edit mode and gives the
		// adapter the messages list again.
		if(resultCode != RESULT_OK){
			return;
		}

		switch(requestCode){
		case 999:
			for (ChatModel msg : selectedMessages) {
				msg.setSelect(false);
			}

			selectedMessages.clear();
			messageMap.clear();
			selectedPositions.clear();

			resetEditState();
			chatAdapter.setMessages(messages);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the input controller and, if it was created, the adapter, then marks the
		// activity as no longer alive.
		selectionManager.release();
		if (chatAdapter != null) {
			chatAdapter.release();
		}
		isAlive = false;
	}
	boolean isProcessing = false;
	boolean isAlive = true;

	@Override
	//传感器改变回调
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the distance reading. A reading at or above the sensor's maximum range
		// counts as far, anything less as near. Either case sets the controller and shows a toast,
		// but only while the sensor is enabled and the controller is active.
		float distance = event.values[0];
		if(distance >= proximitySensor.getMaximumRange()){
			if(!isDisableSensor && selectionManager.active){
				selectionManager.setNear(false);

				Toast toast = Toast.makeText(this,getResources().getText(R.string.can_not_receive) ,(Toast.LENGTH_SHORT));
				// The toast sits 56 dp below the top, converted to pixels: at density 3 that is
				// 168 px.
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, (int)(56 * PhoneUtil.getDisplayDensity(this)));
				toast.show();
			}
		}else{
			if(!isDisableSensor && selectionManager.active){
				selectionManager.setNear(true);

				Toast toast = Toast.makeText(this,getResources().getText(R.string.can_receive) ,(Toast.LENGTH_SHORT));
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, (int)(56 * PhoneUtil.getDisplayDensity(this)));
				toast.show();
			}
		}
	}
	@Override
	//暂停方法
	protected void onPause() {
		super.onPause();
		// Unregistering here and registering again in onResume keeps the sensor off whenever the
		// screen is not in front.
		sensorManager.unregisterListener(this);
	}
	@Override
	//恢复方法
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
}
