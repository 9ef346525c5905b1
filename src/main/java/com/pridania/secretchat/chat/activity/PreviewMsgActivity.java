/*
 * Full-screen preview of one chat message. initData reads a serializable ChatModel from the
 * "chatModel" extra, initView renders its msg with emoticons or finishes if the model is missing,
 * and initWidgetActions builds a GestureDetector. Every touch goes through that detector first,
 * and a confirmed single tap, a click on any of the three bound views, or the back key all return
 * the same model as RESULT_OK before the screen closes.
 */
package com.pridania.secretchat.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;

public class PreviewMsgActivity extends MeTalkScreenLockActivity {
    /**
     * Created in initWidgetActions and used for every touch in dispatchTouchEvent, so it must
     * exist before the first touch arrives.
     */
    private GestureDetector gestureDetector;

    @BindView(R.id.preview_msg_textview)
    TextView mTextView;

    private ChatModel chatModel;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as handled, it is not passed on to the child views
        // or their click listeners.
        return gestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        super.initData();
        chatModel = (ChatModel) getIntent().getSerializableExtra("chatModel");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_preview_msg);
        // With no model there is nothing to show, so the screen closes at once.
        if (chatModel == null) finish();
        else EmoticonTextHelper.setTextWithEmoticons(mTextView, chatModel.msg);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap anywhere is routed through onClick with the text view, so
                // it ends the preview in the same way as a click.
                onClick(mTextView);
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @OnClick({R.id.preview_root_layout, R.id.preview_msg_textview, R.id.preview_mag_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_root_layout:
            case R.id.preview_msg_textview:
            case R.id.preview_mag_layout:
                // The result is set before finish so the calling screen receives the model when it
                // resumes.
                returnResult();
                finish();
                break;
        }
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("chatModel", chatModel);
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the result is set before super handles the key, so the model is returned
        // unchanged on that path too.
        if (KeyEvent.KEYCODE_BACK == keyCode) returnResult();
        return super.onKeyDown(keyCode, event);
    }
}
