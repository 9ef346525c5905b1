package com.pridania.secretchat.NewHome.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.ui.adapter.GeMapSearchAdapter;
import com.pridania.secretchat.ui.view.MapRequestInfo;
import com.pridania.secretchat.ui.view.MapViewWrapperCallback;
import com.pridania.secretchat.ui.view.NavListDialog;
import com.pridania.secretchat.ui.view.AMapWrapperView;
import com.pridania.secretchat.ui.view.GoogleMapWrapper;
import com.pridania.secretchat.ui.view.MapWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择任务类型,图文或音频
 */
public class PublishTaskActivity extends MeTalkScreenLockActivity implements TextWatcher, GeItemOnClickListenerHolder.Marker, MapViewWrapperCallback, NavListDialog.NavDialogInterface {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(int which) {
    }
}
