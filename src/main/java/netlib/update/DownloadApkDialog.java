/*
 * Shows a centered, non-cancelable dialog with a progress bar and a "downloaded/total Mb" label
 * for an APK download. Every constructor passes its arguments to Dialog and then runs initView, so
 * all instances get the same layout and sizing. init must be called first: it sets the total and
 * shows the dialog. After that, update can be called repeatedly to move the bar and rewrite the
 * label.
 */
package netlib.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.secretchat.R;

import netlib.util.PhoneUtil;

/**
 * 展示下载apk进度对话框
 */
public class DownloadApkDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView textView;
    private String size;

    public DownloadApkDialog(Context context) {
        super(context);
        initView(context);
    }

    public DownloadApkDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public DownloadApkDialog(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.netlib_download_apk);
        Window window = getWindow();
        WindowManager.LayoutParams l = window.getAttributes();
        // The window is 5/6 of the display width, so a 1080-pixel-wide screen gives 900 pixels.
        // The multiply runs before the integer divide, so no fraction is lost early.
        l.width = PhoneUtil.getDisplayWidth(context) * 5 / 6;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(l);

        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        textView = (TextView) findViewById(R.id.tv);
    }

    public void init(String size) {
        progressBar.setProgress(0);
        this.size = size;
        // The total is kept in size because update rebuilds the whole label. For example,
        // init("12") followed by update(40, "5") sets the bar to 40 and the text to "5Mb/12Mb".
        textView.setText("0Mb/" + this.size + "Mb");

        this.show();
    }

    public void update(int progress, String dowSize) {
        progressBar.setProgress(progress);
        StringBuffer temp = new StringBuffer();
        temp.append(dowSize);
        temp.append("Mb/");
        temp.append(this.size);
        temp.append("Mb");
        textView.setText(temp.toString());
    }
}
