/*
 * Collects a numeric password through an on-screen keypad, in one of two layouts chosen by the
 * "type" extra. Mode 0 shows the create panel with two fields. Any other mode shows the verify
 * panel with one field and reads a url and password from the intent. Keypad taps go to whichever
 * field a touch or focus callback last made active; each field shows one "*" per digit while its
 * tag gathers the real digits, and a shared text watcher toggles a per-field indicator.
 * startVerify shows a progress dialog and queues BackupRestoreRunnable on ThreadManager's pool,
 * while uploadBackupData posts the active field's digits together with a backup file.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.ProgressDialogView;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import netlib.helper.DataServiceHelper;
import netlib.net.DataDownloadAsyncTask;
import netlib.net.UploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * One set of text, focus and touch callbacks serves all three pin fields, and the touch and focus
 * callbacks tell views apart by their tag strings "1", "2" and "3".
 */
public class PasswordKeyboardActivity extends BaseReciveActivity implements TextWatcher, View.OnFocusChangeListener,
        View.OnTouchListener {
    private TopBarTitleView titleBar;
    /**
     * activeField is the field that keypad taps and deletes act on; while it is null, keypad
     * presses change nothing.
     */
    EditText pinField1, pinField2, pinField3, activeField;
    private View fieldTouch1;
    private View fieldTouch2;
    private View fieldTouch3;
    private View indicator1;
    private View indicator2;
    private View indicator3;
    View verifyPanel;
    View createPanel;
    TipDialog keyboardDialog;
    TipDialog keyboardDialog2;
    DataDownloadAsyncTask downloadTask;
    ProgressLoadingDialog progressDialog;
    String backupFileName;
    /**
     * 0 selects the create layout and every other value of the "type" extra selects the verify
     * layout.
     */
    int mode = 0;
    String url, initialPassword;
    DataServiceHelper serviceHelper;
    View keyboardRow1, keyboardRow2, keyboardRow3;
    ProgressDialogView keyboardView;

    /**
     * Runs BackupFileRunnable with the given value on ThreadManager's pool rather than on the
     * calling thread.
     */
    static void startBackupTask(PasswordKeyboardActivity activity, String value) {
        ThreadManager.getInstance().getThreadPool().execute(new BackupFileRunnable(activity, value));
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra yields 0, so the create layout is the default.
        mode = getIntent().getIntExtra("type", 0);
        serviceHelper = new BackupDataServiceHelper(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_password_keyboard);
        titleBar = (TopBarTitleView) findViewById(R.id.topmenubar);
        titleBar.setLeftImageResource(R.drawable.ic_back);

        createPanel = findViewById(R.id.create_panel);
        verifyPanel = findViewById(R.id.verify_panel);

        pinField3 = (EditText) findViewById(R.id.verify_field_3);
        pinField2 = (EditText) findViewById(R.id.create_field_2);
        pinField1 = (EditText) findViewById(R.id.create_field_1);
        keyboardDialog = new TipDialog(this);
        keyboardDialog2 = new TipDialog(this);

        keyboardRow1 = findViewById(R.id.row1);
        keyboardRow2 = findViewById(R.id.row2);
        keyboardRow3 = findViewById(R.id.row3);

        fieldTouch1 = findViewById(R.id.field_touch_1);
        fieldTouch2 = findViewById(R.id.field_touch_2);
        fieldTouch3 = findViewById(R.id.field_touch_3);

        indicator2 = findViewById(R.id.indicator_2);
        indicator1 = findViewById(R.id.indicator_1);
        indicator3 = findViewById(R.id.indicator_3);
        // Create mode sends handler message 1, the same code onTouch sends for field 1, and posts
        // the focus runnable so it runs after the view is laid out; verify mode reads its two
        // extras first and does the same with message 3 and the verify field.
        if (mode == 0) {
            createPanel.setVisibility(View.VISIBLE);
            verifyPanel.setVisibility(View.GONE);
            titleBar.setLeftTextView(getResources().getString(R.string.set_passwd));
            titleBar.setTitle(getResources().getString(R.string.create_new_pwd_step));
            uiHandler.sendEmptyMessage(1);
            titleBar.setLeftTextView(getResources().getString(R.string.set_passwd));
            pinField1.post(new CreateFieldFocusRunnable(this));
        } else {
            // getStringExtra returns null for an extra the caller did not supply, so url and
            // initialPassword may be null here.
            url = getIntent().getStringExtra("url");
            initialPassword = getIntent().getStringExtra("password");
            createPanel.setVisibility(View.GONE);
            verifyPanel.setVisibility(View.VISIBLE);
            titleBar.setLeftTextView(getResources().getString(R.string.tv_recovery_contact));
            titleBar.setTitle(getResources().getString(R.string.tv_recovery_contact));
            uiHandler.sendEmptyMessage(3);
            pinField3.post(new VerifyFieldFocusRunnable(this));
        }
        // Both dialogs are built once here and reused by later calls such as startVerify.
        progressDialog = new ProgressLoadingDialog(this);
        keyboardView = new ProgressDialogView(this, R.style.dialog);
    }

    @Override
    protected void initWidgetActions() {
        fieldTouch1.setOnTouchListener(this);
        fieldTouch2.setOnTouchListener(this);
        fieldTouch3.setOnTouchListener(this);
        pinField3.addTextChangedListener(this);
        pinField2.addTextChangedListener(this);
        pinField1.addTextChangedListener(this);
        // digits come from the on-screen keypad only
        pinField2.setInputType(InputType.TYPE_NULL);
        pinField1.setInputType(InputType.TYPE_NULL);
        pinField3.setInputType(InputType.TYPE_NULL);
        titleBar.setOnLeftClickListener(new KeyboardTitleBackListener(this));

        keyboardDialog.setListener(new FirstDialogClickListener(this));

        keyboardDialog2.setListener(new SecondDialogClickListener(this));

        findViewById(R.id.row4).setOnClickListener(new KeyboardHintClickListener(this));
    }

    /**
     * The del button removes the last character from both the masked text and the tag, and any
     * other button appends its own tag value; for example tapping buttons tagged "1" then "2"
     * leaves text "**" and tag "12", and del then leaves "*" and "1".
     */
    public void onClickNum(View v) {
        int id = v.getId();
        // Hides any soft keyboard on every keypad press.
        KeyboardUtil.hideKeyboard(this);
        if (id == R.id.del) {
            if (activeField != null) {
                String text = activeField.getText().toString();
                // The field's tag must already hold a value, possibly an empty string, because
                // calling toString on a null tag throws.
                String tagValue = activeField.getTag().toString();
                // Deleting from an empty field does nothing, so substring never gets a negative
                // end index.
                if (text.length() != 0) {
                    activeField.setText(text.substring(0, text.length() - 1));
                    // Cutting the tag to the text's new length keeps the digits in step with the
                    // mask as long as each keypad tag is one character.
                    activeField.setTag(tagValue.substring(0, text.length() - 1));
                }
            }

        } else {
            // the field shows a mask character while its tag keeps the real digits
            String value = v.getTag().toString();
            if (activeField != null) {
                activeField.setText(activeField.getText().toString() + "*");
                String tagValue = activeField.getTag().toString();
                activeField.setTag(tagValue + value);
            }
        }

    }

    /**
     * Each touch area makes its field active and sends that field's own message (1 to 3) only if
     * one is not already queued. It then sends every message from 4 to 6 except its own number
     * plus three; for example touch area "2" sends 2, 4 and 6.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getTag().equals("1")) {
            if (!uiHandler.hasMessages(1)) {
                uiHandler.sendEmptyMessage(1);
            }
            activeField = pinField1;
            uiHandler.sendEmptyMessage(5);
            uiHandler.sendEmptyMessage(6);
        } else if (v.getTag().equals("2")) {
            if (!uiHandler.hasMessages(2)) {
                uiHandler.sendEmptyMessage(2);
            }
            activeField = pinField2;
            uiHandler.sendEmptyMessage(4);
            uiHandler.sendEmptyMessage(6);
        } else if (v.getTag().equals("3")) {
            if (!uiHandler.hasMessages(3)) {
                uiHandler.sendEmptyMessage(3);
            }
            activeField = pinField3;
            uiHandler.sendEmptyMessage(4);
            uiHandler.sendEmptyMessage(5);
        }
        // Returning false leaves the event unconsumed, so other handling of the touch still runs.
        return false;
    }

    /**
     * Handles tags "1" and "2" only, sending one follow-up message instead of two, and ignores
     * other tags.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getTag().equals("1")) {
            if (!uiHandler.hasMessages(1)) {
                uiHandler.sendEmptyMessage(1);
            }
            activeField = pinField1;
            uiHandler.sendEmptyMessage(5);
        } else if (v.getTag().equals("2")) {
            if (!uiHandler.hasMessages(2)) {
                uiHandler.sendEmptyMessage(2);
            }
            activeField = pinField3;
            uiHandler.sendEmptyMessage(4);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are rechecked on every change because the watcher is shared and the
        // Editable does not say which field changed.
        updateIndicator(pinField2, 2);
        updateIndicator(pinField1, 1);
        updateIndicator(pinField3, 3);
    }

    /**
     * Shows the field's indicator while the field is empty and hides it once it holds a character;
     * index 1 and 2 pick their own indicator, and any other index falls to indicator3.
     */
    private void updateIndicator(EditText field, int index) {
        int length = field.getText().length();
        if (length == 0) {
            if (index == 1) {
                indicator1.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                indicator2.setVisibility(View.VISIBLE);
            } else {
                indicator3.setVisibility(View.VISIBLE);
            }
        } else {
            if (index == 1) {
                indicator1.setVisibility(View.GONE);
            } else if (index == 2) {
                indicator2.setVisibility(View.GONE);
            } else {
                indicator3.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Moves the cursor to the end of the text after every change.
        if (s instanceof Spannable) {
            Selection.setSelection((Spannable) s, s.length());
        }
    }

    @Override
    protected void updateView(Object data, int type) {
        super.updateView(data, type);
    }

    /**
     * Built with this activity; initView, onTouch and onFocusChange send numbered messages to it.
     */
    Handler uiHandler = new PasswordKeyboardHandler(this);

    /**
     * Sends a multipart upload holding the client id, the active field's real digits and the
     * device model as form fields, plus the file backupFileName from the user's JSON directory.
     * activeField and backupFileName must both be set before this runs, and BackupUploadListener
     * receives the result.
     */
    protected final void uploadBackupData() {

        /** 开始上传数据 */
        UploadUtil util = new UploadUtil(PasswordKeyboardActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", clientId);
        // Reads the tag, not the text, since the text holds only mask characters.
        params.put("password", activeField.getTag().toString());
        params.put("model", Build.MODEL);
        Map<String, String> fileMaps = new HashMap<String, String>();
        fileMaps.put("backupData", LibIOUtil.getJsonPath(PasswordKeyboardActivity.this, loginName)
                + backupFileName);
        String url = UrlBuilder.getServiceUrl(this, 3);
        // The command is appended straight onto the service URL, with no separator added here.
        String requestUrl = url + "command=uploadBackupDate";
        util.excute(requestUrl, params, fileMaps, new BackupUploadListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts ContactsService each time the activity is destroyed, whichever mode it ran in.
        Intent intent = new Intent(PasswordKeyboardActivity.this, ContactsService.class);
        startService(intent);
    }

    /**
     * Resets the progress dialog to 0 and keeps it from closing on outside taps before the restore
     * work is queued; the dialog step is skipped if initView has not built it.
     */
    public final void startVerify() {
        if (progressDialog != null) {
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgress(0);
        }
        Executor fixedThreadPool = ThreadManager.getInstance().getThreadPool();
        fixedThreadPool.execute(new BackupRestoreRunnable(this));
    }
}
