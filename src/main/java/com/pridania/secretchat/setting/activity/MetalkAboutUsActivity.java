/*
 * Runs the about screen. It shows the app version name and opens the version detail, agreement,
 * common question and feedback screens. The agreement and question rows open the same explain
 * activity and differ only in the "type" extra. The version check shows a progress dialog and asks
 * APIService.isForceUpgrade for upgrade data. handleUpgradeResponse may then offer a download of
 * the APK to a temporary file, reporting progress through handler posts. installApk checks that
 * the downloaded archive carries this app's package name and signatures before it hands the file
 * to the system installer and closes the screen.
 */
package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.login.isForceUpgradeModel;
import com.pridania.secretchat.ui.InviteCodeUseExplainActivity;
import com.pridania.secretchat.common.view.title.TopView;
import netlib.util.AppUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.view.DownloadApkDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.ui.util.DownLoadUtils;

import java.io.File;
import java.util.Arrays;

import rx.Observer;

public class MetalkAboutUsActivity extends MeTalkScreenLockActivity{
    TopView topView;
    RelativeLayout checkVersionLayout,versionDetailLayout,agreementLayout,normalQuestionLayout,feedbackLayout;
    TextView versionText;
    /**
     * Created on the main thread. Download callbacks post all dialog and toast work through it,
     * whatever thread calls them.
     */
    Handler handler = new Handler() ;
    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_about_us_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.about_secretlanguage)) ;

        checkVersionLayout = (RelativeLayout)findViewById(R.id.check_version);
        versionDetailLayout = (RelativeLayout)findViewById(R.id.version_detail);
        agreementLayout = (RelativeLayout)findViewById(R.id.agreement);
        normalQuestionLayout = (RelativeLayout)findViewById(R.id.normal_question);
        feedbackLayout = (RelativeLayout)findViewById(R.id.feedback);
        versionText = (TextView) findViewById(R.id.tv_version_detail);
        // Shows the version name from AppUtil with a "v" prefix.
        versionText.setText("v"+AppUtil.getVersionName(this));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkForUpdate();
            }
        });
        versionDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkAboutUsActivity.this,MetalkVersionDetailActivity.class) ;
                startActivity(intent);
            }
        });
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkAboutUsActivity.this ,InviteCodeUseExplainActivity.class);
                // The agreement row uses type 4, and the common question row below uses type 3.
                intent.putExtra("type",4);
                startActivity(intent);
            }
        });
        normalQuestionLayout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkAboutUsActivity.this ,InviteCodeUseExplainActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkAboutUsActivity.this,MetalkFeedbackProblemActivity.class);
                startActivity(intent);
            }
        });
    }

    public void checkForUpdate() {
		// The dialog is dismissed in onError or in handleUpgradeResponse. onCompleted leaves it
		// alone.
		showDialog() ;
		// The Observer is raw, so onNext casts. A value of any other type would throw
		// ClassCastException.
		APIService.isForceUpgrade(new Observer() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
			    dismissDialog() ;
			    toast(getString(R.string.conect_fail));
			}

			@Override
			public void onNext(Object o) {
                handleUpgradeResponse((isForceUpgradeModel) o);
			}
		});
	}

    /**
     * 处理版本升级bean
     * @param isForceUpgradeModel
     */
    private void handleUpgradeResponse(final isForceUpgradeModel isForceUpgradeModel){
        // Dismissing first clears the progress dialog for every outcome below, including the
        // "latest version" toasts.
        dismissDialog();
        // A null model, a code other than 200, or an empty url all lead to the "latest version"
        // toast.
        if (isForceUpgradeModel != null && isForceUpgradeModel.code == 200
                && !TextUtils.isEmpty(isForceUpgradeModel.url)) {
            // "1".equals also handles a null isNewVertion, which counts as no new version.
            if ("1".equals(isForceUpgradeModel.isNewVertion)) {
                MyAlertDialog dialog = new MyAlertDialog(MetalkAboutUsActivity.this,
                        R.style.my_dialog);
                // The third argument is true only when isForce is exactly "1".
                dialog.showMessage(getString(R.string.sync_tip_title),
                        getString(R.string.metalk_release_new_version),
                        "1".equals(isForceUpgradeModel.isForce), false);
                dialog.setAllButtonTexts(getString(R.string.update_right_now),
                        getString(R.string.update_after));
                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

                    @Override
                    public void onClick(int whichButton) {
                        // Only button 1, the "update right now" text, starts a download. Any other
                        // value does nothing here.
                        if (whichButton == 1) {
                            final DownloadApkDialog downloadDialog =
                                    new DownloadApkDialog(MetalkAboutUsActivity.this,
                                    R.style.my_dialog);
                            downloadDialog.show();
                            // A fixed name in the "temporary" download directory. Any leftover
                            // copy is deleted before the new download writes there.
                            String path = LibIOUtil.getDownloadPath(MetalkAboutUsActivity.this, "temporary");
                            final File apkFile = new File(path, "meTalk.apk");
                            if (apkFile.exists()){
                                apkFile.delete();
                            }
                            DownLoadUtils.downloadFileWithProgress(isForceUpgradeModel.url, apkFile.getPath(),
                                    new DownLoadUtils.OnProgressListener() {
                                        @Override
                                        public void onStart() {
                                            // When DownLoadUtils calls onStart, the progress
                                            // dialog closes and installApk runs on the main
                                            // thread.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadDialog.dismiss();
                                                    installApk(apkFile);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(final int progress) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadDialog.updateProgress(progress);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure() {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadDialog.dismiss();
                                                    toast(getString(R.string.conect_fail));
                                                }
                                            });
                                        }
                                    });
                        }

                    }
                });
            } else {
                toast(getString(R.string.latest_version));
            }
        } else {
            toast(getString(R.string.latest_version));
        }
	}
    /**
     * A missing file does nothing. A file that fails the signature check is deleted and the
     * connect-fail toast is shown.
     */
    public void installApk(File apkFile){
        if(apkFile.exists()) {
            if (!isSignedLikeThisApp(apkFile)) {
                apkFile.delete();
                toast(getString(R.string.conect_fail));
                return;
            }
            Intent intentApk = new Intent(Intent.ACTION_VIEW);
            // From API 24 the installer must get a content URI from FileProvider. The authority
            // string has to match the provider declared for this app. Older releases take a file
            // URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // setFlags replaces all flags. Here the intent carries only the read grant, while
                // the older branch carries only FLAG_ACTIVITY_NEW_TASK.
                intentApk.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(MetalkAboutUsActivity.this, "com.pridania.secretchat.fileProvider", apkFile);
                intentApk.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intentApk.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intentApk);
            // The about screen closes once the installer has been launched.
            finish();
        }
    }

    /**
     * Returns false if the archive can't be parsed, has no signatures, names another package, or
     * has signatures that differ from the installed app's. The lookup of this app's own package
     * info throwing NameNotFoundException also gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares count and order. The same signatures in a different order, or
            // one extra signature, give false.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
