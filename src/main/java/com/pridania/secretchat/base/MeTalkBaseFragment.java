/*
 * Abstract base fragment that mirrors the base activity. onCreateView records the host activity
 * and runs initData to read preferences. It then has the subclass inflate its view, binds
 * ButterKnife to that view, and calls initView(view), initWidgetActions and initDialog.
 * onDestroyView unbinds, and the next onCreateView binds again to the new view.
 */
package com.pridania.secretchat.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.ui.widget.LoadingDialog;

public abstract class MeTalkBaseFragment extends Fragment {

    protected Activity mContext;
    private Unbinder mUnbinder;
    protected LoadingDialog mLoadingDialog;
    public String myUserId;
    public int pricyModel;
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host is captured each time the view is created, so mContext follows the activity
        // that hosts the current view.
        mContext = getActivity();
        initData();
        View view = initView(inflater, container, savedInstanceState);
        // Bound to the inflated view, with this fragment as the target, before
        // initView(view) uses the bound fields.
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        initWidgetActions();
        initDialog();
        return view;
    }

    /**
     * Subclasses that override this should call super, or myUserId and pricyModel stay unset. A
     * pricyModel value that is not an integer falls back to 0.
     */
    protected void initData() {
        myUserId = SharedPrefsHelper.getValue("userId", "");

        try {
            pricyModel = Integer.parseInt(SharedPrefsHelper.getValue("pricyModel","0"));
        }catch (Exception e){
            pricyModel=0;
        }
    }

    protected abstract void initView(View view);


    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initWidgetActions();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    protected void initDialog() {
        if (mLoadingDialog == null) {
            // Built with the host activity at first use and then kept across view recreation. Its
            // key listener consumes every key, back included, so only dismissDialog closes it.
            mLoadingDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * show dialog
     */
    public void showDialog() {
        if (mLoadingDialog == null) {
            initDialog();
        }
        // The isFinishing check keeps the dialog from being shown over an activity that is
        // closing.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Toast R.string.id
     */
    protected void toast(int id) {
        Toast.makeText(this.getContext(), id, Toast.LENGTH_SHORT).show();
    }

    protected void toast(BaseModel baseModel) {
        if (null != baseModel) {
            // A null model shows the generic connection-failure string; otherwise ErrorCodeUtil
            // turns the code and msg into display text.
            Toast.makeText(this.getContext(), ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, getContext()), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.getContext(), R.string.conect_fail, Toast.LENGTH_SHORT).show();
        }
    }


}
