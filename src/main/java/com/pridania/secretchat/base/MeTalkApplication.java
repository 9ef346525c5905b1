/*
 * Application subclass that stores itself as a static singleton in attachBaseContext. At that
 * point it also sets up the cache root, logging and, in release mode, the crash handler. onCreate
 * then initializes the skin managers, Fresco, and the camera library with a video cache path under
 * DCIM. Failures in cache, Fresco or camera setup are logged and swallowed, so startup continues
 * without them.
 */
package com.pridania.secretchat.base;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.shop.MySkinCompatManager;
import com.pridania.secretchat.ui.util.CrashHandler;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;

import skin.support.SkinCardViewManager;
import skin.support.design.SkinMaterialManager;

/**
 * Description: 项目的Application类
 */
public class MeTalkApplication extends MultiDexApplication {

    /**
     * Assigned in attachBaseContext, so getInstance returns null before the framework attaches the
     * application context.
     */
    private static MeTalkApplication mInstance;

    public static synchronized MeTalkApplication getInstance(){
        return mInstance;
    }
    public static boolean RELEASE = true;
    static {
        RELEASE = true;
    }
    /**
     * set those Global Configuration
     */
    private static void setGlobalConfiguration() {
        // generate root cache path
        try {
            FileHandler.generateRootCache();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        // Log output is switched on only when RELEASE is false, and then at every tag type and the
        // verbose level.
        setLogParameter(!RELEASE, LogUtil.TagType.ALL, LogUtil.Level.VERBOSE);
        if (RELEASE) {
            // Crash handling is installed only in release mode, and it receives the instance
            // stored just before this method was called.
            CrashHandler.getInstance().init(mInstance);
        }
    }
    /**
     * set console output parameter
     */
    public static void setLogParameter(boolean  switchValue, LogUtil.TagType tagType, LogUtil.Level level) {
        LogUtil.setLogOutputParameter( switchValue, tagType , level);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mInstance = this;
        // Must follow the mInstance assignment, because the crash handler set up inside it
        // receives mInstance.
        setGlobalConfiguration();
    }

    public final String getLoginName(){
        // Returns "default" when no userId has been stored.
        return SharedPrefsHelper.getValue("userId","default");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        SkinMaterialManager.init(this);
        SkinCardViewManager.init(this);
        MySkinCompatManager.getInstance(this).setup();
        try {
            Fresco.initialize(this);
        }catch (Exception e){
            e.printStackTrace();
            com.pridania.secretchat.ui.util.Log.e(e.toString());
        }

        try {
            File f= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // On ZTE devices, when the DCIM directory is missing, the cache path is rewritten to
            // external card storage. For example, "/sdcard/DCIM" becomes
            // "/sdcard-ext/DCIM/Camera/Test/". The replace only changes paths that contain
            // "/sdcard/".
            if(DeviceUtils.isZte()){
                //中兴的某些手机需要在 以下路径 读写内存卡。
                if(f.exists()) {
                    com.yixia.camera.VCamera.setVideoCachePath(f + "/Camera/" + "Test/");
                } else {
                    com.yixia.camera.VCamera.setVideoCachePath(f.getPath().replace("/sdcard/", "/sdcard-ext/") + "/Camera/" + "Test/");
                }
            } else {
                com.yixia.camera.VCamera.setVideoCachePath(f + "/Camera/" + "Test/");
            }
            com.yixia.camera.VCamera.setDebugMode(true);
            // The cache path and debug mode are set before initialize so the library starts with
            // them.
            com.yixia.camera.VCamera.initialize(this);
        }catch (Exception e){
            e.printStackTrace();
            com.pridania.secretchat.ui.util.Log.e(e.toString());
        }

    }

}
