/*
 * Lets the user name a memo file whose path arrives in the "memoPath" intent extra, then saves the
 * file under that name. initData reads the path, initView sets up the title bar and the clear
 * icon's starting visibility, and initWidgetActions makes the right title button check the typed
 * name before calling saveMemo. Text changes show or hide the clear icon, and tapping the icon
 * empties the field.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.TextUtils;

import java.io.File;

public class MeTalkChattingMemoActivity extends MeTalkScreenLockActivity{
    @BindView(R.id.chatting_memo_topview)
    TopView mTopView;

    @BindView(R.id.chatting_memo_status_imageview)
    ImageView mMemoStatusImageView;

    @BindView(R.id.chatting_memo_edittext)
    EditText mMemoEditText;

    /**
     * Stays null when the intent carries no "memoPath" extra, and saveMemo then finishes with
     * RESULT_CANCELED.
     */
    private String filePath;

    /** 以给定名称保存备忘文件 */
    private void saveMemo(String memoName) {
        if(!TextUtils.isEmpty(filePath)) {
            File memoFile = new File(filePath);
            // For filePath /d/m.tmp and the name note, dstZipFile is /d/note.zip and the
            // destination is /d/note.zip/note.zip; mkdirs first creates /d/note.zip as a directory
            // so the rename has a parent.
            File dstZipFile = new File(memoFile.getParentFile(), memoName + ".zip");
            File dstZipFileCpy = new File(dstZipFile + File.separator + memoName + ".zip");
            dstZipFileCpy.getParentFile().mkdirs();
            // If the rename fails, the activity finishes with RESULT_CANCELED and returns before
            // the success toast.
            if(!memoFile.renameTo(dstZipFileCpy)) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            memoFile.delete();
            Toast.makeText(mContext, R.string.successfully_saved, Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            // The File object itself is passed as a Serializable extra under "record_title".
            intent.putExtra("record_title", dstZipFileCpy);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

    @OnTextChanged(value = R.id.chatting_memo_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does not
        // shift.
        mMemoStatusImageView.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();

        if(null != intent) {
            filePath = intent.getStringExtra("memoPath");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.metalk_activity_chatting_memo);
        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getString(R.string.chat_minutes));
        mTopView.setRightContent(getString(R.string.ensure));
        // Sets the icon's starting state, because afterTextChanged only fires on later edits.
        mMemoStatusImageView.setVisibility(mMemoEditText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightOneClick(View v) {
                String recordTitle = mMemoEditText.getText().toString().trim();

                if(TextUtils.isEmpty(recordTitle)) {
                    Toast.makeText(mContext, R.string.toast_input_memo_name, Toast.LENGTH_LONG).show();
                    return;
                } else if(!recordTitle.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
                    Toast.makeText(mContext, R.string.input_memo_name_rule, Toast.LENGTH_SHORT).show();
                    return;
                }

                saveMemo(recordTitle);
            }
        });
    }

    @OnClick(R.id.chatting_memo_status_imageview)
    public void onClick(View view) {
        Toast.makeText(mContext, R.string.toast_input_memo_name, Toast.LENGTH_LONG).show();
        // Setting empty text fires afterTextChanged, which hides this icon again.
        mMemoEditText.setText("");
    }
}
