/*
 * Shows a QR code for the current user or for a group, with an avatar and two text lines. initData
 * reads userId from shared preferences and the other values from the intent. initView copies the
 * values for the chosen kind into a QRCodeModel, serializes it with Gson and draws that JSON as a
 * QR bitmap. The bitmap is kept in qrBitmap so onDestroy can recycle it.
 */
package com.pridania.secretchat.person.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.login.QRCodeModel;
import com.pridania.secretchat.common.view.title.TopView;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.QrCodeGenerateUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

public class MetalkMyQrCodeActivity extends MeTalkScreenLockActivity{

    @BindView(R.id.titleView)
    TopView topBar;
    @BindView(R.id.qrcode)
    ImageView qrCode;
    @BindView(R.id.head_icon)
    ImageView avart;
    @BindView(R.id.miyunamenew)
    TextView nickName;

    @BindView(R.id.miyu_id)
    TextView miyu_id;

    String userId = "";
    String nickname = "";
    String icon = "";
    String vipCode = "";
    String type = "";
    
    /**
     * Fields left unset stay null, and Gson leaves null fields out of its JSON by default. So each
     * QR code carries only the fields set for its kind.
     */
    private QRCodeModel qrCodeModel = new QRCodeModel();
    
    
    //群组用
    String createrId;//群代表id
    String groupId;//群组id
    String groupName;//群组名称
    String createrName;//群代表名称
    String groupIcon;//群组头像
    Handler handler = new Handler();
    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            type = bundle.getString("type");//0:个人二维码信息   1:群组二维码
            // Any type other than "0", including a missing extra, is treated as a group and reads
            // the group extras.
            if("0".equals(type)){
                nickname = bundle.getString("nickname");
                icon = bundle.getString("icon");
                vipCode = bundle.getString("vipcode");
            }else{
                createrId = bundle.getString("createrId");
                groupId = bundle.getString("groupId");
                groupName = bundle.getString("groupName");
                createrName = bundle.getString("createrName");
                groupIcon = bundle.getString("groupIcon");
            }

        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_qrcode);
        topBar.setLeftImage(R.drawable.metalk_back_selector);
        if("0".equals(type)){
            topBar.setMiddleContent(getResources().getString(R.string.my_qr_code));
            //个人二维码是二维码内容
            qrCodeModel.icon = icon;
            qrCodeModel.nickName = nickname;
            qrCodeModel.userId = userId;
            qrCodeModel.vipUserId = vipCode;
            qrCodeModel.qrCodeType = type;
            //初始化个人封面图
            avart.setVisibility(View.VISIBLE);
            SimpleImageLoader.loadImage(icon,avart,R.drawable.dy_defaut_user_icon);
            // The id line prefers vipCode and falls back to userId when vipCode is null or empty,
            // since android TextUtils.isEmpty treats both alike.
            miyu_id.setText(getResources().getString(R.string.id)
                    + (TextUtils.isEmpty(vipCode) ? userId : vipCode));
            nickName.setText(nickname);

        }else{
            //二维码类型，0:个人二维码(userId)   1:群组二维码(userId,createrId,createrName,qrCodeType,groupId,groupName)
            qrCodeModel.userId = userId;
            qrCodeModel.createrId = createrId;
            qrCodeModel.createrName = createrName;
            qrCodeModel.qrCodeType = type;
            qrCodeModel.groupId = groupId;
            qrCodeModel.groupName = groupName;
            topBar.setMiddleContent(getResources().getString(R.string.group_qr_code));
            //初始化群组二维码信息
            nickName.setText(getResources().getString(R.string.initiator) + createrName);
            miyu_id.setText(getResources().getString(R.string.group_name1) + groupName);
            //加载群组头像
            avart.setVisibility(View.VISIBLE);
            SimpleImageLoader.loadImage(groupIcon,avart,R.drawable.dy_defaut_user_icon);

        }
        // The QR image is 198 density-independent pixels square, converted to pixels by the
        // display density; for example, a density of 2.0 gives 396 px. It encodes the Gson JSON of
        // qrCodeModel.
        qrBitmap = QrCodeGenerateUtil.createImage(new Gson().toJson(qrCodeModel),
                (int) (198 * PhoneUtil.getDisplayDensity(this)),
                (int) (198 * PhoneUtil.getDisplayDensity(this)));
        qrCode.setImageBitmap(qrBitmap);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

    private Bitmap qrBitmap;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initView made the bitmap. Recycling
        // frees the bitmap's pixel memory.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }
}
