/*
 * Runs the app's startup splash screen, which asks for location, phone-state and storage
 * permissions and then plays a timed animation before choosing the next screen. While that runs,
 * it fetches server URLs, a display flag, advertising links and skin files, and saves the results
 * through SharedPrefsHelper for later screens. The main-thread handler drives the sequence:
 * message 0 starts the splash animation, message 1 plays the frame animation, and message 2 copies
 * sound assets and checks for a forced upgrade. Every upgrade outcome that does not install an APK
 * ends in checkFirstLogin, which shows either the intro pager or routeToNextScreen. Message 0 is
 * only sent after storage permission is granted, and onDestroy drops any pending messages.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.login.AdvertisingResponse;
import com.pridania.secretchat.beans.login.IsServerQuquest;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.beans.login.ShowResponse;
import com.pridania.secretchat.beans.login.isForceUpgradeModel;
import com.pridania.secretchat.beans.shop.UpdateSkinRequestModel;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.framework.helper.AssetCopyer;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.pridania.secretchat.helper.CheckPermissionDialog;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.view.DownloadApkDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.indicator.CirclePageIndicator;
import com.pridania.secretchat.service.LocationSvc;
import com.pridania.secretchat.ui.util.DownLoadUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observer;

/**
 * Fields shared by the splash stages; the lifecycle hooks initView, initData and initWidgetActions
 * are called by MeTalkBaseActivity.
 */
public class MetalkLoadingActivity extends MeTalkBaseActivity {

    /**
     * Background image that fades out when the intro pager is shown to a first-time user.
     */
    private ImageView loadingBgView;
    /**
     * Holds a static image during the fade-in, then the frame-list animation once message 1
     * arrives.
     */
    private ImageView loadingFrameView;
    /**
     * Its drawable is started only if it implements Animatable; otherwise the view is left as the
     * layout sets it.
     */
    private ImageView loadingPathView;

    /**
     * Starts true so initView's guard passes unless initData has already found another instance
     * below this one in the task and cleared it.
     */
    private boolean isTaskRoot = true;

    /**
     * One intro page per entry; the pager's page count and the last-page check for the home button
     * both come from this length.
     */
    private int[] introImageIds = {
            R.drawable.introduce_img1,
            R.drawable.introduce_img2,
            R.drawable.introduce_img3,
            R.drawable.introduce_img4};
    /**
     * Written on a pool thread in routeToNextScreen and read in the runnable posted back to the
     * handler, so the read happens after the write.
     */
    PersonSettingModel personSetting;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from resources
        // before any layout that uses them is set.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void initView() {
        // Window flags and features must be set before setContentView, or requestWindowFeature
        // throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.metalk_loading_activity);

        loadingBgView = (ImageView) findViewById(R.id.loading_bg);
        loadingFrameView = (ImageView) findViewById(R.id.loading_frame);
        loadingPathView = (ImageView) findViewById(R.id.loading_path);

        // Server URL loading and the permission chain, which leads to the splash animation, run
        // only for the root instance; a duplicate instance skips them and is already finishing.
        if (isTaskRoot) {
            loadServerUrls();
            requestLocationPermission();
        }

        // These two requests run on every launch regardless of permissions; they only write
        // preferences.
        downloadSkinUpdates();
        loadShowConfig();

