/*
 * Activity screen for creating or editing an event. It collects the title, content, address,
 * invited friends, attachments, alert offset, start and end time, and time zone, each returned by
 * a child screen through onActivityResult. checkAndSave validates these fields, and saveEvent
 * writes the event, its users and its files through ContactDao. saveEvent then starts a background
 * send task, broadcasts a refresh and closes the screen. initData reads the mode and source event
 * id from the intent. initView sets default times and, only when a source id is present, runs
 * CreateEventLoadTask on an executor, after which showEventData copies the loaded eventModel into
 * the form.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.EventUser;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.widget.DateTimePicker;
import com.pridania.secretchat.ui.widget.PickerType;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-visible rather than private, so the static helpers showEventData and
 * checkAndSave, and the listener and task objects built with this, can read and write the form
 * state directly.
 */
public class CreateEvent extends BaseReciveActivity {
	
	/**顶部*/
	private TopBarTitleView topBar;
	
	/**好友、提醒、地址、照片、时间、时区选择*/
	private RelativeLayout friendLayout;
	/**
	 * Each layout is a tappable row whose click listener is attached in initWidgetActions.
	 */
	private RelativeLayout alertLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout fileLayout;
	private RelativeLayout startTimeLayout;
	private RelativeLayout endTimeLayout;
	private RelativeLayout timeZoneLayout;
	

	/**
	 * These views show the current choices; checkAndSave reads alertText, and an empty alertText
	 * means no alert.
	 */
	TextView startTimeText;
	TextView alertText;
	TextView endTimeText;
	TextView timeZoneText;
	
	private TextView friendCountText;
	TextView addressText;
	TextView fileCountText;
	
	/**
	 * Holds the loaded source event when editing; in mode 2, saveEvent reuses its event id instead
	 * of generating a new one.
	 */
	EventModel eventModel;
	/**
	 * Replaced whenever request code 1 returns data; a non-empty list makes saveEvent store the
	 * files and use the file-sending task.
	 */
	List<FuJianModel> attachments;
	private DateTimePicker timePicker;
	
	/**
	 * Opened and closed inside each loadTimeZone call; it holds no stream between calls.
	 */
	private InputStream zoneStream;//读取时区需要
	
	/**
	 * Set by checkAndSave at the moment of saving; it feeds the "my_" event id, the
	 * start-in-the-past check and the alert-window check.
	 */
	Long createTime;
	
	RelativeLayout titleLayout;
	RelativeLayout contentLayout;
	TextView titleText;
	TextView contentText;
	
	//打开方式，由intent的type传入
	int mode = 0;
	
	long pendingTime = 0;
	
	/**
	 * GMT offset text, taken from the time zone result's "timediff" or from the loaded event, and
	 * stored unchanged on the model.
	 */
	String timeGmt = "";
	
	/**
	 * Stays -1 until friends are chosen; it selects the label in updateFriendCount and is saved as
	 * the invitetitle string.
	 */
	int inviteType = -1;
	
	/**
	 * -1 means no alert; 0 to 7 index the same seconds table in checkAndSave and showEventData, so
	 * both tables must keep the same order.
	 */
	int alertIndex = -1;
	
	boolean hasAttachments = false;
	
	/**
	 * Start and end are epoch milliseconds kept as strings; an empty value fails validation and
	 * Long.parseLong reads them during validation.
	 */
	String endMillis = "";
	String startMillis = "";
	String address = "";
	String title = "";
	String content = "";
	String alertSeconds = "";
	/**
	 * Comma-separated contact ids; saveEvent splits them into one event user per id.
	 */
	String friendIds = "";
	/**
	 * loadTimeZone matches this value against each zone's "name" field, not the localized title.
	 */
	String timeZone = "";
	String alertFlag = "";
	/**
	 * Set from the loaded event in showEventData.
	 */
	String eventId = "";
	
	//开始时段原值
	String startTimeString = "";
	//结束时段原值
	String endTimeString = "";
	
	/**
	 * Captured when the activity object is constructed.
	 */
	long openTime = System.currentTimeMillis();
	
	/**原事件ID*/
	String sourceEventId = "";
	
