/*
 * Builds an event from a form and sends it on to a preview screen. initData reads a mode code, an
 * optional source event and the invitees from the launching intent. initView, which relies on
 * those fields already being set, shows them. Each form row starts a picker or editor activity,
 * and onActivityResult writes the returned value back into the form and into shared fields: the
 * invite list, the attachments, the full address with its coordinates, and the reminder seconds.
 * The preview click packs all of this into a new EventModel, and an OK result from the preview
 * closes this screen.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.ContactsBean;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.event.EventFileModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.event.EventUserModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.common.view.MetalkSelectTimeDialog;
import com.pridania.secretchat.common.view.MetalkSetRemindDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.event.StarTextSplitter;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.ui.EditAddressNewActivity;
import com.pridania.secretchat.tools.activity.FileManagerActivity;
import com.pridania.secretchat.ui.util.Log;
import com.pridania.secretchat.ui.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request codes 1–6, 5002 and 5003 each tie a launched activity to one branch of
 * onActivityResult, so a new picker needs its own code there.
 */
public class MetalkCreateEventActivity extends MeTalkScreenLockActivity {

    TopView titleView;
    RelativeLayout titleLayout, addressLayout, inviteLayout, shiquLayout;
    RelativeLayout startTimeLayout, endTimeLayout, remindLayout, attachmentLayout, descLayout;
    LinearLayout userIconsLayout;
    RelativeLayout userLayout1, userLayout2, userLayout3, userLayout4, userLayout5, userLayout6;
    ImageView userIcon1, userIcon2, userIcon3, userIcon4, userIcon5, userIcon6;
    TextView titleText, addressText, inviteText, zoneText, zoneNumText, startTimeText, endTimeText, remindText;
    TextView attachmentCountText, attachmentNameText, attachmentHintText;
    TextView descHintText, descContentText;
    MetalkSelectTimeDialog selectTimeDialog;
    MetalkSetRemindDialog remindDialog;

    //0:新建 1:草稿箱 2:从详情页编辑 3:从群头像旁边+号进入 4:从详情页复制
    EventModel eventModel;
    /**
     * Stays 1 when the intent has no extras. initView turns modes 3 and 4 into 1 once the title is
     * chosen, so the preview only ever receives the mode after that rewrite.
     */
    int eventType = 1;
    /**
     * Rebuilt from inviteList on every refreshInviteIcons call and read only there.
     */
    private List<String> iconUrls = new ArrayList<String>();
    // 通过选择添加的用户数据列表
    private List<FriendInfoModel> inviteList = new ArrayList<FriendInfoModel>();
    /**
     * Filled from the source event in mode 3, from the file picker (request 5002) or from the
     * attachment list screen (request 6). The preview event gets this same list object.
     */
    private List<EventFileModel> attachments = new ArrayList<EventFileModel>();

    // 是否清除原有的选项
    private boolean clearChecked = true;
    /**
     * Coordinates from the source event or from the address picker. They are sent back to the
     * picker under the keys "lay" and "lon".
     */
    String lat, lon;
    /**
     * Invitees passed in as "userlist". initData copies each one into inviteList, so this list
     * itself is not read after initData.
     */
    List<EventUserModel> userList = new ArrayList<EventUserModel>();
    /**
     * Reminder choice, 0 to 8, in the order of the reminder dialog. It is set by getRemindLabel as
     * a side effect or by the dialog listener.
     */
    int remindIndex = 0;
    /**
     * Seconds before the start as text, with "" meaning the reminder is off. For example, index 3
     * gives "900". It goes to the preview separately as "RemindSecond".
     */
    String remindSecond = "";
    /**
     * Full address string. The screen shows only StarTextSplitter.pickSegment(address, false), the
     * picker gets pickSegment(address, true), and the preview gets the whole value.
     */
    String address = "";

    private Map<String, ContactsBean> contactsMap = new HashMap<String, ContactsBean>();

    /**
     * Last non-null file list returned by the file picker.
     */
    ArrayList<FileModel> fileList;

