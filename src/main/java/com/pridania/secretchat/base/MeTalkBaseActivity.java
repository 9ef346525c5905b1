/*
 * Abstract base activity. onCreate loads the SQLCipher native libraries, resets the font scale and
 * reads the user id and pricyModel from shared preferences. It then runs the subclass hooks
 * initData, initView and initWidgetActions, in that order, and prepares a loading dialog. Every
 * setContentView overload binds ButterKnife to this activity, and onDestroy unbinds it and
 * dismisses the dialog. Key presses and permission results are passed on to the hosted fragments.
 * Helpers show toasts and a modal loading dialog.
 */
package com.pridania.secretchat.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.callbacks.KeyCallback;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.helper.FontScaleHelper;
import com.pridania.secretchat.ui.widget.LoadingDialog;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import skin.support.app.SkinCompatActivity;

public abstract class MeTalkBaseActivity extends SkinCompatActivity {

    protected Activity mContext;
    private Unbinder mUnbinder;

    protected LoadingDialog mLoadingDialog;
    public String myUserId;
    public int pricyModel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this runs before the subclass hooks.
        SQLiteDatabase.loadLibs(this);
        FontScaleHelper.resetFontScale(mContext);
        myUserId = SharedPrefsHelper.getValue("userId", "");

        try {
            // A stored value that is not an integer, such as "abc", falls back to 0.
            pricyModel = Integer.parseInt(SharedPrefsHelper.getValue("pricyModel","0"));
        }catch (Exception e){
            pricyModel=0;
        }
        // initData runs before initView and initWidgetActions, and the loading dialog is created
        // only after all three hooks.
        initData();
        initView();
        initWidgetActions();
        initDialog();
    }
    

    /*
    *   加载数据
    * intent data and initialize data
    */
    protected abstract void initData();

    /*
    *   加载视图
    * initialize view
    */
    protected abstract void initView();

    /*
    *    事件监听类
    * initialize WidgetActions
    */
    protected abstract void initWidgetActions();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens after super.setContentView so the views to inject already exist.
        initButterKnife();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initButterKnife();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initButterKnife();
    }

    private void initButterKnife() {
        mUnbinder = ButterKnife.bind(mContext);
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a fragment reports the key as handled, the default handling is skipped, so a
        // handled back key does not close the activity.
        return handleOnKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);

    }
    
    /**
     * Only fragments that implement KeyCallback and report a visible user hint are asked. The
     * returned value comes from the last one asked: if two such fragments return true and then
     * false, the result is false. An exception is logged and yields false.
     */
    protected boolean handleOnKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (null != fragmentList) {
                    for (Fragment fragment : fragmentList) {
                        if (null != fragment && fragment instanceof KeyCallback && fragment.getUserVisibleHint()) {
                            result = ((KeyCallback) fragment).bridgeKeyDown(keyCode, event);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (null != fragmentList) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null) {
                            // Every non-null fragment receives the result, whichever one made the
                            // request, so fragments must check requestCode themselves.
                            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * toast CharSequence
     */
    protected void showToast(final CharSequence msgObj) {
        showToast(msgObj, Toast.LENGTH_SHORT);
    }

    protected void showToast(final CharSequence msgObj, final int timeType) {
        // A null or empty message shows nothing.
        if(!TextUtils.isEmpty(msgObj)){
            Toast.makeText(this, msgObj,timeType).show();
        }
    }

    /**
     * Toast String
     */
    protected void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Toast R.string.id
     */
    protected void toast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    protected void toast(BaseModel baseModel) {
        if (null != baseModel) {
            // ErrorCodeUtil turns the model's code and msg into display text, and a null model
            // shows the generic connection-failure string. Both use the application context.
            Toast.makeText(getApplicationContext(), ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, getApplicationContext()), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.conect_fail, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * initialize dialog
     *
     * @return LoadingDialog
     */
    protected LoadingDialog initDialog() {
        // Created once and then reused. The dialog cannot be cancelled, and its key listener
        // returns true for every key, back included, so only dismissDialog closes it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, R.style.my_dialog);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        return mLoadingDialog;
    }

    /**
     * show dialog
     */
    public LoadingDialog showDialog() {
        if (mLoadingDialog == null) {
            initDialog();
        }
        // A dialog that is already showing is left as it is, so repeated calls do not stack.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();

        }
        return mLoadingDialog;
    }
    public LoadingDialog showDialog(String title) {
        if (mLoadingDialog == null) {
            initDialog();
        }
        // If the dialog is already showing, the new title is not applied.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showWithMessage(title);

        }
        return mLoadingDialog;
    }

    /**
     * dismiss dialog
     */
    public LoadingDialog dismissDialog() {
        // Returns the dialog whether or not it was showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        return mLoadingDialog;
    }
}
