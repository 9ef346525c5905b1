package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.event.NotReceiveHimEventStateModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;

import rx.Observer;

/**
 * Event settings for one friend ("friendId"): not to receive his event invitations, and not to be
 * told of his events. The choices are sent to the server and kept in the friend's row. Leaving
 * answers RESULT_OK; "close" is true when his events are no longer received, so the list of his
 * events closes too.
 */
public class EventSettingActivity extends MeTalkScreenLockActivity {

    /** notReceiveHimEventNotice in the local database: 100 no notice, 101 notice (the server takes receiveSet 1 for no notice, 0 for notice) */
    private static final String NOTICE_OFF = "100";
    private static final String NOTICE_ON = "101";

    private String friendId;
    private TopView topView;
    private CheckBox rejectBox;
    private CheckBox noticeBox;
    private boolean binding;

    @Override
    protected void initData() {
        super.initData();
        friendId = getIntent().getStringExtra("friendId");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_event_setting_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        topView.setMiddleContent(getString(R.string.event_setting));
        rejectBox = (CheckBox) findViewById(R.id.cb_not_receive_event);
        noticeBox = (CheckBox) findViewById(R.id.cb_event_notice);
        NotReceiveHimEventStateModel state = ChatDatabaseDao.getNotReceiveHimEventState(
                UserDatabaseManager.getInstance().getReadDatabase(), myUserId, friendId);
        binding = true;
        rejectBox.setChecked(state != null && "1".equals(state.notReceiveHimEvent));
        noticeBox.setChecked(state == null || !NOTICE_OFF.equals(state.notReceiveHimEventNotice));
        binding = false;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        rejectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (binding) {
                    return;
                }
                showDialog();
                APIService.notReceiveHimEvent(new SettingObserver(rejectBox, isChecked,
                        "update friendInfoTable set notReceiveHimEvent = ? where clientId = ? and userId = ?", isChecked ? "1" : "0"),
                        isChecked ? 1 : 0, friendId);
            }
        });
        noticeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (binding) {
                    return;
                }
                showDialog();
                String value = isChecked ? NOTICE_ON : NOTICE_OFF;
                APIService.notReceiveHimEventNotice(new SettingObserver(noticeBox, isChecked,
                        "update friendInfoTable set notReceiveHimEventNotice = ? where clientId = ? and userId = ?", value),
                        isChecked ? 0 : 1, friendId);
            }
        });
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("close", rejectBox != null && rejectBox.isChecked());
        setResult(RESULT_OK, data);
        super.finish();
    }

    /** Keeps the choice when the server took it, else puts the box back. */
    private class SettingObserver implements Observer<BaseModel> {
        private final CheckBox box;
        private final boolean checked;
        private final String sql;
        private final String value;

        SettingObserver(CheckBox box, boolean checked, String sql, String value) {
            this.box = box;
            this.checked = checked;
            this.sql = sql;
            this.value = value;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            dismissDialog();
            undo();
            toast(getString(R.string.conect_fail));
        }

        @Override
        public void onNext(BaseModel model) {
            dismissDialog();
            if (model != null && model.code == 200) {
                UserDatabaseManager.getInstance().getWriteDatabase().execSQL(sql, new String[]{value, myUserId, friendId});
            } else {
                undo();
                toast(model);
            }
        }

        private void undo() {
            binding = true;
            box.setChecked(!checked);
            binding = false;
        }
    }
}
