/*
 * Full-screen pager over a list of image URLs passed in the intent. It starts at a given position
 * and shows "n/total" in the title. A long press offers to save the image to the gallery and, when
 * a QR code can be read from the pressed view, to act on that code by opening a friend profile, a
 * group, or a web page. currentPosition, currentImageUrl and qrCodeResult are shared between the
 * pager listener, the dialog, and the save and scan methods.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.login.QRCodeModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.photoview.PhotoViewAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.QrcodeUtils;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.person.activity.GroupCardActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImagesActivity extends MeTalkScreenLockActivity {
    TopView topView;
    private ViewPager viewPager;

    /**
     * Zero-based index of the page on screen; the title shows it plus one. onPageSelected keeps it
     * in step with the pager.
     */
    private int currentPosition = 0;
    private List<String> imageList = new ArrayList<String>();
    String currentImageUrl = "";

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageList = (List<String>) bundle.getSerializable("imagelist");
            currentPosition = bundle.getInt("position", 0);
        }
        // An empty list ends the activity.
        if (imageList.size() < 1) finish();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_show_image);
        topView = (TopView) findViewById(R.id.topView);
        topView.setMiddleContent((currentPosition + 1) + "/" + imageList.size());
        topView.setLeftImage(R.drawable.metalk_back_selector);

        viewPager = (ViewPager) findViewById(R.id.mViewPager);

        final PhotoViewAdapter adapter = new PhotoViewAdapter(this, imageList);
        adapter.setOnItemChangeListener(new PhotoViewAdapter.OnItemChangeListener() {
            // Captured once, when the listener is created, and used for every title update.
            int total = imageList.size();

            @Override
            public void onPageSelected(int item) {
                currentPosition = item;
                topView.setMiddleContent((item + 1) + "/" + total);
            }

            @Override
            public boolean onLongClick(View v) {
                // Records the URL of the current page for saving, then tries to decode a QR code
                // from the pressed image view.
                currentImageUrl = imageList.get(currentPosition);
                qrCodeResult = QrcodeUtils.getQRcode((ImageView) v);
                List<ItemModel> itemModels = new ArrayList<ItemModel>();
                // Option 0 (save) is always offered. Option 1 (read the QR code) appears only when
                // decoding gave a result, so handleScannedResult never receives null from this
                // dialog.
                ItemModel dele = new ItemModel(R.string.save_image, 0);
                itemModels.add(dele);
                if(qrCodeResult!=null){
                    ItemModel itemModel = new ItemModel(R.string.extract_image_qr_code, 1);
                    itemModels.add(itemModel);
                }

                final BaseBottomDialog baseBottomDialog = new BaseBottomDialog(ShowImagesActivity.this, R.style.my_dialog, itemModels);
                baseBottomDialog.show();
                baseBottomDialog.setOnItemClickListener(new BaseBottomDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        if (position == 0) {
                            saveImageToAlbum();
                        }else if(position == 1){
                            LogUtil.e("========shibie=======");
                            handleScannedResult(qrCodeResult);
                        }
                    }
                });

                return false;
            }
        });
        //设置缓存
        viewPager.setOffscreenPageLimit(3);
        // The adapter is set before the current item so the pager can jump straight to the
        // starting image.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Finds the current image's cache file through FileHandler.generateMd5File using the URL and a
     * .png suffix, and inserts it into the system image store. It then broadcasts a media-scan
     * request for the file path. A failed insert is only printed, and the confirmation toast is
     * still shown.
     */
    private void saveImageToAlbum() {
        String userId = SharedPrefsHelper.getValue("userId", "");
        new File(LibIOUtil.getImagePathToGallery(ShowImagesActivity.this, userId));
        File image = FileHandler.generateMd5File(currentImageUrl, ".png");
        LogUtil.e("=====file===" + image.exists());
        try {
            MediaStore.Images.Media.insertImage(this.getContentResolver(), image.getAbsolutePath(),
                    image.getName(), image.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + image.getPath())));
        Toast.makeText(ShowImagesActivity.this, R.string.save_to_album, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }
    private String qrCodeResult;

    /**
     * Text that contains qrCodeType is parsed as a QR model, and JSON that fails to parse is
     * ignored. Type "0" opens a contact detail screen, and any other type is handled as a group.
     * Text starting with "http" opens a web view, and any other text does nothing.
     */
    public void handleScannedResult(String result) {
        String currentuserId = SharedPrefsHelper.getValue("userId", "");
        //扫描二维码
        //朋友　群
        if (result.contains("qrCodeType")) {
            QRCodeModel qrCodeModel;
            try {
                qrCodeModel = new Gson().fromJson(result, QRCodeModel.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if ("0".equals(qrCodeModel.getQrCodeType())) {//添加朋友
                //点开朋友的详情
                Intent intent = new Intent(ShowImagesActivity.this, MetalkContactDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("friendId", qrCodeModel.getUserId());
                bundle.putString("friendIdIcon", qrCodeModel.getIcon());
                bundle.putString("friendNickname", qrCodeModel.getNickName());
                // The type extra is "0" for the user's own code or when the blacklist state is 1,
                // "2" when the state is 2, and "1" otherwise.
                if (currentuserId.equals(qrCodeModel.getUserId())) {
                    bundle.putString("type", "0");
                } else {
                    int ret = ChatDatabaseDao.getBlackState(UserDatabaseManager.getInstance().getReadDatabase(), currentuserId, qrCodeModel.getUserId());
                    if (ret == 1) {
                        bundle.putString("type", "0");
                    } else if (ret == 2) {
                        bundle.putString("type", "2");
                    } else {
                        bundle.putString("type", "1");
                    }
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else {//添加群
                GroupListBean groupListBean = ChatDatabaseDao.getGroupBasicInfo(UserDatabaseManager.getInstance().getReadDatabase(), currentuserId, qrCodeModel.getGroupId());
                // A group not found locally opens its card with the scanned data. A known group
                // opens its chat, titled by its mark when one is set and by its name otherwise.
                if (groupListBean == null) {
                    Intent intent = new Intent(ShowImagesActivity.this, GroupCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", qrCodeModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ChatBundle chatBundle = new ChatBundle(CharSequenceUtil.isEmpty(groupListBean.groupMark) ? groupListBean.groupName : groupListBean.groupMark, qrCodeModel.getGroupId(), 101);
                    ChattingActivity.start(this, chatBundle);
                }
            }
        } else if (result.startsWith("http")) {//扫描网址
            try {
                Intent it = new Intent(ShowImagesActivity.this, WebViewActivity.class);
                it.putExtra("url", result);
                startActivity(it);
            } catch (ActivityNotFoundException ame) {

            }
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
