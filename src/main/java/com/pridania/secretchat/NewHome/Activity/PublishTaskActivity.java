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

    private double latitude;
    private double longitude;
    private AMapWrapperView amapWrapper;
    private GeMapSearchAdapter searchAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_publish_task);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setLeftImage(2);
        topView.setTitle(getString(R.string.publish_task));
        topView.setTopBarLeftListener(new TopView.TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        ((MetalkSearchView) findViewById(R.id.search_view)).getEditText().addTextChangedListener(this);
        amapWrapper = new AMapWrapperView(this);
        amapWrapper.setCallback(this);
        ((ViewGroup) findViewById(R.id.map)).addView(amapWrapper.getView());
        amapWrapper.onCreate(null);
        amapWrapper.init(false, 0, 0, "", "");
        searchAdapter = new GeMapSearchAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(searchAdapter);
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the task is for the place picked in the list (the first one until another is
                // tapped), or for the map's centre while the list is empty
                boolean voice = v.getId() == R.id.voice_task;
                NewHomeModel model = new NewHomeModel();
                model.type = Integer.toString(voice ? NewHomeModel.TYPE_VOICE : NewHomeModel.TYPE_IMAGE);
                MapRequestInfo place = searchAdapter.getSelectedItem();
                model.lat = place != null ? place.latitude : latitude;
                model.lon = place != null ? place.longitude : longitude;
                Intent intent = new Intent(PublishTaskActivity.this, voice ? VoiceTaskActivity.class : TextTaskActivity.class);
                intent.putExtra("model", model);
                if (voice) {
                    intent.putExtra("modelName", NewHomeModel.class.getName());
                }
                startActivity(intent);
            }
        };
        findViewById(R.id.text_task).setOnClickListener(choose);
        findViewById(R.id.voice_task).setOnClickListener(choose);
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        amapWrapper.refreshNearby();
    }

    @Override
    public void onSearchResult(boolean success, List<MapRequestInfo> list) {
        if (success) {
            searchAdapter.setItems(list);
        }
    }

    @Override
    public void onNearbyResult(boolean success, List<MapRequestInfo> list) {
        onSearchResult(success, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        amapWrapper.deactivate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            amapWrapper.searchPoi(s.toString());
        }
    }

    @Override
    public void onClick(int which) {
    }
}
