/*
 * Lets the signed-in user view and edit their own profile one field at a time, keeping the server,
 * the local user database and the screen in step. initData takes the PersonInfoModel from the
 * launching intent and the user id from shared preferences, and initView fills the views from that
 * model. Each row opens an editor screen with its own request code, and onActivityResult routes
 * the returned value to an update method that calls APIService and, on code 200, changes
 * personInfo, the view and, on a pool thread, the database. Avatar and video files are first
 * uploaded through chains of Aws3Manager callbacks, and uiHandler brings worker-thread results
 * back to the main thread.
 */
package com.pridania.secretchat.person.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.dynamic.DynamicTxtPicModel;
import com.pridania.secretchat.beans.dynamic.DynamicVideoModel;
import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.PersonVideoModel;
import com.pridania.secretchat.beans.person.ResponsePersonVideo;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.InfoItemViewBuilder;
import com.pridania.secretchat.common.view.MetalkSelectBirthdayDialog;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.event.activity.MetalkEditEventActivity;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.view.VerifyWayDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * The three init hooks are overridden and each calls super first. initWidgetActions attaches
 * listeners to fields that initView looks up, so it relies on initView having run before it.
 */
public class MetalkSetPersonInfoActivity extends MeTalkScreenLockActivity {

    TopView topView;
    ImageView avatarView, videoImage, playIcon, deleteIcon;
    TextView metalkIdView, nickNameView, signView, birthView, sexView, phoneView, emailView, dutyView, fromView, addressView, workView, educationView, languageView, skillView;
    RelativeLayout nickNameLayout, sexLayout, birthLayout, avatarLayout, videoLayout, phoneLayout, emailLayout, dutyLayout, addressLayout, workLayout, fromLayout, signLayout, videoRow, educationLayout;
    LinearLayout languageContainer, skillContainer, workContainer, associationRow, associationContainer, educationContainer;
    MetalkSelectBirthdayDialog birthdayDialog;
    VerifyWayDialog verifyWayDialog;
    /**
     * The own user id, read once in initData. Every APIService call here sends it, and every
     * ChatDatabaseDao call uses it as the user id, passed twice where the method takes two ids.
     */
    String userId;
    /**
     * Stays null when the intent carries no extras, and refreshViews then fills nothing. The
     * update methods write each accepted value back into it, so later clicks hand the editors
     * current ids, and loadSection replaces its list fields from the database.
     */
    PersonInfoModel personInfo = null;
    // section reloaded from the database on resume: 1 work, 2 education, 3 association
    int listType = 0;
    /**
     * Carries the uploaded avatar video URL from coverUploadCallback to iconUploadCallback. An
     * empty value means the avatar being saved is a plain image with no video.
     */
    String avatarUrl = "";
    private MyAlertDialog alertDialog;
    /**
     * Set only when openCamera or the permission result finds external storage mounted. The
     * request code 100 branch reads it to locate the captured photo and does nothing when it is
     * null.
     */
    private File cameraFile;


