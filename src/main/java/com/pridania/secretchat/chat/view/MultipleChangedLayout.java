/*
 * Hosts a chat input bar: a text box with emoji filtering, a row of radio buttons (voice, video,
 * image, camera, face, more, send) and a container that stands in for the soft keyboard. Button
 * clicks hide or show the keyboard and container, then report the chosen type through Callback,
 * which fills the container or sends text. Keyboard events from the parent layout and key or back
 * events bridged in from outside keep the radio selection, keyboard and container in step. A
 * normal/burn mode, used when the chat bundle's type is 100, swaps the icon set and hides the more
 * button. setChatBundle must be called before icons are updated or text is typed, because both
 * read chatBundle.type.
 */
package com.pridania.secretchat.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.callbacks.KeyCallback;
import com.pridania.secretchat.base.callbacks.PermissionCallback;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.chat.emotion.callbacks.SystemEmoticonsFilter;
import com.pridania.secretchat.chat.emotion.view.EmoticonsEditText;
import com.pridania.secretchat.chat.util.VipUtil;
import com.pridania.secretchat.chat.view.callbacks.Type;
import com.pridania.secretchat.common.activity.WebViewJsActivity;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

public class MultipleChangedLayout extends HeightChangedLayout implements View.OnClickListener, KeyCallback,
        PermissionCallback, EmoticonsEditText.OnBackKeyClickListener {

    /**
     * Group's checked id recorded at the start of each onClick; -1 until the first click.
     * onKeyboardHide acts only when it holds one of the seven button ids.
     */
    private int lastCheckedId = -1;
    /**
     * True for the normal icon set, false for burn mode; it starts true and changes only for chat
     * type 100.
     */
    private boolean normalMode;
    private ChatBundle chatBundle;
    private EmoticonsEditText editText;
    private View keyboardLayout;
    private RadioButton videoButton;
    private RadioButton sendButton;
    private RadioButton moreButton;
    private RadioButton faceButton;
    private RadioButton cameraButton;
    private RadioButton imageButton;
    private RadioButton voiceButton;
    private Callback callback;
    private RadioGroup radioGroup;
    private ViewGroup containerLayout;

    @Override
    public void onKeyboardHeightChanged(int height) {
        // Sizes the panel container to the last keyboard height, so a panel shown in its place
        // takes the same space and the input bar does not jump.
        ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
        params.height = height;
        containerLayout.setLayoutParams(params);
    }

    public MultipleChangedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set before inflating so the layout begins in normal mode; icons are only drawn later by
        // setChatBundle.
        normalMode = true;

        inflate(context, R.layout.layout_multiple_keyboard, this);

        bindViews();
        setListeners();
    }

    private void traceEvent(String event) {
        final int count = radioGroup.getChildCount();
        RadioButton radioButton;
        for (int i = 0;i < count;i++) {
            radioButton = (RadioButton) radioGroup.getChildAt(i);
        }
    }

    private Drawable loadDrawable(@DrawableRes int resId) {
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set here; without it the button icons would not appear.
        Drawable drawable = ContextCompat.getDrawable(hostActivity2, resId);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return drawable;
    }

    private void bindViews() {
        keyboardLayout = findViewById(R.id.multiple_keyboard_layout);
        editText = (EmoticonsEditText) findViewById(R.id.multiple_keyboard_edittext);
        radioGroup = (RadioGroup) findViewById(R.id.multiple_keyboard_radiogroup);
        voiceButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton1);
        videoButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton2);
        imageButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton3);
        cameraButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton4);
        faceButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton5);
        moreButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton6);
        sendButton = (RadioButton) findViewById(R.id.multiple_keyboard_radiobutton7);
        containerLayout = (ViewGroup) findViewById(R.id.multiple_keyboard_container_layout);
    }

    private void setListeners() {
        editText.setOnBackKeyClickListener(this);
        editText.addEmoticonFilter(new SystemEmoticonsFilter());
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the box focusable again on touch, since clicks on other buttons clear its
                // focus.
                if (!editText.isFocused()) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                }
                // Returning false lets the EditText go on handling the touch, so the caret and
                // soft keyboard still work.
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus every panel selection is cleared except face, so the emoji
                // panel can stay selected while the user types into the box.
                if (hasFocus) {
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.multiple_keyboard_radiobutton5:
                            break;
                        default:
                            radioGroup.clearCheck();
                            break;
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For chat type 100 the send button is selected only while there is text (for
                // example "a" selects it, deleting it deselects); for other types it stays
                // selected.
                if (100 == chatBundle.type)
                    sendButton.setSelected(s.length() > 0 ? true : false);
                else
                    sendButton.setSelected(true);
            }
        });

        voiceButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void updateIcons() {
        // Each of the first five buttons takes its burn selector when normalMode is false and its
        // normal selector otherwise.
        voiceButton.setCompoundDrawables(null, loadDrawable(!normalMode ? R.drawable.chatting_multiple_voice_burn_selector : R.drawable.chatting_multiple_voice_selector), null, null);
        videoButton.setCompoundDrawables(null, loadDrawable(!normalMode ? R.drawable.chatting_multiple_video_burn_selector : R.drawable.chatting_multiple_video_selector), null, null);
        imageButton.setCompoundDrawables(null, loadDrawable(!normalMode ? R.drawable.chatting_multiple_image_burn_selector : R.drawable.chatting_multiple_image_selector), null, null);
        cameraButton.setCompoundDrawables(null, loadDrawable(!normalMode ? R.drawable.chatting_multiple_camera_burn_selector : R.drawable.chatting_multiple_camera_selector), null, null);
        faceButton.setCompoundDrawables(null, loadDrawable(!normalMode ? R.drawable.chatting_multiple_face_burn_selector : R.drawable.chatting_multiple_face_selector), null, null);
        moreButton.setCompoundDrawables(null, loadDrawable(R.drawable.chatting_multiple_more_selector), null, null);
        // Type 100 gets a mode-dependent send icon; type 106 also swaps the more icon for the idea
        // selector; every other type uses the plain send image.
        if (100 == chatBundle.type)
            sendButton.setCompoundDrawables(null, loadDrawable(!normalMode ? R.drawable.chatting_multiple_send_burn_selector : R.drawable.chatting_multiple_send_selector), null, null);
        else if (106 == chatBundle.type) {
            moreButton.setCompoundDrawables(null, loadDrawable(R.drawable.chatting_multiple_idea_selector), null, null);
            sendButton.setCompoundDrawables(null, loadDrawable(R.mipmap.chatting_multiple_send_normal), null, null);
        } else
            sendButton.setCompoundDrawables(null, loadDrawable(R.mipmap.chatting_multiple_send_normal), null, null);
    }

    private boolean showUpgradeDialogIfNeeded() {
        boolean result = false;
        // The assignment both stores and tests the non-VIP case, so the method returns true
        // exactly when the upgrade dialog is shown.
        if (result = !VipUtil.isVip()) {
            //提示完全版用户
            MyAlertDialog dialog = new MyAlertDialog(hostActivity2, R.style.my_dialog);
            dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.advanced_tip), false, false);
            dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                @Override
                public void onClick(int i) {
                    switch (i) {
                        // Only button index 1 acts: it opens the purchase page in a web view, with
                        // "ch" or "en" appended from the device language.
                        case 1:
                            Intent intent = new Intent(hostActivity2, WebViewJsActivity.class);
                            intent.putExtra("title", getResources().getString(R.string.advanced_user));
                            intent.putExtra("url", APIService.getUrl(7) + "/mp/buy-super/" + (LanguageUtil.MachineLanguageIsCH() ? "ch" : "en"));
                            hostActivity2.startActivity(intent);
                            break;
                    }
                }
            });
        }
        return result;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        // Runs after the soft keyboard closes: with send checked, the check is cleared and control
        // falls through to the no-selection case, hiding the container; any other checked panel
        // keeps the container visible in the keyboard's place.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.multiple_keyboard_radiobutton7://发送
                radioGroup.clearCheck();
            case -1:
                containerLayout.setVisibility(GONE);
                break;
            default:
                editText.clearFocus();
                containerLayout.setVisibility(VISIBLE);
                break;
        }

        traceEvent("onKeyboardClose");
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        // INVISIBLE keeps the container's reserved height under the keyboard, while a zero height
        // lets it collapse with GONE.
        containerLayout.setVisibility(height == 0 ? GONE : INVISIBLE);

        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.multiple_keyboard_radiobutton5://expression
                // The keyboard replaces the emoji panel, so the face check is dropped to keep
                // getCurrentType accurate.
                radioGroup.clearCheck();
                break;
        }
    }

    /**
     * Null checks allow this to be called safely before bindViews has run.
     */
    public void setViewsVisible(boolean editV, boolean groupV, boolean containerV) {
        if (editText != null)
            editText.setVisibility(editV ? VISIBLE : GONE);
        if (radioGroup != null)
            radioGroup.setVisibility(groupV ? VISIBLE : GONE);
        if (containerLayout != null)
            containerLayout.setVisibility(containerV ? VISIBLE : GONE);
    }

    /**
     * Returns true when nothing was switched: either the non-VIP dialog was shown or the mode
     * already matched. It returns false after resetting the UI. For types other than 100 the mode
     * is left unchanged but the icons and keyboard are still refreshed.
     */
    public boolean switchBurnMode(boolean mode) {
        boolean result = false;
        if (100 == chatBundle.type) {
            if (showUpgradeDialogIfNeeded()) {
                return true;
            }
            if (normalMode == mode) {
                return true;
            }
            normalMode = mode;
        }
        radioGroup.clearCheck();
        // More is hidden in burn mode; getMode and getBurnMode read this visibility back as the
        // mode.
        moreButton.setVisibility(!normalMode ? View.GONE : View.VISIBLE);
        updateIcons();
        KeyboardHelper.showKeyboard(editText);

        return result;
    }

    @Override
    public void onKeyboardHide() {
        // Acts only once a button has been clicked and while the keyboard is up; it then unchecks,
        // hides the keyboard and collapses the container.
        switch (lastCheckedId) {
            case R.id.multiple_keyboard_radiobutton1:
            case R.id.multiple_keyboard_radiobutton2:
            case R.id.multiple_keyboard_radiobutton3:
            case R.id.multiple_keyboard_radiobutton4:
            case R.id.multiple_keyboard_radiobutton5:
            case R.id.multiple_keyboard_radiobutton6:
            case R.id.multiple_keyboard_radiobutton7: {
                if (keyboardShowing) {
                    radioGroup.clearCheck();
                    KeyboardHelper.hideKeyboard(editText);
                    containerLayout.setVisibility(GONE);
                }
                break;
            }
        }
    }

    @Override
    public boolean bridgeKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back is consumed, returning true, only when there is a keyboard or panel to
                // close; otherwise false lets the host handle it.
                if (keyboardShowing || containerLayout.isShown()) {
                    radioGroup.clearCheck();
                    KeyboardHelper.hideKeyboard(editText);
                    containerLayout.setVisibility(GONE);
                    result = true;
                }
                break;
            }
        }
        return result;
    }

    public void clearFaceSelection() {
        // Closes the panel only if the emoji panel is the current selection; other panels are left
        // as they are.
        if (Type.FACE == getCurrentType()) {
            radioGroup.clearCheck();
            containerLayout.setVisibility(GONE);
        }
    }

    public int getBurnMode() {
        // 1 in burn mode (more hidden), 0 in normal mode; the reverse of getMode.
        return moreButton.getVisibility() != View.VISIBLE ? 1 : 0;
    }

    public Type getCurrentType() {
        // Both the send button and no selection map to TEXT, so only panel buttons give another
        // type.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.multiple_keyboard_radiobutton1:
                return Type.VOICE;
            case R.id.multiple_keyboard_radiobutton2:
                return Type.VIDEO;
            case R.id.multiple_keyboard_radiobutton3:
                return Type.IMAGE;
            case R.id.multiple_keyboard_radiobutton4:
                return Type.CAMERA;
            case R.id.multiple_keyboard_radiobutton5:
                return Type.FACE;
            case R.id.multiple_keyboard_radiobutton6:
                return Type.MORE;
            default:
                return Type.TEXT;
        }
    }

    public EmoticonsEditText getEditText() {
        return editText;
    }

    public View getKeyboardLayout() {
        return keyboardLayout;
    }

    public int getMode() {
        // 0 in burn mode, 1 in normal mode; this value is passed to every onTypeSelected call.
        return moreButton.getVisibility() != View.VISIBLE ? 0 : 1;
    }

    @Override
    public void onClick(View v) {
        // A RadioButton toggles its checked state before its click listener runs, so this records
        // the state left by the click.
        lastCheckedId = radioGroup.getCheckedRadioButtonId();
        switch (v.getId()) {
            case R.id.multiple_keyboard_radiobutton1:
                // Voice clears text focus so the focus listener does not interfere and the
                // recording panel takes the keyboard's place.
                editText.clearFocus();

                KeyboardHelper.hideKeyboard(v);

                // Without the microphone permission the button is unchecked and a request with
                // code 800 is made; onRequestPermissionsResult replays this branch once it is
                // granted.
                if (!PermissionHelper.checkPermission(hostActivity2, "android.permission.RECORD_AUDIO")) {
                    radioGroup.clearCheck();
                    PermissionHelper.requestPermissions((Activity) hostActivity2, 800, new String[]{"android.permission.RECORD_AUDIO"});
                } else {
                    containerLayout.setVisibility(VISIBLE);
                    if (callback != null)
                        callback.onTypeSelected(Type.VOICE, containerLayout, getMode());
                }
                break;
            case R.id.multiple_keyboard_radiobutton2:
                // Video, image and camera open no panel here: the selection is dropped, the
                // container collapses and the callback handles the action.
                radioGroup.clearCheck();
                KeyboardHelper.hideKeyboard(v);
                containerLayout.setVisibility(GONE);
                if (callback != null)
                    callback.onTypeSelected(Type.VIDEO, containerLayout, getMode());
                break;
            case R.id.multiple_keyboard_radiobutton3:
                radioGroup.clearCheck();
                KeyboardHelper.hideKeyboard(v);
                containerLayout.setVisibility(GONE);
                if (callback != null)
                    callback.onTypeSelected(Type.IMAGE, containerLayout, getMode());
                break;
            case R.id.multiple_keyboard_radiobutton4:
                radioGroup.clearCheck();
                KeyboardHelper.hideKeyboard(v);
                containerLayout.setVisibility(GONE);
                if (callback != null)
                    callback.onTypeSelected(Type.CAMERA, containerLayout, getMode());
                break;
            case R.id.multiple_keyboard_radiobutton5:
                KeyboardHelper.hideKeyboard(v);
                // Face keeps focus in the text box so chosen emoticons go into it; the focus
                // listener leaves the face check in place.
                editText.requestFocusFromTouch();
                containerLayout.setVisibility(VISIBLE);
                if (callback != null)
                    callback.onTypeSelected(Type.FACE, containerLayout, getMode());
                break;
            case R.id.multiple_keyboard_radiobutton6:
                editText.clearFocus();
                KeyboardHelper.hideKeyboard(v);
                // For chat type 106 the more action shows no panel, though the callback is still
                // called.
                containerLayout.setVisibility(106 != chatBundle.type ? VISIBLE : GONE);
                if (callback != null)
                    callback.onTypeSelected(Type.MORE, containerLayout, getMode());
                break;
            case R.id.multiple_keyboard_radiobutton7:
                editText.requestFocusFromTouch();
                String eText = editText.getText().toString();
                // An empty box makes send act as the mode toggle: for type 100 it flips
                // normal/burn behind the VIP gate, then resets the selection and icons as
                // switchBurnMode does.
                if (TextUtils.isEmpty(eText)) {
                    if (100 == chatBundle.type) {
                        if (showUpgradeDialogIfNeeded())
                            return;
                        normalMode = !normalMode;
                    }
                    radioGroup.clearCheck();
                    moreButton.setVisibility(normalMode ? View.VISIBLE : View.GONE);
                    updateIcons();
                    KeyboardHelper.showKeyboard(editText);
                } else {
                    // The box is cleared before sending and the text was read into eText first;
                    // whitespace-only input such as "  " is cleared but never sent.
                    editText.setText("");
                    if (!TextUtils.isEmpty(eText.trim()) && null != callback)
                        callback.onTypeSelected(Type.TEXT, containerLayout, getMode(), eText);
                }
                break;
            default:
                break;
        }

        traceEvent("onClick");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 800:
                // Re-runs the voice click so the now-permitted branch shows the recording panel;
                // any other request code is ignored.
                if (PermissionHelper.isAnyGranted(grantResults))
                    onClick(voiceButton);
                break;
            default:
                break;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setChatBundle(ChatBundle bundle) {
        // Must be called before any typing or click on send, since the text watcher and
        // updateIcons read chatBundle.type.
        chatBundle = bundle;

        updateIcons();
    }

    public void setVoiceRecording(boolean value) {
        try {
            // While recording, every control except the voice button is disabled, and enabled
            // again when value is false.
            videoButton.setEnabled(!value);
            imageButton.setEnabled(!value);
            cameraButton.setEnabled(!value);
            faceButton.setEnabled(!value);
            moreButton.setEnabled(!value);
            sendButton.setEnabled(!value);

            editText.setEnabled(!value);
        } catch (Exception e) {
        }
    }

    /**
     * Receives each selected type with the panel container and current mode; content is supplied
     * only for TEXT and carries the text that was sent.
     */
    public interface Callback {
        void onTypeSelected(Type type, ViewGroup container, int mode, String... content);
    }
}
