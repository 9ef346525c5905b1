package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.event.EventFileModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.event.adapter.FileListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An event's attachments ("model", a list of EventFileModel). Type 1 (the event's detail) only
 * shows them; otherwise (creating an event) the top button turns on selection and the checked
 * files can be deleted. Leaving hands the list back as "listFujian" with RESULT_OK.
 */
public class EventFujianActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private ListView listView;
    private TextView deleteText;
    private FileListAdapter adapter;
    private List<EventFileModel> files = new ArrayList<>();
    private boolean readOnly;
    private boolean selecting;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            List<EventFileModel> list = (List<EventFileModel>) bundle.getSerializable("model");
            if (list != null) {
                files = new ArrayList<>(list);
            }
            readOnly = bundle.getInt("type", 0) == 1;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_event_fujian_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        topView.setMiddleContent(getString(R.string.event_fujian_title));
        if (!readOnly) {
            topView.setRightContent(getString(R.string.event_group_edit_title));
        }
        listView = (ListView) findViewById(R.id.lv_event_fujian);
        deleteText = (TextView) findViewById(R.id.tv_event_fujian_delete);
        deleteText.setVisibility(View.GONE);
        adapter = new FileListAdapter(this, files);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onLeftClick(View view) {
                back();
            }

            @Override
            public void onRightClick(View view) {
                if (readOnly) {
                    return;
                }
                selecting = !selecting;
                if (selecting) {
                    adapter.setSelectMode(true);
                    topView.setRightContent(getString(R.string.cancel));
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    adapter.clearSelection();
                    topView.setRightContent(getString(R.string.event_group_edit_title));
                    deleteText.setVisibility(View.GONE);
                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Iterator<EventFileModel> it = files.iterator();
                while (it.hasNext()) {
                    if (it.next().isCheck) {
                        it.remove();
                    }
                }
                selecting = false;
                adapter.clearSelection();
                topView.setRightContent(getString(R.string.event_group_edit_title));
                deleteText.setVisibility(View.GONE);
            }
        });
    }

    private void back() {
        if (!readOnly) {
            Intent intent = new Intent();
            intent.putExtra("listFujian", (Serializable) files);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