    /**
     * The profile arrives as a Serializable under the "userModel" key. userId defaults to "" when
     * shared preferences hold none.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            personInfo = (PersonInfoModel) bundle.getSerializable("userModel");
        }
        userId = SharedPrefsHelper.getValue("userId", "");
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.metalk_set_person_info_activity);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getResources().getString(R.string.edit_information));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        workContainer = findViewById(R.id.ll_work);
        educationContainer = findViewById(R.id.ll_jiaoyu);
        avatarView = (ImageView) findViewById(R.id.iv_user_icon);

        signLayout = findViewById(R.id.rl_sign);
        birthLayout = findViewById(R.id.rl_birth);
        avatarLayout = findViewById(R.id.rl_user_icon);
        sexLayout = findViewById(R.id.rl_sex);
        phoneLayout = findViewById(R.id.rl_phone);
        emailLayout = findViewById(R.id.rl_email);
        fromLayout = findViewById(R.id.rl_from);
        nickNameLayout = findViewById(R.id.rl_nick_name);
        dutyLayout = findViewById(R.id.rl_hangye);
        addressLayout = findViewById(R.id.rl_address);


        languageContainer = findViewById(R.id.ll_language);
        skillContainer = findViewById(R.id.ll_jineng);
        associationRow = findViewById(R.id.ll_xiehui);
        videoRow = findViewById(R.id.rl_shipin);
        workLayout = findViewById(R.id.rl_work);
        educationLayout = findViewById(R.id.rl_jiaoyu);
        videoLayout = findViewById(R.id.rl_video);
        videoImage = (ImageView) findViewById(R.id.iv_video);
        playIcon = findViewById(R.id.play_icon_imageview);
        deleteIcon = findViewById(R.id.iv_delete_icon);
        metalkIdView = (TextView) findViewById(R.id.tv_user_metalkid);
        nickNameView = (TextView) findViewById(R.id.tv_user_nickName);
        signView = (TextView) findViewById(R.id.tv_user_sign);
        birthView = (TextView) findViewById(R.id.tv_user_birth);
        sexView = (TextView) findViewById(R.id.tv_user_sex);
        phoneView = (TextView) findViewById(R.id.tv_user_phone);
        emailView = (TextView) findViewById(R.id.tv_user_email);
        dutyView = (TextView) findViewById(R.id.tv_user_hangye);
        addressView = (TextView) findViewById(R.id.tv_user_address);
        fromView = (TextView) findViewById(R.id.tv_user_from);
        workView = (TextView) findViewById(R.id.tv_user_work);
        educationView = (TextView) findViewById(R.id.tv_user_jiaoyu);
        languageView = (TextView) findViewById(R.id.tv_user_language);
        skillView = (TextView) findViewById(R.id.tv_user_jineng);
        associationContainer = (LinearLayout) findViewById(R.id.ll_user_xiehui);
        // The video preview starts hidden. Only refreshVideo, addVideo's success path or handler
        // message 5 make it visible.
        videoLayout.setVisibility(View.GONE);
        // This one dialog serves the delete confirmation. updateSign and updateIcon build their
        // own dialogs, so their listeners don't replace this one.
        alertDialog = new MyAlertDialog(this, R.style.my_dialog);
        // refreshViews needs both personInfo from initData and every view found above, which is
        // why it runs last here.
        refreshViews();
    }


    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Deleting asks for confirmation only when a video id is known. Only the dialog button
        // reported as id 1 goes on to deleteVideo, and any other id closes with no change.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoId)) {
                    alertDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.delete_confirm), false, false);
                    alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int id) {
                            if (id == 1) {
                                deleteVideo(videoId);
                            }
                        }
                    });
                }
            }
        });
        // Plays the current videoUrl. The videoId check stops playback when no video is stored or
        // after a delete has cleared the id.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoId)) {
                    SimpleImageLoader.startMediaActivity(mContext, videoUrl);
                }
            }
        });

        // Sends the current signature as the starting text. The reply comes back under request
        // code 120 as the "content" extra.
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editSign");
                intent.putExtra("content", signView.getText().toString().trim());
                startActivityForResult(intent, 120);
            }
        });
        // Same editor screen as the signature, chosen by the "editNickname" type. The result
        // returns under code 102.
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editNickname");
                intent.putExtra("content", nickNameView.getText().toString().trim());
                startActivityForResult(intent, 102);

            }
        });

        // Passes the stored locationFromId, or "" when it is unset. The editor returns both a
        // display text ("data") and an id ("checkId") under code 3.
        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkSetAddressActivity.class);
                intent.putExtra("data", TextUtils.isEmpty(personInfo.locationFromId) ? "" : personInfo.locationFromId);
                startActivityForResult(intent, 3);
            }
        });
        // Same address editor as the origin row, but seeded with locationId and answered under
        // code 4, which routes to updateLocation instead of updateLocationFrom.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkSetAddressActivity.class);
                intent.putExtra("data", TextUtils.isEmpty(personInfo.locationId) ? "" : personInfo.locationId);
                startActivityForResult(intent, 4);
            }
        });

        // Splits the displayed number at spaces and passes the parts only when a space exists. For
        // example "+1 5550100" gives country_code "1", with its first character stripped, and
        // user_phone "5550100". A number with no space opens the editor with no extras.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneView.getText().toString().trim();
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkChangeTelActivity.class);

                if (!TextUtils.isEmpty(phone) && phone.contains(" ")) {
                    intent.putExtra("country_code", phone.split(" ")[0].substring(1));
                    intent.putExtra("user_phone", phone.split(" ")[1]);
                }
                startActivityForResult(intent, 5);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is read from the "email" extra, not "data" like most other editors
                // here.
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkSetEmailActivity.class);
                intent.putExtra("email", emailView.getText().toString().trim());
                startActivityForResult(intent, 6);
            }
        });

        dutyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current duty id, or "" when unset. updateDuty receives the text and
                // id back under code 7.
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkPersonSetDutyActivity.class);
                intent.putExtra("data", TextUtils.isEmpty(personInfo.dutyId) ? "" : personInfo.dutyId);
                startActivityForResult(intent, 7);
            }
        });

        languageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the displayed language text rather than the stored value. The editor
                // answers under code 8 with display text in "data" and a code in "language".
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkLanguageActivity.class);
                intent.putExtra("info", languageView.getText().toString().trim());
                intent.putExtra("type", "language");
                startActivityForResult(intent, 8);

            }
        });
        skillContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skill uses the shared text editor with type "editSkill". An empty reply under
                // code 121 is ignored by onActivityResult.
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkEditEventActivity.class);
                intent.putExtra("type", "editSkill");
                intent.putExtra("content", skillView.getText().toString().trim());
                startActivityForResult(intent, 121);
            }
        });


        // listType is set before leaving so that onResume reloads the work section from the
        // database when the user returns. Both screens start with plain startActivity, so nothing
        // comes back through onActivityResult. The list screen opens when entries exist, and the
        // add screen with type "0" opens otherwise.
        workView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 1;
                if (personInfo.workExperience != null && personInfo.workExperience.size() > 0) {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkWorkListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkWorkAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        // Same handling as the work placeholder text above. Either tap sets listType 1 and picks
        // the list or add screen by whether workExperience has entries.
        workLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 1;
                if (personInfo.workExperience != null && personInfo.workExperience.size() > 0) {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkWorkListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkWorkAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        // listType 3 makes the next onResume reload associations. With no entries, the add screen
        // opens with type "0".
        associationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 3;
                if (personInfo.association != null && personInfo.association.size() > 0) {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkAssocationListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkEditXiehuiActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
        // listType 2 marks education for reload on resume. The list screen opens when entries
        // exist, and the add screen with type "0" opens otherwise.
        educationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 2;

                if (personInfo.education != null && personInfo.education.size() > 0) {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkEducationListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkSetEduActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });
        // Mirrors the education text handler, so the row and its placeholder behave the same.
        educationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 2;
                if (personInfo.education != null && personInfo.education.size() > 0) {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkEducationListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkSetEduActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            }
        });

        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap and kept in the field so onDestroy can
                // dismiss it.
                birthdayDialog = new MetalkSelectBirthdayDialog(MetalkSetPersonInfoActivity.this, R.style.my_dialog);
                // A non-empty birthday is split on "-" and passed as an array to preset the
                // picker. A text in year-month-day form gives three parts.
                if (!"".equals(birthView.getText().toString())) {
                    String str = birthView.getText().toString();
                    String[] s = str.split("-");
                    birthdayDialog.setBirthday(s);
                }
                // The selected string is sent unchanged to updateBirthday, which shows and stores
                // that same string once the server accepts it.
                birthdayDialog.setTimeSelectListener(new MetalkSelectBirthdayDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String str) {
                        birthdayDialog.dismiss();
                        updateBirthday(str);
                    }
                });


            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third option label is empty, and onThirdClick below does nothing. The two
                // real choices send "1" and "2", the same codes refreshViews maps to the men and
                // women strings.
                verifyWayDialog = new VerifyWayDialog(MetalkSetPersonInfoActivity.this, R.style.my_dialog, getResources().getString(R.string.men), getResources().getString(R.string.women), "");
                verifyWayDialog.setListener(new VerifyWayDialog.LoginMoreListner() {
                    @Override
                    public void onFirstClick() {
                        verifyWayDialog.dismiss();
                        updateSex("1");
                    }

                    @Override
                    public void onSecondClick() {
                        verifyWayDialog.dismiss();
                        updateSex("2");
                    }

                    @Override
                    public void onThirdClick() {
                    }
                });

            }
        });

        videoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the media picker in video mode. The request code is the bundle's own
                // mediaType, so the matching onActivityResult branch is chosen by that value. The
                // branch that uploads a profile video with its cover is code 2.
                Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MeTalkSelectMediaActivity.class);
                mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video);
                intent.putExtra("media_type", mediaBundle);
                intent.putExtra("dynamicType", "DynamicVideo");
                intent.putExtra("Type", "avatar");
                startActivityForResult(intent, mediaBundle.mediaType);
            }
        });
        // The avatar row opens a bottom sheet offering an avatar video, the camera or the gallery
        // instead of going straight to one source.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPicker(v);
            }
        });
        // The listener does nothing, but setting one still makes the preview clickable, so taps on
        // it are consumed there.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * Shared between the video launches and the code 2 and 205 results, which overwrite it with
     * the bundle the picker returned.
     */
    private MeTalkMediaBundle mediaBundle;
    /**
     * Local cover file for a profile video, read from the "coverUri" extra and uploaded only after
     * the video itself succeeds.
     */
    String videoCoverPath;
    /**
     * Local cover file for an avatar video. coverUploadCallback uploads it as the new icon once
     * the video upload succeeds.
     */
    String avatarCoverPath;