	/**
	 * The message "what" value that onDestroy removes from the handler queue.
	 */
	private final int initialState = 0;
	
	Handler handler = new CreateEventHandler(this);
	
	/**
	 * Both stay "0" until the address screen returns a location.
	 */
	String latitude = "0";
	String longitude = "0";
	
	/**时区列表*/
	private List<Map<String, String>> timeZones = new ArrayList<Map<String, String>>();
	
	/**
	 * Builds a new formatter on every call, with the default locale and time zone, and returns a
	 * string in the 16-character "yyyy-MM-dd HH:mm" form.
	 */
	public static String formatDateTime(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * Expects checkAndSave to have filled and validated every field. It builds the model, clears
	 * the old records for the current mode, saves the event and one event user per friend, and
	 * stores the attachments. It then starts the send thread, broadcasts a refresh and finishes
	 * the activity.
	 */
	final void saveEvent() {
		EventModel model = new EventModel();
		// Editing (mode 2) keeps the existing id; any other mode gets "my_" followed by the save
		// time in milliseconds.
		if (mode == 2) {
			model.setEvent_id(eventModel.getEvent_id());
		} else {
			model.setEvent_id("my_" + createTime);
		}
		model.setTitle(title);
		model.setContent(content);
		model.setStart_time(startMillis);
		model.setEnd_time(endMillis);
		model.setFriendid(friendIds);
		model.setAddress(address);
		model.setIsalert(alertFlag);
		model.setAlertEventTime(alertSeconds);
		model.setCreateEventTime(createTime + "");
		model.setTimeZoon(timeZone);
		model.setCreateuserid(clientId);
		model.setInvitetitle(inviteType + "");
		model.setEvent_state("0");
		model.setMy_state("");
		model.setTime_beijing_start("");
		model.setTime_GMT(timeGmt);
		model.setStartTime_string(startTimeString);
		model.setEndTime_string(endTimeString);
		// The beijing start and end fields mirror the millisecond strings; the earlier empty
		// time_beijing_start is overwritten here.
		model.setTime_beijing_end(endMillis);
		model.setTime_beijing_start(startMillis);
		model.setType(DeviceUtil.getDeviceType());
		String nickName = myInfoModel.getNickName();
		model.setNickname(nickName);
		model.setNickName(nickName);
		// Mode 1 records sourceEventId as the old id and clears schedules under the newly built
		// id; mode 2 clears everything stored under sourceEventId.
		if (mode == 1) {
			model.setOldId(sourceEventId);
			
			ContactDao.cancelEvent(DatabaseManager.getInstance().getEventDatabase(), clientId, model.getEvent_id());
			ContactDao.cancelEventTimetable(DatabaseManager.getInstance().getEventDatabase(), clientId, model.getEvent_id());
			ContactDao.updateEventSchedule(DatabaseManager.getInstance().getEventDatabase(), clientId, model.getEvent_id());
			
		} else if (mode == 2) {
			model.setOldId("");
			
			ContactDao.cancelEvent(DatabaseManager.getInstance().getEventDatabase(), clientId, sourceEventId);
			ContactDao.cancelEventTimetable(DatabaseManager.getInstance().getEventDatabase(), clientId, sourceEventId);
			ContactDao.updateEventSchedule(DatabaseManager.getInstance().getEventDatabase(), clientId, sourceEventId);
			ContactDao.deleteEventRemind(DatabaseManager.getInstance().getDatabase(), clientId, sourceEventId);
		} else {
			model.setOldId("");
		}
		
		// Runs for every mode, so in mode 2 the reminder delete for sourceEventId happens twice;
		// with no source event it is called with "".
		ContactDao.deleteEventRemind(DatabaseManager.getInstance().getDatabase(), clientId, sourceEventId);
		
		model.setIcon(myInfoModel.getIcon());
		//保存event对象
		ContactDao.saveEvent(DatabaseManager.getInstance().getEventDatabase(), clientId, model, sourceEventId, DeviceUtil.getDeviceType());
		
		//保存event_user
		String[] ids = friendIds.split(",");
		// With friendIds "3,7" this loop runs twice, and each id is looked up with getContact to
		// copy its icon and nickname.
		for (int i = 0; i < ids.length; i++) {
			EventUser eventUser = new EventUser();
			ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getDatabase(), ids[i]);
			eventUser.setIcon(contact.getIcon());
			eventUser.setUser_nickname(contact.getNickName());
			eventUser.setUser_id(ids[i]);
			eventUser.setAlertTime(alertSeconds);
			eventUser.setIsUserSet(alertFlag);
			eventUser.setStatus("");
			eventUser.setEventid(model.getEvent_id());
			
			ContactDao.saveEventUser(DatabaseManager.getInstance().getEventDatabase(), clientId, eventUser, model.getEvent_id());
		}
		
		//保存附件,顺便初始化fileList
		if (attachments != null && attachments.size() > 0) {
			
			// Local files are saved by path and network files by file_id; the model fields are set
			// before the thread starts, so the task sees them.
			model.setFileFirst(attachments.get(0).getPath());
			model.setFileList("");
			hasAttachments = true;
			for (int i = 0; i < attachments.size(); i++) {
				if (!attachments.get(i).isNet()) {
					ContactDao.saveEventFile(DatabaseManager.getInstance().getEventDatabase(), clientId, model.getEvent_id(), attachments.get(i).getPath());
				} else {
					ContactDao.saveEventFile(DatabaseManager.getInstance().getEventDatabase(), clientId, model.getEvent_id(), attachments.get(i).getFile_id());
				}
				ContactDao.saveFuJian(DatabaseManager.getInstance().getEventDatabase(), attachments.get(i), clientId, model.getEvent_id());
			}
			// The file task receives the same model; without attachments the plain send task is
			// used.
			new Thread(new CreateEventFileSendTask(this, model)).start();
		} else {
			hasAttachments = false;
			new Thread(new CreateEventSendTask(this, model)).start();
		}
		
		// Notifies receivers registered for this action, with push type 229 in the extra.
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", 229);
		sendBroadcast(intent);
		
		// Closes the screen right after starting the thread, without waiting for the send result.
		finish();
	}
	
