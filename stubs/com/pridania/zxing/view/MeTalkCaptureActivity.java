// Stands in for the app's QR code scanner screen (module com.pridania.zxing: the camera preview and
// zxing's decoder), which is not part of the sources and needs a camera. Callers only start it
// (startActivity(new Intent(context, MeTalkCaptureActivity.class))); this screen says that no
// camera is here and closes on back, without a result.
package com.pridania.zxing.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MeTalkCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("QR code scanner: no camera");
        setContentView(text);
    }
}