    /**
     * Only RESULT_OK replies are handled, and the request code picks which update or upload runs.
     * Cancelled editors leave personInfo and the views unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, cancelled ones included, to undo the true value openCamera sets
        // before launching the camera.
        BroadCastConstant.ISMEDIA = false;
        if (resultCode == RESULT_OK) {
            if (requestCode == 120) {
                // An empty signature is still sent, so a user can clear it. updateSign then skips
                // the share prompt.
                updateSign(data.getStringExtra("content"));
            } else if (requestCode == 121) {
                if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
                    updateSkill(data.getStringExtra("content"));
                }
            } else if (requestCode == 102) {
                updateNickName(data.getStringExtra("content"));
            } else if (requestCode == 3) {
                // "data" is the display text and "checkId" the id. updateLocationFrom stores both
                // in personInfo and the database.
                updateLocationFrom(data.getStringExtra("data"), data.getStringExtra("checkId"));
            } else if (requestCode == 4) {
                updateLocation(data.getStringExtra("data"), data.getStringExtra("checkId"));
            } else if (requestCode == 5) {
                updateMobile(data.getStringExtra("data"));
            } else if (requestCode == 6) {
                updateEmail(data.getStringExtra("email"));
            } else if (requestCode == 7) {
                updateDuty(data.getStringExtra("data"), data.getStringExtra("checkId"));
            } else if (requestCode == 8) {
                if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                    updateLanguage(data.getStringExtra("data"), data.getStringExtra("language"));
                }
            } else if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    MeTalkMediaBundle bundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                    if (bundle != null && !bundle.paths.isEmpty()) {
                        MeTalkMediaOperation media = bundle.paths.get(0);
                        final String path = TextUtils.isEmpty(media.editPath) ? media.originPath : media.editPath;
                        showDialog();
                        Aws3Manager.getInstance().upload(path, iconUploadCallback);
                    }
                }
            } else if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    if (cameraFile != null) {
                        Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MetalkClipActivity.class);
                        String filePath = cameraFile.getAbsolutePath();
                        // Loads the new photo into a throwaway ImageView that is never added to
                        // the layout.
                        SimpleImageLoader.loadImage(filePath, new ImageView(mContext));
                        intent.putExtra("path", filePath);
                        // The clip screen is started 200 ms later through uiHandler rather than at
                        // once. The Runnable captures the local intent, which is effectively
                        // final.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(intent, 204);
                            }
                        }, 200);
                    }
                }
            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                    videoCoverPath = data.getStringExtra("coverUri");
                    LogUtil.e("============视频封面=========" + videoCoverPath);
                    if (mediaBundle != null) {
                        LogUtil.e("Size:" + mediaBundle.paths.size() + ", Paths:" + mediaBundle.paths);
                        // Each non-null path starts its own upload chain, and the chains share the
                        // videoUrl and videoCoverPath fields.
                        for (MeTalkMediaOperation path : mediaBundle.paths) {
                            if (path != null) {
                                String filePath = TextUtils.isEmpty(path.editPath) ? path.originPath : path.editPath;
                                showDialog();
                                Aws3Manager.getInstance().upload(filePath, videoUploadCallback);
                            }
                        }
                    }
                }
            } else if (requestCode != 203 && requestCode != 202) {
                if (requestCode == 204) {
                    // The clip screen returns the cropped file under "path". It is uploaded
                    // straight to iconUploadCallback, and the avatar is saved as an image with no
                    // video.
                    String fileName = data.getStringExtra("path");
                    showDialog();
                    Aws3Manager.getInstance().upload(fileName, iconUploadCallback);
                } else if (requestCode == 205) {
                    if (resultCode == RESULT_OK) {
                        mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                        avatarCoverPath = data.getStringExtra("coverUri");
                        if (mediaBundle != null) {
                            for (MeTalkMediaOperation path : mediaBundle.paths) {
                                if (path != null) {
                                    String filePath = TextUtils.isEmpty(path.editPath) ? path.originPath : path.editPath;
                                    showDialog();
                                    Aws3Manager.getInstance().upload(filePath, coverUploadCallback);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes any open sex or birthday dialog and the progress dialog so none stays attached to the
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != verifyWayDialog) {
            if (verifyWayDialog.isShowing()) {
                verifyWayDialog.dismiss();
            }
        }
        if (birthdayDialog != null) {
            if (birthdayDialog.isShowing()) {
                birthdayDialog.dismiss();
            }
        }
        // Drops queued messages 1 to 4 so handleMessage won't redraw sections or hide the video
        // after the views are gone.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
        dismissDialog();
    }

    /**
     * First step of the avatar-video chain. The video URL is parked in avatarUrl, then the cover
     * image is uploaded and iconUploadCallback finishes the save. A failure ends the chain with a
     * toast and closes the progress dialog.
     */
    private Aws3Manager.CloudCallback coverUploadCallback = new Aws3Manager.CloudCallback() {
        @Override
        public void onSuccess(String url) {
            avatarUrl = url;
            Aws3Manager.getInstance().upload(avatarCoverPath, iconUploadCallback);
        }

        @Override
        public void onFailure(Throwable e) {
            toast(getString(R.string.conect_fail));
            dismissDialog();
        }

        @Override
        public int onProgress(String filePath, float total, float current) {
            return 0;
        }
    };

