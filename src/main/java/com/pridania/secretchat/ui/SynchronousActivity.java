/*
 * Shows the user's own profile card with the actions for syncing the phone contact list. initData
 * loads the user's own record from the local database. initView fills in nickname, ID, avatar and
 * gender from that record and sends a GetNewDate Volley request whose listeners handle the reply.
 * initWidgetActions wires the two action views and the sync dialog, and onDestroy recycles the
 * avatar bitmap and dismisses the dialog. updateView shows error models as a toast and logs out on
 * codes 1200 or 1100.
 */
package com.pridania.secretchat.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.GetNewDateModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 
 * @ClassName: SynchronousActivity
 * @Description: 同步手机通讯录，显示界面
 * 
 */
public class SynchronousActivity extends BaseReciveActivity{
    TopBarTitleView topBar;
    private View firstActionView,secondActionView;
    private UserInfoModel userInfo;

    private TextView nickNameText,idText;
    private ImageView avatarImage;

    private String avatarUrl;

    ImageView genderImage;
    TextView tipText;
    TipDialog syncDialog;
    Handler handler = new Handler();

    @Override
    protected void initData() {
        super.initData();
        userInfo = ContactDao.getMyInfo(DatabaseManager.getInstance().getReadableDatabase());
        // 获取联系人的文件路径
        LibIOUtil.getJsonDataPath(SynchronousActivity.this, loginName);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_synchronous);
        topBar = (TopBarTitleView)findViewById(R.id.top_bar);
        topBar.setLeftImageResource(R.drawable.btn_topbar_back_selector);
        topBar.setTitle(getResources().getString(R.string.synchronous_address));
        firstActionView = findViewById(R.id.first_time_action);
        secondActionView = findViewById(R.id.last_time_action);
        nickNameText = (TextView) findViewById(R.id.nickname);
        idText = (TextView) findViewById(R.id.tv_id);
        genderImage = (ImageView) findViewById(R.id.gender_image);
        avatarImage = (ImageView) findViewById(R.id.my_head_image);
        tipText = (TextView) findViewById(R.id.tip_text);
        syncDialog = new TipDialog(this);
        // Sent on every view setup, even when no user record was found.
        GetNewDateRequest getNewDateReques = new GetNewDateRequest(this,UrlBuilder.getNewDateUrl(this), GetNewDateModel.class,
                new GetNewDateSuccessListener(this), new GetNewDateErrorListener(this));
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(getNewDateReques);
        // 展示个人昵称
        if(userInfo != null){
            if(nickNameText != null){
                nickNameText.setText(userInfo.getNickName());
            }
            if(idText != null){
                // A non-empty VIP id is shown instead of the plain id, after the ID label and a
                // space.
                if(userInfo.getVipUserId() != null && !"".equals(userInfo.getVipUserId())){
                    idText.setText(getResources().getString(R.string.ID)+" "+userInfo.getVipUserId());
                }else{
                    idText.setText(getResources().getString(R.string.ID) + " " +userInfo.getId());
                }
            }
            // 加载大头像图标
            if (avatarImage != null) {
                avatarUrl = userInfo.getIcon();
                // An empty or missing icon URL uses the bundled large default; any other URL loads
                // asynchronously under this activity's TAG, which onDestroy uses to recycle it.
                if (avatarUrl == null || avatarUrl.equals("")) {
                    avatarImage.setImageResource(R.drawable.default_big_avatar);
                } else {
                    String imgUrl = avatarUrl;
                    ImageView imageView = avatarImage;
                    if (imgUrl != null) {
                        AsyncTaskLoaderImage.getInstance(SynchronousActivity.this).loadAsync(TAG, imgUrl, imageView, new AvatarLoadCallback(SynchronousActivity.this, imageView));
                    }
                }
            }
            // Only a non-empty sex value other than "1" shows the girl icon; null, empty and "1"
            // all show the boy icon.
            if (userInfo.getSex() != null && !userInfo.getSex().equals("") && !userInfo.getSex().equals("1")) {
                //女生
                genderImage.setImageResource(R.drawable.icon_girl);
            } else {
                //男生
                genderImage.setImageResource(R.drawable.icon_boy);
            }
        }
        
    }

    @Override
    protected void initWidgetActions() {
        firstActionView.setOnClickListener(new SynchronousFirstClickListener(SynchronousActivity.this));
        secondActionView.setOnClickListener(new SynchronousSecondClickListener(SynchronousActivity.this));
        syncDialog.setOnDialogClickListener(new SynchronousDialogListener(SynchronousActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收大头像位图
        if (avatarUrl != null && !avatarUrl.equals("")) {
            AsyncTaskLoaderImage.getInstance(SynchronousActivity.this).recycleBitmap(TAG, avatarUrl);
        }
        // Dismisses the dialog if it is showing before dropping the reference, so it is not left
        // on screen as the activity goes away.
        if (syncDialog != null) {
            if(syncDialog.isShowing()){
                syncDialog.dismiss();
            }
            syncDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void updateView(Object obj, int type) {
        super.updateView(obj, type);
        // Error models become a short toast with the message mapped from their error code.
        if(obj instanceof ErrorModel){
            Toast.makeText(SynchronousActivity.this,ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) obj).getErrorCode()),Toast.LENGTH_SHORT).show();
        }else{
            // Any other result is cast to BaseModel; code 1200 or 1100 clears the pending task
            // queue and logs out using every tracked activity.
            if(((BaseModel) obj).getCode() == 1200 || ((BaseModel) obj).getCode() == 1100){
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(SynchronousActivity.this, clientId, sAllActivities);
            }
        }
    }

}