	/**
	 * Shows the label for the invite type followed by the id count; "3,7,9" with type 2 gives the
	 * type-2 label plus "(3)". An empty friendIds still splits into one element, so it shows
	 * "(1)", and an unknown type shows only the count.
	 */
	private void updateFriendCount(int type) {
		String[] ids = friendIds.split(",");
		String str = "";
		switch (type) {
		case 0:
			str = getResources().getString(R.string.action_settings);
			break;
		case 1:
			str = getResources().getString(R.string.bumenqunge);
			break;
		case 2:
			str = getResources().getString(R.string.xuanzheng);
			break;
		case 3:
			str = getResources().getString(R.string.wode);
			break;
		case 4:
			str = getResources().getString(R.string.shoushu);
			break;
		default:
			break;
		}
		friendCountText.setText(str + "(" + ids.length + ")");
	}
	
	//将已有事件的数据显示到界面上
	static void showEventData(CreateEvent event) {
		// Copies eventModel into the form. In mode 1, every attachment is marked as a network file
		// being edited and gets the event's end time; other modes only show the count. The
		// attachments and eventModel must already be set before this runs.
		if (event.mode == 1) {
			if (event.attachments != null && event.attachments.size() > 0) {
				for (int i = 0; i < event.attachments.size(); i++) {
					event.attachments.get(i).setNet(true);
					event.attachments.get(i).setBianji(true);
					event.attachments.get(i).setTime_end(event.eventModel.getEnd_time());
				}
				event.fileCountText.setText(event.attachments.size() + "");
			} else {
				event.fileCountText.setText("");
			}
		} else if (event.attachments != null && event.attachments.size() > 0) {
			event.fileCountText.setText(event.attachments.size() + "");
		} else {
			event.fileCountText.setText("");
		}
		// Without a loaded model, only the attachment count above is updated.
		if (event.eventModel != null) {
			event.eventId = event.eventModel.getEvent_id();
			event.titleText.setText(event.eventModel.getTitle());
			event.contentText.setText(event.eventModel.getContent());
			event.addressText.setText(event.eventModel.getAddress());
			event.address = event.eventModel.getAddress();
			// invitetitle must be numeric text, or Integer.parseInt throws.
			event.inviteType = Integer.parseInt(event.eventModel.getInvitetitle());
			// Prefers the stored display strings and converts them to milliseconds; when they are
			// empty, it formats the raw millisecond fields instead.
			if (!"".equals(event.eventModel.getStartTime_string())) {
				event.startTimeText.setText(event.eventModel.getStartTime_string());
				event.endTimeText.setText(event.eventModel.getEndTime_string());
				event.startMillis = "" + DateUtil.toTimestamp(event.eventModel.getStartTime_string());
				event.endMillis = "" + DateUtil.toTimestamp(event.eventModel.getEndTime_string());
			} else {
				event.startTimeText.setText(DateUtil.formatTime(Long.parseLong(event.eventModel.getTime_start())));
				event.endTimeText.setText(DateUtil.formatTime(Long.parseLong(event.eventModel.getEnd_time())));
				event.startMillis = event.eventModel.getStart_time();
				event.endMillis = event.eventModel.getEnd_time();
			}
			//提醒时间(秒)对应的选项
			String alertEventTime = event.eventModel.getAlertEventTime();
			// Maps stored seconds back to a picker index, using the same table as checkAndSave,
			// for example "900" to index 2. Unknown values reset the index to -1, while null
			// leaves alertIndex as it was and clears the text.
			String alertStr;
			if (alertEventTime != null) {
				if (alertEventTime.equals("0")) {
					event.alertIndex = 0;
					alertStr = event.getResources().getString(2131165427);
				} else if (alertEventTime.equals("300")) {
					event.alertIndex = 1;
					alertStr = event.getResources().getString(2131165905);
				} else if (alertEventTime.equals("900")) {
					event.alertIndex = 2;
					alertStr = event.getResources().getString(2131165903);
				} else if (alertEventTime.equals("1800")) {
					event.alertIndex = 3;
					alertStr = event.getResources().getString(2131165904);
				} else if (alertEventTime.equals("3600")) {
					event.alertIndex = 4;
					alertStr = event.getResources().getString(2131165771);
				} else if (alertEventTime.equals("7200")) {
					event.alertIndex = 5;
					alertStr = event.getResources().getString(2131165772);
				} else if (alertEventTime.equals("43200")) {
					event.alertIndex = 6;
					alertStr = event.getResources().getString(2131165770);
				} else if (alertEventTime.equals("86400")) {
					event.alertIndex = 7;
					alertStr = event.getResources().getString(2131165601);
				} else {
					event.alertIndex = -1;
					alertStr = "";
				}
			} else {
				alertStr = "";
			}
			event.alertText.setText(alertStr);
			event.timeZone = event.eventModel.getTimeZoon();
			// Sets the zone label by matching the stored Chinese zone name.
			event.loadTimeZone(event.timeZone);
			// Counts whatever friendIds holds at this point, because this method does not assign
			// friendIds from the model.
			event.updateFriendCount(Integer.parseInt(event.eventModel.getInvitetitle()));
			event.timeGmt = event.eventModel.getTime_GMT();
		}
	}
	