    /**
     * This callback ends both avatar flows. avatarUrl is cleared after each use, so for a plain
     * image it is "". The progress log gives a percentage, so 512 of 2048 prints 25.0.
     */
    private Aws3Manager.CloudCallback iconUploadCallback = new Aws3Manager.CloudCallback() {
        @Override
        public void onSuccess(String url) {
            // The image URL just uploaded becomes the icon and the parked avatarUrl becomes the
            // media URL. In the avatar-video flow these are the cover and the video.
            String mediaUrl = avatarUrl;
            avatarUrl = "";
            updateIcon(userId, url, mediaUrl);
        }

        @Override
        public void onFailure(Throwable e) {
            // Clearing here as well means a failed avatar-video chain cannot attach its video URL
            // to a later plain image upload.
            avatarUrl = "";
            toast(getString(R.string.conect_fail));
            dismissDialog();
        }

        @Override
        public int onProgress(String filePath, float total, float current) {
            LogUtil.e("==========progress====>" + (current * 100 / total));
            return 0;
        }
    };

    /**
     * Set from the stored video by refreshVideo and from a finished upload by videoUploadCallback.
     * The play icon opens this URL.
     */
    String videoUrl = "";
    /**
     * Server id of the profile video, or empty when none exists. Empty makes the next upload add a
     * video, a value makes it update that video, and message 4 resets it to empty after a delete.
     */
    String videoId = "";
    /**
     * Written by videoCoverUploadCallback before the server call and read by handler message 5 to
     * draw the preview.
     */
    String videoCoverUrl = "";
    /**
     * First step of the profile-video chain. It stores the video URL, then uploads the cover kept
     * in videoCoverPath. On failure it shows a toast and closes the progress dialog.
     */
    private Aws3Manager.CloudCallback videoUploadCallback = new Aws3Manager.CloudCallback() {
        @Override
        public void onSuccess(String url) {
            LogUtil.e("=====视频路径uri=====" + url);
            videoUrl = url;
            Aws3Manager.getInstance().upload(videoCoverPath, videoCoverUploadCallback);
        }

        @Override
        public void onFailure(Throwable e) {
            LogUtil.e("==========progress====>" + e.toString());
            toast(getString(R.string.conect_fail));
            dismissDialog();
        }

        @Override
        public int onProgress(String filePath, float total, float current) {
            LogUtil.e("==========progress====>" + (current * 100 / total));
            return 0;
        }
    };