    @Override
    protected void initData() {
        super.initData();
        // With no extras, every default stays: mode 1, no source event and empty lists.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            eventType = bundle.getInt("type");
            eventModel = (EventModel) bundle.getSerializable("model");
            // Mode 3 reads friendModelList and attachment from the source event, so a "model"
            // extra must be present in that mode.
            if (eventType == 3) {
                inviteList.addAll(eventModel.friendModelList);
                if (eventModel.attachment != null && eventModel.attachment.size() > 0) {
                    attachments.clear();
                    attachments.addAll(eventModel.attachment);
                }
            } else if (eventType == 4) {
                // Mode 4 takes its invitees from a separate intent extra rather than from the
                // source event.
                if (this.getIntent().getSerializableExtra("friendInfoModels") != null) {
                    inviteList.addAll((ArrayList<FriendInfoModel>) this.getIntent().getSerializableExtra("friendInfoModels"));
                }
            }
            // Runs for every mode after the branches above. Each user's duty, nickname, icon and
            // userId become a new FriendInfoModel appended after any invitees already added, so in
            // mode 3 both sources are concatenated.
            if (bundle.getSerializable("userlist") != null) {
                userList = (List<EventUserModel>) bundle.getSerializable("userlist");
                for (int i = 0; i < userList.size(); i++) {
                    FriendInfoModel model = new FriendInfoModel();
                    model.duty = userList.get(i).duty;
                    model.nickName = userList.get(i).nickName;
                    model.icon = userList.get(i).icon;
                    model.userId = userList.get(i).userId;
                    inviteList.add(model);
                }
            }
            Log.print("type==>" + eventType);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_create_event_activity);
        titleView = (TopView) findViewById(R.id.titleView);
        if (eventType == 2) {
            titleView.setMiddleContent(getResources().getString(R.string.edit_event));
        } else {
            titleView.setMiddleContent(getResources().getString(R.string.new_event));
            titleView.setMiddleContent(getResources().getString(R.string.post));
        }
        // This must come after the title choice above, which still needs the original 2/3/4
        // distinction. From here on, the preview bundle carries 1 instead of 3 or 4.
        if (eventType == 3 || eventType == 4) {
            eventType = 1;
        }
        titleView.setRightContent(getResources().getString(R.string.preview));
        // The preview label starts in the false state. isFormComplete recomputes it after the
        // source event is shown and after each returned value.
        titleView.setRightTextColor(false);
        titleView.setLeftImage(R.drawable.metalk_title_x_select);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_event_title);
        titleText = (TextView) findViewById(R.id.tv_set_event_title);
        addressLayout = (RelativeLayout) findViewById(R.id.event_address_layout);
        addressText = (TextView) findViewById(R.id.tv_set_address);
        inviteLayout = (RelativeLayout) findViewById(R.id.event_yaoqing);
        inviteText = (TextView) findViewById(R.id.tv_set_yaoqing);
        userIconsLayout = (LinearLayout) findViewById(R.id.ll_set_event_user_icon);
        userLayout1 = (RelativeLayout) findViewById(R.id.rl_user1);
        userLayout2 = (RelativeLayout) findViewById(R.id.rl_user2);
        userLayout3 = (RelativeLayout) findViewById(R.id.rl_user3);
        userLayout4 = (RelativeLayout) findViewById(R.id.rl_user4);
        userLayout5 = (RelativeLayout) findViewById(R.id.rl_user5);
        userLayout6 = (RelativeLayout) findViewById(R.id.rl_user6);
        userIcon1 = (ImageView) findViewById(R.id.iv_user_icon_1);
        userIcon2 = (ImageView) findViewById(R.id.iv_user_icon_2);
        userIcon3 = (ImageView) findViewById(R.id.iv_user_icon_3);
        userIcon4 = (ImageView) findViewById(R.id.iv_user_icon_4);
        userIcon5 = (ImageView) findViewById(R.id.iv_user_icon_5);
        userIcon6 = (ImageView) findViewById(R.id.iv_user_icon_6);
        shiquLayout = (RelativeLayout) findViewById(R.id.rl_event_shiqu);
        zoneText = (TextView) findViewById(R.id.tv_set_shiqu);
        zoneNumText = (TextView) findViewById(R.id.tv_set_shiqu_num);
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_event_start_time);
        startTimeText = (TextView) findViewById(R.id.start_time_tv);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_event_end_time);
        endTimeText = (TextView) findViewById(R.id.end_time_tv);
        remindLayout = (RelativeLayout) findViewById(R.id.rl_event_tixing);
        remindText = (TextView) findViewById(R.id.tv_set_tixing);
        attachmentLayout = (RelativeLayout) findViewById(R.id.rl_event_fujian);
        attachmentCountText = (TextView) findViewById(R.id.tv_set_fujiancount);
        attachmentNameText = (TextView) findViewById(R.id.tv_set_fujian_name);
        attachmentHintText = (TextView) findViewById(R.id.tv_fujian_tishi);
        descLayout = (RelativeLayout) findViewById(R.id.rl_event_des);
        descHintText = (TextView) findViewById(R.id.tv_event_des_tishi);
        descContentText = (TextView) findViewById(R.id.tv_event_detail_content);
        // Default times are written before the source event is applied, so a source event's own
        // start and end strings replace them.
        initDefaultTimes();

        // 草稿箱和点击详情进来的需要获取本地数据
        if (eventModel != null) {
            lat = eventModel.lat;
            lon = eventModel.lon;

            titleText.setText(eventModel.title);
            address = eventModel.address;
            // Only one segment of the stored address is shown, while the full string stays in the
            // address field.
            addressText.setText(StarTextSplitter.pickSegment(eventModel.address, false));

            // The offset is stored without the prefix and shown with "GMT" in front; a draft keeps
            // the shown text, prefix included.
            zoneNumText.setText(eventModel.zoneNumber != null && eventModel.zoneNumber.startsWith("GMT") ? eventModel.zoneNumber : "GMT" + eventModel.zoneNumber);
            zoneText.setText(eventModel.zone);
            startTimeText.setText(eventModel.startTimeString);
            endTimeText.setText(eventModel.endTimeString);
            descContentText.setText(eventModel.content);
            // getRemindLabel sets remindIndex, so the next line must run after it. For example,
            // alertTime "900" gives index 3 and remindSecond "900". An unmatched value gives the
            // "close" label and leaves remindIndex at its previous value, initially 0, so
            // remindSecond becomes "".
            remindText.setText(getRemindLabel(eventModel.alertTime));
            remindSecond = remindIndex == 0 ? "" : eventModel.alertTime;
            if (eventModel.attachment != null && eventModel.attachment.size() > 0) {
                // Only the count text reflects the source event's attachments here; the
                // attachments list itself is filled only in mode 3 by initData.
                attachmentCountText.setText(getResources().getString(R.string.total) + eventModel.attachment.size() + getResources().getString(R.string.detail_attachments));
            }
            titleView.setRightTextColor(isFormComplete());
        }
        // Runs even without a source event, so an empty invite list hides the icon row from the
        // start.
        refreshInviteIcons();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The preview event is rebuilt from the shown texts on each click. alertTime holds the
        // shown reminder label, while the seconds value travels as "RemindSecond".
        titleView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                Intent intent = new Intent(MetalkCreateEventActivity.this, MetalkPreviewEventActivity.class);

                EventModel eventModel = new EventModel();
                eventModel.title = titleText.getText().toString().trim();
                eventModel.address = addressText.getText().toString().trim();
                // After these two lines, the event's address is the full stored string, not the
                // shown segment.
                eventModel.address = address;
                eventModel.zone = zoneText.getText().toString().trim();
                eventModel.zoneNumber = zoneNumText.getText().toString();
                eventModel.startTimeString = startTimeText.getText().toString().trim();
                eventModel.endTimeString = endTimeText.getText().toString().trim();
                eventModel.alertTime = remindText.getText().toString().trim();
                eventModel.content = descContentText.getText().toString().trim();
                eventModel.lat = lat;
                eventModel.lon = lon;
                // Keeps the source event's id so the preview can tell an existing event from a new
                // one, which gets "".
                eventModel.eventId = MetalkCreateEventActivity.this.eventModel == null ? "" : MetalkCreateEventActivity.this.eventModel.eventId;
                eventModel.attachment = attachments;

                Bundle bundle = new Bundle();
                bundle.putInt("type", eventType);
                bundle.putSerializable("eventModel", eventModel);
                bundle.putSerializable("inviteList", (Serializable) inviteList);
                bundle.putString("RemindSecond", remindSecond);
                intent.putExtras(bundle);
                // Any OK result for 5003 finishes this screen in onActivityResult.
                MetalkCreateEventActivity.this.startActivityForResult(intent, 5003);
            }
        });
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkCreateEventActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editTitle");
                intent.putExtra("content", titleText.getText().toString().trim());
                // The editor gets the current title and returns the new text under "content" for
                // request 1.
                startActivityForResult(intent, 1);
            }
        });
        addressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(getBaseContext(), EditAddressNewActivity.class);
                intents.putExtra("address", StarTextSplitter.pickSegment(address, true));
                LogUtil.e("===lat===>" + lat);
                LogUtil.e("===lon===>" + lon);
                intents.putExtra("lay", lat);
                intents.putExtra("lon", lon);
                // Request 4. The result replaces address, lat and lon together.
                startActivityForResult(intents, 4);
            }
        });
        inviteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 marks the invite row. The add and remove icons in refreshInviteIcons pass
                // 3 and 2.
                openInviteActivity(1);
            }
        });

        startTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks the start time. The dialog starts from the shown text, and the
                // listener is attached right after because each click replaces the dialog field.
                selectTimeDialog = new MetalkSelectTimeDialog(MetalkCreateEventActivity.this, R.style.my_dialog, 1, startTimeText.getText().toString());
                setTimeSelectListener();
            }
        });
        endTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 marks the end time and is handled like the start-time dialog above.
                selectTimeDialog = new MetalkSelectTimeDialog(MetalkCreateEventActivity.this, R.style.my_dialog, 2, endTimeText.getText().toString());
                setTimeSelectListener();
            }
        });
        remindLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current choice, remindIndex.
                remindDialog = new MetalkSetRemindDialog(MetalkCreateEventActivity.this, R.style.my_dialog, remindIndex);
                remindDialog.setOnSetRemindListener(new MetalkSetRemindDialog.OnSetRemindListener() {
                    @Override
                    public void onClick(String time, int index) {
                        remindText.setText(time);
                        remindIndex = index;
                        // Must match the seconds-to-index mapping in getRemindLabel. An index
                        // outside 0–8 updates the text and remindIndex but leaves remindSecond as
                        // it was.
                        switch (remindIndex) {
                            case 0:
                                remindSecond = "";
                                break;
                            case 1:
                                remindSecond = "0";
                                break;
                            case 2:
                                remindSecond = "300";
                                break;
                            case 3:
                                remindSecond = "900";
                                break;
                            case 4:
                                remindSecond = "1800";
                                break;
                            case 5:
                                remindSecond = "3600";
                                break;
                            case 6:
                                remindSecond = "7200";
                                break;
                            case 7:
                                remindSecond = "43200";
                                break;
                            case 8:
                                remindSecond = "86400";
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        attachmentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With attachments already chosen, this opens the attachment list (request 6) to
                // view or change them. Otherwise it opens the file picker (request 5002), passing
                // clearChecked, which is true until the first OK result from the picker.
                if (attachments.size() > 0) {
                    Intent intent1 = new Intent(mContext, EventFujianActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("model", (Serializable) attachments);
                    intent1.putExtras(bundles);
                    startActivityForResult(intent1, 6);
                } else {
                    Intent intent = new Intent(MetalkCreateEventActivity.this, FileManagerActivity.class);
                    intent.putExtra("other", true);
                    intent.putExtra("clear", clearChecked);
                    intent.putExtra("right", R.string.confirm);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 5002);
                }
            }
        });
        // The whole description row and the content text open the same editor under request 2.
        descLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkCreateEventActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editContent");
                intent.putExtra("content", descContentText.getText().toString().trim());
                startActivityForResult(intent, 2);
            }
        });
        descContentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkCreateEventActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editContent");
                intent.putExtra("content", descContentText.getText().toString().trim());
                startActivityForResult(intent, 2);
            }
        });
        // Request 3. The zone picker returns the zone title and its offset text.
        shiquLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkCreateEventActivity.this, TimePartActivity.class);
                startActivityForResult(intent, 3);
            }
        });
    }

    //获取默认的日期
    private void initDefaultTimes() {
        // Start defaults to now plus one hour and end to now plus two hours, both formatted by
        // DateUtil.formatHourTime.
        startTimeText.setText(getDefaultTime(1));
        endTimeText.setText(getDefaultTime(2));
    }

    /**
     * The current invite list goes along as "createlist", and the screen returns the new list
     * under request 5.
     */
    private void openInviteActivity(int flag) {
        Intent intent = new Intent(MetalkCreateEventActivity.this, MetalkInvitedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("createlist", (Serializable) inviteList);
        intent.putExtras(bundle);
        intent.putExtra("type", flag);
        startActivityForResult(intent, 5);
    }

    /**
     * An empty string shows the hint and hides the content view. Any other value, null included,
     * hides the hint and shows the content.
     */
    private void updateDescription(String dest) {
        if (!"".equals(dest)) {
            descHintText.setVisibility(View.GONE);
            descContentText.setVisibility(View.VISIBLE);
            descContentText.setText(dest);
        } else {
            descContentText.setText("");
            descHintText.setVisibility(View.VISIBLE);
            descContentText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results change the form; a cancelled screen leaves every field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {// 标题
                titleText.setText(data.getStringExtra("content"));
                titleView.setRightTextColor(isFormComplete());
            } else if (requestCode == 2) {// 详情
                String returnedData = data.getStringExtra("content");
                // The description is not one of the fields isFormComplete checks, so this check
                // can run before updateDescription.
                titleView.setRightTextColor(isFormComplete());
                updateDescription(returnedData);
            } else if (requestCode == 3) {// 获取时区
                zoneText.setText(data.getStringExtra("time_title"));
                zoneNumText.setText(data.getStringExtra("time_zoom_detail"));
                Log.print("=====" + data.getStringExtra("title_th"));
                Log.print("=====" + data.getStringExtra("time_zoom_num"));
                titleView.setRightTextColor(isFormComplete());
            } else if (requestCode == 4) {// 获取位置
                // The result keys "addrees", "lat" and "lon" must match what the address picker
                // puts in.
                address = data.getStringExtra("addrees");
                lat = data.getStringExtra("lat");
                lon = data.getStringExtra("lon");
                LogUtil.e("OPEN_LOCATION Path:" + address + "==lat=" + lat + "==lon===>" + lon);
                addressText.setText(StarTextSplitter.pickSegment(address, false));
                titleView.setRightTextColor(isFormComplete());
            } else if (requestCode == 5) {// 邀请呼出
                // The returned list replaces the invite list. When it is empty the icon row is
                // hidden and the count is cleared.
                inviteList = (List<FriendInfoModel>) data.getExtras().getSerializable("invitelist");
                titleView.setRightTextColor(isFormComplete());
                refreshInviteIcons();
                // Needed because refreshInviteIcons returns early on an empty list without
                // touching the count text.
                if (inviteList == null || inviteList.size() == 0) {
                    inviteText.setText("");
                }
            } else if (requestCode == 5002) {
                // 附件返回数据
                Log.printWithTag("MetalkCreateEventActivity", "onActivityResult, data:" + data);
                // Cleared on any OK picker result, so later picker launches pass "clear" as false.
                clearChecked = false;
                if (data != null) {
                    fileList = (ArrayList<FileModel>) data.getSerializableExtra("files");
                    // A missing or empty list leaves the earlier attachments and count unchanged.
                    if (fileList != null && fileList.size() > 0) {
                        attachmentCountText.setText(getResources().getString(R.string.total) + fileList.size() + getResources().getString(R.string.detail_attachments));
                        attachments.clear();
                        for (int i = 0; i < fileList.size(); i++) {
                            // Each picked file becomes an EventFileModel with its name, its size
                            // as text (for example, 2048 gives "2048"), its URL and the MD5 of
                            // that URL via StringHandler.md5.
                            attachments.add(i, new EventFileModel(fileList.get(i).fileName, fileList.get(i).fileSize + "", fileList.get(i).fileUrl, StringHandler.md5(fileList.get(i).fileUrl)));
                        }
                    }
                }
            } else if (requestCode == 5003) {
                finish();
            } else if (requestCode == 6) {
                // The attachment list screen returns a full replacement list, which replaces the
                // field object and sets the count text from its size.
                attachments = (ArrayList<EventFileModel>) data.getSerializableExtra("listFujian");
                attachmentCountText.setText(getResources().getString(R.string.total) + attachments.size() + getResources().getString(R.string.detail_attachments));
            }
        }
    }

    private void setTimeSelectListener() {
        selectTimeDialog.setOnReturnTimeListener(new MetalkSelectTimeDialog.OnReturnTimeListener() {
            @Override
            public void onTimeReturned(String time, int type) {
                // Choosing a start time also resets the end to one hour later via
                // DateUtil.formatOneHourLater. Choosing an end time changes only the end.
                if (type == 1) {
                    startTimeText.setText(time);
                    String current = DateUtil.formatOneHourLater(time);
                    endTimeText.setText(current);
                } else {
                    endTimeText.setText(time);
                }
            }
        });
    }

    /**
     * Six slots: a = min(invitees, 4) avatar slots, then an add icon at slot a and a remove icon
     * at slot a+1, with the rest invisible. For example, 2 invitees gives avatars in slots 0–1,
     * add in 2, remove in 3 and 4–5 hidden. 7 invitees gives avatars in 0–3, add in 4 and remove
     * in 5, which is why a is capped at 4.
     */
    private void refreshInviteIcons() {
        if (inviteList == null || inviteList.size() == 0) {
            userIconsLayout.setVisibility(View.GONE);
            return;
        }
        userIconsLayout.setVisibility(View.VISIBLE);
        iconUrls.clear();
        for (int i = 0; i < inviteList.size(); i++) {
            iconUrls.add(inviteList.get(i).icon);
        }
        final int a = iconUrls.size() >= 4 ? 4 : iconUrls.size();
        ImageView[] userIcons = new ImageView[]{userIcon1, userIcon2, userIcon3, userIcon4, userIcon5, userIcon6};
        RelativeLayout[] layouts = new RelativeLayout[]{userLayout1, userLayout2, userLayout3, userLayout4, userLayout5, userLayout6};
        for (int i = 0; i < userIcons.length; i++) {
            if (i < a) {
                layouts[i].setVisibility(View.VISIBLE);
                SimpleImageLoader.loadImage(iconUrls.get(i), userIcons[i], R.drawable.dy_defaut_user_icon);
            } else if (i == a) {
                layouts[i].setVisibility(View.VISIBLE);
                userIcons[i].setImageResource(R.mipmap.chatting_setting_group_add_icon);
            } else if ((i - a) == 1) {
                layouts[i].setVisibility(View.VISIBLE);
                userIcons[i].setImageResource(R.mipmap.chatting_setting_group_remove_icon);
            } else {
                layouts[i].setVisibility(View.INVISIBLE);
            }
        }
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar slots are ignored; only the add slot (tag a) and the remove slot (tag
                // a+1) open the invite screen, with flags 3 and 2.
                if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return;
                }
                if (((Integer) v.getTag()).intValue() == a || (((Integer) v.getTag()).intValue() - a == 1)) {
                    openInviteActivity(((Integer) v.getTag()).intValue() == a ? 3 : 2);
                }
            }
        };
        // Tags are slot indices in the same order as the arrays above, which the listener compares
        // with a.
        userLayout1.setTag(0);
        userLayout1.setOnClickListener(listener);
        userLayout2.setTag(1);
        userLayout2.setOnClickListener(listener);
        userLayout3.setTag(2);
        userLayout3.setOnClickListener(listener);
        userLayout4.setTag(3);
        userLayout4.setOnClickListener(listener);
        userLayout5.setTag(4);
        userLayout5.setOnClickListener(listener);
        userLayout6.setTag(5);
        userLayout6.setOnClickListener(listener);
        // Shows the total invitee count, not just the up to four avatars shown.
        inviteText.setText(inviteList.size() + getResources().getString(R.string.person));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any reminder or time dialog still showing, then calls
        // FileManager.clearCheckedFiles.
        if (selectTimeDialog != null && selectTimeDialog.isShowing()) {
            selectTimeDialog.dismiss();
        }
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        FileManager.clearCheckedFiles();
    }

    /**
     * Type 1 gives the current time plus one hour; any other type gives plus two hours. Both are
     * formatted by DateUtil.formatHourTime.
     */
    public String getDefaultTime(int type) {
        String str = "";
        if (type == 1) {
            long time = System.currentTimeMillis();
            str = DateUtil.formatHourTime(time + 60 * 60 * 1000);
        } else {
            long time = System.currentTimeMillis();
            str = DateUtil.formatHourTime(time + 60 * 60 * 1000 + 60 * 60 * 1000);
        }
        return str;
    }

    /**
     * Maps a seconds string to its label and sets remindIndex to the matching dialog position. A
     * null or unlisted value returns the "close" label without changing remindIndex.
     */
    public String getRemindLabel(String currTimeSecond) {
        String remind = "";
        if (TextUtils.equals("", currTimeSecond)) {
            remind = getResources().getString(R.string.close);
            remindIndex = 0;
        } else if (TextUtils.equals("0", currTimeSecond)) {
            remind = getResources().getString(R.string.at_time_of_event);
            remindIndex = 1;
        } else if (TextUtils.equals("300", currTimeSecond)) {
            remind = getResources().getString(R.string.mins_5_before);
            remindIndex = 2;
        } else if (TextUtils.equals("900", currTimeSecond)) {
            remind = getResources().getString(R.string.mins_15_before);
            remindIndex = 3;
        } else if (TextUtils.equals("1800", currTimeSecond)) {
            remind = getResources().getString(R.string.mins_30_before);
            remindIndex = 4;
        } else if (TextUtils.equals("3600", currTimeSecond)) {
            remind = getResources().getString(R.string.hour_1_before);
            remindIndex = 5;
        } else if (TextUtils.equals("7200", currTimeSecond)) {
            remind = getResources().getString(R.string.hour_2_before);
            remindIndex = 6;
        } else if (TextUtils.equals("43200", currTimeSecond)) {
            remind = getResources().getString(R.string.hour_12_before);
            remindIndex = 7;
        } else if (TextUtils.equals("86400", currTimeSecond)) {
            remind = getResources().getString(R.string.day_1_before);
            remindIndex = 8;
        } else {
            remind = getResources().getString(R.string.close);
        }
        return remind;
    }

    /**
     * Only title, address, zone offset, zone name, start and end are required; the description,
     * reminder, invitees and attachments are not. Each value is checked with the project's own
     * TextUtils.isEmpty.
     */
    public boolean isFormComplete() {
        if (com.pridania.secretchat.framework.helper.TextUtils.isEmpty(titleText.getText().toString()) || com.pridania.secretchat.framework.helper.TextUtils.isEmpty(addressText.getText().toString())
                || com.pridania.secretchat.framework.helper.TextUtils.isEmpty(zoneNumText.getText().toString()) || com.pridania.secretchat.framework.helper.TextUtils.isEmpty(zoneText.getText().toString())
                || com.pridania.secretchat.framework.helper.TextUtils.isEmpty(startTimeText.getText().toString()) || com.pridania.secretchat.framework.helper.TextUtils.isEmpty(endTimeText.getText().toString())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