	/**
	 * True only for non-null, non-empty text; callers pass "" + value, which turns null into the
	 * text "null".
	 */
	private static boolean isNotEmpty(String s) {
		return s != null && !"".equals(s);
	}

	/**
	 * Type 1 gives now plus one hour (3,600,000 ms); any other type gives now plus two hours, both
	 * formatted by DateUtil.
	 */
	private static String defaultTimeString(int type) {
		if (type == 1) {
			return DateUtil.formatDateTime(System.currentTimeMillis() + 1 * 60 * 60 * 1000);
		} else {
			return DateUtil.formatDateTime(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
		}
	}

	/**
	 * Reads the bundled raw zone JSON, appends one map per entry in "list" to timeZones, and sets
	 * the label for the matching zone. Entries are appended on every call rather than replaced.
	 */
	private void loadTimeZone(String zone) {
		String result = "";
		zoneStream = getResources().openRawResource(R.raw.zone);
		try {
			try {
				// Reads the whole resource in one call sized by available(), then decodes it with
				// the platform default charset.
				byte[] a = new byte[zoneStream.available()];
				zoneStream.read(a);
				result = new String(a);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (zoneStream != null) {
				try {
					zoneStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			JSONArray arry = jsonObj.getJSONArray("list");
			for (int i = 0; i < arry.length(); i++) {
				JSONObject jsonObject = arry.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("detail", jsonObject.getString("time_zone"));
				map.put("type", "1");
				map.put("bj_time", jsonObject.getString("bj_time"));
				String language = LanguageUtil.getLanguage(this);
				// Falls back to the English name key for any language not listed below.
				String nameStr = "name_en";
				if (language.equals("zh")) {
					nameStr = "name";
				} else if (language.equals("ja")) {
					nameStr = "name_ja";
				} else if (language.equals("ko")) {
					nameStr = "name_ko";
				} else if (language.equals("ms")) {
					nameStr = "name_ms";
				} else if (language.equals("th")) {
					nameStr = "name_th";
				} else if (language.equals("vi")) {
					nameStr = "name_vi";
				} else if (language.equals("in")) {
					nameStr = "name_id";
				}
				// "title_zh" always holds the Chinese name used for matching, while "title" holds
				// the name in the display language.
				map.put("title_zh", jsonObject.getString("name"));
				map.put("title", jsonObject.getString(nameStr));
				timeZones.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Every entry whose Chinese name equals zone sets the text, so the last match wins; no
		// match leaves the label unchanged.
		for (int i = 0; i < timeZones.size(); i++) {
			if (timeZones.get(i).get("title_zh").equals(zone)) {
				timeZoneText.setText(timeZones.get(i).get("title"));
			} 
		}
	}
	
	//校验输入，通过后保存事件
	static void checkAndSave(CreateEvent event) {
		// Reads the form, converts alertIndex to seconds, then runs the checks in order and shows
		// the first failing message; only a full pass reaches saveEvent.
		event.createTime = new Date().getTime();
		event.title = event.titleText.getText().toString().trim();
		event.content = event.contentText.getText().toString().trim();
		// Any non-blank alert label means alerting is on ("1").
		event.alertFlag = "".equals(event.alertText.getText().toString().trim()) ? "0" : "1";
		// Every switch case sets a non-empty value and the default keeps "-1", so alertSeconds is
		// never empty after this block.
		String seconds = "-1";
		switch (event.alertIndex) {
		case -1:
			seconds = "-1";
			break;
		case 0:
			seconds = "0";
			break;
		case 1:
			seconds = "300";
			break;
		case 2:
			seconds = "900";
			break;
		case 3:
			seconds = "1800";
			break;
		case 4:
			seconds = "3600";
			break;
		case 5:
			seconds = "7200";
			break;
		case 6:
			seconds = "43200";
			break;
		case 7:
			seconds = "86400";
			break;
		default:
			break;
		}
		event.alertSeconds = seconds;
		if (!isNotEmpty(event.title)) {
			Toast.makeText(event, event.getResources().getString(2131166390), Toast.LENGTH_SHORT).show();
		} else if (!isNotEmpty("" + event.address)) {
			Toast.makeText(event, event.getResources().getString(2131165387), Toast.LENGTH_SHORT).show();
		} else if (!isNotEmpty("" + event.friendIds)) {
			Toast.makeText(event, event.getResources().getString(2131166101), Toast.LENGTH_SHORT).show();
		} else if (!isNotEmpty("" + event.timeZone)) {
			Toast.makeText(event, event.getResources().getString(2131166385), Toast.LENGTH_SHORT).show();
		} else if (!isNotEmpty("" + event.startMillis)) {
			Toast.makeText(event, event.getResources().getString(2131166338), Toast.LENGTH_SHORT).show();
		} else if (!isNotEmpty("" + event.endMillis)) {
			Toast.makeText(event, event.getResources().getString(2131165663), Toast.LENGTH_SHORT).show();
		} else if (Long.parseLong(event.startMillis) < event.createTime) {
			Toast.makeText(event, event.getResources().getString(2131165808), Toast.LENGTH_SHORT).show();
		} else if (Long.parseLong(event.endMillis) < Long.parseLong(event.startMillis)) {
			Toast.makeText(event, event.getResources().getString(2131165804), Toast.LENGTH_SHORT).show();
		} else if (!"".equals(event.alertSeconds)) {
			// The alert must fit before the start: a start 600,000 ms away with index 2 (900 s,
			// 900,000 ms) is rejected. "-1" gives -1000 ms, which a start at or after createTime
			// always passes.
			if (Long.parseLong(event.startMillis) - event.createTime < Long.parseLong(event.alertSeconds) * 1000L) {
				Toast.makeText(event, event.getResources().getString(2131165805), Toast.LENGTH_SHORT).show();
			} else {
				event.saveEvent();
			}
		} else if ("".equals(event.alertSeconds)) {
			event.saveEvent();
		}
	}
	
	/**
	 * For id 0, it starts from mdate or now and can add an hour. For any other id, it parses
	 * startTimeText as "yyyy-MM-dd HH:mm" and proposes one hour after the start. The month is
	 * turned zero-based for Calendar. The picker is always anchored to startTimeLayout.
	 */
	public final void showTimePicker(int id, Date mdate, boolean addHour) {
		Calendar calendar = Calendar.getInstance();
		if (mdate == null) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		} else {
			calendar.setTime(mdate);
		}
		int year, month, day, hour;
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (id == 0) {
			if (addHour) {
				hour = hour + 1;
			}
		} else {
			String timeString = startTimeText.getText().toString();
			String date = timeString.split(" ")[0];
			String time = timeString.split(" ")[1];
			year = Integer.parseInt(date.split("-")[0]);
			month = Integer.parseInt(date.split("-")[1]) - 1;
			day = Integer.parseInt(date.split("-")[2]);
			// "09:30" yields hour 10 and the minutes are dropped; a start at 23:xx yields 24,
			// which is passed to the picker unchanged.
			hour = Integer.parseInt(time.split(":")[0]) + 1;
		}
		timePicker.show(startTimeLayout, year, month, day, hour, id);
	}

	@Override
	protected void initData() {
		// The "type" extra must be numeric text; a missing bundle or missing extras keep mode 0
		// and an empty sourceEventId.
		super.initData();
		
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			if (null != bundle.getString("type")) {
				mode = Integer.parseInt(bundle.getString("type"));
			}
			
			if (null != bundle.getString("event_id")) {
				sourceEventId = bundle.getString("event_id");
			}
			
		}
	
	}

	@Override
	protected void initView() {
		// Builds the form, fills in default times, and loads the source event only when initData
		// has already set sourceEventId.
		setContentView(R.layout.activity_create_event);
		//处理顶部
		topBar = (TopBarTitleView) findViewById(R.id.topBar);
		topBar.setTitle(getResources().getString(R.string.hd_detail_title));
		topBar.setRightImageResource(R.drawable.close_small_image);
		topBar.setRightText(getResources().getString(R.string.cancel));
		
		
		friendLayout = (RelativeLayout) findViewById(R.id.friendLayout);
		friendCountText = (TextView) findViewById(R.id.friendCountText);
		alertLayout = (RelativeLayout) findViewById(R.id.alertLayout);
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		addressText = (TextView) findViewById(R.id.addressText);
		fileLayout = (RelativeLayout) findViewById(R.id.fileLayout);
		fileCountText = (TextView) findViewById(R.id.fileCountText);
		startTimeLayout = (RelativeLayout) findViewById(R.id.startTimeLayout);
		endTimeLayout = (RelativeLayout) findViewById(R.id.endTimeLayout);
		timeZoneLayout = (RelativeLayout) findViewById(R.id.timeZoneLayout);
		startTimeText = (TextView) findViewById(R.id.startTimeText);
		endTimeText = (TextView) findViewById(R.id.endTimeText);
		timeZoneText = (TextView) findViewById(R.id.timeZoneText);
		alertText = (TextView) findViewById(R.id.alertText);
		
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		titleText = (TextView) findViewById(R.id.titleText);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		contentText = (TextView) findViewById(R.id.contentText);
		
		fileCountText.setText("");
		timePicker = new DateTimePicker(this, PickerType.DATE_TIME);
		//默认起始时间、结束时间
		startTimeString = defaultTimeString(1);
		// The default strings are kept as the "original values" and saved as startTime_string and
		// endTime_string unless a load or a picker changes them.
		startTimeText.setText(startTimeString);
		startMillis = "" + DateUtil.toTimestamp(startTimeString);
		endTimeString = defaultTimeString(2);
		endTimeText.setText(endTimeString);
		endMillis = "" + DateUtil.toTimestamp(endTimeString);
		
		if (null != sourceEventId && !"".equals(sourceEventId)) {
			// The load runs on the shared executor, so the form shows the defaults until it
			// completes.
			ThreadManager.getInstance().getExecutor().execute(new CreateEventLoadTask(this));
		}
	}

	@Override
	protected void initWidgetActions() {
		//标题
		titleLayout.setOnClickListener(new CreateEventTitleClickListener(this));
		//内容
		contentLayout.setOnClickListener(new CreateEventContentClickListener(this));
		
		topBar.setOnTopBarClickListener(new CreateEventTopBarListener(this));
		
		//选择好友
		friendLayout.setOnClickListener(new CreateEventFriendClickListener(this));
		
		//选择文件
		fileLayout.setOnClickListener(new CreateEventFileClickListener(this));
		
		//设置提醒
		alertLayout.setOnClickListener(new CreateEventAlertClickListener(this));
		
		//选择地址
		addressLayout.setOnClickListener(new CreateEventAddressClickListener(this));
		//起始时间
		startTimeLayout.setOnClickListener(new CreateEventStartTimeClickListener(this));
		//结束时间
		endTimeLayout.setOnClickListener(new CreateEventEndTimeClickListener(this));
		//时区
		timeZoneLayout.setOnClickListener(new CreateEventTimeZoneClickListener(this));
		
		//时间滚轮事件处理	
		timePicker.setOnTimeSelectedListener(new CreateEventTimePickerListener(this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes are 0 address, 1 files, 2 time zone, 3 alert, 4 friends, 5 title and 6
		// content.
		if (requestCode == 0) {
			// Only the address result checks RESULT_OK, while the other request
			// codes accept any result that carries data.
			if (resultCode == RESULT_OK && null != data) {
				address = data.getStringExtra("address");
				latitude = data.getStringExtra("lay");
				longitude = data.getStringExtra("lon");
				addressText.setText(address);
			}
		} else if (requestCode == 1) {
			if (null != data) { 
				// The list arrives as a serializable extra and replaces any earlier selection,
				// including with null.
				attachments = (List<FuJianModel>)data.getSerializableExtra("allpath");
				if (attachments != null && attachments.size() > 0) {
					fileCountText.setText(attachments.size() + "");
				} else {
					fileCountText.setText("");
				}
			}
		} else if (requestCode == 2) {
			if (null != data) {
				// Stores "title_th" as the zone name and shows "timepart" as the visible label.
				timeZone = data.getStringExtra("title_th");
				timeGmt = data.getStringExtra("timediff");
				timeZoneText.setText(data.getStringExtra("timepart"));
			}
		} else if (requestCode == 3) {
			if (null != data) {
				String string = data.getStringExtra("tixing");
				// A result without "position" resets the alert to none (-1).
				alertIndex = data.getIntExtra("position", -1);
				alertText.setText(string);
			}
		} else if (requestCode == 4) {
			if (null != data) {
				friendIds = data.getStringExtra("friendid");
				// The "type" extra must be numeric text, or Integer.parseInt throws.
				inviteType = Integer.parseInt(data.getStringExtra("type"));
				updateFriendCount(inviteType);
			}
		} else if (requestCode == 5) {
			if (null != data) {
				String string = data.getStringExtra("title");
				titleText.setText(string);
			}
		} else if (requestCode == 6) {
			if (null != data) {
				String string = data.getStringExtra("content");
				contentText.setText(string);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages with what 0, so the handler does not act on this activity after it
		// is destroyed.
		handler.removeMessages(initialState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
}
