/*
 * Records a voice clip and stores its path and duration in one of two serialized beans from the
 * intent. The bean is chosen by comparing modelName with the fully qualified class name. When the
 * "return" extra is true, the updated bean is sent back as the result and the screen finishes. For
 * a NewHomeModel without that extra, TextTaskActivity is opened with the model and this screen
 * stays open. The back button does nothing while onLoadStateChange reports a recording mode.
 */
package com.pridania.secretchat.NewHome.Activity;

import android.content.Intent;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.beans.newhome.SchemeItemBean;
import com.pridania.secretchat.im.callbacks.VoiceRecordCallback;
import com.pridania.secretchat.im.view.VoiceRecordLayout;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.ui.util.Log;

public class VoiceTaskActivity extends MeTalkScreenLockActivity {

    private NewHomeModel model;
    private SchemeItemBean schemeItem;
    /**
     * Must equal NewHomeModel's or SchemeItemBean's class name; any other value, including null,
     * means a finished recording is stored nowhere.
     */
    private String modelName;
    /**
     * Read from the "return" extra and defaults to false when the extra is absent.
     */
    private boolean returnResult;
    /**
     * Set only by onLoadStateChange and read by the back-button handler.
     */
    private boolean recording = false;
    @Override
    protected void initData() {
        super.initData();

        model = (NewHomeModel) getIntent().getSerializableExtra("model");
        schemeItem = (SchemeItemBean) getIntent().getSerializableExtra("SchemeItemBean");
        modelName = getIntent().getStringExtra("modelName");
        returnResult = getIntent().getBooleanExtra("return", false);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_voice_task);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.voice_record));
        topView.setLeftImage(2);
        topView.setTopBarLeftListener(new TopView.TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                // Back is ignored while recording, so the screen can't close in the middle of a
                // recording.
                if (!recording) {
                    finish();
                }
            }
        });

        VoiceRecordLayout voiceRecordLayout = (VoiceRecordLayout) findViewById(R.id.voice_record_layout);
        voiceRecordLayout.setVoiceRecordCallback(new VoiceRecordCallback() {

            @Override
            public void loadVoiceRecord(String path, int voiceDuration) {
                Log.a("loadVoiceRecord, path:" + path);
                // getName gives the full name, for example
                // "com.pridania.secretchat.beans.newhome.NewHomeModel", so the extra must hold
                // exactly that string.
                if (NewHomeModel.class.getName().equals(modelName)) {
                    if (model != null) {
                        model.voice = path;
                        // The callback's duration is stored as given, without unit conversion.
                        model.voiceDurationMillisecond = Integer.toString(voiceDuration);
                        if (returnResult) {
                            Intent intent = new Intent();
                            intent.putExtra("model", model);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // This screen is not finished here, so it stays below the text screen
                            // in the back stack.
                            Intent intent = new Intent(VoiceTaskActivity.this, TextTaskActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent);
                        }
                    }
                } else if (SchemeItemBean.class.getName().equals(modelName)) {
                    if (schemeItem != null) {
                        schemeItem.voice = path;
                        schemeItem.voiceDurationMillisecond = Integer.toString(voiceDuration);
                        if (returnResult) {
                            Intent intent = new Intent();
                            intent.putExtra("SchemeItemBean", schemeItem);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onLoadStateChange(int mode) {
                // Mode values 2 and 3 set the flag; any other mode clears it.
                recording = mode == 2
                            || mode == 3;
            }
        });

    }
}
