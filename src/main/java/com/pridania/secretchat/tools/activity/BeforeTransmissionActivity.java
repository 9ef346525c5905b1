/*
 * Tells the user that a file transfer runs in the background. Labels come from the "upload" extra,
 * which defaults to download. The user can close the screen or open the transfer list. A listener
 * registered with FileManager switches the screen to a completed state when a transfer finishes.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.FileManager;

/**
 * 进度通知界面
 */
public class BeforeTransmissionActivity extends MeTalkCommonActivity {

    private TopView topView;
    private TextView titleText;
    private boolean isUpload;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_before_transmission);
        topView = (TopView) findViewById(R.id.top_view);
        titleText = (TextView) findViewById(R.id.title);
        final TextView backgroundText = (TextView) findViewById(R.id.file_background);
        final TextView speedText = (TextView) findViewById(R.id.file_speed);
        // A missing extra gives the download wording.
        isUpload = getIntent().getBooleanExtra("upload", false);
        topView.setMiddleContent(getString(isUpload ? R.string.upload_local_file : R.string.download_files_from_Cloud));
        titleText.setText(isUpload ? R.string.uploading_files : R.string.downloading_files);
        backgroundText.setText(isUpload ? R.string.background_uploading : R.string.background_downloading);
        speedText.setText(isUpload ? R.string.view_uploading_speed : R.string.view_download_progress);

        backgroundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BeforeTransmissionActivity.this, FileTransmissionActivity.class));
            }
        });


        // The listener changes the views captured here. After completion the background button
        // reads ensure but still just finishes, and the speed button is hidden.
        FileManager.addOnFileTransmissionListener(new FileManager.OnFileTransmissionListener() {
            @Override
            public void onFileTransmissionFinish() {
                titleText.setText(isUpload ? R.string.upload_completed : R.string.download_completed);
                backgroundText.setText(R.string.ensure);
                speedText.setVisibility(View.GONE);
            }
        });
    }
}