        DynamicPublisher.reportFailed("");
    }


    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every message and posted runnable runs on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The three messages chain in time: 0 is sent once storage is permitted, 0 schedules 1
            // after 2000 ms, and 1 schedules 2 after 550 ms, so prepareAppData runs about 2550 ms
            // after the animation starts.
            switch (msg.what) {
                case 0:
                    startSplashAnimation();
                    break;
                // Replaces the static image with the frame list, so getDrawable below returns the
                // AnimationDrawable that the cast expects.
                case 1:
                    if (loadingFrameView != null) {
                        // play the frame animation
                        loadingFrameView.setImageResource(R.drawable.anim_metalk_frame_list);
                        AnimationDrawable ad = (AnimationDrawable) loadingFrameView.getDrawable();
                        if (ad != null) {
                            // Toggles rather than always starting: a running animation is stopped,
                            // and an idle one is started.
                            if (ad.isRunning()) {
                                ad.stop();
                            } else {
                                ad.start();
                            }
                        }
                    }
                    // Sent even when loadingFrameView is null, so startup continues without the
                    // frame animation.
                    handler.sendEmptyMessageDelayed(2, 550);
                    break;
                // Copies assets and begins the upgrade check, which leads on to the next screen.
                case 2:
                    prepareAppData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Second step of the permission chain; if the permission is granted it goes straight to the
     * storage check, otherwise the result comes back under request code 9998.
     */
    private void requestPhoneStatePermission() {
        if (!PermissionHelper.checkPermission(mContext, "android.permission.READ_PHONE_STATE")) {
            PermissionHelper.requestPermissions(mContext,
                    9998,
                    new String[]{"android.permission.READ_PHONE_STATE"});
        } else {
            requestStoragePermission();
        }
    }

    /**
     * First step of the chain; request code 1 is handled in onRequestPermissionsResult, and the
     * location service starts only once the permission is held.
     */
    private void requestLocationPermission() {
        if (!PermissionHelper.checkPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
            PermissionHelper.requestPermissions(mContext,
                    1,
                    new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        } else {
            requestPhoneStatePermission();
            startService(new Intent(MetalkLoadingActivity.this, LocationSvc.class));
        }
    }

    /**
     * Last step; granted storage leads to onStoragePermitted, otherwise the result comes back
     * under request code 9997.
     */
    private void requestStoragePermission() {
        if (!PermissionHelper.checkPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionHelper.requestPermissions(mContext,
                    9997,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        } else {
            onStoragePermitted();
        }
    }

    /**
     * Sends the user to this app's system settings page so a denied permission can be turned on by
     * hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + getPackageName()));

        // Reuses 9998 so that coming back from settings restarts the chain at the phone-state
        // check through onActivityResult, whichever permission was denied.
        startActivityForResult(intent, 9998);
    }

    /**
     * This is the only place that sends message 0, so the splash never advances until
     * READ_EXTERNAL_STORAGE is held.
     */
    private void onStoragePermitted() {
        // storage permission is granted: load advertising and start the splash animation
        loadAdvertising();
        handler.sendEmptyMessage(0);
    }

    /**
     * Created lazily and reused, so repeated denials show the same dialog instead of stacking new
     * ones.
     */
    private CheckPermissionDialog permissionDialog = null;

    /**
     * type 0 is passed for a phone-state denial and type 1 for a storage denial;
     * CheckPermissionDialog chooses the tip text from it.
     */
    private void showPermissionDialog(final int type) {
        if (permissionDialog == null) {
            permissionDialog = new CheckPermissionDialog(mContext, R.style.my_dialog);
        }
        permissionDialog.showPermissionTip(mContext, type, false);
        // The listener is set again on every call; only click type 1 does anything, so any other
        // choice leaves the user on the splash with the chain stopped.
        permissionDialog.setDialogListener(new CheckPermissionDialog.MyDialogInterface() {
            @Override
            public void onClick(int clickType) {
                // 1: open the app settings
                if (1 == clickType) {
                    permissionDialog.dismiss();
                    openAppSettings();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A location denial does not block startup: the chain moves on to phone state either
            // way, and only the service start is skipped.
            case 1:
                if (PermissionHelper.isAnyGranted(grantResults)) {
                    requestPhoneStatePermission();
                    startService(new Intent(MetalkLoadingActivity.this, LocationSvc.class));
                } else {
                    requestPhoneStatePermission();
                    Toast.makeText(this, getResources().getString(R.string.fail_to_pin_point_please_locate_manually), Toast.LENGTH_SHORT).show();
                }
                break;
            // Unlike location, denying phone state or storage stops the chain and shows the
            // settings dialog.
            case 9998:
                if (PermissionHelper.isAnyGranted(grantResults)) {
                    requestStoragePermission();
                } else {
                    showPermissionDialog(0);
                }
                break;
            case 9997:
                if (PermissionHelper.isAnyGranted(grantResults)) {
                    onStoragePermitted();
                } else {
                    showPermissionDialog(1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only the settings return is handled; the resultCode is ignored because the
            // permission checks decide what happens next.
            case 9998:
                requestPhoneStatePermission();
                break;
        }
    }

    /**
     * start animation.
     */
    private void startSplashAnimation() {
        // Example of the timing: the path animation starts now, the frame image fades from 0 to 1
        // alpha between 1800 and 2000 ms, and message 1 arrives at 2000 ms.
        if (loadingPathView != null) {
            Drawable drawablePath = loadingPathView.getDrawable();
            if (drawablePath instanceof Animatable) {
                loadingPathView.setVisibility(View.VISIBLE);
                ((Animatable) drawablePath).start();
            }
        }
        if (loadingFrameView != null) {
            // A static image is shown first and is replaced by the frame list when message 1 is
            // handled.
            loadingFrameView.setImageResource(R.drawable.a42);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(200);
            // The 1800 ms offset plus the 200 ms duration ends the fade exactly when message 1
            // fires at 2000 ms.
            animation.setStartOffset(1800);
            loadingFrameView.startAnimation(animation);
        }
        handler.sendEmptyMessageDelayed(1, 2000);
    }


    /**
     * Decides between login, the gesture-password screen and the main screen, using the stored
     * login flag and the user's saved settings.
     */
    private void routeToNextScreen() {
        final boolean isLogin = SharedPrefsHelper.getValue("isLogin", false);

        // Without a stored login the database is never read, and the app goes straight to login.
        if (!isLogin) {
            startActivity(new Intent(MetalkLoadingActivity.this, MetalkLoginActivity.class));
            finish();
        } else {
            // The settings query runs on a pool thread to keep disk access off the main thread;
            // the result is handed back through handler.post because startActivity must run on the
            // main thread.
            ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    personSetting = ChatDatabaseDao.getUserSettings(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", ""));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing settings row counts the same as remember-password being
                            // off and leads to login.
                            if (personSetting != null && personSetting.isRememberPassword == 1) {
                                // The gesture-password branch starts the next screen without
                                // calling finish, so this activity stays in the back stack, unlike
                                // the main and login branches.
                                if (SharedPrefsHelper.getValue("gesturePasswordCommon", false)) {

                                    Intent intent = new Intent(MetalkLoadingActivity.this, MetalkStartSafePasswordActivity.class);
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(MetalkLoadingActivity.this, MetalkMainActivity.class));
                                    finish();
                                }

                            } else {
                                startActivity(new Intent(MetalkLoadingActivity.this, MetalkLoginActivity.class));
                                finish();
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * 准备应用程序需要的数据数据
     */
    private void prepareAppData() {
        // Asset copying is sent to the thread pool and checkForceUpgrade is called straight after,
        // so the upgrade check does not wait for the copies.
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                copySoundAssets();
            }
        });
        checkForceUpgrade();
    }


    /**
     * show welcome guide view.
     */

    private void showWelcomeGuide() {
        // Builds the intro pager for first-time users; the home button stays hidden until the last
        // page is selected.
        final Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_btn_in);
        final Button homeButton = (Button) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这是第一次注册登录的用户
                SharedPrefsHelper.putValue("isFirstLoginMetalk", "1");
                // Storing "1" first makes checkFirstLogin take the routeToNextScreen branch on
                // later launches.
                routeToNextScreen();
            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.circle);
        indicator.setVisibility(View.VISIBLE);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_welcome);
        viewPager.setVisibility(View.VISIBLE);
        WelcomePagerAdapter adapter = new WelcomePagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four images the button appears on position 3; going back to an earlier page
                // hides it again.
                if (position == introImageIds.length - 1) {
                    homeButton.setVisibility(View.VISIBLE);
                    homeButton.startAnimation(inAnimation);
                } else {
                    homeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * load advertising.
     */
    private void loadAdvertising() {
        // Errors are ignored; the stored advertising URLs are changed only by a response with code
        // 200, so earlier values stay otherwise.
        APIService.getAdvertising(new Observer<AdvertisingResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(AdvertisingResponse response) {
                if (response.code == 200) {
                    SharedPrefsHelper.putValue("advertisingImageUrl", response.data.advertisingImageUrl);
                    SharedPrefsHelper.putValue("advertisingInfoUrl", response.data.advertisingInfoUrl);
                }
            }
        });
    }


    /**
     * Each named sound file is copied out of the assets by AssetCopyer on a pool thread, so the
     * main thread does no file I/O.
     */
    private void copySoundAssets() {
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                new AssetCopyer(MetalkLoadingActivity.this).copy("notification_sound.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("bell.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("glass_filled_with_ice.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("morning_melodious.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("pager.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("quick_answer.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("tram_report.wav");
                new AssetCopyer(MetalkLoadingActivity.this).copy("erro.wav");
            }
        });
    }


    /**
     * Downloads one skin file to the path given by FileHandler on a new thread, then marks the
     * per-user, per-version update flag on the main thread if the file is on disk.
     */
    private void downloadSkinFile(final File file, final String url, final String userId) {
        LogUtil.e(" appUpdateGetSkin download file -> " + file.getPath() + " -> " + url);

        // This size and checksum log is written only when a file from an earlier run is already on
        // disk.
        if (file.exists()) {
            LogUtil.e("=appUpdateGetSkin===filesize===>" + file.length() + "==>" + StringHandler.md5(file));
        }

        if (file != null && !TextUtils.isEmpty(url)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Asks for a garbage collection before allocating the connection and buffer.
                    Runtime.getRuntime().gc();

                    try {
                        URL myFileUrl = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.setUseCaches(false);
                        conn.connect();
                        // Any other status writes nothing, and the file is left as it was before
                        // this call.
                        if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            InputStream is = conn.getInputStream();
                            int len;
                            byte[] buffer = new byte[1024];

                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            while (-1 != (len = is.read(buffer))) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            fos.close();
                            is.close();
                        }
                    } catch (Exception e) {
                        // Removes a partly written file after a failure, so the check in finally
                        // does not set the flag for it.
                        if (file.exists()) {
                            file.delete();
                        }
                        e.printStackTrace();
                        LogUtil.e(e.toString());
                    } finally {
                        // The finally block runs on every path, but the flag is set only if a file
                        // exists afterward, whether it was just downloaded or was already there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (file.exists()) {
                                    // Once any one skin file is present, this key makes
                                    // downloadSkinUpdates skip the whole request on later launches
                                    // for the same user and app version.
                                    SharedPrefsHelper.putValue(userId + "isHaveUpdate" + PhoneUtil.getVersion(), true);
                                    LogUtil.e("appUpdateGetSkin====filesize=after==>" + file.length() + "==>" + StringHandler.md5(file));
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Runs only for a stored, non-empty userId whose update flag for the current version is not
     * yet set, and starts one download per returned skin entry.
     */
    public void downloadSkinUpdates() {
        final String userId = SharedPrefsHelper.getValue("userId", "");

        LogUtil.e("appUpdateGetSkin------>" + userId);
        if (!android.text.TextUtils.isEmpty(userId)) {
            // The key joins the userId, the literal "isHaveUpdate" and the value of
            // PhoneUtil.getVersion, so each user and each app version has its own flag.
            boolean booleanValue = SharedPrefsHelper.getValue(userId + "isHaveUpdate" + PhoneUtil.getVersion(), false);
            LogUtil.e("appUpdateGetSkin------>" + booleanValue);
            if (!booleanValue) {
                ShopService.appUpdateGetSkin(new Observer<UpdateSkinRequestModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UpdateSkinRequestModel updateSkinRequestModel) {
                        if (updateSkinRequestModel.code == 200) {
                            // Each skin file downloads on its own thread, so several may run at
                            // once and finish in any order.
                            for (int i = 0; i < updateSkinRequestModel.data.size(); i++) {
                                String downloadUrl = updateSkinRequestModel.data.get(i).downloadUrl;
                                File faceFile = FileHandler.getFaceJsonFile(4, downloadUrl, updateSkinRequestModel.data.get(i).uniqueName);
                                downloadSkinFile(faceFile, downloadUrl, userId);
                            }

                        } else {
                            // A non-200 code shows the message that ErrorCodeUtil maps from the
                            // code and msg; network errors go to onError and are ignored.
                            Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(updateSkinRequestModel.code, updateSkinRequestModel.msg, mContext), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

        }
    }

    /**
     * Does nothing if the file is missing; otherwise it hands the APK to the system installer and
     * finishes this activity.
     */
    public void installApk(File file) {
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * 进入欢迎页
     */

    public void checkFirstLogin() {
        //判断是否是第一次登录
        String isFirstLoginMetalk = SharedPrefsHelper.getValue("isFirstLoginMetalk", "0");
        // A missing value defaults to "0", so a fresh install always gets the intro guide.
        if (isFirstLoginMetalk.equals("0")) {
            //这是第一次注册登录的用户，切换背景
            Animation loadOut = AnimationUtils.loadAnimation(this, R.anim.load_bg_out);
            // Keeps the background at its faded-out end state while the pager is shown.
            loadOut.setFillAfter(true);
            loadingBgView.startAnimation(loadOut);

            showWelcomeGuide();
        } else {
            //当前不是第一次登录，也已经登录过，进入首页
            routeToNextScreen();
        }
    }


    /**
     * Asks the server whether a newer version exists; errors, a declined update and a failed
     * download all continue to checkFirstLogin, so startup is not blocked.
     */
    public void checkForceUpgrade() {
        APIService.isForceUpgrade(new Observer<isForceUpgradeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkFirstLogin();
            }

            @Override
            public void onNext(final isForceUpgradeModel upgradeModel) {
                // The dialog is shown only for code 200, a non-empty url and isNewVertion equal to
                // "1"; any other response continues startup.
                if (upgradeModel != null && upgradeModel.code == 200
                        && !android.text.TextUtils.isEmpty(upgradeModel.url)
                        && "1".equals(upgradeModel.isNewVertion)) {
                    MyAlertDialog dialog = new MyAlertDialog(MetalkLoadingActivity.this, R.style.my_dialog);
                    dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.metalk_release_new_version),
                            "1".equals(upgradeModel.isForce), false);
                    dialog.setAllButtonTexts(getString(R.string.update_right_now), getString(R.string.update_after));
                    dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int type) {
                            // 1: update right now
                            if (type == 1) {
                                final DownloadApkDialog loadingDialog = new DownloadApkDialog(MetalkLoadingActivity.this, R.style.my_dialog);
                                loadingDialog.show();
                                // The APK goes into a "temporary" download folder under a fixed
                                // name, so each update replaces the previous one.
                                String directory = LibIOUtil.getDownloadPath(MetalkLoadingActivity.this, "temporary");
                                final File apkFile = new File(directory, "meTalk.apk");

                                // Deleting any older copy first means the exists check in
                                // installApk cannot pick up a stale APK.
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }

                                // The progress callbacks may arrive off the main thread, so each
                                // one posts its dialog and activity work through handler.
                                DownLoadUtils.downloadFileWithProgress(upgradeModel.url, apkFile.getPath(), new DownLoadUtils.OnProgressListener() {
                                    @Override
                                    public void onProgress(final int status) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.updateProgress(status);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onStart() {
                                        // On this callback the dialog is dismissed and installApk
                                        // is called, which acts only if apkFile exists at that
                                        // moment.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingDialog.dismiss();
                                                installApk(apkFile);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure() {
                                        // On failure the user sees a connection message and
                                        // startup continues as if the update had been declined.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                toast(getString(R.string.conect_fail));
                                                loadingDialog.dismiss();
                                                checkFirstLogin();
                                            }
                                        });
                                    }
                                });
                            } else {
                                checkFirstLogin();
                            }
                        }
                    });

                } else {
                    checkFirstLogin();
                }
            }
        });
    }

    /**
     * Supplies one full-bleed ImageView per intro image to the welcome ViewPager.
     */
    public class WelcomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return introImageIds.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough here.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view when the pager drops the page, so no more than the pager's kept
            // pages stay attached.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(MetalkLoadingActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position runs from 0 to getCount minus 1, which keeps the index within
            // introImageIds.
            imageView.setImageResource(introImageIds[position]);
            container.addView(imageView);
            return imageView;
        }
    }


    /**
     * 获取服务器的地址 ，有个接口，在登录时
     */
    public void loadServerUrls() {
        // Stores each service base URL under its own preference key; only a code 200 response
        // overwrites them, and errors leave the earlier values.
        APIService.isServer(new Observer<IsServerQuquest>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(IsServerQuquest isServerQuquest) {
                if (isServerQuquest.code == 200) {

                    SharedPrefsHelper.putValue("passportUrl", isServerQuquest.data.getPassport());
                    SharedPrefsHelper.putValue("processUrl", isServerQuquest.data.getProcess());
                    SharedPrefsHelper.putValue("moneyUrl", isServerQuquest.data.getMoney());
                    SharedPrefsHelper.putValue("mallUrl", isServerQuquest.data.getMall());
                    SharedPrefsHelper.putValue("messageUrl", isServerQuquest.data.getMessage());
                    SharedPrefsHelper.putValue("eventUrl", isServerQuquest.data.getEvent());
                    SharedPrefsHelper.putValue("WebUrl", isServerQuquest.data.getShop_card());
                }
            }
        });
    }

    /**
     * loading页面是否展示猎币入口
     */
    public void loadShowConfig() {
        // Reset to "0" before the request, so a failed request leaves the default instead of the
        // value from an earlier launch.
        SharedPrefsHelper.putValue("showConfig",
                "0");
        APIService.showConfig(new Observer<ShowResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ShowResponse showResponse) {
                if (showResponse.code == 200) {
                    SharedPrefsHelper.putValue("showConfig",
                            showResponse.data.isShowMoneyHunter);
                }
            }
        });
    }


    //处理loading到这个页面启动出现多个的情况
    @Override
    protected void initData() {
        // If another activity is already below this one in the task, this duplicate finishes and
        // clears isTaskRoot, which stops initView from starting the permission chain again.
        if (!isTaskRoot()) {
            isTaskRoot = false;
            finish();
        } else {
            isTaskRoot = true;
        }

        //MiPush 注册
        if (MiPushClient.getRegId(this) == null || "".equals(MiPushClient.getRegId(this))) {
            // Registers for push only when no registration id is stored yet, using the application
            // context so the registration is not tied to this activity.
            MiPushClient.registerPush(MeTalkApplication.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

    }


    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending message and posted runnable, so the timed chain
        // cannot call prepareAppData or start another activity after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        introImageIds = null;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }
}