    /**
     * Last upload step. It picks add or update by videoId: with videoId "" it calls addVideo,
     * whose success stores the server's id, so the next upload goes to updateVideo with that id.
     */
    private Aws3Manager.CloudCallback videoCoverUploadCallback = new Aws3Manager.CloudCallback() {
        @Override
        public void onSuccess(String url) {
            LogUtil.e("=====视频封面路径uri=====" + url);
            videoCoverUrl = url;
            if (TextUtils.isEmpty(videoId)) {
                addVideo(userId, url, videoUrl);
            } else {
                updateVideo(userId, url, videoUrl, videoId);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            dismissDialog();
            toast(getString(R.string.conect_fail));
        }

        @Override
        public int onProgress(String filePath, float total, float current) {
            return 0;
        }
    };

    // 1-3 redraw a reloaded section, 4 video deleted, 5 video saved
    Handler uiHandler = new Handler() {
        // The Handler was built with no Looper argument, so it uses the Looper of the thread that
        // created it, the main thread for an activity field. The worker runnables in loadSection,
        // addVideo, updateVideo and deleteVideo reach the views only through these messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshWorkList();
                    break;
                case 2:
                    refreshEducationList();
                    break;
                case 3:
                    refreshAssociationList();
                    break;
                case 4:
                    // Clearing the id also switches the delete and play icons off and makes the
                    // next upload add a new video.
                    videoId = "";
                    videoLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    // Uses the videoCoverUrl field, which videoCoverUploadCallback sets before
                    // calling addVideo or updateVideo.
                    videoLayout.setVisibility(View.VISIBLE);
                    SimpleImageLoader.loadImage(videoCoverUrl, videoImage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing while personInfo is null. Otherwise it fills every row and then redraws the
     * three lists and the video preview from the same model.
     */
    private void refreshViews() {
        if (null != personInfo) {
            // Shows vipCode when it has one and falls back to the own user id. For example, an
            // empty vipCode with userId "abc" displays "abc".
            metalkIdView.setText(TextUtils.isEmpty(personInfo.vipCode) ? userId : personInfo.vipCode);
            nickNameView.setText(personInfo.nickName);
            signView.setText(personInfo.sign);

            birthView.setText(personInfo.birthday);

            // Only "1" and "2" map to labels. Any other value, null included, leaves the sex row
            // blank.
            String sex = "";
            if ("1".equals(personInfo.sex)) {
                sex = getResources().getString(R.string.men);
            } else if ("2".equals(personInfo.sex)) {
                sex = getResources().getString(R.string.women);
            }
            sexView.setText(sex);
            phoneView.setText(personInfo.showMobile);
            emailView.setText(personInfo.email);
            // The duty row is rebuilt from dutyId through the lookup helper rather than from the
            // stored duty text.
            dutyView.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(personInfo.dutyId));
            String addressStr = DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationId);
            // The name looked up from locationId is preferred. When the lookup returns empty, the
            // free text stored in location is shown instead. The origin row below follows the same
            // rule.
            addressView.setText(TextUtils.isEmpty(addressStr) ? personInfo.location : addressStr);
            String fromStr = DutyLocationChangeIdUtils.getInstance().getLoacetionString(personInfo.locationFromId);
            fromView.setText(TextUtils.isEmpty(fromStr) ? personInfo.locationFrom : fromStr);

            SimpleImageLoader.loadImage(personInfo.icon, avatarView, R.drawable.dy_defaut_user_icon);
            // The stored language value goes through getLanguage before display, and the view is
            // hidden when nothing is stored.
            if (!TextUtils.isEmpty(personInfo.language)) {
                languageView.setVisibility(View.VISIBLE);
                languageView.setText(DutyLocationChangeIdUtils.getInstance().getLanguage(personInfo.language));
            } else {
                languageView.setVisibility(View.GONE);
            }

            // Skill text is shown as stored and hidden when empty.
            if (!TextUtils.isEmpty(personInfo.skill)) {
                skillView.setVisibility(View.VISIBLE);
                skillView.setText(personInfo.skill);
            } else {
                skillView.setVisibility(View.GONE);
            }
            refreshWorkList();

            refreshEducationList();
            refreshAssociationList();
            refreshVideo();
        }
    }

    /**
     * Reads one section from the database on a pool thread and writes the result into personInfo
     * there. It then sends the section number as the message, so the matching redraw runs on the
     * main thread. Section 0, the starting listType, matches no case, so only an empty message 0
     * is sent and handleMessage ignores it.
     */
    private void loadSection(final int section) {
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                switch (section) {
                    case 1:
                        personInfo.workExperience = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(), userId, userId);
                        break;
                    case 2:
                        personInfo.education = ChatDatabaseDao.getEducations(UserDatabaseManager.getInstance().getReadDatabase(), userId, userId);
                        break;
                    case 3:
                        personInfo.association = ChatDatabaseDao.getAssociations(UserDatabaseManager.getInstance().getReadDatabase(), userId, userId);
                        break;
                }
                uiHandler.sendEmptyMessage(section);
            }
        });

    }

    /**
     * Builds the avatar sheet. Position 0 records an avatar video answered under code 205,
     * position 1 opens the camera, and position 2 picks a single image from the gallery.
     */
    private void showAvatarPicker(View v) {
        List<ItemModel> items = new ArrayList<ItemModel>();
        items.add(new ItemModel(R.string.video, 0));
        items.add(new ItemModel(R.string.take_picture, 1));
        items.add(new ItemModel(R.string.open_from_gallery, 2));
        final BaseBottomDialog dialog = new BaseBottomDialog(this, R.style.my_dialog, items);
        dialog.show();
        dialog.setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {
            @Override
            public void onItemClick3(View view, int position) {
                if (position == 0) {
                    Intent intent = new Intent(MetalkSetPersonInfoActivity.this, MeTalkSelectMediaActivity.class);
                    mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video);
                    intent.putExtra("media_type", mediaBundle);
                    intent.putExtra("dynamicType", "DynamicVideo");
                    intent.putExtra("Type", "avatar");
                    intent.putExtra("Is10miao", 1);
                    startActivityForResult(intent, 205);
                } else if (position == 1) {
                    openCamera();
                } else if (position == 2) {
                    // The gallery request uses the bundle's own mediaType as its request code, so
                    // the reply is routed by that value in onActivityResult.
                    MeTalkMediaBundle bundle = MeTalkMediaBundle.newImageBundle(1, R.mipmap.metalk_media_open_camera);
                    Intent intent = new Intent(getBaseContext(), MeTalkSelectMediaActivity.class);
                    intent.putExtra("media_type", bundle);
                    intent.putExtra("Type", "avatar");
                    intent.putExtra("source", "Dynamic");
                    startActivityForResult(intent, bundle.mediaType);

                }
            }
        });

    }

    /**
     * Launches the camera with request code 100 once the CAMERA permission is held. Without it,
     * permissions are requested with code 9998, and onRequestPermissionsResult repeats this same
     * launch.
     */
    private void openCamera() {
        if (!PermissionHelper.checkPermission(mContext, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermissions(mContext, 9998,
                    new String[]{Manifest.permission.CAMERA});
        } else {
            // Set before the camera opens and reset to false on the next onActivityResult.
            BroadCastConstant.ISMEDIA = true;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With mounted storage, the output is a new .jpg in the root cache named from the
            // formatted current time, and cameraFile is assigned inside this expression. Otherwise
            // the output is a URI parsed from the millisecond count, and cameraFile keeps its old
            // value.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, TextUtils.equals(Environment.MEDIA_MOUNTED,
                    Environment.getExternalStorageState()) ? Uri.fromFile(cameraFile = FileHandler
                    .readyFile(FileHandler.generateRootCache()
                            + "/"
                            + StringHandler.formatDate(System
                            .currentTimeMillis())
                            + ".jpg", 0))
                    : Uri.parse(String.valueOf(System.currentTimeMillis())));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TextUtils.equals(Environment.MEDIA_MOUNTED,
                    Environment.getExternalStorageState())) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", cameraFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra("return-data", true);
            intent.putExtra("Type", "avatar");
            intent.putExtra("source", "Dynamic");
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Clears the container first so repeated redraws from onResume don't stack duplicate rows.
     * With entries, the placeholder text is hidden and one row is added per entry. With none, the
     * placeholder is shown so a tap can open the add screen.
     */
    private void refreshWorkList() {
        workContainer.removeAllViews();
        if (null != personInfo.workExperience && personInfo.workExperience.size() > 0) {
            workView.setVisibility(View.GONE);
            InfoItemViewBuilder builder = new InfoItemViewBuilder();
            for (WorkModel model : personInfo.workExperience) {
                // The subtitle is built as start time, "-", end time, a space and the duty name
                // looked up from workDutyId. The remarks go in as the third text.
                View item = builder.buildWorkItem(this, model.getCompany(), model.getStartTime() + "-" + model.getEndTime() + " " + DutyLocationChangeIdUtils.getInstance().getDutyString(model.workDutyId), model.getRemarks());
                workContainer.addView(item);
            }
        } else {
            workView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like refreshWorkList. The subtitle joins start and end times with "-", then the
     * subject, then the text getXueLiName returns for the achievement value, each separated by a
     * space.
     */
    private void refreshEducationList() {
        educationContainer.removeAllViews();
        if (null != personInfo.education && personInfo.education.size() > 0) {
            educationView.setVisibility(View.GONE);
            InfoItemViewBuilder builder = new InfoItemViewBuilder();
            for (EducationModel model : personInfo.education) {
                View item = builder.buildEducationItem(this, model.getEducateName(), model.getStartTime() + "-" + model.getEndTime() + " " + model.getSubject() + " " + DutyLocationChangeIdUtils.getInstance().getXueLiName(model.getAchievement()));
                educationContainer.addView(item);
            }
        } else {
            educationView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Unlike work and education, no placeholder is toggled here. The association container itself
     * is hidden when the list is empty.
     */
    private void refreshAssociationList() {
        associationContainer.removeAllViews();
        if (null != personInfo.association && personInfo.association.size() > 0) {
            associationContainer.setVisibility(View.VISIBLE);
            InfoItemViewBuilder builder = new InfoItemViewBuilder();
            for (AssociationModel model : personInfo.association) {
                View item = builder.buildAssociationItem(this, model.getAssociationName(), model.getAssociationDuty());
                associationContainer.addView(item);
            }
        } else {
            associationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps one video. When the list holds several, each pass overwrites videoId, videoUrl and the
     * preview, so the last entry wins.
     */
    private void refreshVideo() {
        if (null != personInfo.video && personInfo.video.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);

            for (PersonVideoModel model : personInfo.video) {
                videoId = model._id;
                videoUrl = model.videoUrl;
                videoLayout.setVisibility(View.VISIBLE);
                SimpleImageLoader.loadImage(model.videoCover, videoImage);
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This sets the pattern most update methods follow. It shows a progress dialog, calls the
     * server, and only on code 200 changes personInfo and the view, then writes the database on a
     * pool thread. Any other code becomes a toast from ErrorCodeUtil, while a network error or
     * null model shows the generic message for code 0.
     */
    public void updateNickName(final String nickName) {
        showDialog();
        APIService.modifyNickName(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.nickName = nickName;
                        nickNameView.setText(nickName);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateName(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, nickName, 1);

                            }
                        });
                        // Tells other screens the own name changed. The broadcast goes out at once
                        // and does not wait for the database write scheduled just above.
                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.UPDATEMYNICKNAME);
                        MeTalkApplication.getInstance().sendBroadcast(intent);
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, nickName);
    }


    /**
     * Keeps both the duty text and its id. The row shows the returned text directly, while
     * refreshViews later rebuilds it from the id.
     */
    public void updateDuty(final String duty, final String dutyId) {
        showDialog();
        APIService.modifyDuty(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.duty = duty;
                        personInfo.dutyId = dutyId;
                        dutyView.setText(duty);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateDuty(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, duty, dutyId);
                            }
                        });

                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, duty, dutyId);
    }


    /**
     * Called from videoCoverUploadCallback without a showDialog of its own. The progress dialog
     * opened in onActivityResult is closed here by onCompleted or onError.
     */
    public void addVideo(final String userId, final String coverUrl, final String videoUrl) {
        APIService.addVideo(new Observer<ResponsePersonVideo>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(ResponsePersonVideo model) {
                if (model != null) {
                    if (model.code == 200) {
                        // The preview and local record are created only when both the video URL
                        // and the server's new id are non-empty. Storing the id here makes later
                        // uploads go through updateVideo.
                        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(model.getData().getId())) {
                            videoId = model.getData().getId();
                            videoLayout.setVisibility(View.VISIBLE);
                            SimpleImageLoader.loadImage(coverUrl, videoImage);
                            // The new record gets an empty createTime. Handler message 5 is sent
                            // only after the insert, so the preview is redrawn once the row
                            // exists.
                            final PersonVideoModel modelNew = new PersonVideoModel();
                            ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    modelNew.videoCover = coverUrl;
                                    modelNew.videoUrl = videoUrl;
                                    modelNew.createTime = "";
                                    modelNew._id = videoId;
                                    ChatDatabaseDao.insertUserVideo(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, modelNew);
                                    uiHandler.sendEmptyMessage(5);
                                }
                            });
                        }
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, coverUrl, videoUrl);
    }


    /**
     * The parameter videoId shadows the field. The id stays the same, so only the URLs change in
     * the database before message 5 redraws the preview.
     */
    public void updateVideo(final String userId, final String coverUrl, final String videoUrl, final String videoId) {
        APIService.modifyVideo(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                if (model != null) {
                    if (model.code == 200) {
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserVideo(UserDatabaseManager.getInstance().getWriteDatabase(), videoUrl, coverUrl, videoId, userId, userId);
                                uiHandler.sendEmptyMessage(5);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, coverUrl, videoUrl, videoId);
    }

    /**
     * On success, a non-empty signature leads to a prompt asking whether to post it. An empty one
     * is saved quietly.
     */
    public void updateSign(final String sign) {
        showDialog();
        APIService.modifySign(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.sign = sign;
                        signView.setText(sign);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "sign", sign, userId);
                            }
                        });

                        if (!TextUtils.isEmpty(sign)) {
                            final MyAlertDialog alertDialog = new MyAlertDialog(MetalkSetPersonInfoActivity.this);
                            alertDialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.issenmetime), false, true);
                            alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                                @Override
                                public void onClick(int choice) {
                                    // Choice 1 publishes the signature through
                                    // DynamicPublisher.resend as a text post with type "8" and
                                    // showType "0". The client id is the current millisecond count
                                    // as text.
                                    if (choice == 1) {
                                        DynamicTxtPicModel model1 = new DynamicTxtPicModel();
                                        model1.setContent(sign);
                                        model1.setType("8");
                                        model1.setShowType("0");
                                        model1.setClientDynamicId(System.currentTimeMillis() + "");
                                        new DynamicPublisher().resend(model1);
                                    }
                                }
                            });
                        }
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, sign);
    }

    /**
     * Stores both the address text and its id. Request code 4 leads here, and the view shows the
     * returned text as is.
     */
    public void updateLocation(final String address, final String checkId) {
        showDialog();
        APIService.modifyLocation(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.location = address;
                        personInfo.locationId = checkId;
                        addressView.setText(address);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateLocation(UserDatabaseManager.getInstance().getWriteDatabase(), address, checkId, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, address, checkId);
    }


    /**
     * No progress dialog is opened here, because the upload step already opened one. onCompleted
     * or onError closes it.
     */
    public void updateIcon(final String userId, final String iconUrl, final String mediaUrl) {
        APIService.modifyIcon(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel model) {
                if (model.code == 200) {
                    SimpleImageLoader.loadImage(iconUrl, avatarView, R.drawable.dy_defaut_user_icon);
                    // The database write and the profile-changed broadcast run in order on the
                    // same pool thread, so listeners are told only after the icon and media URLs
                    // are stored.
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.updateUserIconAndVideo(UserDatabaseManager.getInstance().getWriteDatabase(), userId, userId, iconUrl, mediaUrl);

                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.UPDATEMYNICKNAME);
                            MeTalkApplication.getInstance().sendBroadcast(intent);

                        }
                    });
                    // After every successful icon change, the user is asked whether to post it.
                    // The post carries the icon as its image and mediaUrl as its video, which is
                    // empty for a plain image, with type "5" and showType "0".
                    final MyAlertDialog alertDialog = new MyAlertDialog(MetalkSetPersonInfoActivity.this);
                    alertDialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.issenmetime), false, true);
                    alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int choice) {
                            if (choice == 1) {
                                DynamicVideoModel model = new DynamicVideoModel();
                                model.setContent("");
                                model.setVideo(mediaUrl);
                                model.setImages(iconUrl);
                                model.setType("5");
                                model.setShowType("0");
                                model.setClientDynamicId(System.currentTimeMillis() + "");
                                new DynamicPublisher().resend(model);
                            }
                        }
                    });
                } else {
                    toast(model);
                }
            }
        }, userId, iconUrl, mediaUrl);
    }


    /**
     * Sends the picker's string as returned. personInfo, the row and the database's "birthday"
     * field all receive that same text.
     */
    public void updateBirthday(final String newBirth) {
        showDialog();
        APIService.modifyBirthday(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.birthday = newBirth;
                        birthView.setText(newBirth);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "birthday", newBirth, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, newBirth);
    }


    /**
     * Works like updateLocation but for the origin fields. A network error here only closes the
     * dialog, with no toast.
     */
    public void updateLocationFrom(final String address, final String checkId) {
        showDialog();
        APIService.modifyLocationFrom(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();

            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.locationFrom = address;
                        personInfo.locationFromId = checkId;
                        fromView.setText(address);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateLocationFrom(UserDatabaseManager.getInstance().getWriteDatabase(), address, checkId, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, address, checkId);
    }


    /**
     * value is "1" or "2" from the sex dialog. On success the label shows men for "1" and women
     * for anything else. A non-200 code leaves everything unchanged with no message, and a network
     * error only closes the dialog.
     */
    public void updateSex(final String value) {
        showDialog();
        APIService.modifySex(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.sex = value;
                        sexView.setText(TextUtils.equals(value, "1") ? getResources().getString(R.string.men) : getResources().getString(R.string.women));
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "sex", value, userId);
                            }
                        });
                    }
                } else {
                    toast(model);
                }
            }
        }, userId, value);
    }

    /**
     * The server receives the code, while personInfo, the row and the database's "language" field
     * receive the display text. No progress dialog is opened here, but each callback still calls
     * dismissDialog.
     */
    public void updateLanguage(final String language, final String code) {
        APIService.modifyLanguage(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.language = language;
                        languageView.setVisibility(View.VISIBLE);
                        languageView.setText(language);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "language", language, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, code);
    }

    /**
     * The value from the phone screen is saved into showMobile, the same field refreshViews shows.
     */
    public void updateMobile(final String mobile) {
        showDialog();
        APIService.modifyMobile(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.showMobile = mobile;
                        phoneView.setText(mobile);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "showMobile", mobile, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, mobile);
    }

    /**
     * Stored under the "email" column once the server accepts the address.
     */
    public void updateEmail(final String email) {
        showDialog();
        APIService.modifyEmail(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.email = email;
                        emailView.setText(email);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "email", email, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, email);
    }

    /**
     * Only reached with non-empty text, because onActivityResult drops an empty reply under code
     * 121. The row is made visible on success.
     */
    public void updateSkill(final String skill) {
        showDialog();
        APIService.modifySkill(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        personInfo.skill = skill;
                        skillView.setVisibility(View.VISIBLE);
                        skillView.setText(skill);
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.updateUserInfoField(UserDatabaseManager.getInstance().getWriteDatabase(), "skill", skill, userId);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, skill);
    }

    /**
     * The parameter shadows the videoId field. On success the local row is deleted on a pool
     * thread, then message 4 clears the field and hides the preview.
     */
    public void deleteVideo(final String videoId) {
        APIService.delVideo(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
            }

            @Override
            public void onNext(BaseModel model) {
                dismissDialog();
                if (model != null) {
                    if (model.code == 200) {
                        ThreadUtil.getInstance(MetalkSetPersonInfoActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.deleteUserVideoById(UserDatabaseManager.getInstance().getWriteDatabase(), videoId, userId, userId);
                                uiHandler.sendEmptyMessage(4);
                            }
                        });
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(model.code, model.msg, MetalkSetPersonInfoActivity.this));
                    }
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetPersonInfoActivity.this));
                }
            }
        }, userId, videoId);
    }

    /**
     * Code 9998 comes from openCamera. If any permission in the reply was granted, the camera is
     * launched with the same intent openCamera builds. Otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 9998:
                if (PermissionHelper.isAnyGranted(grantResults)) {
                    BroadCastConstant.ISMEDIA = true;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, TextUtils.equals(Environment.MEDIA_MOUNTED,
                            Environment.getExternalStorageState()) ? Uri.fromFile(cameraFile = FileHandler
                            .readyFile(FileHandler.generateRootCache()
                                    + "/"
                                    + StringHandler.formatDate(System
                                    .currentTimeMillis())
                                    + ".jpg", 0))
                            : Uri.parse(String.valueOf(System.currentTimeMillis())));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TextUtils.equals(Environment.MEDIA_MOUNTED,
                            Environment.getExternalStorageState())) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", cameraFile));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra("return-data", true);
                    intent.putExtra("Type", "avatar");
                    intent.putExtra("source", "Dynamic");
                    startActivityForResult(intent, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the section recorded in listType. The value isn't reset afterwards, so every later
     * resume reloads that same section again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSection(listType);
    }
}
